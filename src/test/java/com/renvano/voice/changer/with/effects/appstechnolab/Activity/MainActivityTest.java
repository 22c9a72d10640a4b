/*
 * Robolectric tests of the main screen: the more-apps grid, the promoted-link or update dialog,
 * the rate, share and more-apps buttons, the back sequence of trending popup then exit dialog, and
 * the rate popup after a started screen returns RESULT_OK. Most tests launch through
 * LaunchHelper.launchMain. Others build MainActivity directly after writing SharedPrefrencesData
 * keys, and those values decide which dialog appears. nextUrl, latestPopup, laidOut and itemName
 * are package-visible so AppSelectionActivityTest can reuse them.
 */
package com.renvano.voice.changer.with.effects.appstechnolab.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvano.voice.changer.with.effects.appstechnolab.Common.Constants;
import com.renvano.voice.changer.with.effects.appstechnolab.Common.SharedPrefrencesData;
import com.renvano.voice.changer.with.effects.appstechnolab.LaunchHelper;
import com.renvano.voice.changer.with.effects.appstechnolab.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Jobs 2 to 5 of shared/jobs.md on the main screen, plus its dialog rules. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Store page prefix; tests append a package name to form the expected link.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";

    @Before
    public void setUp() {
        LaunchHelper.resetConstants();
    }

    /**
     * Pops the next queued intent, requires it to be a view intent and returns its data URI. If
     * nothing was started, it fails with a NullPointerException.
     */
    static String nextUrl(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        return next.getDataString();
    }

    static PopupWindow latestPopup() {
        // The application shadow tracks the most recent popup shown by any activity, so this also
        // finds popups opened from the selection screen.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static RecyclerView laidOut(RecyclerView list) {
        // RecyclerView creates item views only during layout, so it is measured exactly at
        // 960x1600 and laid out. The child counts asserted later assume every item fits in that
        // area.
        list.measure(View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 960, 1600);
        return list;
    }

    static String itemName(RecyclerView list, int position) {
        // getChildAt indexes laid-out children, which equals adapter position only while the list
        // has not scrolled.
        return ((TextView) list.getChildAt(position).findViewById(R.id.tvAppName)).getText().toString();
    }

    @Test
    public void moreAppsGridListsHomeAppsAndOpensTheTappedStorePage() throws Exception {
        MainActivity main = LaunchHelper.launchMain();
        RecyclerView grid = laidOut((RecyclerView) main.findViewById(R.id.rvMoreAppList));

        assertEquals(View.GONE, main.findViewById(R.id.tvNoappAvilable).getVisibility());
        // The grid must show three items, and the no-app text stays hidden.
        assertEquals(3, grid.getChildCount());
        assertEquals("Music Player", itemName(grid, 0));
        assertEquals("HD Camera", itemName(grid, 1));
        grid.getChildAt(1).performClick();
        assertEquals(STORE + "com.renvano.hd.camera", nextUrl(main));
    }

    @Test
    public void userDialogShowsThePromotedLinkAndItsButtonOpensIt() throws Exception {
        MainActivity main = LaunchHelper.launchMain();
        Dialog dialog = ShadowDialog.getLatestDialog();

        assertTrue(dialog.isShowing());
        assertEquals("Try Music Player: your songs, your way.", ((TextView) dialog.findViewById(R.id.txtDescription)).getText().toString());
        TextView button = dialog.findViewById(R.id.txtDownload);
        assertEquals("Install", button.getText().toString());
        button.performClick();
        // The button both dismisses the dialog and opens the link.
        assertFalse(dialog.isShowing());
        assertEquals(STORE + "com.renvano.music.player", nextUrl(main));
    }

    @Test
    public void rateShareAndMoreAppsButtonsOpenTheirPages() throws Exception {
        MainActivity main = LaunchHelper.launchMain();

        main.findViewById(R.id.ivRateThisApp).performClick();
        assertEquals(STORE + main.getPackageName(), nextUrl(main));

        main.findViewById(R.id.ivShareThisApps).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the string resource, a blank line, then the short link from
        // Constants.
        assertEquals(main.getString(R.string.message_to_share) + "\n\n" + Constants.ShareAppsSortLink, share.getStringExtra(Intent.EXTRA_TEXT));

        // The developer pages come in turn and wrap round to the first.
        String developer = "https://play.google.com/store/apps/developer?id=";
        View moreApps = main.findViewById(R.id.ivMoreApps);
        moreApps.performClick();
        assertEquals(developer + "Renvano", nextUrl(main));
        moreApps.performClick();
        assertEquals(developer + "Appstechnolab", nextUrl(main));
        moreApps.performClick();
        assertEquals(developer + "Renvano", nextUrl(main));
    }

    @Test
    public void backShowsTrendingAppsThenTheExitDialog() throws Exception {
        MainActivity main = LaunchHelper.launchMain();

        // The first back shows the trending popup, not the exit dialog.
        main.onBackPressed();
        PopupWindow trending = latestPopup();
        assertTrue(trending.isShowing());
        RecyclerView exitApps = laidOut((RecyclerView) trending.getContentView().findViewById(R.id.revMoreAppListExit));
        // The exit list shows two apps, and tapping the second opens its store page.
        assertEquals(2, exitApps.getChildCount());
        assertEquals("Stylish Keyboard", itemName(exitApps, 0));
        exitApps.getChildAt(1).performClick();
        assertEquals(STORE + "com.renvano.ringtone.maker", nextUrl(main));

        // No closes the exit dialog and the trending popup together.
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.btnNo).performClick();
        assertFalse(exit.isShowing());
        assertFalse(trending.isShowing());

        // As before, the first back brings the trending popup and the second the exit dialog.
        main.onBackPressed();
        main.onBackPressed();
        exit = ShadowDialog.getLatestDialog();
        // Rate opens the store page but leaves the dialog up, so Yes can still be pressed on it.
        exit.findViewById(R.id.btnRateApps).performClick();
        assertEquals(STORE + main.getPackageName(), nextUrl(main));
        exit.findViewById(R.id.btnYes).performClick();
        // Yes sends the user to the home screen and finishes main.
        Intent home = shadowOf(main).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(main.isFinishing());
    }

    @Test
    public void withoutConfigTheGridAndTrendingPopupShowTheNoAppText() {
        // Built without LaunchHelper, so no app lists or dialog settings are stored.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(View.VISIBLE, main.findViewById(R.id.tvNoappAvilable).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rvMoreAppList).getVisibility());
        // With nothing stored, no dialog opens at start.
        assertNull(ShadowDialog.getLatestDialog());
        main.onBackPressed();
        assertEquals(View.VISIBLE, latestPopup().getContentView().findViewById(R.id.txtNoappAvilableExit).getVisibility());
    }

    @Test
    public void otherStoredVersionCodeGivesTheUpdatePromptForThisApp() {
        // With version code "7" the dialog becomes an update prompt. Its button opens this app's
        // own page, not USER_DIALOG_URL.
        SharedPrefrencesData.setBoolenValue(Constants.IS_USER_DIALOG, true);
        SharedPrefrencesData.SetStringName(Constants.App_VERSION_CODE, "7");
        SharedPrefrencesData.SetStringName(Constants.IS_PLAY_STORE, "1");
        SharedPrefrencesData.SetStringName(Constants.USER_DIALOG_URL, STORE + "com.other.app");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.An_update), ((TextView) dialog.findViewById(R.id.txtDescription)).getText().toString());
        TextView button = dialog.findViewById(R.id.txtDownload);
        assertEquals(main.getString(R.string.update), button.getText().toString());
        button.performClick();
        assertEquals(STORE + main.getPackageName(), nextUrl(main));
    }

    @Test
    public void promotedAppAlreadyInstalledGetsNoUserDialog() {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.promoted.app";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        SharedPrefrencesData.setBoolenValue(Constants.IS_USER_DIALOG, true);
        // Version "6" with an installed target gives no dialog. The check is on the package named
        // in the link.
        SharedPrefrencesData.SetStringName(Constants.App_VERSION_CODE, "6");
        SharedPrefrencesData.SetStringName(Constants.IS_PLAY_STORE, "1");
        SharedPrefrencesData.SetStringName(Constants.USER_DIALOG_URL, STORE + "com.promoted.app");
        Robolectric.buildActivity(MainActivity.class).setup();

        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void promotedLinkTooShortToNameAPackageStillGetsTheUserDialog() {
        SharedPrefrencesData.setBoolenValue(Constants.IS_USER_DIALOG, true);
        SharedPrefrencesData.SetStringName(Constants.App_VERSION_CODE, "6");
        SharedPrefrencesData.SetStringName(Constants.IS_PLAY_STORE, "1");
        // The link has no package part, so the installed check cannot skip it. The button opens
        // the raw link.
        SharedPrefrencesData.SetStringName(Constants.USER_DIALOG_URL, "https://youtu.be/promo");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        ShadowDialog.getLatestDialog().findViewById(R.id.txtDownload).performClick();
        assertEquals("https://youtu.be/promo", nextUrl(main));
    }

    @Test
    public void ratePopupWithoutStoredTextShowsTheDefaultAndYesOpensTheDeveloperPage() {
        SharedPrefrencesData.setBoolenValue(Constants.IS_RAT_DIALOG, true);
        // One stored developer name; Yes on the rate popup opens that developer's page.
        SharedPrefrencesData.SETDEVNAME("DEV_NAME", "[{\"devName\":\"DevOne\"}]");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ivStartApps).performClick();
        // Delivering RESULT_OK for the intent Start queued mimics returning from the selection
        // screen, which triggers the delayed rate popup.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));

        PopupWindow rate = latestPopup();
        View content = rate.getContentView();
        // With no stored rate text, the popup falls back to the string resource.
        assertEquals(main.getString(R.string.dialog_rate_message), ((TextView) content.findViewById(R.id.txtRateMessage)).getText().toString());
        content.findViewById(R.id.txtYes).performClick();
        assertFalse(rate.isShowing());
        assertEquals("https://play.google.com/store/apps/developer?id=DevOne", nextUrl(main));
    }

}
