package com.talmeren.sdk.core.control;

import android.content.Context;

import com.black.tools.log.BlackLog;
import com.talmeren.sdk.core.request.AdEventConfig.AdEventRequest;
import com.talmeren.sdk.core.request.RecordScreenConfig.RecordScreenRequest;
import com.talmeren.sdk.core.request.SdkRequests.InstallMarkerRequest;
import com.talmeren.sdk.core.request.SdkRequests.PushRequest;
import com.talmeren.sdk.core.request.SdkRequests.SdkInitRequest;
import com.talmeren.sdk.core.request.SdkRequests.ShareRequest;
import com.talmeren.sdk.core.request.SdkRequests.SimpleResponse;
import com.talmeren.sdk.core.request.SdkRequests.UserRequest;
import com.talmeren.sdk.core.request.StageConfig.StageRequest;
import com.talmeren.sdk.core.thirdparty.facebook.FacebookApi;
import com.talmeren.sdk.core.thirdparty.firebase.FirebaseApi;
import com.talmeren.sdk.frame.ISDK;

/**
 * 日志上报用的控制类
 */
public class LogReportControl {

	private static final String TAG = "LogReportControl";

	/**
	 * 上报事件类型
	 *
	 * @param context  上下文
	 * @param event    事件
	 * @param callback 回调
	 */
	public static void reportEvent(Context context, String event, ISDK.Callback<String> callback) {
		// Same as reportGameEvent with no stage name or stage value.
		reportGameEvent(context, event, null, null, callback);
	}

	/**
	 * 激活设备时上报信息（仅首次登录时上报）
	 *
	 * @param context 上下文
	 */
	public static void reportActiveDevice(Context context) {

		if (context == null) {
			return;
		}

		// A missing preference counts as first login; FirstLoginCallback clears the flag on
		// success.
		boolean isFirstLoginEver = UnlockConfigPrefs.getBoolean(context, "FirstLogin", true);

		// 只有首次登录时才用上该接口
		if (isFirstLoginEver) {
			// Sent with requiresUserId false, so it goes out even before any user id exists.
			BlackLog.showLogD("active the device is called");
			// 激活设备的请求对象
			SdkInitRequest sdkInitRequest = new SdkInitRequest(context);
			// 激活设备的请求回调
			FirstLoginCallback firstLoginCallback = new FirstLoginCallback(context, sdkInitRequest);
			// 发起请求
			sendRequestAsync(sdkInitRequest, false, firstLoginCallback);
		} else {
			BlackLog.showLogI("非应用安装后，首次拉起登录窗口，不调用 Active接口");
		}
	}

	/**
	 * 获取 Firebase Token 并上传
	 *
	 * @param context 上下文
	 */
	public static void reportPushToken(Context context) {
		// The token arrives later in FirebasePushCallback, which then calls reportFirebaseUserId.
		FirebaseApi.getInstance().getPushTokenNew(new FirebasePushCallback(context));
	}

	/**
	 * 初始化设备时上报信息（仅首次进入游戏时上报）
	 *
	 * @param context 上下文
	 */
	public static void reportInitDevice(Context context) {

		// 获取是否首次进入游戏的标记
		boolean isFirstGame = UnlockConfigPrefs.getBoolean(context, "FirstGame", true);

		if (!isFirstGame) {
			// 不是首次进入游戏，不用调用该接口，直接返回
			return;
		}

		// Like activation, sent with requiresUserId false; FirstGameCallback clears the flag on
		// success.
		BlackLog.showLogD("init the device is called");
		// 初始化设备的请求对象
		InstallMarkerRequest installMarkerRequest = new InstallMarkerRequest(context);
		// 初始化设备的请求回调
		FirstGameCallback firstGameCallback = new FirstGameCallback(context, installMarkerRequest);
		// 发起请求
		sendRequestAsync(installMarkerRequest, false, firstGameCallback);
	}

	/**
	 * 上报游戏事件统计数据
	 *
	 * @param context    上下文
	 * @param event      事件
	 * @param stageName  关卡名称
	 * @param stageValue 关卡对应的 ID或名称
	 * @param callback   回调
	 */
	public static void reportGameEvent(Context context, String event, String stageName, String stageValue,
									   ISDK.Callback<String> callback) {
		// 关卡请求对象
		StageRequest request = new StageRequest(context, event, stageName, stageValue);
		// 带关卡上报请求回调的回调
		ForwardingReportCallback callbackForward = new ForwardingReportCallback(callback, context, request);
		// 发起请求
		sendRequest(request, callbackForward);
		// Facebook SDK 的日志上报
		FacebookApi.getInstance().gameEventLogger(context, event, stageName, stageValue);
	}

