package com.quarotec.androidp2pclientwithlt.p2p_application.glide;

import com.bumptech.glide.load.model.GlideUrl;

/**
 * A picture URL whose query (a signature that changes on every listing) is left out of Glide's
 * cache key, so the same picture is loaded once.
 */
public class ImageGlideUrl extends GlideUrl {
    private final String mImageId;

    public ImageGlideUrl(String url, String imageId) {
        super(url);
        mImageId = imageId;
    }

    @Override
    public String getCacheKey() {
        return mImageId;
    }

    /** The URL without its query, e.g. "http://host/a/b.jpg?sig=1" gives "http://host/a/b.jpg". */
    public static String extractImageId(String url) {
        int query = url.indexOf('?');
        return query < 0 ? url : url.substring(0, query);
    }
}
