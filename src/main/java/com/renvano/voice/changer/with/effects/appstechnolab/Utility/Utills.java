package com.renvano.voice.changer.with.effects.appstechnolab.Utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.renvano.voice.changer.with.effects.appstechnolab.R;

/**
 * Network check, alerts and keyboard helpers shared by the screens.
 */
public class Utills {

    /**
     * True when a network is connected. Otherwise, when isShowAlert is set, an alert says there is
     * no network, and its OK finishes the activity when isFinish is set.
     */
    public static boolean isNetworkAvailable(Activity activity, boolean isShowAlert, boolean isFinish) {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        if (isShowAlert) {
            showAlertWithFinis(activity, activity.getString(R.string.app_name), activity.getString(R.string.no_internet), isFinish);
        }
        return false;
    }

    public static void showAlert(Activity activity, String title, String msg) {
        showAlertWithFinis(activity, title, msg, false);
    }

    /**
     * An alert whose OK closes it, and also finishes the activity when isFinish is set.
     */
    public static void showAlertWithFinis(final Activity activity, String title, String msg, final boolean isFinish) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(R.string.alert_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (isFinish) {
                            activity.finish();
                        }
                    }
                })
                .show();
    }

    /**
     * True for null, empty or blank text.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static void hideKeyBoard(View view, Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
