// Stand-in for the Facebook SDK (com.facebook.share.model.ShareLinkContent, facebook-share): the link,
// quote, title and image of a link share, built with its Builder.
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent {
    /**
     * The values are public fields here, where the SDK's class exposes them through getters such
     * as getQuote() and getContentUrl().
     */
    public final Uri contentUrl;
    public final String quote;
    public final String contentTitle;
    public final Uri imageUrl;

    ShareLinkContent(Builder builder) {
        this.contentUrl = builder.contentUrl;
        this.quote = builder.quote;
        this.contentTitle = builder.contentTitle;
        this.imageUrl = builder.imageUrl;
    }

    public static final class Builder {
        Uri contentUrl;
        String quote;
        String contentTitle;
        Uri imageUrl;

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public Builder setQuote(String quote) {
            this.quote = quote;
            return this;
        }

        public Builder setContentTitle(String contentTitle) {
            this.contentTitle = contentTitle;
            return this;
        }

        public Builder setImageUrl(Uri imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }
}
