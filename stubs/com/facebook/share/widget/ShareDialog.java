// Stand-in for the Facebook SDK's ShareDialog (answers with a post id describing the shared content).
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.FacebookException;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareMediaContent;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideoContent;

public final class ShareDialog extends FacebookDialogBase<ShareContent, Sharer.Result> {

    public ShareDialog(Activity activity) {
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return contentType == ShareLinkContent.class || contentType == SharePhotoContent.class
                || contentType == ShareMediaContent.class || contentType == ShareVideoContent.class;
    }

    /**
     * The mode is ignored; every show goes the same way.
     */
    public void show(ShareContent content, Mode mode) {
        show(content);
    }

    @Override
    protected Sharer.Result share(ShareContent content) {
        if (!canShow(content.getClass()))
            throw new FacebookException("ShareDialog cannot show " + content.getClass().getSimpleName());
        return new Sharer.Result(content.toString());
    }

    /**
     * Only AUTOMATIC here; the SDK also has NATIVE, WEB and FEED.
     */
    public enum Mode {
        AUTOMATIC
    }
}
