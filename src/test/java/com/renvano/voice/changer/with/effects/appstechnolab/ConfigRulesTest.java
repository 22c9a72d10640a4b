/*
 * Checks rules applied to the launch config and stored ad settings. One test launches the app with
 * two promoted packages already installed, then expects their entries gone from the home and image
 * lists while the exit list keeps its 2. The others check that an ad key the splash never stored
 * yields a model with a null id, and that a disabled ad dialog schedules no alarm even when a time
 * is set.
 */
package com.renvano.voice.changer.with.effects.appstechnolab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.renvano.voice.changer.with.effects.appstechnolab.Common.AdsIdReturnOnDeviceStore;
import com.renvano.voice.changer.with.effects.appstechnolab.Common.Constants;
import com.renvano.voice.changer.with.effects.appstechnolab.Common.SharedPrefrencesData;
import com.renvano.voice.changer.with.effects.appstechnolab.Cronjob.AdJobOpen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigRulesTest {

    @Test
    public void splashDropsPromotionsOfInstalledApps() throws Exception {
        // With nothing installed, the same config yields 3 home entries and 2 images, so these
        // installs account for the drop to 1 each.
        install("com.renvano.hd.camera");
        install("com.renvano.photo.editor");
        LaunchHelper.launchMain();

        assertEquals(1, Constants.HomeArrayList.size());
        assertEquals("com.renvano.music.player", Constants.HomeArrayList.get(0).getAppUrl());
        assertEquals(2, Constants.ExitArrayList.size());
        assertEquals(1, Constants.packageNameImages.size());
        assertTrue(Constants.packageNameImages.get(0).getFullUrl().endsWith("stylish.keyboard"));
    }

    @Test
    public void adKeyNeverSavedGivesEmptyModel() {
        // The splash never saves "atl_int_share_audio", yet the share screen reads it.
        assertNull(AdsIdReturnOnDeviceStore.GetInterstitial("atl_int_share_audio").getId());
    }


    @Test
    public void adDialogOffSchedulesNothing() {
        SharedPrefrencesData.setBoolenValue(Constants.IS_ADS_DIALOG, false);
        SharedPrefrencesData.SetStringName(Constants.ADS_DIALOG_TIME, "5");
        // A time of "5" is stored, so the missing alarm comes from the disabled flag, not from a
        // missing time.
        AdJobOpen.timeForAd();
        AlarmManager alarmManager = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        assertNull(shadowOf(alarmManager).peekNextScheduledAlarm());
    }


    /**
     * Also fills applicationInfo, unlike AppHubTest's helper, so code that reads the installed
     * package's application info finds one.
     */
    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
