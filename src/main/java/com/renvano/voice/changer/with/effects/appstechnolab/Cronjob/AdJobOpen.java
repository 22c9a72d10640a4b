package com.renvano.voice.changer.with.effects.appstechnolab.Cronjob;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.renvano.voice.changer.with.effects.appstechnolab.Activity.ShowAdJobActivity;
import com.renvano.voice.changer.with.effects.appstechnolab.Common.Constants;
import com.renvano.voice.changer.with.effects.appstechnolab.Common.SharedPrefrencesData;
import com.renvano.voice.changer.with.effects.appstechnolab.MyApplication;

/**
 * Schedules the ad screen of the config's ad dialog.
 */
public class AdJobOpen {

    /**
     * When the stored IS_ADS_DIALOG is set, opens ShowAdJobActivity after the stored
     * ADS_DIALOG_TIME minutes and again every such interval. A new call replaces the earlier alarm.
     */
    public static void timeForAd() {
        if (SharedPrefrencesData.getBoolenValue(Constants.IS_ADS_DIALOG)) {
            Context context = MyApplication.getInstance();
            long interval = Integer.parseInt(SharedPrefrencesData.getStringName(Constants.ADS_DIALOG_TIME)) * 60 * 1000L;
            Intent intent = new Intent(context, ShowAdJobActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + interval, interval, pendingIntent);
        }
    }
}
