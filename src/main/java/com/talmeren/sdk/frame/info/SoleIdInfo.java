/*
 * Supplies a device identifier: the Google advertising ID, cached in shared preferences after the
 * first successful read, or else the Android ID. When neither is available the result is an empty
 * string, with an error logged.
 */
package com.talmeren.sdk.frame.info;

import android.content.Context;
import android.text.TextUtils;

import com.black.tools.data.DeviceUtils;
import com.black.tools.data.SharedPreUtils;
import com.black.tools.log.BlackLog;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class SoleIdInfo {

	private static final String ERROR_MSG_UUID_EMPTY = "getUuId error";

	private interface Config {
		String _KEY_SDK_GOOGLE_AD_ID = "SoleIdInfo_SDK_GOOGLE_AD_ID";
	}


	public static void init(Context context) {
	}

	/**
	 * The cached value is returned first. Otherwise Play services is queried; that call blocks and
	 * throws IllegalStateException on the main thread. Any failure is logged and gives "". Only
	 * non-empty IDs are stored, so a failed read is tried again on the next call.
	 */
	public static String getGoogleAdId(Context context) {

		String googleAdId = SharedPreUtils.getString(context, Config._KEY_SDK_GOOGLE_AD_ID, "");
		if (!TextUtils.isEmpty(googleAdId)) {
			return googleAdId;
		}

		try {
			AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
			googleAdId = advertisingIdInfo.getId();

			if (!TextUtils.isEmpty(googleAdId)) {
				SharedPreUtils.putString(context, Config._KEY_SDK_GOOGLE_AD_ID, googleAdId);
			}
			return googleAdId;
		} catch (IllegalStateException e) {
			BlackLog.showLogW("IllegalStateException -> " + e.toString());
		} catch (GooglePlayServicesRepairableException e) {
			BlackLog.showLogW("GooglePlayServicesRepairableException -> " + e.toString());
		} catch (IOException e) {
			BlackLog.showLogW("IOException -> " + e.toString());
		} catch (GooglePlayServicesNotAvailableException e) {
			BlackLog.showLogW("GooglePlayServicesNotAvailableException -> " + e.toString());
		} catch (Exception e) {
			BlackLog.showLogW("Exception -> " + e.toString());
		}

		return "";
	}

	public static String getUuId(Context context) {

		// The advertising ID is preferred. The Android ID is read only when the advertising ID
		// comes back empty, so this call can also block in the Play services lookup.
		String googleAdId = getGoogleAdId(context);
		if (TextUtils.isEmpty(googleAdId)) {

			String androidId = DeviceUtils.getAndroidId(context);
			if (TextUtils.isEmpty(androidId)) {
				BlackLog.showLogE(ERROR_MSG_UUID_EMPTY);
				return "";
			}
			BlackLog.showLogD( "getUuId androidId = " + androidId);

			return androidId;
		} else {

			BlackLog.showLogD( "getUuId googleAdId = " + googleAdId);

			return googleAdId;
		}
	}

}
