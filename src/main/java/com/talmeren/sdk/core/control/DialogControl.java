package com.talmeren.sdk.core.control;

import android.app.Activity;

import com.black.tools.log.BlackLog;
import com.talmeren.sdk.core.mvp.BaseDialog;
import com.talmeren.sdk.core.ui.dialog.ExitDialog;
import com.talmeren.sdk.core.ui.dialog.LoginDialog;
import com.talmeren.sdk.core.ui.dialog.ProcessDialog;
import com.talmeren.sdk.core.ui.dialog.PromptDialog;
import com.talmeren.sdk.core.ui.dialog.UploadDialog;
import com.talmeren.sdk.core.ui.dialog.WebDialog;

import java.util.ArrayList;
import java.util.List;

public class DialogControl {
    private final String TAG = "DialogControl";
    private static DialogControl instance;
    private List<BaseDialog> customDialogs;
    private List<BaseDialog> noticeDialogs;
    private List<BaseDialog> purchaseDialogs;
    private List<BaseDialog> promoDialogs;
    private List<BaseDialog> updateDialogs;
    private List<BaseDialog> webDialogs;

    private DialogControl() {
    }

    public static DialogControl getInstance() {
        if (instance == null) {
            synchronized (DialogControl.class) {
                if (instance == null) {
                    instance = new DialogControl();
                }
            }
        }
        return instance;
    }

    private void hideDialog(Activity activity, List<BaseDialog> dialogs) {
        if (dialogs != null) {
            for (BaseDialog dialog : dialogs) {
                if (activity == dialog.activity) {
                    dialog.onHide2();
                    break;
                }
            }
        }
    }

    private void showDialog(Activity activity, List<BaseDialog> dialogs) {
        if (dialogs != null) {
            for (BaseDialog dialog : dialogs) {
                if (activity == dialog.activity) {
                    dialog.onReShow2();
                    break;
                }
            }
        }
    }

    private void removeDialog(Activity activity, List<BaseDialog> dialogs) {
        if (dialogs != null) {
            for (BaseDialog dialog : dialogs) {
                if (activity == dialog.activity) {
                    dialog.dismiss();
                    dialogs.remove(dialog);
                    break;
                }
            }
        }
    }

    public ExitDialog getCustomDialog(Activity activity) {
        return (ExitDialog) findDialog(activity, customDialogs);
    }

    public LoginDialog getNoticeDialog(Activity activity) {
        return (LoginDialog) findDialog(activity, noticeDialogs);
    }

    public PromptDialog getPurchaseDialog(Activity activity) {
        return (PromptDialog) findDialog(activity, purchaseDialogs);
    }

    public UploadDialog getPromoDialog(Activity activity) {
        return (UploadDialog) findDialog(activity, promoDialogs);
    }

    public ProcessDialog getUpdateDialog(Activity activity) {
        return (ProcessDialog) findDialog(activity, updateDialogs);
    }

    public WebDialog getWebDialog(Activity activity) {
        return (WebDialog) findDialog(activity, webDialogs);
    }

    private BaseDialog findDialog(Activity activity, List<BaseDialog> dialogs) {
        if (dialogs != null) {
            for (BaseDialog dialog : dialogs) {
                if (activity == dialog.activity) {
                    return dialog;
                }
            }
        }
        return null;
    }

    private boolean addDialog(List<BaseDialog> dialogs, BaseDialog dialog) {
        if ((dialogs != null) && (!dialogs.contains(dialog))) {
            return dialogs.add(dialog);
        }
        return false;
    }

    public void addCustomDialog(ExitDialog dialog) {
        if (customDialogs == null) {
            customDialogs = new ArrayList<>();
        }
        addDialog(customDialogs, dialog);
    }

    public void addNoticeDialog(LoginDialog dialog) {
        if (noticeDialogs == null) {
            noticeDialogs = new ArrayList<>();
        }
        addDialog(noticeDialogs, dialog);
    }

    public void addPurchaseDialog(PromptDialog dialog) {
        if (purchaseDialogs == null) {
            purchaseDialogs = new ArrayList<>();
        }
        addDialog(purchaseDialogs, dialog);
    }

    public void addPromoDialog(UploadDialog dialog) {
        if (promoDialogs == null) {
            promoDialogs = new ArrayList<>();
        }
        addDialog(promoDialogs, dialog);
    }

    public void addUpdateDialog(ProcessDialog dialog) {
        if (updateDialogs == null) {
            updateDialogs = new ArrayList<>();
        }
        addDialog(updateDialogs, dialog);
    }

    public void addWebDialog(WebDialog dialog) {
        if (webDialogs == null) {
            webDialogs = new ArrayList<>();
        }
        addDialog(webDialogs, dialog);
    }

    public void onActivityDestroyed(Activity activity) {
        BlackLog.showLogD(TAG, "onDestroyDialog currentActivityName = " + activity.getClass().getName());
        removeDialog(activity, purchaseDialogs);
        removeDialog(activity, noticeDialogs);
        removeDialog(activity, webDialogs);
        removeDialog(activity, updateDialogs);
        removeDialog(activity, customDialogs);
        removeDialog(activity, promoDialogs);
    }

    @Deprecated
    public void onResumeShowDialogs(Activity activity) {
        BlackLog.showLogD(TAG, "onResumeShow currentActivityName = " + activity.getClass().getName());
        DelayedDialogTask delayReShowTask = new DelayedDialogTask(this, activity);
        new Thread(delayReShowTask).start();
    }

    public void onActivityStopped(Activity activity) {
        BlackLog.showLogD(TAG, "onStopHide currentActivityName = " + activity.getClass().getName());
        hideDialog(activity, purchaseDialogs);
        hideDialog(activity, noticeDialogs);
        hideDialog(activity, webDialogs);
        hideDialog(activity, updateDialogs);
        hideDialog(activity, customDialogs);
        hideDialog(activity, promoDialogs);
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        BlackLog.showLogD(TAG, "onWindowFocusChangedShow currentActivityName = " + activity.getClass().getName() + " hasFocus = " + hasFocus);
        if (hasFocus) {
            showDialog(activity, promoDialogs);
            showDialog(activity, customDialogs);
            showDialog(activity, updateDialogs);
            showDialog(activity, webDialogs);
            showDialog(activity, noticeDialogs);
            showDialog(activity, purchaseDialogs);
        }
    }
}
