/*
 * Adapts the framework's market-agent base to the HMS SDK. It initialises HMS when the application
 * starts. When an activity calls init, it connects and logs the player in, and it registers a
 * jump-market handler with LySdk that opens a store details page for a package. Inside init, the
 * connect callback runs an update check and then login. A request code is reserved so that a store
 * activity started by the jump handler can be matched when its result reaches onActivityResult.
 * The pay agent is initialised last.
 */
package com.brirator.plugins.market;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.brirator.framework.LyActivityLoader;
import com.brirator.framework.LySdk;
import com.brirator.framework.market.BaseMarketAgent;
import com.brirator.framework.pay.BasePayAgent;
import com.brirator.framework.utils.DataEncode;
import com.brirator.framework.utils.http.HttpClient;
import com.brirator.framework.utils.http.HttpResponse;
import com.brirator.framework.utils.http.JsonModel;

import java.net.HttpURLConnection;

public class HuaweiMarketAgent extends BaseMarketAgent {
    private static final String TAG = "HuaweiMarketAgent";
    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static HuaweiMarketAgent mInstance = null;
    private boolean mIsSdkInited = false;

    private boolean m_isLogined = false;

    /**
     * Stays -1 until init reserves a code. Every jump starts its activity with this code, and
     * onActivityResult matches results against it.
     */
    private int mJumpMarketRequestCode = -1;
    /**
     * Set by executeJumpMarket only when a store activity was started. It is cleared once
     * onActivityResult delivers onJumpReturn, so each successful jump reports its return at most
     * once.
     */
    private LySdk.JumpMarketCallback mJumpMarketCallback;

    public static HuaweiMarketAgent getInstance() {
        if (mInstance == null) {
            mInstance = new HuaweiMarketAgent();
        }

        return mInstance;
    }

    public boolean isSdkInited()
    {
        return mIsSdkInited;
    }

    @Override
    protected BasePayAgent getPayAgent() {

        return HuaweiPayAgent.getInstance();
    }

