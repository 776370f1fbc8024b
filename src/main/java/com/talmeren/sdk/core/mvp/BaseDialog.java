/*
 * Base for the SDK's dialogs, each opened over the given activity in a full-screen, translucent
 * theme with no title. Subclasses build their content in initViews and can set text in it by
 * resource id or by resource name. By default onHide and onReShow only log, naming the runtime
 * subclass through self.
 */
package com.talmeren.sdk.core.mvp;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.black.tools.log.BlackLog;
import com.black.tools.res.ResIdUtils;

public abstract class BaseDialog extends Dialog {

    public Activity activity;
    protected BaseDialog self = this;


    public BaseDialog(Activity activity) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.activity = activity;
    }

    protected abstract void initViews();

    public void setTextByResName(String rIdName, String rStringName) {
        // Names are resolved against the "com.talmeren.sdk" package. If no view with the resolved
        // id exists in this dialog, findViewById returns null and setText throws
        // NullPointerException.
        ResIdUtils resIdUtils = new ResIdUtils("com.talmeren.sdk");
        int idRId = resIdUtils.getIdResIDByResName(rIdName);
        int textRStringId = resIdUtils.getStringResIDByResName(rStringName);
        TextView target = findViewById(idRId);
        target.setText(textRStringId);
    }

    public void onHide(){
        BlackLog.showLogD(self.getClass().getSimpleName()+" - onHide() isShowing = "+isShowing() );

    }

    public void onReShow(){
        BlackLog.showLogD(self.getClass().getSimpleName()+" - onReShow()" );
    }

    /**
     * Both id-based setters need rIdId to name a TextView inside this dialog's content, as
     * setTextByResName does.
     */
    public void setTextResById(int rIdId, int rStringTextId){
        TextView target = findViewById(rIdId);
        target.setText(rStringTextId);
    }

    /**
     * Takes a literal string, where setTextResById takes a string resource id.
     */
    public void setTextById(int rIdId, String text){
        TextView target = findViewById(rIdId);
        target.setText(text);
    }
}
