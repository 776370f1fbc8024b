// Stand-in for the Facebook SDK's FacebookDialogBase (show answers the registered callback on the main looper).
package com.facebook.internal;

import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

public abstract class FacebookDialogBase<CONTENT, RESULT> {
    private FacebookCallback<RESULT> callback;

    /**
     * The callbackManager is ignored; answers go straight to the callback, not through
     * onActivityResult.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<RESULT> callback) {
        this.callback = callback;
    }

    public void show(final CONTENT content) {
        final FacebookCallback<RESULT> cb = callback;
        if (cb == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    cb.onSuccess(share(content));
                } catch (FacebookException e) {
                    cb.onError(e);
                }
            }
        });
    }

    /** The result of sharing content; throws FacebookException when this dialog cannot show it. */
    protected abstract RESULT share(CONTENT content);
}
