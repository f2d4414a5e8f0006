/*
 * Stand-in for the Aviary editor SDK (not rebuilt): builds the Intent that opens the stand-in
 * EditorActivity on an image.
 */
package com.aviary.android.feather.sdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

public class AviaryIntent {

    static final String EXTRA_OUTPUT = "aviary.output";
    static final String EXTRA_OUTPUT_FORMAT = "aviary.output-format";
    static final String EXTRA_SAVE_WITH_NO_CHANGES = "aviary.save-with-no-changes";
    static final String EXTRA_PREVIEW_SIZE = "aviary.preview-size";
    static final String EXTRA_TOOL = "aviary.tool";
    private static final String ACTION_CDS_INIT = "aviary.cds-init";

    /**
     * The Intent the callers start as a service to set up the editor's content. The stand-in has
     * no content to set up: the Intent names EditorActivity, which is no service, so startService
     * runs nothing.
     */
    public static Intent createCdsInitIntent(Context pContext) {
        return new Intent(pContext, EditorActivity.class).setAction(ACTION_CDS_INIT);
    }

    public static class Builder {

        private final Intent mIntent;

        public Builder(Context pContext) {
            mIntent = new Intent(pContext, EditorActivity.class);
            mIntent.putExtra(EXTRA_OUTPUT_FORMAT, Bitmap.CompressFormat.JPEG.name());
        }

        public Builder setData(Uri pUri) {
            mIntent.setData(pUri);
            return this;
        }

        public Builder withOutput(Uri pUri) {
            mIntent.putExtra(EXTRA_OUTPUT, pUri);
            return this;
        }

        public Builder withOutputFormat(Bitmap.CompressFormat pFormat) {
            mIntent.putExtra(EXTRA_OUTPUT_FORMAT, pFormat.name());
            return this;
        }

        /**
         * The stand-in editor makes no edits, so leaving it never loses one and never asks first.
         */
        public Builder withNoExitConfirmation(boolean pNoExitConfirmation) {
            return this;
        }

        public Builder saveWithNoChanges(boolean pSaveWithNoChanges) {
            mIntent.putExtra(EXTRA_SAVE_WITH_NO_CHANGES, pSaveWithNoChanges);
            return this;
        }

        public Builder withPreviewSize(int pSize) {
            mIntent.putExtra(EXTRA_PREVIEW_SIZE, pSize);
            return this;
        }

        /**
         * Opens the editor on the tool named pTool (a ToolLoaderFactory.Tools name). The stand-in
         * has no tools, so pOptions has nothing to set.
         */
        public Builder quickLaunchTool(String pTool, Bundle pOptions) {
            mIntent.putExtra(EXTRA_TOOL, pTool);
            return this;
        }

        public Intent build() {
            return mIntent;
        }
    }
}
