package com.oblerex.asroma;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;


import com.oblerex.asroma.radioservice.PlayerService;
import com.oblerex.backend.BackendServer;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Does the host's part that Robolectric leaves undone: the backend replacement on this machine,
 * started services that receive their intents, and a main looper run until the app's calls are
 * answered.
 */
final class AppHost {
    private static BackendServer backend;
    private static Application serviceOwner;
    private static PlayerService service;
    private static int startId;

    private AppHost() {
    }

    static synchronized BackendServer backend() throws Exception {
        if (backend == null) {
            Application app = RuntimeEnvironment.getApplication();
            backend = BackendServer.start(Uri.parse(app.getString(R.string.end_point_default)).getPort());
        }
        return backend;
    }

    /** Stops the backend until the next backend() call, so calls to it fail. */
    static synchronized void stopBackend() {
        if (backend != null) backend.stop();
        backend = null;
    }

    static ActivityController<MainActivity> launch() throws Exception {
        return launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /** Launches the phone app and waits for its home screen. */
    static MainActivity home() throws Exception {
        MainActivity activity = launch().get();
        if (!runUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_HOME") != null)) {
            throw new AssertionError("no home screen");
        }
        return activity;
    }

    static ActivityController<MainActivity> launch(Intent intent) throws Exception {
        backend();
        Application app = RuntimeEnvironment.getApplication();
        // a device has an ANDROID_ID; Robolectric starts without one
        if (Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID) == null) {
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c1a2b9d8e7f60");
        }
        // normal permissions are granted at install
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        intent.setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** The PlayerService that receives the app's startService intents (created on the first one). */
    static PlayerService service() {
        Application app = RuntimeEnvironment.getApplication();
        if (serviceOwner != app) {
            serviceOwner = app;
            service = null;
        }
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent() == null || !intent.getComponent().getClassName().equals(PlayerService.class.getName())) continue;
            if (service == null) {
                // as on a device, onStartCommand comes before what onCreate posts
                service = Robolectric.buildService(PlayerService.class).get();
                service.onCreate();
            }
            service.onStartCommand(intent, 0, ++startId);
        }
        return service;
    }

    /** Runs the main looper and delivers service intents until the condition holds (10 s at most). */
    static boolean runUntil(BooleanSupplier condition) throws InterruptedException {
        return runUntil(condition, 10_000);
    }

    /** Lets the app's pending calls be answered, for checks that something did not happen. */
    static void settle() throws InterruptedException {
        runUntil(() -> false, 500);
    }

    private static boolean runUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        long deadline = System.currentTimeMillis() + millis;
        do {
            service();
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(10);
        } while (System.currentTimeMillis() < deadline);
        return false;
    }
}
