// Stand-in for the Facebook SDK's ShareLinkContent.
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent extends ShareContent {
    private final Uri contentUrl;

    private ShareLinkContent(Builder builder) {
        super(builder);
        contentUrl = builder.contentUrl;
    }

    /**
     * Not in the Facebook SDK's class: gives "link " plus the URL.
     */
    @Override
    String describe() {
        return "link " + contentUrl;
    }

    public static final class Builder extends ShareContent.Builder<Builder> {
        private Uri contentUrl;

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }
}
