/*
 * Checks that launching the main screen schedules an alarm that repeats every 5 minutes, with its
 * first trigger less than 5 minutes away. Firing that alarm must start ShowAdJobActivity, and that
 * screen must be finishing as soon as setup returns.
 */
package com.renvano.voice.changer.with.effects.appstechnolab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.renvano.voice.changer.with.effects.appstechnolab.Activity.ShowAdJobActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** Job 15: Scheduled ad. */
@RunWith(RobolectricTestRunner.class)
public class ScheduledAdJobTest {

    @Test
    public void adScreenOpensAfterStoredMinutesShowsAdAndCloses() throws Exception {
        // The alarm is looked up only after this launch, so the launch must come first.
        LaunchHelper.launchMain();
        Application app = RuntimeEnvironment.getApplication();
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

        // The config's adDialogTime is 5 minutes: first after 5 minutes, then every 5 minutes.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).peekNextScheduledAlarm();
        assertEquals(5 * 60 * 1000L, alarm.getIntervalMs());
        // This uses the same elapsed-realtime clock as the alarm. Time passes during launch, so
        // any gap above 4 minutes and up to 5 is accepted, for example 299000 ms.
        long left = alarm.getTriggerAtMs() - SystemClock.elapsedRealtime();
        assertTrue(left > 4 * 60 * 1000L && left <= 5 * 60 * 1000L);

        // Firing by hand delivers the alarm's intent, and the shadow application records the
        // activity start it causes.
        shadowOf(alarmManager).fireAlarm(alarm);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ShowAdJobActivity.class.getName(), opened.getComponent().getClassName());
        // The stand-in interstitial answers at once, and the screen closes on that answer.
        ShowAdJobActivity adScreen = Robolectric.buildActivity(ShowAdJobActivity.class, opened).setup().get();
        // setup runs create, start and resume, so a finish called from the interstitial callback
        // is already visible here.
        assertTrue(adScreen.isFinishing());
    }
}
