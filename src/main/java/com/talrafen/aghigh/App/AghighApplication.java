package com.talrafen.aghigh.App;

import android.app.Application;
import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

/**
 * The application: it keeps the one media cache that the post players read through.
 */
public class AghighApplication extends Application {

    private HttpProxyCacheServer proxy;

    public static HttpProxyCacheServer getProxy(Context context) {
        // The cast holds only while the manifest names this class as the application.
        AghighApplication app = (AghighApplication) context.getApplicationContext();
        // Built on first use, then shared by every caller.
        if (app.proxy == null)
            app.proxy = new HttpProxyCacheServer(app);
        return app.proxy;
    }
}
