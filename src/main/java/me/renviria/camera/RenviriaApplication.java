/*
 * Keeps the application context in a static field, set in onCreate, so code without a Context can
 * reach it through getAppContext, which gives null until onCreate has run. It also hands fixed
 * credential strings to the Aviary SDK through its client-credentials interface.
 */
package me.renviria.camera;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.aviary.android.feather.sdk.IAviaryClientCredentials;

public class RenviriaApplication extends MultiDexApplication implements
		IAviaryClientCredentials {

	private static Context appContext;

	@Override
	public void onCreate() {
		super.onCreate();
		RenviriaApplication.appContext = getApplicationContext();
	}

	@Override
	public String getBillingKey() {
		return "";
	}

	@Override
	public String getClientID() {
		return "YOUR_CLIENT_ID";
	}

	@Override
	public String getClientSecret() {
		return "YOUR_CLIENT_SECRET";
	}
	
	public static Context getAppContext() {
        return RenviriaApplication.appContext;
	}
}
