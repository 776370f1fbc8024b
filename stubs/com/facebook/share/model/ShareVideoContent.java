// Stand-in for the Facebook SDK's ShareVideoContent.
package com.facebook.share.model;

/**
 * Unlike the Facebook SDK's class, this stub has no getters; only describe, which the SDK lacks,
 * reads these fields.
 */
public final class ShareVideoContent extends ShareContent {
    private final String contentTitle;
    private final String contentDescription;
    private final SharePhoto previewPhoto;
    private final ShareVideo video;

    private ShareVideoContent(Builder builder) {
        super(builder);
        contentTitle = builder.contentTitle;
        contentDescription = builder.contentDescription;
        previewPhoto = builder.previewPhoto;
        video = builder.video;
    }

    @Override
    String describe() {
        return "video " + (video != null ? video.getLocalUrl() : null) + " title " + contentTitle
                + " description " + contentDescription + " preview " + (previewPhoto != null);
    }

    public static final class Builder extends ShareContent.Builder<Builder> {
        private String contentTitle;
        private String contentDescription;
        private SharePhoto previewPhoto;
        private ShareVideo video;

        public Builder setContentTitle(String contentTitle) {
            this.contentTitle = contentTitle;
            return this;
        }

        public Builder setContentDescription(String contentDescription) {
            this.contentDescription = contentDescription;
            return this;
        }

        public Builder setPreviewPhoto(SharePhoto previewPhoto) {
            this.previewPhoto = previewPhoto;
            return this;
        }

        public Builder setVideo(ShareVideo video) {
            this.video = video;
            return this;
        }

        public ShareVideoContent build() {
            return new ShareVideoContent(this);
        }
    }
}
