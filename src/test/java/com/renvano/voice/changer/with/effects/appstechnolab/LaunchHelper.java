package com.renvano.voice.changer.with.effects.appstechnolab;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.renvano.voice.changer.with.effects.appstechnolab.Activity.MainActivity;
import com.renvano.voice.changer.with.effects.appstechnolab.Activity.SplashScreenActivity;
import com.renvano.voice.changer.with.effects.appstechnolab.Common.Constants;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

import stubs.server.ConfigServer;

/**
 * Starts the app as a user does: the config server stand-in with the sample config, then the
 * splash, until it opens MainActivity.
 */
public class LaunchHelper {

    public static final File SAMPLE_CONFIG = new File("stubs/server/config.json");
    private static ConfigServer server;

    /** The stand-in on the port of config_server_url, started once per JVM, answering the sample config. */
    public static synchronized ConfigServer server() throws Exception {
        if (server == null) {
            int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.config_server_url)).getPort();
            server = new ConfigServer(port, SAMPLE_CONFIG, new File("stubs/server/images"));
            server.start();
        }
        server.setConfig(SAMPLE_CONFIG);
        return server;
    }

    /** Clears the static state a previous test in this JVM left in Constants. */
    public static void resetConstants() {
        Constants.HomeArrayList.clear();
        Constants.ExitArrayList.clear();
        Constants.HomeApphubArrayList.clear();
        Constants.AppCenterArrayList.clear();
        Constants.packageNameImages.clear();
        Constants.Index = -1;
        Constants.IndexMore = -1;
        Constants.DEVELOPER_NAME = "developer_name";
        Constants.PLAYSTORE_URL = "https://play.google.com/store/apps/details?id=";
    }

    /** Starts the server (sample config) and the splash, and runs the splash's 750 ms delay. */
    public static SplashScreenActivity startSplash() throws Exception {
        return startSplash(SAMPLE_CONFIG);
    }

    /** As startSplash(), with the server answering the given config file. */
    public static SplashScreenActivity startSplash(File config) throws Exception {
        server().setConfig(config);
        resetConstants();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(750));
        return splash;
    }

    /** Waits a moment for background work, then runs what it posted to the main looper. */
    public static void step() throws InterruptedException {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Launches the app and returns the MainActivity the splash opened (after the config is stored). */
    public static MainActivity launchMain() throws Exception {
        return Robolectric.buildActivity(MainActivity.class, AudioTestSupport.nextStartedActivity(startSplash())).setup().get();
    }
}
