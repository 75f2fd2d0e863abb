// Stand-in for KJFrame (not served by any registry): shows an image from a URL by handing it on
// to Universal Image Loader (initialised by the app).
package org.kymjs.kjframe;

import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import org.kymjs.kjframe.bitmap.BitmapCallBack;

public class KJBitmap {

    /**
     * Shows the image at url in view, with loadingRes meanwhile; width and height 0 mean the
     * view's own size (the only use). The callback, if any, hears of a failure.
     */
    public void display(ImageView view, String url, int loadingRes, int width, int height,
                        final BitmapCallBack callback) {
        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true);
        if (loadingRes != 0) {
            options.showImageOnLoading(loadingRes);
        }
        ImageLoader.getInstance().displayImage(url, view, options.build(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingFailed(String imageUri, View v, FailReason reason) {
                if (callback != null) {
                    Throwable cause = reason.getCause();
                    callback.onFailure(cause instanceof Exception ? (Exception) cause : new Exception(reason.getType().name()));
                }
            }
        });
    }
}
