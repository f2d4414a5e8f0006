/*
 * Writes a bitmap to a file on a background thread, as PNG when SettingsHelper.isSavedPNG() holds
 * and JPEG otherwise, always at quality 100. doInBackground returns true on success and turns any
 * exception into false. onPostExecute then recycles the bitmap whatever the result, so the caller
 * must not use the bitmap once the task has finished.
 */
package com.pelmemex.bitmap;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import me.renviria.camera.helpers.SettingsHelper;

public class BitmapWriter extends AsyncTask<Void, Void, Boolean> {

	/**
	 * Size in bytes of the output buffer, 10 KB.
	 */
	private final int BUFFER_SIZE = 10240;
	private Bitmap bitmap;
	private File file;

	public BitmapWriter(File input_file, Bitmap input_bitmap) {
		this.file = input_file;
		this.bitmap = input_bitmap;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		boolean result;

		try {
			this.file.createNewFile();

			// An existing file is overwritten, and the streams are closed even when writing fails.
			try (FileOutputStream fos = new FileOutputStream(this.file);
				 BufferedOutputStream bos = new BufferedOutputStream(fos,
					BUFFER_SIZE)) {

				bitmap.compress(SettingsHelper.isSavedPNG() ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, bos);

				bos.flush();
			}
			result = true;
		} catch (Exception ex) {
			result = false;
		}

		return result;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		
		try {
			this.bitmap.recycle();
			this.bitmap = null;
		} catch (Exception e) {
		}
	}

}
