/*
 * Defines the SDK's error codes twice: once as raw int constants and once as ErrorInfo objects
 * that pair a numeric state with a message. The ErrorInfo values are grouped into blocks by
 * source: -10xx for basic SDK errors, -51xx for Facebook, -52xx for Google, -53xx for Amazon,
 * -54xx for WeChat, -55xx for Twitter, and -5901 for the guest limit. Callers such as
 * LoginControl.LoginTask.onModelFail choose a branch by comparing getState() numbers rather than
 * object identity, so each state must stay unique across the class, and in this class every state
 * is distinct. The ErrorInfo constructors take number literals, not the int constants, so the two
 * sets only match when they are edited together.
 */
package com.talmeren.sdk.core.common;

import com.talmeren.sdk.frame.info.ErrorInfo;

/**
 * All members are static constants; the class holds no state and no methods.
 */
public class ErrorCodes {

    /*************************************
     * VSDK code
     * ** basic code:-1000
     * ** facebook code:-5100
     *
     */

    public static final int CODE_1000 = -1000;
    /**
     * Each CODE_ constant's name repeats its absolute value, so CODE_1001 is -1001, the same state
     * as NETWORK_RESPONSE_NULL_INFO, and a raw int compared with it matches that ErrorInfo.
     */
    public static final int CODE_1001 = -1001;
    public static final int CODE_1002 = -1002;
    public static final int CODE_1003 = -1003;
    public static final int CODE_1004 = -1004;
    public static final int CODE_1005 = -1005;
    public static final int CODE_1006 = -1006;
    public static final int CODE_1007 = -1007;
    /**
     * CODE_102 is a positive 102, unlike every other constant here, so a test for negative values
     * alone would not catch it; its name follows its value, not its place between -1007 and -1009.
     */
    public static final int CODE_102 = 102;
    /**
     * Several of these values also appear as ErrorInfo states below: -1009 is NO_PERMISSION_INFO,
     * -1010 is EMPTY_USER_ID_INFO and -1011 is TRANSLATE_FAILED_INFO.
     */
    public static final int CODE_1009 = -1009;
    public static final int CODE_1010 = -1010;
    public static final int CODE_1011 = -1011;
    /**
     * -1012 is shared with SHARE_TYPE_UNSUPPORTED_INFO, -1013 with TRANSFER_PARAM_ERROR_INFO and
     * -1014 with PROGRAM_EXCEPTION_INFO.
     */
    public static final int CODE_1012 = -1012;
    public static final int CODE_1013 = -1013;
    public static final int CODE_1014 = -1014;
    /**
     * No ErrorInfo in this class carries -1015, so this value exists only as a raw int.
     */
    public static final int CODE_1015 = -1015;
    /**
     * -1016 and -1017 are the states of VIEW_DETACHED_INFO and PAYER_LEVEL_INVALID_INFO, and -1018
     * is the state of TERMS_REJECTED_INFO.
     */
    public static final int CODE_1016 = -1016;
    public static final int CODE_1017 = -1017;
    public static final int CODE_1018 = -1018;
    /**
     * -1019 has no ErrorInfo counterpart in this class, and neither do -1003 through -1007.
     */
    public static final int CODE_1019 = -1019;

    /**
     * These Facebook-range ints fill states that the Facebook ErrorInfo block skips (-5105, -5108,
     * -5110, -5111), so a getState() comparison against one of them never matches an ErrorInfo
     * defined in this class.
     */
    public static final int CODE_5105 = -5105;
    public static final int CODE_5108 = -5108;
    public static final int CODE_5110 = -5110;
    public static final int CODE_5111 = -5111;

    /**
     * 基础错误码
     * basic error
     * -1000
     */
    public static final ErrorInfo SDK_INSTANCE_NULL_INFO = new ErrorInfo(-1000, "SDK Instance is Null");
    /**
     * onModelFail checks for this state and shows the localized network error string instead of
     * this message.
     */
    public static final ErrorInfo NETWORK_RESPONSE_NULL_INFO = new ErrorInfo(-1001, "response is null");
    /**
     * onModelFail treats this state as a user cancel: it only logs and shows no toast, though the
     * callback still receives onError.
     */
    public static final ErrorInfo USER_CANCELLED_INFO = new ErrorInfo(-1002, "user cancel the operation");
    /**
     * The basic-block ErrorInfo states jump from -1002 to -1009; the values in between exist, if
     * at all, only as CODE_ ints.
     */
    public static final ErrorInfo NO_PERMISSION_INFO = new ErrorInfo(-1009, "no permission");
    public static final ErrorInfo EMPTY_USER_ID_INFO = new ErrorInfo(-1010, "empty user id");
    /**
     * Any state that onModelFail does not single out, such as this one, has its message text
     * toasted to the user exactly as written.
     */
    public static final ErrorInfo TRANSLATE_FAILED_INFO = new ErrorInfo(-1011, "translate failed");

