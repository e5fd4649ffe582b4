/*
 * Abstract pay agent whose only contract is an init that receives the activity.
 */
package com.brirator.framework.pay;

import android.app.Activity;

/**
 * Base of the pay agents that a market agent owns.
 */
public abstract class BasePayAgent {
    public abstract boolean init(Activity activity);
}
