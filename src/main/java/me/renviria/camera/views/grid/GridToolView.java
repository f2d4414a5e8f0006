/*
 * Builds the grid editing panel from the view_grid_tool layout and turns user input into calls on
 * an OnDataChange callback. The seek bar reports a border size, and the color rows report either a
 * picked color or transparent. Pattern tiles report the string they were loaded from. The tiles
 * are created only in a runnable posted to the inflated view, so listLL stays null until that
 * runnable runs. The click handlers that read listLL are attached only inside that runnable.
 */
package me.renviria.camera.views.grid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import me.renviria.camera.R;
import me.renviria.camera.api.StaticApi;
import me.renviria.camera.dialogs.ColorSelectorDialog;
import me.renviria.camera.helpers.UIHelper;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class GridToolView implements DiscreteSeekBar.OnProgressChangeListener, View.OnClickListener {
  public View view;

  private LinearLayout llColor;
  private LinearLayout llPattern;
  private LinearLayout llColorRemove;
  private LinearLayout llPatternSelector;
  private ImageView ivClosePattern;

  private LinearLayout llViewPhoto;
  private List<View> listLL;

  /**
   * Holds the last color chosen in the dialog and seeds the next dialog; removing the color does
   * not reset it.
   */
  private int color = Color.RED;
  public DiscreteSeekBar discreteSeekBar;

  private OnDataChange mOnDataChange;
  private Context mContext;

  public GridToolView(Context context, OnDataChange onDataChange) {
    mOnDataChange = onDataChange;
    mContext = context;

    LayoutInflater inflater =
        (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // The view is inflated with no parent, so the root's XML layout params are dropped and are set
    // to MATCH_PARENT just below.
    view = inflater.inflate(R.layout.view_grid_tool, null);
    ViewGroup.LayoutParams layoutParams =
        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
    view.setLayoutParams(layoutParams);

    llColor = (LinearLayout) view.findViewById(R.id.llColor);
    llPattern = (LinearLayout) view.findViewById(R.id.llPattern);
    llColorRemove = (LinearLayout) view.findViewById(R.id.llColorRemove);
    llPatternSelector = (LinearLayout) view.findViewById(R.id.llPatternSelector);
    ivClosePattern = (ImageView) view.findViewById(R.id.ivClosePattern);

    llViewPhoto = (LinearLayout) view.findViewById(R.id.llViewPhoto);

    llPattern.setOnClickListener(this);
    ivClosePattern.setOnClickListener(this);
    llColor.setOnClickListener(this);
    llColorRemove.setOnClickListener(this);

    discreteSeekBar = (DiscreteSeekBar) view.findViewById(R.id.discreteSeekBarAlpha);
    // The range is 0 to 60, starting at 3. setProgress runs before the listener is attached, so
    // the initial 3 is never sent to the callback.
    discreteSeekBar.setMax(60);
    discreteSeekBar.setMin(0);
    discreteSeekBar.setProgress(3);
    discreteSeekBar.setOnProgressChangeListener(this);

    // Deferred through view.post rather than run inline, so listLL and the tiles do not exist yet
    // when the constructor returns.
    view.post(new Runnable() {
      @Override
      public void run() {
        listLL = new ArrayList<>();

        ArrayList<String> overlays = StaticApi.getNicePhotos(context);
        int sizePx = UIHelper.getPxFromDp(context, 50);

        for (int i = 0; i < overlays.size(); i++) {
          LinearLayout ll = new LinearLayout(context);
          ViewGroup.LayoutParams l = new ViewGroup.LayoutParams(sizePx, sizePx);
          ll.setLayoutParams(l);
          ImageView iv = new ImageView(context);
          iv.setLayoutParams(new ViewGroup.LayoutParams(sizePx, sizePx));
          iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
          iv.setBackgroundResource(R.mipmap.bg_empty);
          Picasso.with(context).load(overlays.get(i)).into(iv);
          // The tile's tag is the same string passed to Picasso, and onPatternClicked hands it
          // back to the callback.
          ll.setTag(overlays.get(i));
          ll.addView(iv);

          llViewPhoto.addView(ll);
          listLL.add(ll);

          // onPatternClicked is a field initializer, so it is already set before the constructor
          // body posts this runnable.
          ll.setOnClickListener(onPatternClicked);
        }
      }
    });
  }

  /**
   * Keeps a single selection: clears the border from every tile, draws it on the clicked one, then
   * reports that tile's tag.
   */
  private View.OnClickListener onPatternClicked = new View.OnClickListener() {
    @SuppressLint("NewApi")
    @Override
    public void onClick(View view) {
      cleanSelected();
      // setBackground exists only from API 16 (JELLY_BEAN), so older releases get the same
      // drawable through setBackgroundDrawable; the lint suppression covers the newer call.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
        view.setBackgroundDrawable(mContext.getResources()
            .getDrawable(R.drawable.border_while_2));
      } else {
        view.setBackground(mContext.getResources()
            .getDrawable(R.drawable.border_while_2));
      }
      mOnDataChange.onSetPattern(view.getTag().toString());
    }
  };

  /**
   * Resets every tile in listLL to background_empty. It is only reached from tile clicks, and by
   * then the posted runnable has filled the list.
   */
  @SuppressLint("NewApi")
  private void cleanSelected() {
    for (int i = 0; i < listLL.size(); i++) {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
        listLL.get(i).setBackgroundDrawable(mContext.getResources()
            .getDrawable(R.drawable.background_empty));
      } else {
        listLL.get(i).setBackground(mContext.getResources()
            .getDrawable(R.drawable.background_empty));
      }
    }
  }

  @Override
  public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
    // Reads the progress back from the field instead of using value; the listener is registered on
    // that one seek bar only, so a drag from 3 to 10 sends 10.
    mOnDataChange.onChangedBorder(discreteSeekBar.getProgress());
  }

  @Override
  public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
  }

  @Override
  public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.llPattern:
        // Only the picker's visibility changes; the tiles and their current highlight stay as they
        // are.
        llPatternSelector.setVisibility(View.VISIBLE);
        break;
      case R.id.ivClosePattern:
        llPatternSelector.setVisibility(View.GONE);
        break;
      case R.id.llColor:
        // The dialog opens at the remembered color, and a choice is stored before the callback is
        // notified, so the next dialog opens at that choice.
        ColorSelectorDialog csd =
            new ColorSelectorDialog(mContext, color, new ColorSelectorDialog.OnSelectedColor() {
              @Override
              public void colorSelected(int color) {
                GridToolView.this.color = color;
                mOnDataChange.onChangedColor(color);
              }
            });
        csd.show();
        break;
      case R.id.llColorRemove:
        mOnDataChange.onChangedColor(Color.TRANSPARENT);
        break;
    }
  }

  public interface OnDataChange {
    void onChangedBorder(int size);

    void onChangedColor(int color);

    void onSetPattern(String pattern);
  }
}