	/**
	 * 上报广告统计数据
	 *
	 * @param context 上下文
	 */
	public static void reportAdEvent(Context context, String adProvider, String adUnit, String adEvent, String callTag) {
		// 广告请求对象
		AdEventRequest adEventRequest = new AdEventRequest(context, adProvider, adUnit, adEvent, callTag);
		// 广告请求回调
		AdEventCallback adEventCallbackForward = new AdEventCallback(context, adEventRequest);
		// 发起请求
		sendRequest(adEventRequest, adEventCallbackForward);
		// Facebook logging runs even when the server request is cancelled for lack of a user id.
		FacebookApi.getInstance().adEventLogger(context, adProvider, adUnit, adEvent, callTag);
	}


	/**
	 * 上报分享事件
	 *
	 * @param context    上下文
	 * @param event      事件
	 * @param stageName  标签名称
	 * @param rewardType 分享类型
	 */
	public static void reportTagEvent(Context context, String event, String stageName, int rewardType) {
		// 分享请求对象
		ShareRequest request = new ShareRequest(context, event, stageName, rewardType);
		// 发起请求
		sendRequest(request, null);
	}

	/**
	 * 上报计时录屏事件
	 *
	 * @param context      上下文
	 * @param event        计时录屏的 Call Tag
	 * @param status       计时录屏的状态
	 * @param videoTs      计时录屏的视频时长
	 * @param videoFileLen 计时录屏的视频文件大小
	 */
	public static void reportTimingEvent(Context context, String event, int status, long videoTs, long videoFileLen) {
		// 计时录屏请求对象
		RecordScreenRequest request = new RecordScreenRequest(context, event, status, videoTs, videoFileLen);
		// 发起请求
		sendRequest(request, null);
	}


	/**
	 * 上报 Firebase 推送令牌
	 *
	 * @param context 上下文
	 * @param firebaseId Firebase 推送令牌
	 */
	public static void reportFirebaseUserId(Context context, String firebaseId) {
		// Push 令牌上传请求对象
		PushRequest request = new PushRequest(context, firebaseId);
		// 判断 user id是否存在
		if (!request.isHaveUserId()) {
			// Fills the id from LoginStateStore; if the request still has none, sendRequest stops
			// it before sending.
			BlackLog.showLogE(TAG, "Report FireBase user id is Empty");
			String userId = LoginStateStore.getUserId(context);
			request.updateUserId(userId);
			BlackLog.showLogI(TAG, "Report FireBase user id is updateUserId -> " + userId);
		}
		// 发起请求
		sendRequest(request, null);
	}

	/**
	 * 发起请求
	 *
	 * @param request 继承于 UserRequest 的请求
	 */
	private static void sendRequest(UserRequest request, ISDK.Callback<SimpleResponse> callback) {
		// Every report that goes through here needs a user id; only activation and the install
		// marker skip this check.
		sendRequestAsync(request, true, callback);
	}

	/**
	 * 异步请求
	 */
	private static void sendRequestAsync(final UserRequest request,

										 final boolean requiresUserId,
										 final ISDK.Callback<SimpleResponse> callback) {

		BlackLog.showLogD("LogRequest reportAsync() is called");

		// A missing user id ends here with onCancel, not onError, so no callback stores the
		// request for resend.
		if (requiresUserId && !request.isHaveUserId()) {
			BlackLog.showLogE(TAG, "Report user id is Empty");
			if (callback != null) {
				callback.onCancel();
			}
			return;
		}

		// The wrapper turns the raw body into a SimpleResponse or a server error before the given
		// callback sees it.
		ISDK.Callback<String> responseCallback = new ReportResponseCallback(callback);

		RequestControl.getInstance().request(request, responseCallback);
	}

	/**
	 * 重新发送之前失败的请求数据
	 *
	 * @param context 上下文
	 */
	static void resendFailedRequests(Context context) {
		BlackLog.showLogI("LogReportControl", "reRequestStart");
		// Each call starts a new thread, so this returns before any resend finishes.
		new Thread(new ResendRunnable(context)).start();
	}

}
