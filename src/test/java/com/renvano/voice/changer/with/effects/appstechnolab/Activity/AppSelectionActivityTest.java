/*
 * Robolectric tests for the selection screen that main's Start button opens. They answer the
 * Dexter permission request by building its DexterActivity from the captured intent. They advance
 * the main looper to bring up the promo dialog, then tap entries and check the intents, toasts and
 * "AdsClick" counter that result. The static helpers are shared with MainActivityTest: nextUrl and
 * latestPopup come from there, and denyPermissions is package-visible. Each test first calls
 * LaunchHelper.resetConstants, and each teardown clears Dexter's static instance.
 */
package com.renvano.voice.changer.with.effects.appstechnolab.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.DexterActivity;
import com.renvano.voice.changer.with.effects.appstechnolab.Common.Constants;
import com.renvano.voice.changer.with.effects.appstechnolab.Common.SharedPrefrencesData;
import com.renvano.voice.changer.with.effects.appstechnolab.LaunchHelper;
import com.renvano.voice.changer.with.effects.appstechnolab.Model.PackageNameImageClass;
import com.renvano.voice.changer.with.effects.appstechnolab.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

/** Jobs 6 and 7 of shared/jobs.md: the selection screen and the rate popup it leads back to. */
@RunWith(RobolectricTestRunner.class)
public class AppSelectionActivityTest {

