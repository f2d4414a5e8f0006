/*
 * Inflates the text helper dialog layout into a standalone view, which is exposed through a public
 * field.
 */
package me.renviria.camera.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.renviria.camera.R;

public class TextHelperView {
	private Context context;
	public View view;
	
	@SuppressLint("NewApi")
	public TextHelperView(final Context context) {
		this.context = context;
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = layoutInflater.inflate(R.layout.dialog_text_helper, null);
		// Inflating with a null root drops the layout file's root params, so wrap-content params
		// are set here.
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}
}
