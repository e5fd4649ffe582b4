/*
 * Abstract base for the plugins that LyActivityLoader drives. Each plugin gives a name, which is
 * its key in the registry, and an init that runs at the activity's creation. All other hooks have
 * empty bodies, so a plugin overrides only the ones it needs. Two static slots, shared by every
 * plugin, hold a Resources and a ContentResolver. They start as null, and the activity test shows
 * that the activity's own Resources are used while the slot is null.
 */
package com.brirator.framework;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

/**
 * Base of the plugins that LyActivityLoader hands the activity's lifecycle to; each hook does
 * nothing until a plugin overrides it. Resources and a ContentResolver that a plugin sets replace
 * the activity's own.
 */
public abstract class LyPlugin {
    /**
     * Static, so whatever one plugin sets applies to every plugin and to the activity. Setting
     * null restores the activity's own Resources, as the activity test does in its finally block.
     */
    private static Resources sResources = null;
    private static ContentResolver sContentResolver = null;

    public static Resources getResources() {
        return sResources;
    }

    public static void setResources(Resources resources) {
        sResources = resources;
    }

    public static ContentResolver getContentResolver() {
        return sContentResolver;
    }

    public static void setContentResolver(ContentResolver contentResolver) {
        sContentResolver = contentResolver;
    }

    /**
     * Serves as the key in LyActivityLoader's map, so two plugins with the same name cannot both
     * be registered: the later one replaces the earlier one.
     */
    public abstract String getName();

    /** Called from the activity's onCreate. */
    public abstract boolean init(Activity activity);

    public void applicationOnCreate(Application app) {}
    public void onStart(Activity activity) {}
    public void onRestart(Activity activity) {}
    public void onResume(Activity activity) {}
    public void onPause(Activity activity) {}
    public void onStop(Activity activity) {}
    public void onDestroy(Activity activity) {}
    public void onNewIntent(Activity activity, Intent intent) {}
    public void onBackPressed(Activity activity) {}
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {}
    public void onSaveInstanceState(Activity activity, Bundle outState) {}
    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {}
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {}
}
