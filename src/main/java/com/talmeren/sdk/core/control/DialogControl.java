/*
 * Keeps a process-wide registry of dialogs, with one list per dialog type, and drives them from
 * Activity lifecycle callbacks. A dialog belongs to an Activity when its activity field is the
 * same reference, and for each type only the first match is acted on. Stopping an Activity hides
 * its dialogs, regaining window focus reshows them, and destroying it dismisses them and removes
 * them from the registry. The add methods create the lists on first use, so every helper accepts a
 * null list.
 */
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
    /**
     * The lists are unsynchronized ArrayLists shared by every caller of this single instance.
     */
    private static DialogControl instance;
    private List<BaseDialog> exitDialogs;
    private List<BaseDialog> loginDialogs;
    private List<BaseDialog> promptDialogs;
    private List<BaseDialog> uploadDialogs;
    private List<BaseDialog> processDialogs;
    private List<BaseDialog> webDialogs;

    private DialogControl() {
    }

    /**
     * Double-checked creation: the outer unlocked check skips the lock once an instance exists,
     * and the inner check stops two threads from both constructing one.
     */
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
                    dialog.onHide();
                    break;
                }
            }
        }
    }

    private void showDialog(Activity activity, List<BaseDialog> dialogs) {
        if (dialogs != null) {
            for (BaseDialog dialog : dialogs) {
                if (activity == dialog.activity) {
                    dialog.onReShow();
                    break;
                }
            }
        }
    }

    /**
     * The loop stops right after the removal, so the for-each iterator is never advanced over the
     * modified list. At most one dialog per Activity is dismissed from each list.
     */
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

    public ExitDialog getExitDialog(Activity activity) {
        return (ExitDialog) findDialog(activity, exitDialogs);
    }

    public LoginDialog getLoginDialog(Activity activity) {
        return (LoginDialog) findDialog(activity, loginDialogs);
    }

    public PromptDialog getPromptDialog(Activity activity) {
        return (PromptDialog) findDialog(activity, promptDialogs);
    }

    public UploadDialog getUploadDialog(Activity activity) {
        return (UploadDialog) findDialog(activity, uploadDialogs);
    }

    public ProcessDialog getProcessDialog(Activity activity) {
        return (ProcessDialog) findDialog(activity, processDialogs);
    }

    public WebDialog getWebDialog(Activity activity) {
        return (WebDialog) findDialog(activity, webDialogs);
    }

    /**
     * Returns null when the list was never created or no dialog belongs to the Activity. The typed
     * getters cast that result, and casting null yields null.
     */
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

    /**
     * Duplicates are detected by contains, which uses equals. Adding the same dialog twice keeps
     * one entry, and the second call returns false.
     */
    private boolean addDialog(List<BaseDialog> dialogs, BaseDialog dialog) {
        if ((dialogs != null) && (!dialogs.contains(dialog))) {
            return dialogs.add(dialog);
        }
        return false;
    }

    public void addExitDialog(ExitDialog dialog) {
        if (exitDialogs == null) {
            exitDialogs = new ArrayList<>();
        }
        addDialog(exitDialogs, dialog);
    }

    public void addLoginDialog(LoginDialog dialog) {
        if (loginDialogs == null) {
            loginDialogs = new ArrayList<>();
        }
        addDialog(loginDialogs, dialog);
    }

    public void addPromptDialog(PromptDialog dialog) {
        if (promptDialogs == null) {
            promptDialogs = new ArrayList<>();
        }
        addDialog(promptDialogs, dialog);
    }

    public void addUploadDialog(UploadDialog dialog) {
        if (uploadDialogs == null) {
            uploadDialogs = new ArrayList<>();
        }
        addDialog(uploadDialogs, dialog);
    }

    public void addProcessDialog(ProcessDialog dialog) {
        if (processDialogs == null) {
            processDialogs = new ArrayList<>();
        }
        addDialog(processDialogs, dialog);
    }

    public void addWebDialog(WebDialog dialog) {
        if (webDialogs == null) {
            webDialogs = new ArrayList<>();
        }
        addDialog(webDialogs, dialog);
    }

    /**
     * This must run for every destroyed Activity. Otherwise its dialogs stay in the lists, and
     * findDialog keeps returning them for that Activity.
     */
    public void onActivityDestroyed(Activity activity) {
        BlackLog.showLogD(TAG, "onDestroyDialog currentActivityName = " + activity.getClass().getName());
        removeDialog(activity, promptDialogs);
        removeDialog(activity, loginDialogs);
        removeDialog(activity, webDialogs);
        removeDialog(activity, processDialogs);
        removeDialog(activity, exitDialogs);
        removeDialog(activity, uploadDialogs);
    }

    @Deprecated
    public void onResumeShowDialogs(Activity activity) {
        BlackLog.showLogD(TAG, "onResumeShow currentActivityName = " + activity.getClass().getName());
        // Starts a new thread on every call. The delayed work reshows only the login and process
        // dialogs, obtained through their own getInstance, not through the lists kept here.
        DelayedDialogTask delayReShowTask = new DelayedDialogTask(this, activity);
        new Thread(delayReShowTask).start();
    }

    /**
     * Hides without dismissing, so the same dialog objects stay registered and
     * onWindowFocusChanged can reshow them.
     */
    public void onActivityStopped(Activity activity) {
        BlackLog.showLogD(TAG, "onStopHide currentActivityName = " + activity.getClass().getName());
        hideDialog(activity, promptDialogs);
        hideDialog(activity, loginDialogs);
        hideDialog(activity, webDialogs);
        hideDialog(activity, processDialogs);
        hideDialog(activity, exitDialogs);
        hideDialog(activity, uploadDialogs);
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        BlackLog.showLogD(TAG, "onWindowFocusChangedShow currentActivityName = " + activity.getClass().getName() + " hasFocus = " + hasFocus);
        // Losing focus does nothing. Only a gain of focus reshows, and it walks the types in the
        // reverse of the hiding order.
        if (hasFocus) {
            showDialog(activity, uploadDialogs);
            showDialog(activity, exitDialogs);
            showDialog(activity, processDialogs);
            showDialog(activity, webDialogs);
            showDialog(activity, loginDialogs);
            showDialog(activity, promptDialogs);
        }
    }
}
