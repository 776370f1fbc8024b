/*
 * Presents a share sheet for one of four content kinds (text, link, photo or video), chosen by
 * which constructor runs. onReset inflates the sheet, adds a Facebook post button and a Messenger
 * button when the kind is link, photo or video and FacebookApi's check passes, then adds a "more"
 * button. Each button carries its label's string resource id as a tag. onClick compares the tag to
 * route to Facebook sharing, to the generic ShareUtils share or to a cancel, then dismisses the
 * dialog. Results go to the caller's callback.
 */
package com.talmeren.sdk.core.pay.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.black.tools.res.BitmapUtils;
import com.black.tools.res.DensityUtils;
import com.black.tools.res.SelectorUtils;
import com.talmeren.sdk.R;
import com.talmeren.sdk.core.mvp.BaseViewHelper;
import com.talmeren.sdk.core.common.ErrorCodes;
import com.talmeren.sdk.core.thirdparty.facebook.FacebookApi;
import com.talmeren.sdk.core.ui.dialog.UploadDialog;
import com.talmeren.sdk.core.util.ShareUtils;
import com.talmeren.sdk.frame.ISDK;
import com.talmeren.sdk.frame.data.entity.BaseEntity;
import com.talmeren.sdk.frame.info.ErrorInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareLayout extends BaseViewHelper {

    private UploadDialog dialog;
    /**
     * Stays -1 only until a constructor runs; each constructor sets one of the ShareTypes codes.
     */
    private int shareType = -1;
    /**
     * The string fields default to empty rather than null, so kinds that never set them pass empty
     * text along.
     */
    private String link = "";
    private String linkTitle = "";
    private String content = "";
    private String hashtag = "";
    private String extraText = "";
    private File photoFile = null;
    private File videoFile = null;
    private ISDK.Callback<String> callback = null;

    @Override
    protected void onHide() {

    }

    @Override
    protected void onCancelled() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    /**
     * TEXT keeps only content and hashtag; link, title and the files keep their defaults.
     */
    public ShareLayout(UploadDialog dialog, Activity activity, String content, String hashtag, ISDK.Callback<String> callback) {
        super(activity);
        this.dialog = dialog;
        this.shareType = ShareTypes.TEXT;
        this.content = content;
        this.hashtag = hashtag;
        this.callback = callback;
    }

    /**
     * LINK: the generic share joins content and link, while the Facebook share uses link and
     * hashtag.
     */
    public ShareLayout(UploadDialog dialog, Activity activity, String link, File bigImage, String linkTitle, String content, String hashtag, String extraText, ISDK.Callback<String> callback) {
        super(activity);
        this.dialog = dialog;
        this.shareType = ShareTypes.LINK;
        this.link = link;
        this.photoFile = bigImage;
        this.linkTitle = linkTitle;
        this.content = content;
        this.hashtag = hashtag;
        this.extraText = extraText;
        this.callback = callback;
    }

    /**
     * PHOTO: the generic share sends the file directly, and the Facebook share wraps it in a
     * one-item list.
     */
    public ShareLayout(UploadDialog dialog, Activity activity, File photoFile, String content, String hashtag, ISDK.Callback<String> callback) {
        super(activity);
        this.dialog = dialog;
        this.shareType = ShareTypes.PHOTO;
        this.photoFile = photoFile;
        this.content = content;
        this.hashtag = hashtag;
        this.callback = callback;
    }

    /**
     * VIDEO: title is stored in linkTitle, and photoFile is decoded into the cover bitmap for the
     * Facebook share.
     */
    public ShareLayout(UploadDialog dialog, Activity activity, File videoFile, File photoFile, String title, String content, String hashtag, ISDK.Callback<String> callback) {
        super(activity);
        this.dialog = dialog;
        this.shareType = ShareTypes.VIDEO;
        this.videoFile = videoFile;
        this.photoFile = photoFile;
        this.linkTitle = title;
        this.content = content;
        this.hashtag = hashtag;
        this.callback = callback;
    }

    @Override
    protected void onReset() {
        // Clicks on the root also reach onClick. Its tag matches no button, so a tap outside the
        // buttons counts as a cancel.
        View view = LayoutInflater.from(appContext).inflate(R.layout.vsdk_layout_share, null, true);
        view.setOnClickListener(this);
        dialog.setContentView(view);
        LinearLayout share_ll = (LinearLayout) dialog.findViewById(R.id.layout_share_ll);
        // Each button is 60 dp wide with 6 dp margins on all sides, and all added buttons share
        // this one params object.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                DensityUtils.dip2px(appContext, 60), LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DensityUtils.dip2px(appContext, 6);
        layoutParams.bottomMargin = DensityUtils.dip2px(appContext, 6);
        layoutParams.leftMargin = DensityUtils.dip2px(appContext, 6);
        layoutParams.rightMargin = DensityUtils.dip2px(appContext, 6);

        // ShareMedia has codes 1 to 3 only, so TEXT (0) never gets Facebook or Messenger buttons.
        // Any share type gets the "more" button.
        for (ShareMedia shareMedia : ShareMedia.values()) {
            if (shareMedia.code == this.shareType) {
                // The caller's stack frame at index 2 is passed to FacebookApi's check, and the
                // two Facebook buttons are added only when it returns true.
                if (FacebookApi.getInstance().isClassRun(Thread.currentThread().getStackTrace()[2])) {
                    share_ll.addView(createShareButton(R.drawable.vsdk_login_facebook, R.drawable.vsdk_login_facebook_pressed, R.string.vsdk_share_type_facebook_posts), layoutParams);
                    share_ll.addView(createShareButton(R.drawable.vsdk_icon_messenger, R.drawable.vsdk_icon_messenger_pressed, R.string.vsdk_share_type_messenger_friends), layoutParams);
                }
                break;
            }
        }
        share_ll.addView(createShareButton(R.drawable.vsdk_icon_more, R.drawable.vsdk_icon_more_pressed, R.string.vsdk_share_type_more), layoutParams);
        initViews();
    }

    public void slideInScrollView() {
        HorizontalScrollView scrollView = (HorizontalScrollView) dialog.findViewById(R.id.layout_share_scroll_view);
        TranslateAnimation mShowAction = new TranslateAnimation(0, 0, 200, 0);
        mShowAction.setDuration(600);
        mShowAction.setInterpolator(new OvershootInterpolator());
        scrollView.startAnimation(mShowAction);
    }

    private View createShareButton(int drawable, int pressedDrawable, int textId) {
        View view_iconbutton = LayoutInflater.from(appContext).inflate(R.layout.vsdk_view_iconbutton, null, true);
        view_iconbutton.setOnClickListener(this);
        // The tag is the resource id turned into text, so an id of 12345 becomes "12345"; onClick
        // compares against the same conversion.
        view_iconbutton.setTag(textId + "");
        ImageView view_iconbutton_iv = (ImageView) view_iconbutton.findViewById(R.id.view_iconbutton_iv);
        view_iconbutton_iv.setBackground(
                SelectorUtils.getDrawableSelector(
                        appContext,
                        drawable,
                        pressedDrawable
                )
        );
        view_iconbutton_iv.setOnTouchListener(this);
        // The container and the icon both carry the tag and the click listener, so a tap on either
        // one is routed the same way.
        view_iconbutton_iv.setOnClickListener(this);
        view_iconbutton_iv.setTag(textId + "");
        TextView view_iconbutton_tv = (TextView) view_iconbutton.findViewById(R.id.view_iconbutton_tv);
        view_iconbutton_tv.setText(textId);
        view_iconbutton_tv.setTag(textId + "");
        return view_iconbutton;
    }

    @Override
    public void onClick(View v) {
        // The post button passes 0 to shareViaFacebook as the present mode.
        if ((R.string.vsdk_share_type_facebook_posts + "").equals(v.getTag())) {
            // facebook post
            shareViaFacebook(0);
        } else if ((R.string.vsdk_share_type_messenger_friends + "").equals(v.getTag())) {
            // Messenger passes 1 as the present mode.
            shareViaFacebook(1);
        } else if ((R.string.vsdk_share_type_more + "").equals(v.getTag())) {
            shareByType();
        } else {
            // other
            if (callback != null) {
                callback.onCancel();
            }
        }
        // Runs for every tag, so the sheet closes after any choice, a cancel included.
        dialog.dismiss();
    }

    private void shareByType() {
        switch (shareType) {
            case ShareTypes.TEXT: {
                // TEXT shares an empty title because its constructor never sets linkTitle.
                ShareUtils.shareText(activity, "分享到", linkTitle, content, hashtag);
                if (callback != null) {
                    callback.onSuccess(content);
                }
            }
            break;
            case ShareTypes.LINK: {
                String txt = "";
                if (!TextUtils.isEmpty(content)) {
                    // Example: content "Play now" and link "L" give "Play now", a line break, then
                    // "L". With empty content only the link is sent; with both empty the text is
                    // empty.
                    txt = content + "\n";
                }
                if (!TextUtils.isEmpty(link)) {
                    txt += link;
                }
                ShareUtils.shareText(activity, "分享到", linkTitle, txt, hashtag);
                if (callback != null) {
                    // Success is reported as soon as ShareUtils returns, carrying the text that
                    // was offered.
                    callback.onSuccess(txt);
                }
            }
            break;
            case ShareTypes.PHOTO: {
                ShareUtils.shareImage(activity, "分享到", photoFile);
                if (callback != null) {
                    // Reports the shared file's absolute path as the result.
                    callback.onSuccess(photoFile.getAbsolutePath());
                }
            }
            break;
            case ShareTypes.VIDEO: {
                ShareUtils.shareVideo(activity, "分享到", videoFile);
                if (callback != null) {
                    callback.onSuccess(videoFile.getAbsolutePath());
                }
            }
            break;
            default:
                callback.onError(ErrorCodes.SHARE_TYPE_UNSUPPORTED_INFO);
                break;
        }
    }

    @Override
    public void onPresentSuccess(int requestCode, BaseEntity.Response response) {

    }

    @Override
    public void onPresentError(int requestCode, ErrorInfo errorInfo) {

    }

    /**
     * present selects the Facebook target: 0 comes from the post button and 1 from Messenger. The
     * callback is handed to FacebookApi rather than called here, and TEXT falls to the default
     * branch.
     */
    private void shareViaFacebook(int present) {
        switch (shareType) {
            case ShareTypes.LINK:
                FacebookApi.getInstance().shareLink(activity, present, link, hashtag, callback);
                break;
            case ShareTypes.PHOTO:
                List<File> photos = new ArrayList<>();
                // The photo API takes a list, so the single file is wrapped in one.
                photos.add(photoFile);
                FacebookApi.getInstance().sharePhoto(activity, present, photos, hashtag, callback);
                break;
            case ShareTypes.VIDEO:
                // The cover bitmap is decoded from photoFile on the calling thread before the
                // share starts.
                FacebookApi.getInstance().shareVideo(activity, present, linkTitle, content, BitmapUtils.fileToBitmap(photoFile), videoFile, hashtag,
                        callback);
                break;
            default:
                callback.onError(ErrorCodes.FACEBOOK_SHARE_TYPE_UNSUPPORTED_INFO);
                break;
        }
    }

    /**
     * 分享类型
     */
    private interface ShareTypes {
        /**
         * These codes are matched against ShareMedia.code in onReset, so both sets of values must
         * stay aligned.
         */
        int TEXT = 0, LINK = 1, PHOTO = 2, VIDEO = 3;
    }

    /**
     * 社媒分享格式
     */
    private enum ShareFormat {
        /**
         * Codes 0 to 2 match ShareTypes TEXT, LINK and PHOTO; there is no video entry.
         */
        TEXT(0), LINK(1), PHOTO(2);

        private int code = -1;

        ShareFormat(int code) {
            this.code = code;
        }
    }

    /**
     * 分享内容类型 - 文本、图片、链接
     */
    private enum ShareContentType {
        TEXT(0), LINK(1), PHOTO(2);

        private int code = -1;

        ShareContentType(int code) {
            this.code = code;
        }
    }

    /**
     * 不同分享内容支持的分享媒介
     */
    private enum ShareMedia {

        LINK(1), PHOTO(2), VIDEO(3);

        private int code = -1;

        ShareMedia(int code) {
            this.code = code;
        }
    }
}
