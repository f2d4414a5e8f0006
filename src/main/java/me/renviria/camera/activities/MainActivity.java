/*
 * Builds the app's navigation drawer: a cover header, Home and Gallery sections, and a bottom link
 * to the publisher's store listing. A Settings section is created but never added to the drawer,
 * so it is reached only from the options menu. onOptionsItemSelected and openGallery switch
 * sections by hand with the same sequence: select, toolbar color, setFragment,
 * afterFragmentSetted, then syncSectionsState. Each back press starts a DeleteTempFilesAsyncTask,
 * and back from Home opens an exit dialog instead of leaving.
 */
package me.renviria.camera.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import it.neokree.materialnavigationdrawer.MaterialNavigationDrawer;
import it.neokree.materialnavigationdrawer.elements.MaterialSection;

import me.renviria.camera.BuildConfig;
import me.renviria.camera.R;
import me.renviria.camera.async.DeleteTempFilesAsyncTask;
import me.renviria.camera.dialogs.ExitAppDialog;
import me.renviria.camera.fragments.GalleryFragment;
import me.renviria.camera.fragments.MainFragment;
import me.renviria.camera.fragments.SettingsFragment;
import me.renviria.camera.helpers.ApplicationHelper;
import me.renviria.camera.helpers.DataSingletonHelper;

public class MainActivity extends MaterialNavigationDrawer {

	private MaterialSection materialSectionMain;
	private MaterialSection materialSectionGallery;
	private MaterialSection materialSectionSettings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		// create sections
		this.disableLearningPattern();
		// The app name and publisher name fill the header's name and email lines, both
		// upper-cased; the white name gets a shadow of radius 2, offset 1,1, in color c_5.
		this.setDrawerHeaderImage(R.mipmap.pic_cover_home);
		setUsername(getString(R.string.app_name).toUpperCase());
		setUsernameTextColor(getResources().getColor(R.color.white));
		getUserName().setShadowLayer(2, 1, 1,
				getResources().getColor(R.color.c_5));
		setUserEmail(getString(R.string.publisher_name).toUpperCase());
		// MAIN
		MainFragment root = new MainFragment();
		// Kept in a field so onBackPressed can tell whether Home is the current section.
		this.materialSectionMain = this.newSection(
				getString(R.string.action_home_draw), R.mipmap.ic_paint, root);
		addSection(this.materialSectionMain);
		// GALLERY
		this.materialSectionGallery = this.newSection(
				getString(R.string.action_gallery_draw),
				R.mipmap.ic_tool_photo, new GalleryFragment());
		// Kept in a field so openGallery can switch to it.
		this.addSection(this.materialSectionGallery);

