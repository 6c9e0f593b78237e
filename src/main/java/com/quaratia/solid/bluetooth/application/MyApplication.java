/*
 * Application entry that keeps itself in a static field, then runs the Latte settings chain and
 * gives HttpHelper a RetrofitFrameProcessor, all before any activity starts.
 */
package com.quaratia.solid.bluetooth.application;

import android.app.Application;

import com.quaratia.solid.bluetooth.network.HttpHelper;
import com.quaratia.solid.bluetooth.network.retrofit.RetrofitFrameProcessor;
import com.quaratia.solid.bluetooth.util.Latte;
import com.quaratia.solid.bluetooth.util.TokenInterceptor;

public class MyApplication extends Application {
    public static MyApplication myApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the setup calls so getMyApplication already returns this instance to anything
        // they trigger; the field is null until onCreate runs.
        myApplication = this;

        Latte.init(this)
                .withLoaderDelayed(1000L)
                .withAdaptation(540.0F)
                .withSignExpiration(401)
                .withApiHost("http://ww.com/")
                .withInterceptor(new TokenInterceptor("Authorization"))
                .configure();

        //这里的使用的是RetrofitFrameProcessor   具体查看包含的类信息
        HttpHelper.getInstance().init(new RetrofitFrameProcessor());

    }


    public static MyApplication getMyApplication() {
        return myApplication;
    }
}
