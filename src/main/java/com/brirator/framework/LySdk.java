package com.brirator.framework;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The calls the Unity game makes into the framework.
 */
public class LySdk {
    private static LySdk mInstance = null;
    private Context mContext;
    private JumpMarketHandleInterface mJumpMarketHandler;

    public interface JumpMarketCallback {
        void onJumpReturn();
    }

    public interface JumpMarketHandleInterface {
        boolean checkJumpMarket(int jumpMarketFlag);

        boolean executeJumpMarket(Activity activity, JumpMarketCallback callback, int jumpMarketFlag, String packageName, boolean isReview);
    }

    public static LySdk getInstance() {
        if (mInstance == null) {
            mInstance = new LySdk();
        }

        return mInstance;
    }

    public void init(Context context) {
        mContext = context;
    }

    public void setJumpMarket(JumpMarketHandleInterface handler) {
        mJumpMarketHandler = handler;
    }

    public boolean checkAppInstalled(String packageName) {
        try {
            mContext.getPackageManager().getPackageInfo(packageName, 0);
            return true;

        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
