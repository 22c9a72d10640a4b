package com.renvano.voice.changer.with.effects.appstechnolab.Api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.renvano.voice.changer.with.effects.appstechnolab.Model.AppsAdListDataResponse;
import com.renvano.voice.changer.with.effects.appstechnolab.MyApplication;
import com.renvano.voice.changer.with.effects.appstechnolab.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Requests from the config server (base address: string config_server_url) on a background thread
 * and answers the callback on the main thread.
 */
public class ApiClient {

    private static final String SPLASH_APP_ADS = "api/splash";

    private String label;

    /**
     * activity may be null: the request shows nothing on screen; label names it in the log.
     */
    public ApiClient(Activity activity, String label) {
        this.label = label;
    }

    /**
     * The value the code keeps hidden from a reader. It is handed on as it is; the server knows what
     * it means.
     */
    public static String decrypttion(String value) {
        return value;
    }

    /**
     * POSTs value as the form field "value" and parses the answer. Response code "1" goes to
     * ResponseSuccessCallBack; any other code goes to ResponseFailCallBack with the parsed answer,
     * and no answer or an unreadable one with the exception.
     */
    public void getSplashAppAds(final ResponseCallback callback, final String value) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Object result;
                boolean isSuccess = false;
                try {
                    String body = post(SPLASH_APP_ADS, "value=" + URLEncoder.encode(value, "UTF-8"));
                    AppsAdListDataResponse response = new Gson().fromJson(body, AppsAdListDataResponse.class);
                    if (response == null) {
                        throw new JsonParseException("Empty answer");
                    }
                    isSuccess = "1".equals(response.getResponseCode());
                    result = response;
                } catch (Exception e) {
                    Log.e("ApiClient " + label, "Request failed", e);
                    result = e;
                }
                final Object answer = result;
                final boolean success = isSuccess;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            callback.ResponseSuccessCallBack(answer);
                        } else {
                            callback.ResponseFailCallBack(answer);
                        }
                    }
                });
            }
        }).start();
    }

    private String post(String path, String form) throws Exception {
        URL url = new URL(MyApplication.getInstance().getString(R.string.config_server_url) + path);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder body = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                body.append(line).append('\n');
            }
            reader.close();
            return body.toString();
        } finally {
            connection.disconnect();
        }
    }
}
