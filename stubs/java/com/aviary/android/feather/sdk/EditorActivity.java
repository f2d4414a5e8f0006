/*
 * Stand-in for the Aviary editor SDK's editor screen (not rebuilt: no editing). It shows the input
 * image (the Intent's data) bounded to the preview size, titled with the tool it was opened on.
 * Done (android.R.id.button1) writes that image to the output Uri in the asked format and returns
 * RESULT_OK with the output Uri as the result data; back returns RESULT_CANCELED.
 */
package com.aviary.android.feather.sdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.aviary.android.feather.sdk.internal.utils.DecodeUtils;
import com.aviary.android.feather.sdk.internal.utils.ImageInfo;

import java.io.IOException;
import java.io.OutputStream;

public class EditorActivity extends Activity {

    private static final int DEFAULT_PREVIEW_SIZE = 1024;
    private static final int QUALITY = 90;

    private Bitmap mBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        int previewSize = intent.getIntExtra(AviaryIntent.EXTRA_PREVIEW_SIZE, DEFAULT_PREVIEW_SIZE);
        try {
            mBitmap = DecodeUtils.decode(this, intent.getData(), previewSize, previewSize, new ImageInfo());
        } catch (IOException e) {
            // No image to edit: leaves with RESULT_CANCELED.
            finish();
            return;
        }
        if (intent.hasExtra(AviaryIntent.EXTRA_TOOL)) {
            setTitle(intent.getStringExtra(AviaryIntent.EXTRA_TOOL));
        }

        Button done = new Button(this);
        done.setId(android.R.id.button1);
        done.setText("Done");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        ImageView image = new ImageView(this);
        image.setImageBitmap(mBitmap);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(done, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
    }

    /**
     * Nothing is ever changed here, so the image is written only when the caller asked to save
     * with no changes; otherwise, or if writing fails, the result stays RESULT_CANCELED.
     */
    private void save() {
        Intent intent = getIntent();
        if (intent.getBooleanExtra(AviaryIntent.EXTRA_SAVE_WITH_NO_CHANGES, false)) {
            Uri output = intent.getParcelableExtra(AviaryIntent.EXTRA_OUTPUT);
            Bitmap.CompressFormat format = Bitmap.CompressFormat.valueOf(intent.getStringExtra(AviaryIntent.EXTRA_OUTPUT_FORMAT));
            try (OutputStream out = getContentResolver().openOutputStream(output)) {
                if (mBitmap.compress(format, QUALITY, out)) {
                    setResult(RESULT_OK, new Intent().setData(output));
                }
            } catch (IOException e) {
                // Not written: the result stays RESULT_CANCELED.
            }
        }
        finish();
    }
}
