/*
 * Drives the application hub screens against category lists that fillConfig parses from inline
 * JSON into the static Constants lists before each test. Each test starts the hub activity and
 * lays out its window so that the pagers and RecyclerViews build child views. It then finds a
 * page's view through the fragment whose TITLE argument matches, and clicks items. Each click is
 * checked by reading the next started intent, which must be a VIEW of STORE plus the package.
 * Installed packages are added to the Robolectric package manager, and a pause and resume make the
 * screens show Open instead of Install for them.
 */
package com.renvano.voice.changer.with.effects.appstechnolab;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvano.voice.changer.with.effects.appstechnolab.Activity.AppSelectionActivity;
import com.renvano.voice.changer.with.effects.appstechnolab.Activity.ApplicationHubActivity;
import com.renvano.voice.changer.with.effects.appstechnolab.Common.Constants;
import com.renvano.voice.changer.with.effects.appstechnolab.Model.HomeModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AppHubTest {
    /**
     * assertOpens expects each tap to view this prefix followed by the app's package name.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";
    /**
     * Only entries with a non-empty banner are expected in the home slider: com.a and com.c give
     * the 2 slides checked later.
     */
    private static final String BANNER = "http://127.0.0.1:9/b.png";

    @Before
    public void fillConfig() {
        // Constants fields are static and outlive a test, so each list is cleared before it is
        // refilled.
        Constants.PLAYSTORE_URL = STORE;
        Constants.HomeApphubArrayList.clear();
        // Home data is Top with com.a, com.b and com.c, and Games with com.g. Gson reads the
        // single-quoted JSON with unquoted keys because its fromJson parses leniently.
        Constants.HomeApphubArrayList.addAll(categories("[{name:'Top',subCategory:["
                + app("com.a", BANNER) + "," + app("com.b", "") + "," + app("com.c", BANNER) + "]},"
                + "{name:'Games',subCategory:[" + app("com.g", "") + "]}]"));
        Constants.AppCenterArrayList.clear();
        // App center data is Tools with five apps and Music with two. With Home, this makes the 3
        // hub pages that the first test checks.
        Constants.AppCenterArrayList.addAll(categories("[{name:'Tools',subCategory:["
                + app("com.t1", "") + "," + app("com.t2", "") + "," + app("com.t3", "") + ","
                + app("com.t4", "") + "," + app("com.t5", "") + "]},"
                + "{name:'Music',subCategory:[" + app("com.m1", "") + "," + app("com.m2", "") + "]}]"));
    }

    /**
     * name and appLink both carry the package, so a tap is expected to open STORE followed by that
     * package.
     */
    private static String app(String pkg, String banner) {
        return "{name:'" + pkg + "',banner:'" + banner + "',appLink:'" + pkg + "'}";
    }

    /**
     * The anonymous TypeToken subclass keeps the ArrayList<HomeModel> element type for Gson.
     */
    private static ArrayList<HomeModel> categories(String json) {
        return new Gson().fromJson(json, new TypeToken<ArrayList<HomeModel>>() { }.getType());
    }

    @Test
    public void appHubShowsSliderCategoriesAndAppCenterPagesThatOpenStorePages() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        AppSelectionActivity selection = Robolectric.buildActivity(AppSelectionActivity.class,
                new Intent().putExtra("ISHOW", "no")).setup().get();
        ShadowActivity shadowSelection = shadowOf(selection);
        // Drains every activity the selection screen started during setup, so the next intent read
        // is the one from the App Hub click.
        while (shadowSelection.getNextStartedActivity() != null) { }
        selection.findViewById(R.id.loutAppHub).performClick();
        Intent hubIntent = shadowSelection.getNextStartedActivity();
        assertEquals(ApplicationHubActivity.class.getName(), hubIntent.getComponent().getClassName());

        ActivityController<ApplicationHubActivity> controller = Robolectric.buildActivity(ApplicationHubActivity.class, hubIntent).setup();
        ApplicationHubActivity hub = controller.get();
        ViewPager pages = hub.findViewById(R.id.vpApplicationHub);
        // Without a measured and laid-out window, the RecyclerViews have no children and
        // getChildAt would return null.
        layout(hub);
        // The back button carries its word, as on the other screens.
        ViewGroup back = (ViewGroup) hub.findViewById(R.id.ibtnBack).getParent();
        assertEquals(hub.getString(R.string.back), ((TextView) back.getChildAt(1)).getText().toString());
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals("Home", pages.getAdapter().getPageTitle(0));
        assertEquals("Music", pages.getAdapter().getPageTitle(2));

        View home = page(hub, "Home");
        ViewPager slider = home.findViewById(R.id.vpSlide);
        assertEquals(2, slider.getAdapter().getCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.flMainViewPager).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.indicator).getVisibility());
        RecyclerView rvHome = home.findViewById(R.id.rvHome);
        assertEquals(2, rvHome.getAdapter().getItemCount());
        ViewGroup topApps = rvHome.getChildAt(0).findViewById(R.id.rvCategoryApps);
        // One row per app of Top: com.a, com.b, com.c, in that order.
        assertEquals(3, topApps.getChildCount());

        // Slide 1 is the second bannered app, com.c, which the banner click must open.
        slider.setCurrentItem(1);
        home.findViewById(R.id.llFirstBanner).performClick();
        assertOpens(hub, "com.c");
        // Child 1 of Top is com.b, which has an empty banner but still opens its store page.
        topApps.getChildAt(1).performClick();
        assertOpens(hub, "com.b");

        // The Tools page's view exists only after its page is selected and laid out.
        pages.setCurrentItem(1);
        layout(hub);
        View tools = page(hub, "Tools");
        RecyclerView grid = tools.findViewById(R.id.rvFragmentTwoHorizontal);
        RecyclerView list = tools.findViewById(R.id.rvFragmentTwoVertical);
        // Tools' five apps split into the first three in a grid (com.t1 to com.t3) and the
        // remaining two in a list (com.t4, com.t5).
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(2, list.getAdapter().getItemCount());
        // No Tools app has a banner, so its banner strip stays hidden.
        assertEquals(View.GONE, tools.findViewById(R.id.flViewPagerSecond).getVisibility());
        grid.getChildAt(2).performClick();
        assertOpens(hub, "com.t3");
        list.getChildAt(1).performClick();
        assertOpens(hub, "com.t5");

        install("com.a");
        install("com.g");
        install("com.t4");
        // The screens only see the newly installed packages after resuming, which re-checks them.
        controller.pause().resume();
        layout(hub);
        rvHome = page(hub, "Home").findViewById(R.id.rvHome);
        topApps = rvHome.getChildAt(0).findViewById(R.id.rvCategoryApps);
        // com.a is installed and com.b is not.
        assertEquals("Open", installText(topApps.getChildAt(0)));
        assertEquals("Install", installText(topApps.getChildAt(1)));
        // Every home category follows its installed apps, not only the first.
        assertEquals("Open", installText(((ViewGroup) rvHome.getChildAt(1).findViewById(R.id.rvCategoryApps)).getChildAt(0)));
        // Grid child 0 is com.t1, which is not installed, while list child 0 is com.t4, which is.
        assertEquals("Install", installText(grid.getChildAt(0)));
        assertEquals("Open", installText(list.getChildAt(0)));

        // With no app for store pages, taps on an app or a banner open nothing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        grid.getChildAt(0).performClick();
        topApps.getChildAt(1).performClick();
        page(hub, "Home").findViewById(R.id.llFirstBanner).performClick();
    }

    @Test
    public void secondCategoryPageFollowsItsOwnInstalledApps() {
        // Started without an intent, straight onto the hub.
        ActivityController<ApplicationHubActivity> controller = Robolectric.buildActivity(ApplicationHubActivity.class).setup();
        ApplicationHubActivity hub = controller.get();
        ((ViewPager) hub.findViewById(R.id.vpApplicationHub)).setCurrentItem(2);
        layout(hub);
        install("com.m2");
        controller.pause().resume();
        layout(hub);
        // Music's two apps both fit in the grid: com.m1 stays Install and the installed com.m2
        // shows Open.
        RecyclerView grid = page(hub, "Music").findViewById(R.id.rvFragmentTwoHorizontal);
        assertEquals("Install", installText(grid.getChildAt(0)));
        assertEquals("Open", installText(grid.getChildAt(1)));
    }

    @Test
    public void noHomeCategoryAndAnEmptyCategoryShowNoBannerStrip() {
        // With no home categories, the Home page shows its empty text and hides the slider frame.
        Constants.HomeApphubArrayList.clear();
        // The added category becomes page 3, after Home, Tools and Music.
        Constants.AppCenterArrayList.add(categories("[{name:'Empty',subCategory:[]}]").get(0));
        ApplicationHubActivity hub = Robolectric.buildActivity(ApplicationHubActivity.class).setup().get();
        layout(hub);
        View home = page(hub, "Home");
        assertEquals(View.VISIBLE, home.findViewById(R.id.tvHomeEmpty).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.flMainViewPager).getVisibility());
        ((ViewPager) hub.findViewById(R.id.vpApplicationHub)).setCurrentItem(3);
        layout(hub);
        assertEquals(View.GONE, page(hub, "Empty").findViewById(R.id.flViewPagerSecond).getVisibility());
    }

    /**
     * Measures and lays out the window at 1080×1920, then runs pending main-looper work. A second
     * pass covers views that appeared while the looper ran after the first pass.
     */
    private static void layout(ApplicationHubActivity hub) {
        for (int i = 0; i < 2; i++) {
            View root = hub.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Matches on the TITLE argument that each page fragment carries, and fails the test when no
     * fragment has that title.
     */
    private static View page(ApplicationHubActivity hub, String title) {
        for (Fragment fragment : hub.getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments() != null && title.equals(fragment.getArguments().getString("TITLE"))) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + title);
    }

    /**
     * Consumes the next started intent, so each call checks exactly one tap.
     */
    private static void assertOpens(ApplicationHubActivity hub, String pkg) {
        Intent intent = shadowOf(hub).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(STORE + pkg, intent.getDataString());
    }

    /**
     * Only the package name is set, which is all the installed-check needs here.
     */
    private static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static String installText(View item) {
        return ((TextView) item.findViewById(R.id.tvAppInstall)).getText().toString();
    }
}