    /**
     * The generic share error uses -1012, while each provider's own unsupported-share error ends
     * in 18 within its block: -5118, -5418 and -5518.
     */
    public static final ErrorInfo SHARE_TYPE_UNSUPPORTED_INFO = new ErrorInfo(-1012, "share type does not support");
    /**
     * 传参,数值等与外部相关的错误
     */
    public static final ErrorInfo TRANSFER_PARAM_ERROR_INFO = new ErrorInfo(-1013, "Errors in the transfer of parameters");
    /**
     * 程序内部错误
     */
    public static final ErrorInfo PROGRAM_EXCEPTION_INFO = new ErrorInfo(-1014, "An exception occurred inside the program");

    /**
     * The message is split across two string literals that are joined at compile time; many long
     * messages below do the same, so the full text is their concatenation.
     */
    public static final ErrorInfo VIEW_DETACHED_INFO = new ErrorInfo(-1016, "View is not attached or has been " +
            "closed or removed");

    /**
     * The message ties this state to a paying role level of zero or below, for example 0 or -1; a
     * level of 1 falls outside it.
     */
    public static final ErrorInfo PAYER_LEVEL_INVALID_INFO = new ErrorInfo(-1017, "The level of the role " +
            "that pays is less than or equal to zero");

    /**
     * Unlike the others, this message is Japanese text; onModelFail toasts messages it does not
     * single out verbatim, so users see it as written.
     */
    public static final ErrorInfo TERMS_REJECTED_INFO = new ErrorInfo(-1018, "利用規約を拒否したことにより、アカ" +
            "ウントにログインできません。");
    /**
     * **************************
     * Facebook error
     */
    /**
     * facebook authorization error
     * facebook授权过程中错误
     * -5102
     */
    public static final ErrorInfo FACEBOOK_AUTH_ERROR_INFO = new ErrorInfo(-5102, "facebook authorization error occurred.");
    /**
     * facebook share photo null
     * facebook分享的photo为空
     * -5103
     */
    public static final ErrorInfo FACEBOOK_PHOTO_NULL_INFO = new ErrorInfo(-5103, "facebook share photo is" +
            " null");
    /**
     * facebook share content url null
     * facebook分享的内容为空
     * -5104
     */
    public static final ErrorInfo FACEBOOK_URL_NULL_INFO = new ErrorInfo(-5104, "facebook share content url " +
            "is null");
    /**
     * facebook onSuccess result is null
     * facebook onSuccess(result) 中，result为空
     * -5107
     */
    public static final ErrorInfo FACEBOOK_SUCCESS_NULL_INFO = new ErrorInfo(-5107, "facebook callback on " +
            "success result is null");
    /**
     * facebook missing frame
     * -5109
     */
    public static final ErrorInfo FACEBOOK_MISSING_FRAME_INFO = new ErrorInfo(-5109, "facebook missing " +
            "frame");
    /**
     * Unable to show the dialog
     * facebook 分享 dialog 无法弹出
     * -5112
     */
    public static final ErrorInfo FACEBOOK_SHARE_DIALOG_FAILED_INFO = new ErrorInfo(-5112, "facebook " +
            "share dialog failed to show");

    /**
     * Unable to show the dialog
     * facebook 分享 message dialog 无法弹出
     * -5113
     */
    public static final ErrorInfo FACEBOOK_MESSAGE_DIALOG_FAILED_INFO = new ErrorInfo(-5113, "facebook " +
            "message dialog failed to show");

    /**
     * size exceed
     * 分享的文件体积过大
     * -5114
     */
    public static final ErrorInfo FACEBOOK_SHARE_MEDIA_TOO_LARGE_INFO = new ErrorInfo(-5114, "facebook " +
            "share media resource file exceeds maximum value");

