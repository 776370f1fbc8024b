// Stand-in for the Facebook SDK's ShareContent (base of the share contents; carries the hashtag).
package com.facebook.share.model;

public abstract class ShareContent {
    private final ShareHashtag shareHashtag;

    ShareContent(Builder<?> builder) {
        shareHashtag = builder.shareHashtag;
    }

    /** What is shared, e.g. "link https://example.com #tag"; the share dialogs answer it as the post id. */
    @Override
    public String toString() {
        return describe() + (shareHashtag != null ? " " + shareHashtag.getHashtag() : "");
    }

    abstract String describe();

    public abstract static class Builder<B extends Builder<B>> {
        private ShareHashtag shareHashtag;

        @SuppressWarnings("unchecked")
        public B setShareHashtag(ShareHashtag shareHashtag) {
            this.shareHashtag = shareHashtag;
            return (B) this;
        }
    }
}
