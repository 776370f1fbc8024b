/*
 * Base for the view side of the SDK's dialogs: it ties a helper to a dialog, shows a loading view
 * and gives pressed views a scale animation. Subclasses supply content through initViews,
 * initListeners, onReset, onHide and onCancelled. bindDialog runs onHide then onReset, and
 * dismissDialog runs onHide then initViews. The loading view is created on first use and reused
 * after that, and cancelling it reaches onCancelled through DismissCancelListener.
 */
package com.talmeren.sdk.core.mvp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;

import com.black.tools.runtime.SoftKeyboardUtils;
import com.talmeren.sdk.core.ui.widget.LoadingView;
import com.talmeren.sdk.core.util.ReboundUtil;

public abstract class BaseViewHelper implements PresentView, View.OnClickListener, View.OnTouchListener {
    public Activity activity;
    protected Context appContext;




    public BaseViewHelper(Activity activity) {
        this.activity = activity;
        appContext = activity.getApplicationContext();
    }


    private LoadingView loadingView;


    /**
     * Attaches this helper to its dialog: onHide prepares the helper (QuickLoginLayout attaches its
     * presenter there), onReset builds the dialog's content, and a helper that is a key listener
     * receives the dialog's keys.
     */
    public void bindDialog(Dialog dialog) {
        onHide();
        onReset();
        if (this instanceof DialogInterface.OnKeyListener) {
            dialog.setOnKeyListener((DialogInterface.OnKeyListener) this);
        }
    }

    /**
     * The soft keyboard is hidden only for a non-null dialog, but onHide and initViews run either
     * way.
     */
    public void dismissDialog(Dialog dialog) {
        if (dialog != null) {
            SoftKeyboardUtils.hideFromDecorView(activity, dialog.getWindow());
        }
        onHide();
        initViews();
    }



    @Override
    public void dismissLoading() {
        if (loadingView != null) {
            loadingView.dismiss();
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // ACTION_DOWN shrinks the view and ACTION_UP or ACTION_CANCEL restores it, so a gesture
        // that is cancelled still ends at full size.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                ReboundUtil.scaleDown(v);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                ReboundUtil.scaleUp(v);
                break;
            }
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still runs
        // after the animation.
        return false;
    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void onStop() {

    }

    /**
     * Called when the dialog is dismissed; stops the helper.
     */
    public void onDestroy() {
        onStop();
    }


    @Override
    public void showLoading() {
        if (loadingView == null) {
            loadingView = new LoadingView(activity, true);
            loadingView.setOnCancelListener(new DismissCancelListener(this));
        }
        // A loading view that cannot show is left alone, and one already showing is not shown
        // again.
        if (loadingView.canShow()) {
            if (!loadingView.isShowing()) {
                loadingView.show();
            }
        }
    }



    protected abstract void initViews();

    protected abstract void initListeners();

    protected abstract void onReset();
    protected abstract void onCancelled();
    protected abstract void onHide();

}