    /**
     * share is not support
     * 不支持的分享类型
     * -5118
     */
    public static final ErrorInfo FACEBOOK_SHARE_TYPE_UNSUPPORTED_INFO = new ErrorInfo(-5118, "facebook share " +
            "type does not support");

    /**
     * **************************
     * Google error
     */

    /**
     * googleplayservice is out of date or missing
     * google play services 版本过旧或缺失
     * -5200
     */
    public static final ErrorInfo GOOGLE_PLAY_OUT_OF_DATE_INFO = new ErrorInfo(-5200, "Google Play " +
            "services is out of date or missing");
    /**
     * a googleSignInResult is null
     * google登陆过程中，Result为空
     * -5201
     */
    public static final ErrorInfo GOOGLE_SIGNIN_RESULT_NULL_INFO = new ErrorInfo(-5201, "a " +
            "GoogleSignInResult is null");
    /**
     * google authorized failed
     * google授权过程中错误
     * -5202
     */
    public static final ErrorInfo GOOGLE_AUTH_ERROR_INFO = new ErrorInfo(-5202, "google authorization error" +
            " occurred.");
    /**
     * network error
     * 网络异常
     * -5207
     */
    public static final ErrorInfo GOOGLE_NETWORK_ERROR_INFO = new ErrorInfo(-5207, "a network error occurred" +
            ". Retrying should resolve the problem.");
    /**
     * internal error
     * -5208
     */
    public static final ErrorInfo GOOGLE_INTERNAL_ERROR_INFO = new ErrorInfo(-5208, "an internal error occurred" +
            ". Retrying should resolve the problem.");
    /**
     * a googleSignInResult is not null, but is failure
     * result非空，不成功
     * -5209
     */
    public static final ErrorInfo GOOGLE_SIGNIN_FAILURE_INFO = new ErrorInfo(-5209, "a GoogleSignInResult " +
            "is not null, but is failure");
    /**
     * The application is misconfigured.
     * google应用配置问题
     * -5210
     */
    public static final ErrorInfo GOOGLE_MISCONFIGURED_INFO = new ErrorInfo(-5210, "The application is " +
            "misconfigured.");
    /**
     * handleSignInResult unknown error
     * handleSignInResult 未知错误
     * -5219
     */
    public static final ErrorInfo GOOGLE_HANDLE_UNKNOWN_INFO = new ErrorInfo(-5219, "handleSignInResult " +
            "unknown error");
    /**
     * onActivityResult()-- requestCode is not RC_SIGN_IN(9001)
     * -5220
     */
    public static final ErrorInfo GOOGLE_REQUEST_CODE_INFO = new ErrorInfo(-5220, "onActivityResult()-- " +
            "requestCode is not RC_SIGN_IN(9001)");
    /**
     * PayBillingClient == null
     * -5221
     */

    public static final ErrorInfo GOOGLE_BILLING_CLIENT_NULL_INFO = new ErrorInfo(-5221, "PayBillingClient " +
            "== null");
    /**
     * Failed from response sdk server
     * -5222
     */
    public static final ErrorInfo GOOGLE_SERVER_FAILED_INFO = new ErrorInfo(-5222, "Failed from response sdk " +
            "server");
    /**
     * Callback order data request is empty
     * -5223
     */
    public static final ErrorInfo GOOGLE_ORDER_EMPTY_INFO = new ErrorInfo(-5223, "Callback order data " +
            "request is empty");
    /**
     * google play services missing frame
     * -5229
     */
    public static final ErrorInfo GOOGLE_MISSING_FRAME_INFO = new ErrorInfo(-5229, "google play services " +
            "missing frame");
    /**
     * *******************************
     * Amazon error
     */

    /**
     * amazon init error
     * -5300
     */
    public static final ErrorInfo AMAZON_INIT_ERROR_INFO = new ErrorInfo(-5300, "amazon init err");
    /**
     * amazon login failed
     * -5301
     */
    public static final ErrorInfo AMAZON_LOGIN_ERROR_INFO = new ErrorInfo(-5301, "amazon login err");
    /**
     * login认证、支付调用过程中出错
     */
    public static final ErrorInfo AMAZON_MISSING_FRAME_INFO = new ErrorInfo(-5309, "amazon missing login / purchase " +
            "frame");

