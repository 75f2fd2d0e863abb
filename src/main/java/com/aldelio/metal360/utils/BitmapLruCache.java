package com.aldelio.metal360.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * Size-bounded bitmap store backing {@link BitmapCache}.
 */
class BitmapLruCache extends LruCache<String, Bitmap> {
	
	final BitmapCache owner;
	
	BitmapLruCache(BitmapCache owner,int maxSize) {
		super(maxSize);
		this.owner=owner;
	}

	@Override
    protected int sizeOf(String key, Bitmap bitmap) {
        // The cache size will be measured in bytes rather than number
        // of items.
        return sizeOfBitmap(key, bitmap);
    }
	
	/**
	 * Pixel bytes, e.g. a 100×50 ARGB_8888 bitmap has 400 row bytes, so 400 × 50 = 20,000.
	 */
	protected int sizeOfBitmap(String key, Bitmap bitmap) {
		return bitmap.getRowBytes() * bitmap.getHeight();
	}
}
