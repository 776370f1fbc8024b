/*
 * Shows a full-screen splash, asks for the game's required permissions, then launches the game's
 * main activity. showSplash fades the splash in over 800 ms and, when the fade ends, calls
 * requestGamePermissions. A granted request, an empty permission list, or a return from app
 * settings with everything granted leads to finishSplash and launchGameAndFinish, which start the
 * game and finish this activity. While permissions are missing, each touch down and each resume
 * after a pause asks again.
 */
package com.talmeren.sdk.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.black.tools.log.BlackLog;
import com.black.tools.log.CustomLog;
import com.talmeren.sdk.R;
import com.talmeren.sdk.frame.ISDK;
import com.talmeren.sdk.frame.info.ErrorInfo;
import com.talmeren.sdk.frame.info.GameConfig;
import com.talmeren.sdk.frame.proxy.BasePluginActivity;
import com.talmeren.sdk.frame.proxy.ProxyManager;
import com.talmeren.sdk.frame.proxy.internal.BIntent;

public class SplashActivity extends BasePluginActivity {

    /**
     * Request code handed to core.requestPermissions for the splash permission request.
     */
    public static final int RC_SPLASH_PERM = 7100;
    /**
     * Only this request code makes onActivityResult recheck the permissions and, if all are
     * granted, leave the splash.
     */
    public static final int APP_SETTINGS_RC = 17100;
    /**
     * Built by showSplash; stays null when no splash image exists, so launches use a plain fade
     * instead of the reveal.
     */
    FrameLayout splashLayout = null;
    /**
     * Fade-in length of the splash; its end triggers the permission request.
     */
    final long createDurationMillis = 800;
    final long startOffset = 600;
    final long finishDurationMillis = 1200;

    /**
     * Set by onPause when a splash is shown, so onResume knows to ask for permissions again.
     */
    boolean isJump = false;

    /**
     * Becomes true only in onActivityResult once all permissions are granted; while false, every
     * touch down re-requests them.
     */
    boolean alreadySuccess = false;

