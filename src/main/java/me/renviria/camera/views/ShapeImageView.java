/*
 * Stacks four full-size image layers in a RelativeLayout, drawn in the order they are added: the
 * mask at the bottom, then the content image, then the overlay, and on top an invisible touch
 * handle. The handle is a ShapeZoomImageView that holds references to the mask and content views.
 * Its updateLayout runs once after its first layout, and again whenever the mask or handle bitmap
 * changes. Changing the overlay never triggers an update.
 */
package me.renviria.camera.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class ShapeImageView extends RelativeLayout {
	private ImageView ivMask;
	private ImageView ivOverlay;
	private ShapeZoomImageView ivTouchHandle;
	private ImageView ivContent;

	public ShapeImageView(Context context, Bitmap bitmapMark,
			Bitmap bitmapOverlay, Bitmap bitmapTouchHandle) {
		super(context);
		setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		ivMask = new ImageView(getContext());
		ivMask.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		ivMask.setImageBitmap(bitmapMark);
		ivMask.setScaleType(ImageView.ScaleType.FIT_CENTER);
		addView(ivMask);

		ivContent = new ImageView(getContext());
		ivContent.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		ivContent.setScaleType(ImageView.ScaleType.FIT_CENTER);
		addView(ivContent);

		ivOverlay = new ImageView(getContext());
		ivOverlay.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		ivOverlay.setImageBitmap(bitmapOverlay);
		ivOverlay.setScaleType(ImageView.ScaleType.FIT_CENTER);
		addView(ivOverlay);

		ivTouchHandle = new ShapeZoomImageView(getContext());
		ivTouchHandle.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		ivTouchHandle.setImageBitmap(bitmapTouchHandle);
		// The MATRIX scale type leaves the handle's image placement to its image matrix rather
		// than to a fixed fit.
		ivTouchHandle.setScaleType(ImageView.ScaleType.MATRIX);
		ivTouchHandle.setCopyImageView(ivMask, ivContent);
		// Alpha 0 hides the handle while it still sits on top of the other layers and receives
		// touches first.
		ivTouchHandle.setAlpha(0);
		addView(ivTouchHandle);

		// Runs once, after the touch handle has been laid out for the first time
		ivTouchHandle.addOnLayoutChangeListener(new OnLayoutChangeListener() {

			@Override
			public void onLayoutChange(View v, int left, int top, int right,
					int bottom, int oldLeft, int oldTop, int oldRight,
					int oldBottom) {
				// The listener is removed before updateLayout, so no later layout pass calls it
				// again, including one that updateLayout itself may trigger.
				v.removeOnLayoutChangeListener(this);
				ivTouchHandle.updateLayout();
			}
		});
	}

	public void changeBitmapMark(Bitmap bitmap) {
		ivMask.setImageBitmap(bitmap);
		// The handle's mask is set to null before updateLayout, so the refresh follows the new
		// mask image.
		ivTouchHandle.setBitmapMask(null);
		ivTouchHandle.updateLayout();
	}

	public void changeBitmapOverlay(Bitmap bitmap) {
		ivOverlay.setImageBitmap(bitmap);
	}

	public void changeBitmapTouchHandle(Bitmap bitmap) {
		ivTouchHandle.setImageBitmap(bitmap);
		ivTouchHandle.updateLayout();
	}
}
