/*
 * Lazily created singleton through which the game reaches platform services. It holds the Context
 * given to init, which is used for package queries. It also holds the market handler that a plugin
 * registers with setJumpMarket. The two market calls only forward to that handler and answer false
 * while no handler is set.
 */
package com.brirator.framework;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The calls the Unity game makes; the market ones go to the handler the market plugin registers.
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

    /**
     * Created on the first call. GameApplication calls this first and passes the Application to
     * init.
     */
    public static LySdk getInstance() {
        if (mInstance == null) {
            mInstance = new LySdk();
        }

        return mInstance;
    }

    /**
     * mContext stays null until this runs, and checkAppInstalled dereferences it, so init must
     * come before any install check.
     */
    public void init(Context context) {
        mContext = context;
    }

    public void setJumpMarket(JumpMarketHandleInterface handler) {
        mJumpMarketHandler = handler;
    }

    /**
     * False while no market plugin has registered its handler.
     */
    public boolean checkJumpMarket(int jumpMarketFlag) {
        return mJumpMarketHandler != null && mJumpMarketHandler.checkJumpMarket(jumpMarketFlag);
    }

    /**
     * With no handler the call short-circuits to false, and callback is never run.
     */
    public boolean executeJumpMarket(Activity activity, JumpMarketCallback callback, int jumpMarketFlag, String packageName, boolean isReview) {
        return mJumpMarketHandler != null && mJumpMarketHandler.executeJumpMarket(activity, callback, jumpMarketFlag, packageName, isReview);
    }

    public boolean checkAppInstalled(String packageName) {
        try {
            // Flag 0 asks for no extra package details, because only the lookup itself matters. A
            // package that is not installed throws NameNotFoundException, which becomes false.
            mContext.getPackageManager().getPackageInfo(packageName, 0);
            return true;

        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
