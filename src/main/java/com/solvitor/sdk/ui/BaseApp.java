/*
 * Application base that initialises the SDK on start, then copies the subclass's provide code and
 * OSS settings into YConfig. YPic.load reads the OSS switch and prefixes from there, and
 * subclasses supply all four values.
 */
package com.solvitor.sdk.ui;

import android.app.Application;

import com.solvitor.sdk.YunTingSdk;
import com.solvitor.sdk.constant.YConfig;

public abstract class BaseApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        YunTingSdk.init(this);

        YConfig.provideCode = getProvideCode();

        YConfig.openOssSupport = openOssSupport();
        YConfig.ossPrefix = getOssPrefix();
        YConfig.ossPrefix2 = getOssPrefix2();

    }

    public abstract String getProvideCode();

    public abstract boolean openOssSupport();

    public abstract String getOssPrefix();

    public abstract String getOssPrefix2();

}
