/*
 * Covers the splash's launch job against the config server from LaunchHelper. A normal launch must
 * send the expected value and store the answer in preferences, ad models and the Constants lists
 * before opening MainActivity. Answers that report failure, cannot be parsed, or carry success
 * without data must end in an alert instead. With no network, an alert appears and no request
 * reaches the server. The answer is handled off the main thread, so alerts are awaited by idling
 * the main looper.
 */
package com.renvano.voice.changer.with.effects.appstechnolab;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.util.Base64;

import com.renvano.voice.changer.with.effects.appstechnolab.Activity.SplashScreenActivity;
import com.renvano.voice.changer.with.effects.appstechnolab.Common.AdsIdReturnOnDeviceStore;
import com.renvano.voice.changer.with.effects.appstechnolab.Common.Constants;
import com.renvano.voice.changer.with.effects.appstechnolab.Common.SharedPrefrencesData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Job 1: Launch. */
@RunWith(RobolectricTestRunner.class)
public class LaunchJobTest {

    /**
     * Holds each test's replacement config file, and is deleted after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void launchStoresConfigAndOpensMain() throws Exception {
        // Returns only after the splash has started MainActivity, so everything below has already
        // been stored.
        LaunchHelper.launchMain();

        // The hidden value goes out unchanged ('+' and '/' included).
        assertEquals("r38UhgtYzX2ouhycTbSmFA5khHjFuU08Sf1n2Vd4phUgQpOp57Np/PQvUHSH4yr93ArTx2mKw1o2xtM9lGvr3EUQBKk6zF9wvRM1MNwjy0CDZFapvk0cTru8TK2AvzR6",
                LaunchHelper.server().getLastValue());
        // The remaining checks read values copied from the sample config into preferences and
        // Constants.
        assertTrue(SharedPrefrencesData.getBoolenValue(Constants.IS_USER_DIALOG));
        assertEquals("5", SharedPrefrencesData.getStringName(Constants.ADS_DIALOG_TIME));
        assertEquals("6", SharedPrefrencesData.getStringName(Constants.App_VERSION_CODE));
        assertEquals("Interstitial", AdsIdReturnOnDeviceStore.GetInterstitial("atl_int_lnch_app").getAddType());
        // MainActivity's exit popup reads the exit native ad under this name.
        assertEquals("Facebook", AdsIdReturnOnDeviceStore.GetNativeAds("atl_ntv_exit").getAccountType());
        assertEquals("SMART_BANNER", AdsIdReturnOnDeviceStore.GetBanner("atl_bnr_hdr_home").getAddSize());
        // These counts assume no promoted package is installed; ConfigRulesTest shows installed
        // ones being dropped.
        assertEquals(3, Constants.HomeArrayList.size());
        assertEquals(2, Constants.ExitArrayList.size());
        assertEquals(2, Constants.HomeApphubArrayList.size());
        assertEquals(5, Constants.AppCenterArrayList.get(0).getSubCategory().size());
        assertEquals("Appstechnolab", Constants.GetDeveloperName().get(1).getDevName());
        assertTrue(SharedPrefrencesData.getStringName("NATIVOBJ").contains("native_ringtone.png"));
        // Only the store entries stay, each with its image downloaded from the server.
        assertEquals(2, Constants.packageNameImages.size());
        // The stored image is a NO_WRAP Base64 string and must decode to exactly the bytes of the
        // server's file.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/images/promo_keyboard.png").toPath()),
                Base64.decode(Constants.packageNameImages.get(1).getSaveImageOffline(), Base64.NO_WRAP));
    }

    @Test
    public void failedAnswerShowsServerMessage() throws Exception {
        File failed = folder.newFile("failed.json");
        // responseCode "0" marks a failure, and its responseMsg is shown to the user as it stands.
        Files.write(failed.toPath(), "{\"responseCode\":\"0\",\"responseMsg\":\"Service paused for maintenance\"}".getBytes(StandardCharsets.UTF_8));
        SplashScreenActivity splash = LaunchHelper.startSplash(failed);

        AlertDialog dialog = awaitAlert();
        assertEquals("Service paused for maintenance", shadowOf(dialog).getMessage().toString());
        // Null means the splash started no activity, so MainActivity was never opened.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void unreadableAnswerAlertsAndItsOkClosesSplash() throws Exception {
        File html = folder.newFile("down.html");
        Files.write(html.toPath(), "<html>Bad gateway</html>".getBytes(StandardCharsets.UTF_8));
        SplashScreenActivity splash = LaunchHelper.startSplash(html);

        AlertDialog dialog = awaitAlert();
        assertEquals(splash.getString(R.string.something_went_wrong_try_agains), shadowOf(dialog).getMessage().toString());
        // Pressing OK posts the close; step lets background work finish and then runs the main
        // looper so isFinishing can be checked.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LaunchHelper.step();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void successAnswerThatCantBeProcessedAlerts() throws Exception {
        File noData = folder.newFile("no-data.json");
        // Success code with none of the config's data, which the splash cannot process.
        Files.write(noData.toPath(), "{\"responseCode\":\"1\",\"responseMsg\":\"Success\"}".getBytes(StandardCharsets.UTF_8));
        SplashScreenActivity splash = LaunchHelper.startSplash(noData);

        assertEquals(splash.getString(R.string.something_went_wrong_try_agains), shadowOf(awaitAlert()).getMessage().toString());
    }

    @Test
    public void noNetworkShowsAlertAndRequestsNothing() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the splash detects that it is offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        // The server is shared across the JVM and counts every request, so only the change from
        // this snapshot matters.
        int requests = LaunchHelper.server().getConfigRequests();
        SplashScreenActivity splash = LaunchHelper.startSplash();

        // Read without waiting: the offline alert is already showing when startSplash returns.
        assertEquals(splash.getString(R.string.no_internet), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Gives any background request time to reach the server before the count is compared.
        Thread.sleep(300);
        assertEquals(requests, LaunchHelper.server().getConfigRequests());
    }

    /**
     * Polls until some alert has been shown, then returns the latest one; waitUntil fails the test
     * after 10 s.
     */
    private static AlertDialog awaitAlert() throws Exception {
        AudioTestSupport.waitUntil(new AudioTestSupport.Condition() {
            public boolean met() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
