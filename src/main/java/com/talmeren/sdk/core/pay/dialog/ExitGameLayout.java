/*
 * Builds the exit-game confirmation content inside an ExitDialog and routes its buttons back to
 * that dialog. onReset inflates the layout, looks up every view, picks the title text, then tries
 * to show a cached promotional image in place of the title. Clicks end in either
 * dialog.confirmExit() or dialog.returnToGame(flag); a tap on the image area first opens the
 * configured link when it is a valid URL.
 */
package com.talmeren.sdk.core.pay.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.black.tools.log.BlackLog;
import com.black.tools.res.DensityUtils;
import com.black.tools.res.ResIdUtils;
import com.black.tools.res.SelectorUtils;
import com.talmeren.sdk.R;
import com.talmeren.sdk.core.common.AppConstants;
import com.talmeren.sdk.core.config.StoragePaths;
import com.talmeren.sdk.core.control.LinkOpener;
import com.talmeren.sdk.core.mvp.BaseViewHelper;
import com.talmeren.sdk.core.ui.dialog.ExitDialog;
import com.talmeren.sdk.core.util.CommonUtils;
import com.talmeren.sdk.core.util.ReboundUtil;
import com.talmeren.sdk.frame.IConfig;
import com.talmeren.sdk.frame.data.entity.BaseEntity;
import com.talmeren.sdk.frame.info.ErrorInfo;
import com.talmeren.sdk.frame.info.GameConfig;

import java.io.File;

public class ExitGameLayout extends BaseViewHelper {

    private ImageView displayImage;
    private ImageView closeImage;
    private TextView titleText;
    private LinearLayout tipTextLayout;
    private TextView tipText;
    private TextView exitGameText;
    private TextView returnGameText;
    /**
     * Owning dialog: it hosts the content view, so every view lookup and both exit outcomes go
     * through it.
     */
    private ExitDialog dialog;
    private FrameLayout displayLayout;

