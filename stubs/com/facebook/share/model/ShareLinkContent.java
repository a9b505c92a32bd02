/* Stand-in for the Facebook SDK's ShareLinkContent: a link with a title and an image. */
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent {
    final String title;
    final Uri imageUrl;
    final Uri contentUrl;

    ShareLinkContent(Builder b) {
        title = b.title;
        imageUrl = b.imageUrl;
        contentUrl = b.contentUrl;
    }

    @Override
    public String toString() {
        return "link " + contentUrl + " \"" + title + "\" image " + imageUrl;
    }

    public static final class Builder {
        String title;
        Uri imageUrl;
        Uri contentUrl;

        public Builder setContentTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setImageUrl(Uri imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }
}
