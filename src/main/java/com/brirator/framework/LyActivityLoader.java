/*
 * Keeps a static, name-keyed registry of LyPlugin objects and passes each Application and Activity
 * lifecycle event to all of them, in registration order, through one shared loop. GameApplication
 * registers plugins and calls applicationOnCreate. After that, each static hook here is called
 * with the matching activity event. A plugin added after an event has passed never receives that
 * event, because each call walks the map as it stands at that moment. The class also hands out
 * increasing request codes, so plugins that start activities for a result can tell their own
 * answers apart.
 */
package com.brirator.framework;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Hands each lifecycle event of the game's activity on to every registered plugin, in the order
 * they were registered. A plugin registered under a name already taken replaces the old one.
 */
public class LyActivityLoader {
    /**
     * LinkedHashMap keeps insertion order, so plugins receive events in the order they were
     * registered. Putting a name again replaces the plugin but keeps the name's original place in
     * that order.
     */
    private static final Map<String, LyPlugin> sPlugins = new LinkedHashMap<>();
    /**
     * Shared by all plugins and starts at 0, so the first code handed out is 1.
     */
    private static int sLastRequestCode = 0;

    private interface PluginCall {
        void call(LyPlugin plugin);
    }

    /**
     * Calls each plugin in turn on the calling thread. An exception thrown by one plugin ends the
     * loop, so the plugins after it miss that event.
     */
    private static void each(PluginCall call) {
        for (LyPlugin plugin : sPlugins.values()) {
            call.call(plugin);
        }
    }

    public static void addPlugin(LyPlugin plugin) {
        sPlugins.put(plugin.getName(), plugin);
    }

    /**
     * A request code for startActivityForResult that was not handed out before.
     */
    public static int getNewStartActivityRequestCode() {
        // Pre-increment, so calls return 1, 2, 3 and so on. The counter is static and not saved,
        // so codes are unique only within the current process.
        return ++sLastRequestCode;
    }

    public static void applicationOnCreate(Application app) { each(p -> p.applicationOnCreate(app)); }
    /**
     * The activity's onCreate reaches each plugin's init, and the boolean that init returns is
     * dropped here.
     */
    public static void onCreate(Activity activity) { each(p -> p.init(activity)); }
    public static void onStart(Activity activity) { each(p -> p.onStart(activity)); }
    public static void onRestart(Activity activity) { each(p -> p.onRestart(activity)); }
    public static void onResume(Activity activity) { each(p -> p.onResume(activity)); }
    public static void onPause(Activity activity) { each(p -> p.onPause(activity)); }
    public static void onStop(Activity activity) { each(p -> p.onStop(activity)); }
    public static void onDestroy(Activity activity) { each(p -> p.onDestroy(activity)); }
    public static void onNewIntent(Activity activity, Intent intent) { each(p -> p.onNewIntent(activity, intent)); }
    public static void onBackPressed(Activity activity) { each(p -> p.onBackPressed(activity)); }
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        each(p -> p.onActivityResult(activity, requestCode, resultCode, data));
    }
    public static void onSaveInstanceState(Activity activity, Bundle outState) { each(p -> p.onSaveInstanceState(activity, outState)); }
    public static void onRestoreInstanceState(Activity activity, Bundle state) { each(p -> p.onRestoreInstanceState(activity, state)); }
    public static void onWindowFocusChanged(Activity activity, boolean hasFocus) { each(p -> p.onWindowFocusChanged(activity, hasFocus)); }
}
