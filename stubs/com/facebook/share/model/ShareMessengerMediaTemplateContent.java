// Stand-in for the Facebook SDK's ShareMessengerMediaTemplateContent.
package com.facebook.share.model;

import android.net.Uri;

public final class ShareMessengerMediaTemplateContent extends ShareContent {
    private final Uri mediaUrl;
    private final MediaType mediaType;
    private final String pageId;

    private ShareMessengerMediaTemplateContent(Builder builder) {
        super(builder);
        mediaUrl = builder.mediaUrl;
        mediaType = builder.mediaType;
        pageId = builder.pageId;
    }

    @Override
    String describe() {
        return "template " + mediaType + " " + mediaUrl + " page " + pageId;
    }

    /**
     * Only VIDEO here; the SDK's enum also has IMAGE.
     */
    public enum MediaType {
        VIDEO
    }

    public static class Builder extends ShareContent.Builder<Builder> {
        private Uri mediaUrl;
        private MediaType mediaType;
        private String pageId;

        public Builder setMediaUrl(Uri mediaUrl) {
            this.mediaUrl = mediaUrl;
            return this;
        }

        public Builder setMediaType(MediaType mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        public Builder setPageId(String pageId) {
            this.pageId = pageId;
            return this;
        }

        public ShareMessengerMediaTemplateContent build() {
            return new ShareMessengerMediaTemplateContent(this);
        }
    }
}
