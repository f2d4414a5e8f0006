package com.pelmemex.library;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Turns an image Uri into a file path, and removes what a Uri points at.
 */
public class UriToUrl {

	/**
	 * A file Uri gives its path and a content Uri the MediaStore file path of its row. Any other
	 * Uri, or a row with no path, gives the Uri itself as a string.
	 */
	public static String get(Context context, Uri uri) {
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
			Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
			if (cursor != null) {
				int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				if (index >= 0 && cursor.moveToFirst()) {
					path = cursor.getString(index);
				}
				cursor.close();
			}
		}
		return path != null ? path : uri.toString();
	}

	/**
	 * Deletes the file of a file Uri, or the row (and with it the media file) of a content Uri.
	 */
	public static void deleteUri(Context context, Uri uri) {
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			new File(uri.getPath()).delete();
		} else {
			context.getContentResolver().delete(uri, null, null);
		}
	}
}
