package com.dalvetix.pm.util;

import android.content.Context;
import android.provider.Settings;

/**
 * Gives the device key that the database password is derived from.
 */
public class DatabaseKeyProvider {

	private final Context context;

	public DatabaseKeyProvider(Context context) {
		this.context = context;
	}

	/**
	 * The device's ANDROID_ID.
	 */
	public String getKey() {
		// Null when the setting is absent. The value also changes after a factory reset.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
