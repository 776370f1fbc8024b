/*
 * Runs the SDK startup steps for a context. It logs the locale, sends the first-game install
 * report, stores the core version code, calls KeyHashHelper and EventControl, and requests the ad
 * configuration handled by AdsDataCallback.
 */
package com.talmeren.sdk.core.control;

import android.content.Context;
import android.text.TextUtils;

import com.black.tools.log.BlackLog;
import com.black.tools.runtime.LanguageUtils;
import com.talmeren.sdk.core.request.AdConfig.AdConfigRequest;
import com.talmeren.sdk.core.thirdparty.facebook.keyhash.KeyHashHelper;
import com.talmeren.sdk.frame.info.VersionInfo;
import com.talmeren.sdk.frame.util.SharedPreHelper;

import java.util.Locale;

public class SdkInitializer {

	public static void initSdk(Context context) {
		// Locale logging happens before the null check, so it runs even when context is null and
		// nothing else does.
		logLocale();

		if (context == null) {
			return;
		}

		LogReportControl.reportInitDevice(context);
		putSdkVersion(context);

		KeyHashHelper.getKeyHash(context);

		EventControl.getEventToken(context);

		queryCallTagState(context);
	}

	private static void queryCallTagState(Context context) {
		BlackLog.showLogD("getCallTagStateAll()");
		AdConfigRequest request = new AdConfigRequest(context);
		RequestControl.getInstance().request(request, new AdsDataCallback());
	}

	private static void putSdkVersion(Context context) {
		// The success message is logged only when putInt returns true.
		if (SharedPreHelper.putInt(context, SharedPreHelper._KEY_NEWEST_VERSION, VersionInfo.getCoreVersionCode())) {
			BlackLog.showLogI("SdkVersion put success -> " + VersionInfo.getCoreVersionCode());
		}
	}

	private static void logLocale() {
		String getLanguage = Locale.getDefault().getLanguage();
		String getScript = LanguageUtils.getLocaleScript();
		// Joins language and script with a hyphen, so "zh" and "Hans" give "zh-Hans". With an
		// empty script the code is just the language, such as "en".
		String languageCode = getLanguage + (TextUtils.isEmpty(getScript) ? "" : "-" + getScript);
		BlackLog.showLogI("Locale", "getLanguage = " + getLanguage);
		BlackLog.showLogI("Locale", "getScript = " + getScript);
		BlackLog.showLogI("Locale", "LanguageCode = " + languageCode);
		BlackLog.showLogI("Locale", "LanguageDefault = " + Locale.getDefault());
	}
}
