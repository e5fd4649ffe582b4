/*
 * Robolectric tests of the Huawei market agent, driven through LySdk. They cover which flags offer
 * a store jump for which installed store, and what a jump starts or shows as a toast. They check
 * that the jump callback fires once and only for its own request code. They also check what
 * sign-in data login posts to the sign server. A MockWebServer with a certificate made at run time
 * serves that endpoint over HTTPS, and the stub HMSAgent's signIn controls which player login
 * sees. tearDown resets the shared singletons so the next test's Application builds a new agent.
 */
package com.brirator.plugins.market;

import static com.garvirex.game.UnityPlayerActivityTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.*;

import com.brirator.framework.LySdk;
import com.brirator.framework.utils.DataEncode;
import com.garvirex.game.UnityPlayerActivityTest;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.hms.support.api.entity.game.GameUserData;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import mockwebserver3.*;
import okhttp3.tls.*;

@RunWith(RobolectricTestRunner.class)
public class HuaweiMarketAgentTest {
    /**
     * Shadow of the application's PackageManager. It fakes installed packages and the activities
     * that resolve intents.
     */
    private final ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
    /**
     * Counts the calls to the callback that jump passes in.
     */
    private int jumpReturns = 0;

    @After
    public void tearDown() throws ReflectiveOperationException {
        UnityPlayerActivityTest.resetSingletons();
    }

    private boolean jump(Activity activity, int flag) {
        // Jumps to the store page of this game's own package, with isReview false.
        return LySdk.getInstance().executeJumpMarket(activity, () -> jumpReturns++, flag, "com.garvirex.game", false);
    }

    /**
     * Registers a fake activity in packageName that accepts VIEW intents with market: data, so a
     * details intent aimed at that package resolves.
     */
    private void addDetailsActivity(String packageName) {
        ComponentName details = new ComponentName(packageName, packageName + ".Details");
        packages.addActivityIfNotPresent(details);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("market");
        packages.addIntentFilterForActivity(details, filter);
    }

    @Test
    public void checkJumpMarketFollowsFlagAndInstalledStore() {
        launch();
        LySdk sdk = LySdk.getInstance();
        // With no store installed, no flag is offered.
        assertFalse(sdk.checkJumpMarket(0));
        assertFalse(sdk.checkJumpMarket(1));

        PackageInfo store = new PackageInfo();
        store.packageName = "com.huawei.appmarket";
        packages.installPackage(store);
        // Installing only the app market turns flags 0 and 1 true, while 2 and 3 stay false. The
        // next test shows that flag 3 jumps to the game center package, which is not installed
        // here.
        assertTrue(sdk.checkJumpMarket(0));
        assertTrue(sdk.checkJumpMarket(1));
        assertFalse(sdk.checkJumpMarket(2));
        assertFalse(sdk.checkJumpMarket(3));
    }

    @Test
    public void jumpOpensDetailsPageOrShowsToastAndReturnsOnce() {
        Activity activity = launch();
        ShadowActivity shadow = shadowOf(activity);
        // Robolectric now throws ActivityNotFoundException for an intent that no activity matches.
        // The agent then answers false and shows a toast that names the missing store.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Flag 1 targets the app market and flag 4 the game center. Neither resolves yet, so each
        // shows its own toast.
        assertFalse(jump(activity, 1));
        assertEquals("您的手机没有安装华为应用商店", ShadowToast.getTextOfLatestToast());
        assertFalse(jump(activity, 4));
        assertEquals("您的手机没有安装华为游戏中心", ShadowToast.getTextOfLatestToast());

        addDetailsActivity("com.huawei.gamebox");
        // Once the game center resolves, flag 3 opens its details page through
        // startActivityForResult.
        assertTrue(jump(activity, 3));
        Intent center = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.huawei.gamebox", center.getPackage());
        // A new-task jump would hand back a cancelled result at once, before the player returns.
        assertEquals(0, center.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        addDetailsActivity("com.huawei.appmarket");
        // Flag 5 stays false and starts nothing, even though both stores resolve now.
        assertFalse(jump(activity, 5));
        assertNull(shadow.getNextStartedActivityForResult());
        assertTrue(jump(activity, 1));
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals("com.huawei.appmarket", started.intent.getPackage());
        assertEquals("market://details?id=com.garvirex.game", started.intent.getDataString());
        assertEquals(0, started.intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        // A result carrying a different request code is ignored, and only the code the jump used
        // counts.
        shadow.callOnActivityResult(started.requestCode + 1, Activity.RESULT_OK, null);
        assertEquals(0, jumpReturns);
        // Two results with the jump's code still count once, so the callback fires only for the
        // first.
        shadow.callOnActivityResult(started.requestCode, Activity.RESULT_OK, null);
        shadow.callOnActivityResult(started.requestCode, Activity.RESULT_OK, null);
        assertEquals(1, jumpReturns);
    }

    /**
     * Waits up to 10 s for the next request, checks that it is a POST to /pay/hwsign, and returns
     * its body decoded from Base64 back to JSON text.
     */
    private static String takeSign(MockWebServer server) throws InterruptedException {
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("POST /pay/hwsign", request.getMethod() + " " + request.getTarget());
        return DataEncode.decode(request.getBody().utf8());
    }

    @Test
    public void loginPostsSignOfAuthorisedPlayerOnly() throws Exception {
        // The sign server's stand-in, for pub.example (see src/test/hosts).
        HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName("pub.example").build();
        // Sets the default for every HttpsURLConnection in this JVM, so the agent's HTTPS post
        // accepts the mock server's certificate.
        HttpsURLConnection.setDefaultSSLSocketFactory(new HandshakeCertificates.Builder()
                .addTrustedCertificate(certificate.certificate()).build().sslSocketFactory());
        try (MockWebServer server = new MockWebServer()) {
            server.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory());
            // Two replies are queued, one for each login expected to post below.
            for (int i = 0; i < 2; i++) {
                server.enqueue(new MockResponse.Builder().body(DataEncode.encode("{\"success\":true,\"data\":{\"rtnCode\":0}}")).build());
            }
            // Bound to loopback on port 6511 rather than a random port, because the agent posts to
            // a fixed address.
            server.start(InetAddress.getByName("127.0.0.1"), 6511);

            // The player signs in before launch, so the login during the activity's creation finds
            // p1, with isAuth 1 and level 7.
            HMSAgent.Game.signIn(new GameUserData("Ann", "p1", 1, 7, "1765000000", "sign1"));
            launch();
            // The posted JSON holds ts, playerId, playerLevel and the game auth sign under
            // playerSSign. displayName and isAuth are not sent.
            assertEquals("{\"ts\":\"1765000000\",\"playerId\":\"p1\",\"playerLevel\":7,\"playerSSign\":\"sign1\"}", takeSign(server));

            // Each account change logs in again.
            HMSAgent.Game.signIn(new GameUserData("Bob", "p2", 0, 3, "1765000100", "sign2"));
            // Each sign-in triggers onChange and a new login. Bob has isAuth 0 and posts nothing,
            // so the second request that arrives belongs to Cid, p3.
            HMSAgent.Game.signIn(new GameUserData("Cid", "p3", 1, 4, "1765000200", "sign3"));
            assertTrue(takeSign(server).contains("\"playerId\":\"p3\""));
            // Signing out also triggers onChange, but no request follows within 1 s.
            HMSAgent.Game.signIn(null);
            assertNull(server.takeRequest(1, TimeUnit.SECONDS));
        }
    }
}