    /**
     * Fades the splash from full to 10% opacity over 1200 ms after a 600 ms offset, keeping the
     * faded state; the start listener posts launchGameAndFinish 1100 ms later, 100 ms before the
     * fade would finish. Without a splash layout the game is launched at once.
     */
    private void startFinishAnimation() {
        if (null != splashLayout) {
            splashLayout.clearAnimation();
            splashLayout.setAnimation(null);

            AlphaAnimation finishAlphaAnimation = new AlphaAnimation(1.0f, 0.1f);
            finishAlphaAnimation.setStartOffset(startOffset);
            finishAlphaAnimation.setRepeatMode(Animation.RESTART);
            finishAlphaAnimation.setDuration(finishDurationMillis);
            finishAlphaAnimation.setFillBefore(false);
            finishAlphaAnimation.setFillAfter(true);
            finishAlphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    BlackLog.showLogD("finishAlphaAnimation - onAnimationStart");
                    splashLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            launchGameAndFinish();
                        }
                    }, finishDurationMillis - 100);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    BlackLog.showLogD("finishAlphaAnimation - onAnimationEnd");
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    BlackLog.showLogD("finishAlphaAnimation - onAnimationRepeat");
                }
            });

            splashLayout.startAnimation(finishAlphaAnimation);
            BlackLog.showLogD("finishAlphaAnimation - startAnimation");

        } else {
            launchGameAndFinish();
        }
    }

    /**
     * Starts the class named by GameConfig.getGameMainActivity. The finally block always finishes
     * this activity, even when the start throws and only the toast is shown. Once this activity is
     * finishing, the game has been started and nothing is done.
     */
    private void launchGameAndFinish() {
        BlackLog.showLogD("finishAndLaunchGameActivity");
        if (that.isFinishing()) {
            return;
        }
        try {
            Intent newIntent = new Intent();
            newIntent.setClassName(that, GameConfig.getGameMainActivity(that));
            if (splashLayout != null) {
                // Reveals the game from the centre of the splash starting at zero size, e.g. from
                // (540, 960) on a 1080 x 1920 layout.
                ActivityOptionsCompat compat = ActivityOptionsCompat.makeClipRevealAnimation(splashLayout, splashLayout.getWidth() / 2, splashLayout.getHeight() / 2, 0, 0);
                that.startActivity(newIntent, compat.toBundle());
            } else {
                that.startActivity(newIntent);
                that.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        } catch (Exception exception) {
            BlackLog.Toast(that, "启动游戏主界面异常，请联系GM解决 Plugin~", false);
        } finally {
            if (splashLayout != null) {
                splashLayout.clearAnimation();
                splashLayout.setAnimation(null);
            }
            // Finishing here is what makes later calls, such as the Runnable posted by
            // startFinishAnimation, return early through the isFinishing check.
            that.finish();
        }
    }

    /**
     * Used by the permission paths: it stops the current splash animation and then launches the
     * game.
     */
    private void finishSplash() {
        if (splashLayout != null) {
            splashLayout.clearAnimation();
            splashLayout.setAnimation(null);
        }
        launchGameAndFinish();
    }

    /**
     * Returns null when the GameConfig value is empty. Spaces and one trailing comma are removed
     * before splitting, and a toast warns if that changed the text: "a, b," becomes "a,b" and
     * yields {"a", "b"} with the warning, while "a,b" yields the same array silently.
     */
    private String[] getNecessaryPermissions() {
        final String splashNecessaryPermissions = GameConfig.getGameRequestNecessaryPermissions(that);
        String[] splashNecessaryPermissionArray = null;
        if (!TextUtils.isEmpty(splashNecessaryPermissions)) {
            String replace = splashNecessaryPermissions
                    .replace(" ", "").trim();
            if (replace.endsWith(",")) {
                replace = replace.substring(0, replace.length() - 1);
            }
            if (!splashNecessaryPermissions.equals(replace)) {
                CustomLog.Toast(that, "AndroidManifesr清单中SplashActivity的GAME_REQUEST_NECESSARY_PERMISSIONS配置有误，请联系技术进行修复~", true);
            }
            splashNecessaryPermissionArray = replace.split(",");
        }
        return splashNecessaryPermissionArray;
    }

    private void requestGamePermissions() {
        final String reason = GameConfig.getGameRequestNecessaryPermissionsRationale(that);
        final String[] splashNecessaryPermissionArray = getNecessaryPermissions();
        // With a permission list, only onSuccess leaves the splash; onCancel and onError just log,
        // so the splash stays until a touch, a resume after a pause or a return from settings asks
        // again.
        if (splashNecessaryPermissionArray != null) {

            core.requestPermissions(that,
                    RC_SPLASH_PERM,
                    splashNecessaryPermissionArray,
                    reason,
                    true,
                    new ISDK.Callback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            BlackLog.showLogD("requestGamePermission - requestPermissions onSuccess -> data:" + data);
                            // Posted to the UI thread since finishSplash changes views and starts
                            // an activity.
                            that.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    finishSplash();
                                }
                            });
                        }

                        @Override
                        public void onCancel() {
                            BlackLog.showLogD("requestGamePermission - requestPermissions onCancel");
                        }

                        @Override
                        public void onError(ErrorInfo error) {
                            BlackLog.showLogD("requestGamePermission - requestPermissions onError -> error:" + error.toString());
                        }
                    });
        } else {
            that.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finishSplash();
                }
            });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = false;
        // Only presses count, not moves or releases, so one tap triggers one request.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && !alreadySuccess) {
            requestGamePermissions();
            result = false;
        }
        // The request does not consume the event; the return value is whatever the normal dispatch
        // returns.
        result |= super.dispatchTouchEvent(ev);
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (APP_SETTINGS_RC == requestCode) {

            // A null permission list counts as fully granted here.
            if (hasAllPermissions(that, getNecessaryPermissions())) {
                alreadySuccess = true;

                BlackLog.showLogD("onActivityResult - requestCode:" + requestCode + " alreadySuccess:" + alreadySuccess);

                finishSplash();
            }
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the splash for the new configuration, restarting the fade-in and therefore the
        // permission request when it ends.
        showSplash();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        View layout = that.getWindow().getDecorView();
        // API 12 to 18 hides the status and navigation bars; 19 and up also adds sticky immersive
        // mode so the bars hide again after a swipe; 11 and below set no flags.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            layout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            layout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        showSplash();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only when a splash is showing: the animation is stopped and isJump marks that
        // permissions must be rechecked on resume.
        if (splashLayout != null) {
            splashLayout.clearAnimation();
            splashLayout.setAnimation(null);
            isJump = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isJump) {
            // 有可能从设置界面处理权限回来的，所以不用继续做动画，直接进行权限检查
            requestGamePermissions();
            isJump = false;
        }
    }

    /**
     * Starts this class through ProxyManager.startPluginActivity with a BIntent instead of a plain
     * startActivity.
     */
    public static void launch(Activity activity) {
        BIntent intent = new BIntent(activity, SplashActivity.class);
        ProxyManager.getInstance().startPluginActivity(activity, intent);
    }

    /**
     * A background resource id above 0 wins; otherwise core.makeSplashBitmap is used, and a null
     * bitmap skips the splash and launches the game directly.
     */
    private void showSplash() {

        Drawable splashDrawable;

        final int backgroundResId = GameConfig.getSplashBackgroundResId(that);
        if (backgroundResId > 0) {
            splashDrawable = that.getResources().getDrawable(backgroundResId);
        } else {
            Bitmap bitmap = core.makeSplashBitmap(that);
            if (bitmap == null) {
                launchGameAndFinish();
                return;
            }
            splashDrawable = new BitmapDrawable(that.getResources(), bitmap);
        }

        // Each call builds a new layout and replaces the content view, so a configuration change
        // discards the old splash.
        splashLayout = new FrameLayout(that);
        splashLayout.setBackground(splashDrawable);

        FrameLayout.LayoutParams lps = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        that.setContentView(splashLayout, lps);

        final AlphaAnimation createAlphaAnimation = new AlphaAnimation(0f, 1.0f);

        createAlphaAnimation.setRepeatMode(Animation.RESTART);
        createAlphaAnimation.setDuration(createDurationMillis);
        createAlphaAnimation.setFillAfter(true);

        createAlphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The permission request waits for the fade-in to end, about 800 ms after
                // showSplash.
                requestGamePermissions();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        splashLayout.startAnimation(createAlphaAnimation);
    }

    @Override
    public void setTheme(int resId) {
        // Ignores the requested theme and always applies the full-screen no-action-bar theme.
        super.setTheme(R.style.Theme_AppCompat_NoActionBar_Fullscreen);
    }

    /**
     * A null list counts as granted; otherwise the first permission not granted returns false,
     * e.g. one denied entry among three fails the whole check.
     */
    private static boolean hasAllPermissions(@NonNull Context context,
                                             @NonNull String... perms) {
        // Always return true for SDK < M, let the system deal with the permissions
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        if (perms != null) {
            for (String perm : perms) {
                if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }

        return true;
    }
}
