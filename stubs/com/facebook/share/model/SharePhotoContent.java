/* Stand-in for the Facebook SDK's SharePhotoContent: the photos to share. */
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

public final class SharePhotoContent {
    final List<SharePhoto> photos;

    SharePhotoContent(List<SharePhoto> photos) {
        this.photos = photos;
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder("photos");
        for (SharePhoto p : photos) s.append(p.bitmap == null ? " (none)" : " " + p.bitmap.getWidth() + "x" + p.bitmap.getHeight());
        return s.toString();
    }

    public static final class Builder {
        final List<SharePhoto> photos = new ArrayList<>();

        public Builder addPhoto(SharePhoto photo) {
            photos.add(photo);
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent(photos);
        }
    }
}
