/*
 * Stand-in for the DiscreteSeekBar library's seek bar (org.adw.library.widgets.discreteseekbar):
 * a framework SeekBar (progress, min and max are its own) that reports its changes to an
 * OnProgressChangeListener. setProgress reports fromUser false, a touch reports true.
 */
package org.adw.library.widgets.discreteseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class DiscreteSeekBar extends SeekBar {

    public interface OnProgressChangeListener {
        void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser);

        void onStartTrackingTouch(DiscreteSeekBar seekBar);

        void onStopTrackingTouch(DiscreteSeekBar seekBar);
    }

    public DiscreteSeekBar(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);
    }

    public void setOnProgressChangeListener(final OnProgressChangeListener pListener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar pSeekBar, int pProgress, boolean pFromUser) {
                pListener.onProgressChanged(DiscreteSeekBar.this, pProgress, pFromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar pSeekBar) {
                pListener.onStartTrackingTouch(DiscreteSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar pSeekBar) {
                pListener.onStopTrackingTouch(DiscreteSeekBar.this);
            }
        });
    }
}
