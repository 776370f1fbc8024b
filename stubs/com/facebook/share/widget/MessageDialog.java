// Stand-in for the Facebook SDK's MessageDialog (answers with a post id describing the shared content).
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.FacebookException;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareMessengerMediaTemplateContent;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideoContent;

public final class MessageDialog extends FacebookDialogBase<ShareContent, Sharer.Result> {

    public MessageDialog(Activity activity) {
    }

    /**
     * Answers from the content class alone; the SDK also checks whether Messenger on the device
     * can take it.
     */
    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return contentType == ShareLinkContent.class || contentType == SharePhotoContent.class
                || contentType == ShareVideoContent.class || contentType == ShareMessengerMediaTemplateContent.class;
    }

    @Override
    protected Sharer.Result share(ShareContent content) {
        if (!canShow(content.getClass()))
            throw new FacebookException("MessageDialog cannot show " + content.getClass().getSimpleName());
        return new Sharer.Result(content.toString());
    }
}