    /**
     * Test 113 compares these with the requested permissions as sets, so the order Dexter asks in
     * is not checked.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

    @Before
    public void setUp() {
        // Runs before every test, because tests here add to static lists in Constants that
        // otherwise live as long as the JVM.
        LaunchHelper.resetConstants();
    }

    /** A Dexter request left open would make every later Dexter call in this JVM fail. */
    @After
    public void forgetDexter() throws Exception {
        // Reflection reaches the private static field, and set(null, null) needs no receiver
        // because the field is static. If the library renamed the field, getDeclaredField would
        // throw and every test would fail in teardown.
        Field instance = Dexter.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static void grantPermissions() {
        // Granting on the application shadow makes Robolectric's permission checks report granted.
        // Tests that call this before launch still see the activity start Dexter.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    }

    /** Presses Start on main and opens the selection screen with main's intent. */
    private static AppSelectionActivity startSelection(MainActivity main) {
        // getNextStartedActivity pops the intent main queued. Building the screen from that same
        // intent keeps whatever extras main put on it, and setup() takes it to resumed.
        main.findViewById(R.id.ivStartApps).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AppSelectionActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AppSelectionActivity.class, intent).setup().get();
    }

    /** Answers the Dexter request that the activity started by denying all three for good. */
    static void denyPermissions(Activity activity) {
        // This must be the first intent still queued on the activity; if anything else was started
        // earlier, the class assertion fails.
        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), ask.getComponent().getClassName());
        ActivityController<DexterActivity> dexter = Robolectric.buildActivity(DexterActivity.class, ask).setup();
        ShadowActivity.PermissionsRequest request = shadowOf(dexter.get()).getLastRequestedPermission();
        // The loop body is empty because the condition does the popping. It drains every other
        // queued intent, so a later assertNull sees only what the denial itself starts.
        while (shadowOf(activity).getNextStartedActivity() != null) { }
        int denied = PackageManager.PERMISSION_DENIED;
        // One result per requested permission, so the array length must match PERMISSIONS, which
        // is three here.
        dexter.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{denied, denied, denied});
        dexter.destroy();
        // Runs callbacks the denial posted, so the activity's reaction, such as its toast, has
        // happened before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Class<?> nextScreen(Activity activity) {
        try {
            // Turns the queued component name into a Class so tests can compare it with class
            // literals. The checked exception becomes an AssertionError so callers need no throws
            // clause. If nothing was started this throws a NullPointerException instead.
            return Class.forName(shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static Dialog promoAfterDelay() {
        // Moves the looper clock forward 1000 ms, running everything posted with a delay up to
        // that, within which the promo dialog is expected to appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        return ShadowDialog.getLatestDialog();
    }

    private static String promoText(Dialog promo) {
        // The promo's visible text is how tests tell which promo entry was shown.
        return ((TextView) promo.findViewById(R.id.tvDownloadThisSteps)).getText().toString();
    }

    @Test
    public void selectionScreenAsksPermissionsShowsPromoAndOpensEachEntry() throws Exception {
        MainActivity main = LaunchHelper.launchMain();
        AppSelectionActivity selection = startSelection(main);

        // Dexter asks for the three permissions through its own screen.
        Intent ask = shadowOf(selection).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), ask.getComponent().getClassName());
        ActivityController<DexterActivity> dexter = Robolectric.buildActivity(DexterActivity.class, ask).setup();
        ShadowActivity.PermissionsRequest request = shadowOf(dexter.get()).getLastRequestedPermission();
        // Set comparison: all three permissions must be requested, with none extra.
        assertEquals(new HashSet<>(Arrays.asList(PERMISSIONS)), new HashSet<>(Arrays.asList(request.requestedPermissions)));
        // Granting before sending the result keeps later permission checks consistent with the
        // granted answer.
        grantPermissions();
        int granted = PackageManager.PERMISSION_GRANTED;
        dexter.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{granted, granted, granted});
        // DexterActivity finishes itself once it has the answer; destroying it afterwards releases
        // the controller.
        assertTrue(dexter.get().isFinishing());
        dexter.destroy();

        // The promo text and the link its tap opens must belong to the same entry.
        Dialog promo = promoAfterDelay();
        assertEquals("Tap to get Photo Editor", promoText(promo));
        promo.findViewById(R.id.rlTouchRedirect).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.renvano.photo.editor", MainActivityTest.nextUrl(selection));

        // The stored fallback native image shows, and touching it opens its link.
        View nativeImage = selection.findViewById(R.id.ivNativAds);
        assertEquals(View.VISIBLE, nativeImage.getVisibility());
        long now = SystemClock.uptimeMillis();
        // Only an ACTION_DOWN is sent, so the image must react to the touch itself and not wait
        // for a full click.
        nativeImage.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals("https://play.google.com/store/apps/details?id=com.renvano.ringtone.maker", MainActivityTest.nextUrl(selection));

        // The third counted tap goes through the interstitial and sets the counter back to 1.
        selection.findViewById(R.id.loutRecordAudio).performClick();
        assertEquals(RecordingAudioActivity.class, nextScreen(selection));
        selection.findViewById(R.id.loutOpenAudio).performClick();
        assertEquals(OpenAudioActivity.class, nextScreen(selection));
        // Two counted taps leave the counter at 2. The next tap is the one checked against the
        // reset.
        assertEquals(2, SharedPrefrencesData.getInteger("AdsClick"));
        selection.findViewById(R.id.loutSaveAudio).performClick();
        assertEquals(SaveAudioListActivity.class, nextScreen(selection));
        assertEquals(1, SharedPrefrencesData.getInteger("AdsClick"));
        // The counter stays at 1 here, where a counted tap would make it 2, so the hub entry is
        // not counted.
        selection.findViewById(R.id.loutAppHub).performClick();
        assertEquals(ApplicationHubActivity.class, nextScreen(selection));
        assertEquals(1, SharedPrefrencesData.getInteger("AdsClick"));
    }

    @Test
    public void leavingSelectionWithYesBringsTheSmileyRatePopupOnMain() throws Exception {
        grantPermissions();
        MainActivity main = LaunchHelper.launchMain();
        AppSelectionActivity selection = startSelection(main);

        // Back on the selection screen shows an exit popup instead of finishing at once.
        selection.onBackPressed();
        PopupWindow exit = MainActivityTest.latestPopup();
        exit.getContentView().findViewById(R.id.llYes).performClick();
        assertTrue(selection.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(selection).getResultCode());
        // Robolectric does not route results between separately built activities, so the result is
        // handed to main by hand. selection.getIntent() serves as the request intent main started.
        shadowOf(main).receiveResult(selection.getIntent(), shadowOf(selection).getResultCode(), shadowOf(selection).getResultIntent());
        // The rate popup is posted with a delay; 250 ms of looper time is enough for it to show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));

        PopupWindow rate = MainActivityTest.latestPopup();
        assertTrue(rate.isShowing());
        View content = rate.getContentView();
        assertEquals("Enjoying Voice Changer? Tell us how we did.", ((TextView) content.findViewById(R.id.txtRateMessage)).getText().toString());
        ViewGroup smileys = content.findViewById(R.id.ratingView);
        // A low smiley (child 1) only thanks the user and leaves the popup open. A high one (child
        // 3) closes it and opens this app's store page.
        smileys.getChildAt(1).performClick();
        assertEquals(main.getString(R.string.thnx_review), ShadowToast.getTextOfLatestToast());
        assertTrue(rate.isShowing());
        smileys.getChildAt(3).performClick();
        assertFalse(rate.isShowing());
        assertEquals("https://play.google.com/store/apps/details?id=" + main.getPackageName(), MainActivityTest.nextUrl(main));
    }

    @Test
    public void aPermanentlyDeniedPermissionIsNotAskedAgain() {
        // Built directly rather than from main; the extra is set as the screen reads it.
        AppSelectionActivity selection = Robolectric.buildActivity(AppSelectionActivity.class,
                new Intent().putExtra("ISHOW", "no")).setup().get();
        denyPermissions(selection);
        // Nothing further is started after the denial, so no second Dexter request follows.
        assertNull(shadowOf(selection).getNextStartedActivity());
        assertEquals(selection.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withNoAppForStorePagesTheRateAndPromoTapsOpenNothing() throws Exception {
        grantPermissions();
        MainActivity main = LaunchHelper.launchMain();
        AppSelectionActivity selection = startSelection(main);
        // From here on, startActivity throws when no installed activity resolves the intent. Each
        // tap below must swallow that rather than crash.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        main.findViewById(R.id.ivRateThisApp).performClick();
        promoAfterDelay().findViewById(R.id.rlTouchRedirect).performClick();
        selection.onBackPressed();
        MainActivityTest.latestPopup().getContentView().findViewById(R.id.llRateApps).performClick();
        // The rate tap fails to open a page and the screen stays open instead of finishing.
        assertFalse(selection.isFinishing());
    }

    @Test
    public void installedPromoAppsAreSkippedAndThePromoRotationWraps() {
        grantPermissions();
        // Two installed entries in a row: both are dropped.
        for (String name : new String[]{"first", "second"}) {
            // The installed packages match the first two promo entries added below.
            PackageInfo installed = new PackageInfo();
            installed.packageName = "com.promo." + name;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        }
        Gson gson = new Gson();
        for (String name : new String[]{"first", "second", "third", "fourth"}) {
            // Entries are parsed from JSON with the fields the promo reads: store flag, full link
            // and button text.
            Constants.packageNameImages.add(gson.fromJson("{\"isPlayStore\":\"1\",\"fullUrl\":\"https://play.google.com/store/apps/details?id=com.promo."
                    + name + "\",\"download\":\"Get " + name + "\"}", PackageNameImageClass.class));
        }
        // Built directly, so only the promo entries added above are configured.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        String[] shown = new String[3];
        // Three visits: the installed entries are dropped, "third" and "fourth" show in turn, and
        // the rotation wraps back to "third".
        for (int i = 0; i < shown.length; i++) {
            AppSelectionActivity selection = startSelection(main);
            shown[i] = promoText(promoAfterDelay());
            // Each screen is finished before the next visit, so only one selection screen is open
            // at a time.
            selection.finish();
        }
        assertEquals(Arrays.asList("Get third", "Get fourth", "Get third"), Arrays.asList(shown));
        // The shared list shrinks from four to two, so the skipped entries are removed from it,
        // not just passed over.
        assertEquals(2, Constants.packageNameImages.size());
    }
}
