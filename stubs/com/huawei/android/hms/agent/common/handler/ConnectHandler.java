/*
 * Stand-in for the handler type of Huawei Mobile Services' agent, which is not served here.
 */
package com.huawei.android.hms.agent.common.handler;

public interface ConnectHandler {
    void onConnect(int rst);
}
