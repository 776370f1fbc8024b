// Stand-in for the Facebook SDK's ShareMediaContent.
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

public final class ShareMediaContent extends ShareContent {
    private final List<ShareMedia> media;

    private ShareMediaContent(Builder builder) {
        super(builder);
        media = builder.media;
    }

    @Override
    String describe() {
        int videos = 0;
        for (ShareMedia m : media)
            if (m instanceof ShareVideo) videos++;
        return "media " + (media.size() - videos) + " photos " + videos + " videos";
    }

    public static final class Builder extends ShareContent.Builder<Builder> {
        private final List<ShareMedia> media = new ArrayList<>();

        /**
         * A null list throws here, unlike the Facebook SDK, which treats it as empty.
         */
        public Builder setMedia(List<ShareMedia> media) {
            this.media.clear();
            this.media.addAll(media);
            return this;
        }

        public ShareMediaContent build() {
            return new ShareMediaContent(this);
        }
    }
}