    public ExitGameLayout(ExitDialog dialog, Activity activity) {
        super(activity);
        this.dialog = dialog;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void onReset() {
        // The content view must be set before the findViewById calls below; every reset
        // re-inflates the layout, so the view fields always point at the current layout.
        dialog.setContentView(R.layout.vsdk_layout_exitgame);
        displayLayout = dialog.findViewById(R.id.layout_exitgame_display_fl);
        displayImage = dialog.findViewById(R.id.layout_exitgame_display_content_iv);
        closeImage = dialog.findViewById(R.id.layout_exitgame_close_iv);
        titleText = dialog.findViewById(R.id.layout_exitgame_title_tv);
        tipTextLayout = dialog.findViewById(R.id.layout_exitgame_tip_text_ll);

        tipText = dialog.findViewById(R.id.layout_exitgame_tip_text_tv);
        exitGameText = dialog.findViewById(R.id.layout_exitgame_exit_game_tv);
        returnGameText = dialog.findViewById(R.id.layout_exitgame_return_game_tv);

        // H5 games may supply their own app name; other game types always show the default title
        // string.
        if (IConfig.getGameType() == GameConfig.GameType.H5_GAME) {
            String h5GameName = activity.getString(R.string.vsdk_exitgame_title_text);
            ResIdUtils resIdUtils = new ResIdUtils("com.talmeren.sdk");
            // A name lookup that finds no string resource gives 0, which keeps the default title.
            int resId = resIdUtils.getStringResIDByResName(AppConstants.ResourceKeys.SDK_H5_GAME_APP_NAME);
            if (resId > 0) {
                h5GameName = activity.getString(resId);
            }
            titleText.setText(h5GameName);
        } else {
            titleText.setText(R.string.vsdk_exitgame_title_text);
        }
        // Must run after the view lookups above, because it reads displayImage, titleText,
        // displayLayout and tipText.
        setupDisplayImage();
        displayLayout.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        tipText.setOnClickListener(this);
        exitGameText.setOnClickListener(this);
        returnGameText.setOnClickListener(this);


        // 设置触摸的点击事件效果
        displayLayout.setOnTouchListener(this);
        exitGameText.setTextColor(SelectorUtils.getColorSelector(activity, R.color.vsdk_title_unfocus_text_color, R.color.vsdk_title_unfocus_text_pressed_color));
        returnGameText.setTextColor(SelectorUtils.getColorSelector(activity, R.color.vsdk_theme_main, R.color.vsdk_theme_main_pressed));

        initViews();// 初始化界面

    }

    @Override
    public void onClick(View v) {
        // Exit and close buttons are separate routes: close and "return" both count as a normal
        // return (true), while a tap on the image counts as a non-normal return (false).
        if (exitGameText == v) {
            doExitGame();
        } else if (returnGameText == v) {
            doReturnGame(true);
        } else if (closeImage == v) {
            doReturnGame(true);
        } else if (displayLayout == v) {
            doReturnGame(false);
        }
    }

    /**
     * 返回游戏界面
     *
     * @param isNormal 正常返回还是点击了 displayLayout 返回
     */
    private void doReturnGame(boolean isNormal) {
        BlackLog.showLogD("doReturnGame() is called -> direct:" + isNormal);
        // Only the image-tap path opens the link, and only when isUrl accepts it; the dialog's
        // return call runs either way.
        if (!isNormal && CommonUtils.isUrl(StoragePaths.exitDialogLinkUrl)) {
            LinkOpener.openUrl(activity, StoragePaths.exitDialogLinkUrl);
        }
        dialog.returnToGame(isNormal);
    }

    /**
     * 设置显示的图片
     */
    private void setupDisplayImage() {
        if (displayImage != null) {
            Bitmap bitmap;

            final int widthPx = DensityUtils.dip2px(activity, 320);
            final int heightPx = DensityUtils.dip2px(activity, 180);
            final int radiusPx = DensityUtils.dip2px(activity, 10);

            // The image comes only from this cache file; if it is missing or cannot be decoded,
            // the method returns early and the dialog keeps its text title with the image area
            // untouched.
            File file = new File(activity.getCacheDir(), "exitgamedialog_image.jpg");
            if (file.exists()) {
                // 可以直接获取到图片
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (bitmap == null) {
                    return;
                }
            } else {
                // 文件不存在，获取不到图片，直接返回
                return;
            }

            // 对 bitmap 进行添加圆角的处理
            final Paint paint = new Paint();
            paint.setAntiAlias(true);
            // 1. 先根据目标大小及边角圆度创建一个新的 bitmap
            final Bitmap newBitmap = Bitmap.createBitmap(widthPx, heightPx, Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(newBitmap);
            final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());// 原来 bitmap 的大小
            final RectF rectF = new RectF(0F, 0F, widthPx, heightPx);// 新的目标大小 bitmap
            // Radii are x/y pairs for top-left, top-right, bottom-right, bottom-left, so only the
            // two top corners are rounded.
            final float[] outRadii = new float[]{radiusPx, radiusPx, radiusPx, radiusPx, 0, 0, 0, 0};
            final Path path = new Path();
            path.addRoundRect(rectF, outRadii, Path.Direction.CW);
            canvas.clipPath(path);
            // 2. 将原来的 bitmap 绘制到新的 bitmap 上
            canvas.drawBitmap(bitmap, rect, rectF, paint);

            // The image replaces the title, so the title is hidden only when an image is actually
            // shown.
            if (titleText != null && displayLayout != null) {
                titleText.setVisibility(View.GONE);

                // 在目标中使用
                displayLayout.setVisibility(View.VISIBLE);
                displayImage.setImageBitmap(newBitmap);
                // 设置 tipText 的 topMargin 和 bottomMargin 减少
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tipText.getLayoutParams();
                // Margins are cut to a third to make room for the image, e.g. 30 px becomes 10 px;
                // integer division drops the remainder.
                layoutParams.topMargin /= 3;
                layoutParams.bottomMargin /= 3;
                tipText.setLayoutParams(layoutParams);
                ReboundUtil.springAnimate(displayLayout, 12, 4);
            }
        }
    }

    /**
     * 退出游戏
     */
    private void doExitGame() {
        BlackLog.showLogD("doExitGame() is called");
        dialog.confirmExit();
    }


    @Override
    protected void onHide() {

    }

    @Override
    protected void onCancelled() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onPresentError(int behaviorId, ErrorInfo error) {

    }

    @Override
    public void onPresentSuccess(int behaviorId, BaseEntity.Response data) {

    }
}
