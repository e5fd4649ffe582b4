/*
 * Stand-in for the handler type of Huawei Mobile Services' agent, which is not served here.
 */
package com.huawei.android.hms.agent.game.handler;

import com.huawei.hms.support.api.entity.game.GameUserData;

public interface LoginHandler {
    void onResult(int rst, GameUserData data);

    void onChange();
}
