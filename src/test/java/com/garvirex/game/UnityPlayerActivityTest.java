/*
 * Robolectric tests of UnityPlayerActivity, using the Unity player and HMS agent stubs, which log
 * each call they receive. The tests cover window setup and focus, the Huawei plugin's start-up
 * sequence, and how lifecycle and input events reach Unity and each plugin. They also cover the
 * Resources override through LyPlugin. The assertions compare the order of those log messages
 * through ShadowLog, so they check call order as well as the calls themselves. resetSingletons is
 * shared with the market test.
 */
package com.garvirex.game;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.res.*;
import android.graphics.*;
import android.os.*;
import android.util.*;
import android.view.*;

import com.brirator.framework.LyActivityLoader;
import com.brirator.framework.LyPlugin;
import com.brirator.plugins.market.HuaweiMarketAgent;
import com.huawei.android.hms.agent.HMSAgent;
import com.unity3d.player.UnityPlayer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {

    /** Static state outlives a test: let the next test's Application start a new agent. */
    public static void resetSingletons() throws ReflectiveOperationException {
        // Signs the stub player out so that the next test's login starts with no player.
        HMSAgent.Game.signIn(null);
        // Uses reflection because the agent keeps its instance in a private static field named
        // mInstance. Clearing it lets getInstance build a new agent.
        Field instance = HuaweiMarketAgent.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    public static UnityPlayerActivity launch() {
        // setup runs create, start, postCreate, resume and visible, so the activity is already
        // resumed when it is returned.
        return Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    /**
     * Keeps, in log order, the first word of each message whose tag is in tags. For example,
     * "signIn p1" becomes "signIn", and "connect:0" has no space, so it stays whole.
     */
    private static List<String> logged(String... tags) {
        return ShadowLog.getLogs().stream().filter(log -> asList(tags).contains(log.tag))
                .map(log -> log.msg.split(" ")[0]).collect(Collectors.toList());
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        resetSingletons();
    }

    @Test
    public void startShowsFocusedUnityPlayerAndInitsHuaweiPlugin() {
        UnityPlayerActivity activity = launch();
        WindowManager.LayoutParams window = activity.getWindow().getAttributes();
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, window.layoutInDisplayCutoutMode);
        assertEquals(PixelFormat.RGBX_8888, window.format);
        View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(content instanceof UnityPlayer && content.isFocused());

        // HMS init runs before connect, so connect logs 0. The update check and login follow, then
        // the pay agent's init, and the float window comes last.
        assertEquals(asList("init", "connect:0", "checkUpdate", "login", "init", "showFloatWindow"), logged("HMSAgent", "HuaweiPayAgent"));
        assertTrue(HuaweiMarketAgent.getInstance().isInited());
    }

    @Test
    public void lifecycleReachesUnityAndEveryPlugin() {
        // Added before the activity is built, so Recorder also receives onCreate. The Application
        // registered the Huawei agent earlier, so that agent is called first.
        LyActivityLoader.addPlugin(new Recorder());
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        UnityPlayerActivity activity = controller.get();
        Bundle state = new Bundle();
        controller.windowFocusChanged(true).saveInstanceState(state).pause().stop();
        controller.restart().restoreInstanceState(state).resume();
        Intent intent = new Intent("next");
        controller.newIntent(intent);
        assertSame(intent, activity.getIntent());
        // Request code 5 is arbitrary, because Recorder logs "result" for any code.
        shadowOf(activity).callOnActivityResult(5, Activity.RESULT_OK, null);
        // Robolectric knows no configChanges of an unpackaged manifest.
        activity.onConfigurationChanged(new Configuration());
        activity.onBackPressed();
        controller.pause().stop().destroy();

        // subList(4, 32) skips the HMS init, connect, checkUpdate and login, so the list starts at
        // Recorder's init. In each triple, such as resume, showFloatWindow, resume, Unity's call
        // comes first, then the Huawei agent's, then Recorder's.
        assertEquals(asList("init", "start", "resume", "showFloatWindow", "resume", "windowFocusChanged", "focus",
                "save", "pause", "hideFloatWindow", "pause", "stop", "restart", "start", "restore", "resume",
                "showFloatWindow", "resume", "newIntent", "result", "configurationChanged", "back", "pause",
                "hideFloatWindow", "pause", "stop", "quit", "destroy"), logged("UnityPlayer", "Recorder", "HMSAgent").subList(4, 32));
    }

    @Test
    public void inputEventsReachUnity() {
        UnityPlayerActivity activity = launch();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
        activity.dispatchKeyEvent(new KeyEvent(0, "ab", 0, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        MotionEvent hover = MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_MOVE, 1, 1, 0);
        hover.setSource(InputDevice.SOURCE_MOUSE);
        activity.dispatchGenericMotionEvent(hover);

        // Five events: key down, key up, a key event carrying the characters "ab", a touch down
        // and a mouse hover. Each must reach injectEvent once.
        assertEquals(5, logged("UnityPlayer").stream().filter("injectEvent"::equals).count());
    }

    @Test
    public void pluginResourcesReplaceActivityResources() {
        UnityPlayerActivity activity = launch();
        Resources own = activity.getResources();
        // A separate Resources object over the same assets, so assertSame can tell it apart from
        // the activity's own.
        Resources plugin = new Resources(own.getAssets(), own.getDisplayMetrics(), own.getConfiguration());
        LyPlugin.setResources(plugin);
        try {
            assertSame(plugin, activity.getResources());
        } finally {
            // Reset in finally so that the static slot does not carry into later tests if the
            // assertion fails.
            LyPlugin.setResources(null);
        }
        assertSame(own, activity.getResources());
    }

    /**
     * Plugin that logs one short word per hook under the tag Recorder, for the lifecycle order
     * assertion.
     */
    private static class Recorder extends LyPlugin {
        private static void log(String event) { Log.d("Recorder", event); }

        @Override public String getName() { return "Recorder"; }
        @Override public boolean init(Activity activity) { log("init"); return true; }
        @Override public void onStart(Activity activity) { log("start"); }
        @Override public void onRestart(Activity activity) { log("restart"); }
        @Override public void onResume(Activity activity) { log("resume"); }
        @Override public void onPause(Activity activity) { log("pause"); }
        @Override public void onStop(Activity activity) { log("stop"); }
        @Override public void onDestroy(Activity activity) { log("destroy"); }
        @Override public void onNewIntent(Activity activity, Intent intent) { log("newIntent"); }
        @Override public void onBackPressed(Activity activity) { log("back"); }
        @Override public void onActivityResult(Activity activity, int request, int result, Intent data) { log("result"); }
        @Override public void onSaveInstanceState(Activity activity, Bundle state) { log("save"); }
        @Override public void onRestoreInstanceState(Activity activity, Bundle state) { log("restore"); }
        @Override public void onWindowFocusChanged(Activity activity, boolean hasFocus) { log("focus"); }
    }
}