    /**
     * **********************************
     * wechat error
     */
    public static final ErrorInfo WECHAT_INIT_ERROR_INFO = new ErrorInfo(-5400, "wechar init err");

    /**
     * The WeChat response errors map in order onto the number each message quotes: -5401 carries
     * ": -1", -5402 carries ": -2", and so on up to -5406 with ": -6", so the quoted number equals
     * the state plus 5400.
     */
    public static final ErrorInfo WECHAT_RESP_COMM_INFO = new ErrorInfo(-5401, "wechar resp err comm : -1");

    /**
     * The quoted -2 goes with a user cancel, but this state is -5402, not -1002, so onModelFail
     * toasts it instead of treating it like USER_CANCELLED_INFO.
     */
    public static final ErrorInfo WECHAT_RESP_CANCEL_INFO = new ErrorInfo(-5402, "wechar resp err user cancel" +
            " : -2");

    public static final ErrorInfo WECHAT_RESP_SEND_FAILED_INFO = new ErrorInfo(-5403, "wechar resp err sent " +
            "failed : -3");

    public static final ErrorInfo WECHAT_RESP_AUTH_DENIED_INFO = new ErrorInfo(-5404, "wechar resp err auth " +
            "denied : -4");

    public static final ErrorInfo WECHAT_RESP_UNSUPPORTED_INFO = new ErrorInfo(-5405, "wechar resp err " +
            "unsupport : -5");

    /**
     * -5406 ends the run of states that quote a number; the next state, -5407, quotes none.
     */
    public static final ErrorInfo WECHAT_RESP_BAN_INFO = new ErrorInfo(-5406, "wechar resp err ban : -6");

    /**
     * wechat 未知异常
     */
    public static final ErrorInfo WECHAT_RESP_UNKNOWN_INFO = new ErrorInfo(-5407, "wechar resp err unknown");
    /**
     * Unsupported sharing category
     * 不支持的分享类型
     * -5418
     */
    public static final ErrorInfo WECHAT_SHARE_UNSUPPORTED_INFO = new ErrorInfo(-5418, "wechar share " +
            "type does not support");
    /**
     * wechat missing frame
     * -5409
     */
    public static final ErrorInfo WECHAT_MISSING_FRAME_INFO = new ErrorInfo(-5409, "wechar missing frame");
    /**
     * **********************************
     * Twitter error class
     */

    /**
     * twitter auth error
     * twitter授权过程出错
     * -5501
     */
    public static final ErrorInfo TWITTER_AUTH_ERROR_INFO = new ErrorInfo(-5501, "twitter authorization " +
            "error occurred.");
    /**
     * twitter auth web failed : token null
     * 无法获取到token值
     * -5502
     */
    public static final ErrorInfo TWITTER_TOKEN_NULL_INFO = new ErrorInfo(-5502, "twitter login failed" +
            " : auth token null");
    /**
     * non token error
     * twitter登陆失败
     * -5503
     */
    public static final ErrorInfo TWITTER_LOGIN_FAILED_INFO = new ErrorInfo(-5503, "twitter login failed");
    /**
     * twitter verify error
     * twitter验证邮箱失败
     * -5504
     */
    public static final ErrorInfo TWITTER_EMAIL_FAILED_INFO = new ErrorInfo(-5504, "twitter email failed");
    /**
     * compose tweets failed
     * twitter分享失败
     * -5505
     */
    public static final ErrorInfo TWITTER_COMPOSE_FAILED_INFO = new ErrorInfo(-5505, "twitter compose " +
            "tweets failed");
    /**
     * 不支持的分享类型
     * -5518
     */
    public static final ErrorInfo TWITTER_SHARE_UNSUPPORTED_INFO = new ErrorInfo(-5518, "twitter share " +
            "type does not support");
    /**
     * twitter missing frame
     * -5509
     */
    public static final ErrorInfo TWITTER_MISSING_FRAME_INFO = new ErrorInfo(-5509, "twitter missing frame");

    /**
     * guest login count limit
     * -5901
     */
    public static final ErrorInfo GUEST_LIMIT_INFO = new ErrorInfo(-5901, "guest limit");
}