		// Add the bottom section
		Intent intent;
		// The store search for the publisher's name is tried first. ActivityNotFoundException is
		// thrown on purpose so the catch block replaces it with a web store page for the same
		// publisher name.
		try {
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://search?q=pub:"
					+ getString(R.string.publisher_name)));
			// Without a store app the web page below is used.
			if (intent.resolveActivity(getPackageManager()) == null)
				throw new ActivityNotFoundException();
		} catch (ActivityNotFoundException e) {
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("http://play.google.com/store/apps/developer?id="
					+ getString(R.string.publisher_name)));
		}

		// This bottom section opens the chosen intent instead of showing a fragment.
		MaterialSection section = newSection(getString(R.string.publisher_name_c)
				.toUpperCase(), intent);
		this.addBottomSection(section);

		this.setBackPattern(1);

		// SETTINGS MENU, HIDDEN, ACESS BY ACTION
		this.materialSectionSettings = this.newSection(
				getString(R.string.menu_txt_settings), new SettingsFragment());
	}

	@Override
	public void onBackPressed() {
		(new DeleteTempFilesAsyncTask(this)).execute();
		// The cleanup task has already started whichever branch runs. On Home, back opens the exit
		// dialog; in any other section the drawer's own back handling runs.
		if (this.currentSection == this.materialSectionMain)
			new ExitAppDialog(this);
		else
			super.onBackPressed();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		String txtContent;
		Display display;
		Point size;
		int width;
		int height;
		Runtime info;
		String memInfo;

		switch (item.getItemId()) {
		// Settings is not in the drawer, so it is shown by hand. The current section's fragment is
		// passed to setFragment as the previous one, and syncSectionsState runs last, with
		// Settings as the section to sync.
		case R.id.action_settings: {
			this.materialSectionSettings.select();
			this.unselectedAll();
			changeToolbarColor(this.materialSectionSettings);
			// fragment
			setFragment(this.materialSectionSettings.getTargetFragment(),
					this.materialSectionSettings.getTitle(),
					this.currentSection.getTargetFragment());
			afterFragmentSetted(this.materialSectionSettings.getTargetFragment(),
					this.materialSectionSettings.getTitle());
			syncSectionsState(materialSectionSettings);
			// result
			result = true;
			break;
		}
		case R.id.action_rate_us: {
			// Opens the store page of this app's own package.
			ApplicationHelper.openPlay(this, getPackageName());
			result = true;
			break;
		}
		case R.id.action_promote: {
			// Any exception while opening a page is swallowed, and the item still counts as
			// handled.
			try {
				// A promoted package wins over a promoted link. Each needs at least two characters
				// to count. With neither, or no settings loaded yet, the app's own store page
				// opens and a thanks toast appears.
				if (DataSingletonHelper.getInstance().myAdModel != null
						&& DataSingletonHelper.getInstance().myAdModel.promotedPackage != null
						&& DataSingletonHelper.getInstance().myAdModel.promotedPackage
								.length() > 1)
					ApplicationHelper.openPlay(this,
							DataSingletonHelper.getInstance().myAdModel.promotedPackage);
				else if (DataSingletonHelper.getInstance().myAdModel != null
						&& DataSingletonHelper.getInstance().myAdModel.promotedLink != null
						&& DataSingletonHelper.getInstance().myAdModel.promotedLink
								.length() > 1)
					ApplicationHelper.openUrl(this,
							DataSingletonHelper.getInstance().myAdModel.promotedLink);
				else {
					// no more promoted apps!
					ApplicationHelper.openPlay(this, getPackageName());
					Toast.makeText(this,
							getString(R.string.txt_thanks_love_app), Toast.LENGTH_LONG)
							.show();
				}
			} catch (Exception e) {
			}

			result = true;
			break;
		}
		case R.id.action_invite_friends: {
			ApplicationHelper.inviteFriends(this);
			result = true;
			break;
		}
		case R.id.action_share_app: {
			// The shared text is str_share_content with this app's package name appended at its
			// end.
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(Intent.EXTRA_TEXT,
					this.getString(R.string.str_share_content) + getPackageName());
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
					getString(R.string.str_share_title));
			startActivity(Intent.createChooser(sharingIntent,
					getString(R.string.str_share)));
			result = true;
			break;
		}
		case R.id.action_pub: {
			ApplicationHelper.openPub(this, getResources().getString(R.string.publisher_name));
			result = true;
			break;
		}
		case R.id.action_report_bugs: {
			// Builds a mailto intent to the support address with a prefilled report. With the
			// build constants shown, its first line reads "Build/version: 1/1.0".
			Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
					"mailto", getResources().getString(R.string.email_support), null));
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, "[Report Bugs] - " + getString(R.string.app_name));
			// info
			txtContent = "";
			// build and version
			txtContent = txtContent + "Build/version: " +
					 BuildConfig.VERSION_CODE + 
					"/" + BuildConfig.VERSION_NAME + "\n";

			// sdk version
			// Produces a line such as "Android SDK: 23 (6.0)".
			txtContent = txtContent + "Android SDK: " + Build.VERSION.SDK_INT + " ("
					+ Build.VERSION.RELEASE + ")\n";
			// Device model
			txtContent += "Manufacturer/model: "
					+ Build.MANUFACTURER + "/"
					+ Build.MODEL + "\n";
			// resolution
			display = getWindowManager().getDefaultDisplay();
			size = new Point();
			// getSize fills the point with the default display's width and height in pixels,
			// giving a line such as "Resolution: 1080x1920-" followed by the GL renderer name.
			display.getSize(size);
			width = size.x;
			height = size.y;
			txtContent += "Resolution: " + width + "x" + height + "-"
					+ GLES20.glGetString(GLES20.GL_RENDERER) + "\n";

			// memory usage
			memInfo = "";
			try {
				// freeMemory and totalMemory are byte counts of this VM's heap; if reading them
				// fails, the memory line is left out of the report.
				info = Runtime.getRuntime();
				memInfo = "Memory used: " + info.freeMemory() + "/"
						+ info.totalMemory() + "\n";
			} catch (Exception ex) {
			}
			txtContent += memInfo;

			txtContent += "\n\nPlease describe more the bug:\n...";

			// set content
			emailIntent.putExtra(Intent.EXTRA_TEXT, txtContent);

			// The chooser lets the user pick a mail app.
			startActivity(Intent.createChooser(emailIntent, "Report bugs..."));
			result = true;
			break;
		}
		default:
			// Unhandled items go to the base class, whose return value is passed through.
			result = super.onOptionsItemSelected(item);
			break;
		}

		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Switches to Gallery with the same steps as the Settings case, but clears the selection
	 * before selecting Gallery, and passes the gallery fragment as both the new and the previous
	 * fragment.
	 */
	public void openGallery() {
		this.unselectedAll();
		this.materialSectionGallery.select();
		changeToolbarColor(this.materialSectionGallery);
		// fragment
		setFragment(this.materialSectionGallery.getTargetFragment(),
				this.materialSectionGallery.getTitle(),
				this.materialSectionGallery.getTargetFragment());
		afterFragmentSetted(this.materialSectionGallery.getTargetFragment(),
				this.materialSectionGallery.getTitle());
		syncSectionsState(materialSectionGallery);
	}
}
