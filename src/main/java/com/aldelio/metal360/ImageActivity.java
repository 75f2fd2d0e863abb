/*
 * Shows one image full screen from the "url" intent extra, loaded through Volley's
 * NetworkImageView with the app's shared request queue and BitmapCache. The launcher icon is shown
 * while loading and on error. Tapping the view with id boty closes the screen.
 */
package com.aldelio.metal360;

import android.os.Bundle;
import android.view.View;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.aldelio.metal360.utils.BitmapCache;

public class ImageActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        setContentView(R.layout.activity_image);
        findViewById(R.id.boty).setOnClickListener(this);
        NetworkImageView nivImage = (NetworkImageView) findViewById(R.id.network_image_view);
        nivImage.setDefaultImageResId(R.drawable.ic_launcher);
        nivImage.setErrorImageResId(R.drawable.ic_launcher);
        // A new ImageLoader is built here, but the queue and cache it uses are shared singletons.
        nivImage.setImageUrl(url, new ImageLoader(MyApplication.getRequestQueue(), BitmapCache.getInstance()));
    }

    @Override
    public void onClick(View v) {
        finish();

    }


}
