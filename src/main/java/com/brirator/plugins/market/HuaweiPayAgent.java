/*
 * Lazily created singleton pay agent for the Huawei market plugin. Its init only logs and reports
 * success. The activity test expects that log line after the HMS login and before showFloatWindow.
 */
package com.brirator.plugins.market;

import android.app.Activity;
import android.util.Log;

import com.brirator.framework.pay.BasePayAgent;

/**
 * Pay agent of the Huawei market plugin. HuaweiMarketAgent inits it; it has no pay flow yet.
 */
public class HuaweiPayAgent extends BasePayAgent {
    private static final String TAG = "HuaweiPayAgent";
    private static HuaweiPayAgent mInstance = null;

    public static HuaweiPayAgent getInstance() {
        if (mInstance == null) {
            mInstance = new HuaweiPayAgent();
        }

        return mInstance;
    }

    @Override
    public boolean init(Activity activity) {
        Log.d(TAG, "init");
        return true;
    }
}
