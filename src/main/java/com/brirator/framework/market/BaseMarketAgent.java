/*
 * Adds to LyPlugin an inited flag, which a market agent sets by calling onInitFinish. Each agent
 * must also expose the pay agent it owns.
 */
package com.brirator.framework.market;

import com.brirator.framework.LyPlugin;
import com.brirator.framework.pay.BasePayAgent;

/**
 * Base of the market plugins. An agent counts as inited once its init has called onInitFinish.
 */
public abstract class BaseMarketAgent extends LyPlugin {
    private boolean mInited = false;

    public boolean isInited() {
        return mInited;
    }

    protected void onInitFinish() {
        mInited = true;
    }

    protected abstract BasePayAgent getPayAgent();
}
