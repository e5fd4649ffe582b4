/*
 * Runs once at process start. It gives LySdk the Application as its context and registers the
 * Huawei market agent. It then calls applicationOnCreate, which reaches only the plugins already
 * registered.
 */
package com.garvirex.game;

import android.app.Application;

import com.brirator.framework.LyActivityLoader;
import com.brirator.framework.LySdk;
import com.brirator.plugins.market.HuaweiMarketAgent;

/**
 * Registers the plugins and hands them the Application before any activity starts.
 */
public class GameApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        LySdk.getInstance().init(this);
        LyActivityLoader.addPlugin(HuaweiMarketAgent.getInstance());
        LyActivityLoader.applicationOnCreate(this);
    }
}
