/*
 * Initializes the login manager, image cache, map SDK and chat UI library once at process start,
 * in this order, before any activity is created.
 */
package com.ixmerex.yijiashuopro;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;
import com.easemob.easeui.controller.EaseUI;
import com.talterel.android.cache.ImageCache;
import com.ixmerex.yijiashuopro.login.LoginManager;

public class AApplication extends Application {


    @Override
    public void onCreate() {
        super.onCreate();
        LoginManager.init(this);
        ImageCache.init(this);
        SDKInitializer.initialize(this);
        EaseUI.getInstance().init(this);
    }


}
