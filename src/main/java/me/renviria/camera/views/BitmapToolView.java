/*
 * Runs the per-photo tool panel of PhotoEditorExtentActivity for whichever SmartImageView
 * setFocusView last chose. A seek bar maps 0 to 100 onto that image's alpha; the border, texture
 * and light buttons each lazily create an ArrayImageView picker whose choices are pushed into the
 * image, and the close button hides all pickers. The effect, crop, orientation, splash and more
 * buttons store a tool and the image URI in the DataSingletonHelper singleton, set the activity's
 * pending event to PHOTO_EFFECT_OUTSIDE and open SelectionPhotoPlusActivity; cut opens
 * SelectionPhotoCutActivity the same way. setFocusView must run before any tap that reaches the
 * image.
 */
package me.renviria.camera.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.aviary.android.feather.sdk.internal.filters.ToolLoaderFactory;

import me.renviria.camera.R;
import me.renviria.camera.activities.PhotoEditorExtentActivity;
import me.renviria.camera.activities.SelectionPhotoCutActivity;
import me.renviria.camera.activities.SelectionPhotoPlusActivity;
import me.renviria.camera.api.StaticApi;
import me.renviria.camera.helpers.DataSingletonHelper;
import me.renviria.camera.helpers.ToasterHelper;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class BitmapToolView implements DiscreteSeekBar.OnProgressChangeListener, View.OnClickListener {
    /**
     * Host activity: it inflates the layout, builds the pickers, receives currentPendingEvent and
     * starts the follow-up activities.
     */
    private PhotoEditorExtentActivity mEditorActivity;
    // the main view layout
    public View view;
    /**
     * Container made visible when any picker opens and hidden by the close button.
     */
    private View llSubToolChild;
    // use for change bitmap
    private View llSubToolEffect, llSubToolCrop;
    // orientation, close button, border, texture, light
    private View llSubToolOrientation, ivClosePattern, llToolBorder, llToolTexture, llToolLight;
    // splash, more, cut
    private View llSubToolSplash, llSubToolMore, llSubToolCut;
    // the image view that border, texture and light are applied to
    private SmartImageView ivImageModifier;
    // linear layout subtool automatic
    private LinearLayout llSubToolAutomatic;
    /**
     * Pickers for border, texture and light; each stays null until its button is first tapped,
     * then is reused, and its view stays inside llSubToolAutomatic.
     */
    private ArrayImageView mBorderImageView, mTextureImageView, mLightImageView;
    /**
     * Opacity control for the focused image, ranged 0 to 100.
     */
    public DiscreteSeekBar discreteSeekBar;

    /**
     * Inflates without a parent and sets match_parent params explicitly, looks up each tool
     * button, routes its clicks to onClick and sets up the opacity bar; no image has focus until
     * setFocusView runs.
     */
    @SuppressLint("NewApi")
    public BitmapToolView(PhotoEditorExtentActivity context) {
        this.mEditorActivity = context;
        // inflate xml layout
        LayoutInflater inflater = (LayoutInflater) mEditorActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.view_bitmap_tool, null);

        // set view match_parent
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // subtool child group
        llSubToolChild = view.findViewById(R.id.llSubToolChild);
        llSubToolAutomatic = (LinearLayout) view
                .findViewById(R.id.llSubToolAutomatic);
        ivClosePattern = view.findViewById(R.id.ivClosePattern);
        ivClosePattern.setOnClickListener(this);

        llToolBorder = view.findViewById(R.id.llToolBorder);
        llToolBorder.setOnClickListener(this);

        // texture
        llToolTexture = view.findViewById(R.id.llToolTexture);
        llToolTexture.setOnClickListener(this);
        // light
        llToolLight = view.findViewById(R.id.llToolLight);
        llToolLight.setOnClickListener(this);
        // effect
        llSubToolEffect = view.findViewById(R.id.llSubToolEffect);
        llSubToolEffect.setOnClickListener(this);
        // crop
        llSubToolCrop = view.findViewById(R.id.llSubToolCrop);
        llSubToolCrop.setOnClickListener(this);
        // orientation
        llSubToolOrientation = view.findViewById(R.id.llSubToolOrientation);
        llSubToolOrientation.setOnClickListener(this);
        // splash
        llSubToolSplash = view.findViewById(R.id.llSubToolSplash);
        llSubToolSplash.setOnClickListener(this);
        // more
        llSubToolMore = view.findViewById(R.id.llSubToolMore);
        llSubToolMore.setOnClickListener(this);
        // cut
        llSubToolCut = view.findViewById(R.id.llSubToolCut);
        llSubToolCut.setOnClickListener(this);

        // discrete seek bar
        discreteSeekBar = (DiscreteSeekBar) view.findViewById(R.id.discreteSeekBarAlpha);
        // The range is 0..100, so progress divided by 100 gives an alpha from 0 to 1.
        discreteSeekBar.setMax(100);
        discreteSeekBar.setMin(0);
        discreteSeekBar.setOnProgressChangeListener(this);
    }

    // on change photo to border
    private ArrayImageView.ArrayImageChoiceHandle onChangeBorderTPhoto = new ArrayImageView.ArrayImageChoiceHandle() {
        @Override
        public void onChoice(Bitmap bitmap, String urlFile) {
            // Passes only the bitmap; the texture handler below also passes the URL on to the
            // image.
            ivImageModifier.setBitmapBorder(bitmap);
        }
    };

    // on change photo to texture
    private ArrayImageView.ArrayImageChoiceHandle onChangeTextureTPhoto = new ArrayImageView.ArrayImageChoiceHandle() {
        @Override
        public void onChoice(Bitmap bitmap, String urlFile) {
            ivImageModifier.setBitmapTexture(bitmap, urlFile);
        }
    };

    // on change photo to light
    private ArrayImageView.ArrayImageChoiceHandle onChangeLightTPhoto = new ArrayImageView.ArrayImageChoiceHandle() {
        @Override
        public void onChoice(Bitmap bitmap, String urlFile) {
            ivImageModifier.setBitmapLight(bitmap);
        }
    };

    // set focus view
    public void setFocusView(SmartImageView ivImageModifier) {
        // The choice handlers, the cut button and startChangeBitmap all act on this image, so it
        // must be set before them. The bar is seeded with the image's current alpha times 100,
        // truncated, so 0.755 shows as 75.
        this.ivImageModifier = ivImageModifier;
        // set opacity
        discreteSeekBar.setProgress((int) (View.ALPHA.get(this.ivImageModifier) * 100));
        // clean current selected array
        if (mBorderImageView != null) {
            // Without this, pickers would keep the previous image's highlight; pickers never
            // opened are null and skipped.
            mBorderImageView.cleanSelected();
        }

        if (mTextureImageView != null) {
            mTextureImageView.cleanSelected();
        }

        if (mLightImageView != null) {
            mLightImageView.cleanSelected();
        }
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int val, boolean b) {
        // set opacity
        if (ivImageModifier != null) {
            // Maps progress to alpha, e.g. 40 becomes 0.4; moves made before any image has focus
            // change nothing.
            float opacity = ((float) val) / 100f;
            ivImageModifier.setAlpha(opacity);
        }
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {
    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {
    }

    @Override
    public void onClick(View view) {
        // Each picker button builds its picker on the first tap and adds it to llSubToolAutomatic
        // only then, so the row is never added twice; later taps just show it again. Opening one
        // picker doesn't hide another that is already visible.
        switch (view.getId()) {
            case R.id.llToolBorder: {
                if (mBorderImageView == null) {
                    mBorderImageView = new ArrayImageView(mEditorActivity, StaticApi.getBorderPhotos(mEditorActivity), onChangeBorderTPhoto);
                    llSubToolAutomatic.addView(mBorderImageView.view);
                    llSubToolChild.setVisibility(View.VISIBLE);
                    mBorderImageView.view.setVisibility(View.VISIBLE);
                } else {
                    llSubToolChild.setVisibility(View.VISIBLE);
                    mBorderImageView.view.setVisibility(View.VISIBLE);
                }
            }
            break;
            case R.id.llToolTexture: {
                if (mTextureImageView == null) {
                    mTextureImageView = new ArrayImageView(mEditorActivity, StaticApi.getTexturePhotos(mEditorActivity), onChangeTextureTPhoto);
                    llSubToolAutomatic.addView(mTextureImageView.view);
                    llSubToolChild.setVisibility(View.VISIBLE);
                    mTextureImageView.view.setVisibility(View.VISIBLE);
                } else {
                    llSubToolChild.setVisibility(View.VISIBLE);
                    mTextureImageView.view.setVisibility(View.VISIBLE);
                }
            }
            break;
            case R.id.llToolLight: {
                if (mLightImageView == null) {
                    mLightImageView = new ArrayImageView(mEditorActivity, StaticApi.getLightPhotos(mEditorActivity), onChangeLightTPhoto);
                    llSubToolAutomatic.addView(mLightImageView.view);
                    llSubToolChild.setVisibility(View.VISIBLE);
                    mLightImageView.view.setVisibility(View.VISIBLE);
                } else {
                    llSubToolChild.setVisibility(View.VISIBLE);
                    mLightImageView.view.setVisibility(View.VISIBLE);
                }
            }
            break;
            // Hides the container and every picker created so far; their cells and highlights are
            // kept for the next opening.
            case R.id.ivClosePattern:
                llSubToolChild.setVisibility(View.GONE);
                if (mBorderImageView != null) {
                    mBorderImageView.view.setVisibility(View.GONE);
                }
                if (mTextureImageView != null) {
                    mTextureImageView.view.setVisibility(View.GONE);
                }
                if (mLightImageView != null) {
                    mLightImageView.view.setVisibility(View.GONE);
                }
                break;
            // The chosen tool is stored in the singleton for the next activity to read;
            // startChangeBitmap then checks that the image has a URI.
            case R.id.llSubToolEffect:
                // effect
                DataSingletonHelper.getInstance().selectedTool = ToolLoaderFactory.Tools.EFFECTS;
                startChangeBitmap();
                break;
            case R.id.llSubToolCrop:
                // crop
                DataSingletonHelper.getInstance().selectedTool = ToolLoaderFactory.Tools.CROP;
                startChangeBitmap();
                break;
            case R.id.llSubToolOrientation:
                // orientation
                DataSingletonHelper.getInstance().selectedTool = ToolLoaderFactory.Tools.ORIENTATION;
                startChangeBitmap();
                break;
            case R.id.llSubToolSplash:
                // splash
                DataSingletonHelper.getInstance().selectedTool = ToolLoaderFactory.Tools.SPLASH;
                startChangeBitmap();
                break;
            case R.id.llSubToolMore:
                // more
                DataSingletonHelper.getInstance().selectedTool = null;
                startChangeBitmap();
                break;
            case R.id.llSubToolCut:
                // Unlike startChangeBitmap, this path has no URI check: the URI is stored as
                // returned, even when null, before the cut activity starts.
                DataSingletonHelper.getInstance().selectedUri = ivImageModifier.getImageUri();
                Intent intent = new Intent(mEditorActivity, SelectionPhotoCutActivity.class);
                mEditorActivity.currentPendingEvent = PhotoEditorExtentActivity.PendingEvent.PHOTO_EFFECT_OUTSIDE;
                mEditorActivity.startActivity(intent);
                break;
            default:
                break;
        }
    }

    // start tool change bitmap
    private void startChangeBitmap() {
        // Only images with a URI go further: the URI goes to the singleton, PREF_FROM_URI is set
        // true and the pending event becomes PHOTO_EFFECT_OUTSIDE before startActivity, as on the
        // cut path. An image without a URI gets a toast instead.
        if (ivImageModifier.getImageUri() != null){
            Intent intent = new Intent(mEditorActivity, SelectionPhotoPlusActivity.class);
            intent.putExtra(SelectionPhotoPlusActivity.PREF_FROM_URI, true);
            DataSingletonHelper.getInstance().selectedUri = ivImageModifier.getImageUri();
            mEditorActivity.currentPendingEvent = PhotoEditorExtentActivity.PendingEvent.PHOTO_EFFECT_OUTSIDE;
            mEditorActivity.startActivity(intent);
        }else{
            ToasterHelper.make(mEditorActivity, "This feature cannot apply for this photo");
        }
    }
}
