/*
 * Provides a persistent guest id. getOpenId reads the app's own file first, then a file on the
 * sdcard, and copies a value found there back into the app file. Only when both are empty does it
 * create a new id. A new id is the advertising id, an underscore and six random lowercase letters,
 * or a dashless random UUID if that fails, and it is written to both stores. Both stores use the
 * file name from IConfig.
 */
package com.talmeren.sdk.core.control;

import android.content.Context;
import android.text.TextUtils;

import com.black.tools.log.BlackLog;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.talmeren.sdk.frame.IConfig;

import java.security.SecureRandom;
import java.util.UUID;

public class GuestUidManager {
	
	/**
	 * Returns the 32 hex characters of a random UUID with its dashes removed, or an empty string
	 * if creation throws.
	 */
	private static String generateRandomUid(){
		String uid = "";
		try {
			UUID cacheUUID =UUID.randomUUID();
			if (null != cacheUUID) {
				uid = cacheUUID.toString().replace("-", "");
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return uid;
	}

    private static String createUidFromAdId(Context context) {
        String uid = "";
        try {
            // getAdvertisingIdInfo must not be called on the main thread, where it throws. Any
            // failure here goes to the catch block and falls back to a UUID.
            String advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
            if (!TextUtils.isEmpty(advertisingId)) {
                // 生成 6 位随机小写字母的字符串
                SecureRandom random = new SecureRandom();
                String randomString = advertisingId + "_";
                for (int i = 0; i < 6; i++) {
                    // nextInt(26) gives 0 to 25. For example, 2 gives 'a' + 2, the letter c, and
                    // six draws give a suffix such as _kqzbav.
                    int randomChar = 'a' + random.nextInt(26); // 生成小写字母的 ASCII 码值
                    randomString += (char) randomChar;
                }
                uid = randomString;
                // 输出结果
                BlackLog.showLogI("Google ad id + _ + 6位随机小写字母 = " + uid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(uid)) {
	        uid = generateRandomUid();
        }

        // Saving here lets the next getOpenId find the id in the app file.
        saveOrUpdateUid(context, uid);
        return uid;
    }

    private static boolean saveUidToSdcard(Context mContext, String uid) {
		if (!TextUtils.isEmpty(uid)) {
			return SdCardFileHelper.saveContent(mContext, IConfig.getSdkGuestOpenIdFileName(), uid);
		} else {
			return false;
		}
	}
	
	private static String readUidFromSdcard(Context mContext) {
		return SdCardFileHelper.loadContent(mContext, IConfig.getSdkGuestOpenIdFileName());
	}

	private static boolean saveUidToAppFile(Context mContext, String uid) {
		if (!TextUtils.isEmpty(uid)) {
			return AppFileStore.writeContent(mContext, IConfig.getSdkGuestOpenIdFileName(), uid);
		} else {
			return false;
		}
	}

	private static String readUidFromAppFile(Context mContext) {
		return AppFileStore.readContent(mContext, IConfig.getSdkGuestOpenIdFileName());
	}


	private static void saveOrUpdateUid(Context mContext,String uid){
		BlackLog.showLogD("saveOrUpdateUid() called");
		if(TextUtils.isEmpty(uid)){
			return;
		}

		// Each store is written independently, so one failed write doesn't stop the other. A
		// failed write is not logged; only successes are.
		boolean saveToAppSuccess = saveUidToAppFile(mContext,uid);
		if(saveToAppSuccess){
			BlackLog.showLogD("guest uid is saved in the app file");
		}
		boolean saveToSdCardSuccess = saveUidToSdcard(mContext,uid);
		if(saveToSdCardSuccess){
			BlackLog.showLogD("guest uid is saved in the built-in sdcard file");
		}
	}


	public static String getOpenId(Context mContext) {
		BlackLog.showLogD("getOpenId() called");
		String uid = "";
		try {
			// 先从应用内部存储读
			uid = readUidFromAppFile(mContext);
			BlackLog.showLogD("getUidFromAppFile->uid=" + uid);
			if (TextUtils.isEmpty(uid)) {
				BlackLog.showLogD("cannot find guest uid in the app file");
				// 没有找到，再去 sdcard 读
				uid = readUidFromSdcard(mContext);
				BlackLog.showLogD("getUidFromExSdCard->uid=" + uid);
				if(TextUtils.isEmpty(uid)){
					BlackLog.showLogD("cannot find guest uid in the built-in sdcard file");
				}else{
					BlackLog.showLogD("find guest uid in the built-in sdcard file");
					// The sdcard value is copied back so later reads find it in the app file
					// first.
					saveUidToAppFile(mContext,uid);
				}
			} else {
				BlackLog.showLogD("find guest uid in the app file");
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			// Any read exception discards a partial result, and the method goes on to generate a
			// new id.
			uid = "";

		}

		if(TextUtils.isEmpty(uid)){
			uid = createUidFromAdId(mContext);
			BlackLog.showLogI("generateUid->uid=" + uid);
		}

		return uid;
	}
}
