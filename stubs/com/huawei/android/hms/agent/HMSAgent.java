/*
 * Stand-in for Huawei Mobile Services' agent (sign-in and game service), not rebuilt here: the
 * calls the market plugin makes, each logged. Connect succeeds once init has run; login answers
 * with the player that Game.signIn set, or with none.
 */
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.hms.support.api.entity.game.GameUserData;

public final class HMSAgent {
    private static final String TAG = "HMSAgent";
    private static Application sApplication = null;

    public static void init(Application app) {
        Log.d(TAG, "init");
        sApplication = app;
    }

    public static void connect(Activity activity, ConnectHandler handler) {
        int rst = sApplication != null ? 0 : -1000;
        Log.d(TAG, "connect:" + rst);
        handler.onConnect(rst);
    }

    public static void checkUpdate(Activity activity, CheckUpdateHandler handler) {
        Log.d(TAG, "checkUpdate");
        // Always answers 0 at once and on the calling thread, with no update check, unlike
        // Huawei's agent, which checks before it answers.
        handler.onResult(0);
    }

    public static final class Game {
        private static GameUserData sPlayer = null;
        private static LoginHandler sLoginHandler = null;

        /** Signs a player in, or out with null; replacing a signed-in player tells the last login. */
        public static void signIn(GameUserData player) {
            GameUserData previous = sPlayer;
            sPlayer = player;
            Log.d(TAG, "signIn " + (player == null ? null : player.getPlayerId()));
            if (previous != null && previous != player && sLoginHandler != null) {
                sLoginHandler.onChange();
            }
        }

        public static void login(LoginHandler handler, int forceLogin) {
            Log.d(TAG, "login " + forceLogin);
            sLoginHandler = handler;
            if (sPlayer == null) {
                handler.onResult(-1005, null);
            } else {
                handler.onResult(0, sPlayer);
            }
        }

        /**
         * Only logs here, whereas Huawei's agent shows the game's floating window.
         */
        public static void showFloatWindow(Activity activity) {
            Log.d(TAG, "showFloatWindow");
        }

        public static void hideFloatWindow(Activity activity) {
            Log.d(TAG, "hideFloatWindow");
        }
    }
}
