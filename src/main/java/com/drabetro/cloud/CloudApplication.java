/*
 * Runs once at process start, before any activity. It initialises the shared image loader with
 * default settings and points the CMS request client at the server URL from resources.
 */
package com.drabetro.cloud;

import android.app.Application;

import com.drabetro.bozhou.R;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/** Sets up the image loader and points the CMS client at the server of the settings. */
public class CloudApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        CTMediaCloudRequest.getInstance().init(getString(R.string.cms_server_url));
    }
}