    @Override
    public boolean init(final Activity activity) {

        // When the base class already reports initialised, this returns true without reconnecting
        // or registering the jump handler again.
        if (isInited())
            return true;

        // Connecting is asynchronous. The update check and login run inside its callback after the
        // connection finishes, whatever the result code rst is.
        HMSAgent.connect(activity, new ConnectHandler() {
            @Override
            public void onConnect(final int rst) {
                Log.d(TAG, "HMS connect end:" + rst);

                HMSAgent.checkUpdate(activity, new CheckUpdateHandler() {
                    @Override
                    public void onResult(int rst) {
                        Log.d(TAG, "check app update rst:" + rst);
                    }
                });

                login();
            }
        });

        // The code is reserved before the handler is registered, because every jump started by the
        // handler passes it to startActivityForResult.
        mJumpMarketRequestCode = LyActivityLoader.getNewStartActivityRequestCode();

        LySdk.getInstance().setJumpMarket(new LySdk.JumpMarketHandleInterface() {
            @Override
            public boolean checkJumpMarket(int jumpMarketFlag) {
                // Flag 0 accepts either target, 1 only the app store and 2 only the game center.
                // Any other flag reports false.
                boolean ret = false;
                if (jumpMarketFlag == 0) {
                    ret = checkJumpToAppStore() || checkJumpToGameCenter();

                } else if (jumpMarketFlag == 1) {
                    ret = checkJumpToAppStore();

                } else if (jumpMarketFlag == 2) {
                    ret = checkJumpToGameCenter();
                }

                return ret;
            }

            @Override
            public boolean executeJumpMarket(Activity activity, LySdk.JumpMarketCallback callback, int jumpMarketFlag, String packageName, boolean isReview) {
                // Flags 1 and 2 try a single target, while 3 and 4 try both in opposite orders.
                // When nothing opens, the toast names the first-choice store. A flag outside 1 to
                // 4 starts nothing and returns false.
                boolean ret = false;

                if (jumpMarketFlag == 1) {        // 只跳转应用商店
                    try {
                        ret = jumpToAppStore(activity, packageName, isReview);
                        if (!ret) {
                            Toast.makeText(activity, "您的手机没有安装华为应用商店", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Throwable e) {
                    }

                } else if (jumpMarketFlag == 2) {        // 只跳转游戏中心
                    try {
                        ret = jumpToGameCenter(activity, packageName, isReview);
                        if (!ret) {
                            Toast.makeText(activity, "您的手机没有安装华为游戏中心", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Throwable e) {
                    }

                } else if (jumpMarketFlag == 3) {      // 先尝试跳转到应用商店，如果应用商店打不开就去游戏中心
                    try {
                        ret = jumpToAppStore(activity, packageName, isReview);
                        if (!ret) {
                            ret = jumpToGameCenter(activity, packageName, isReview);
                        }

                        if (!ret) {
                            Toast.makeText(activity, "您的手机没有安装华为应用商店", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Throwable e) {
                    }

                } else if (jumpMarketFlag == 4) {      // 先尝试跳转到游戏中心，如果游戏中心打不开就去应用商店
                    try {
                        ret = jumpToGameCenter(activity, packageName, isReview);
                        if (!ret) {
                            ret = jumpToAppStore(activity, packageName, isReview);
                        }

                        if (!ret) {
                            Toast.makeText(activity, "您的手机没有安装华为游戏中心", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Throwable e) {
                    }
                }

                // The callback is kept only when an activity was actually started. A failed jump
                // leaves any earlier pending callback in place.
                if (ret) {
                    mJumpMarketCallback = callback;
                }

                return ret;
            }
        });

        // The agent is marked initialised and reports finished without waiting for the connect
        // callback, so login may still be pending when onInitFinish runs.
        mIsSdkInited = true;
        onInitFinish();

        HuaweiPayAgent.getInstance().init(activity);

        return true;
    }

    private boolean checkJumpToAppStore() {
        // Checks for the same app-store package that jumpToAppStore restricts its intent to.
        return LySdk.getInstance().checkAppInstalled("com.huawei.appmarket");
    }

    private boolean checkJumpToGameCenter() {
        return false;
    }

    private boolean jumpToAppStore(Activity activity, String packageName, boolean isReview) {
        try {
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    uri);
            intent.setPackage("com.huawei.appmarket");

            activity.startActivityForResult(intent, mJumpMarketRequestCode);

            return true;

        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * Builds the same details URI as jumpToAppStore but restricts the intent to the game-center
     * package. It also uses the same request code, so onActivityResult handles both targets alike.
     */
    private boolean jumpToGameCenter(Activity activity, String packageName, boolean isReview) {

        try {
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    uri);
            intent.setPackage("com.huawei.gamebox");

            activity.startActivityForResult(intent, mJumpMarketRequestCode);

            return true;

        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    @Override
    public String getName() {
        return "HuaweiMarket";
    }

    @Override
    public void applicationOnCreate(Application app) {
        // Initialises HMS with the Application object, separately from the activity-level connect
        // that init issues later.
        HMSAgent.init(app);
    }

    @Override
    public void onResume(final Activity activity) {
        // The float window is shown on each resume and hidden on each pause, so it follows the
        // activity's visibility.
        HMSAgent.Game.showFloatWindow(activity);
    }

    @Override
    public void onPause(final Activity activity) {
        HMSAgent.Game.hideFloatWindow(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Both checks are needed: results of other requests also arrive here, and a result with
        // the reserved code but no pending callback is ignored.
        if (mJumpMarketCallback != null && mJumpMarketRequestCode == requestCode) {
            mJumpMarketCallback.onJumpReturn();
            mJumpMarketCallback = null;
        }
    }

    /**
     * Logs the player in through HMS. After an authenticated login, the signed player fields are
     * encoded and posted to the server. A login change runs this method again.
     */
    private void login() {
        HMSAgent.Game.login(new LoginHandler() {
            @Override
            public void onResult(int rst, GameUserData data) {
                // A non-zero code or missing user data only logs the code, and nothing is sent.
                if (rst != 0 || data == null) {
                    Log.i(TAG, "game login: onResult: retCode=" + rst);
                } else {
                    Log.i(TAG, "game login: onResult: retCode=" + rst + "  user=" + data.getDisplayName() + "|" +
                            data.getPlayerId() + "|" + data.getIsAuth() + "|" + data.getPlayerLevel());
                    // Only when getIsAuth returns 1 are ts, player id, level and auth sign sent.
                    // Any other value just logs the user fields.
                    if (data.getIsAuth() == 1) {
                        JsonObject json = JsonModel.genRequestJsonObject();
                        json.addProperty("ts", data.getTs());
                        json.addProperty("playerId", data.getPlayerId()); // 账号ID
                        json.addProperty("playerLevel", data.getPlayerLevel()); // 账号等级
                        json.addProperty("playerSSign", data.getGameAuthSign()); // 签名

                        // The JSON body is encoded with DataEncode before posting, and the
                        // response body is decoded with the same helper before Gson parses it.
                        String postData = DataEncode.encode(json.toString());
                        new HttpClient().postAsync("https://pub.example:6511/pay/hwsign", postData, new HttpClient.HttpCallback() {
                            @Override
                            public void onRequestFinish(HttpResponse rsp) {
                                // Only an HTTP 200 response is decoded and parsed.
                                if (rsp.getCode() == HttpURLConnection.HTTP_OK) {
                                    try {
                                        String rspStr = rsp.getBody();
                                        rspStr = DataEncode.decode(rspStr);
                                        JsonModel jsonModel = new Gson().fromJson(rspStr, JsonModel.class);
                                        if (jsonModel.isSuccess()) {
                                            JsonObject dataObj = jsonModel.getDataAsJsonObject();
                                            dataObj.get("rtnCode").getAsInt();
                                        }
                                    } catch (Throwable e) {
                                    }
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onChange() {
                Log.i(TAG, "game login: login changed!");

                // A login change starts a fresh login with a new handler of the same shape.
                login();
            }
        }, 1);
    }
}
