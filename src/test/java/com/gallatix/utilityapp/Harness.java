package com.gallatix.utilityapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import backend.BackendServer;

import com.gallatix.utilityapp.activity.LoginActivity;
import com.gallatix.utilityapp.activity.MyAccountAcitivty;
import com.gallatix.utilityapp.utils.AppPreferences;

import java.net.URI;
import java.time.Duration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Shared by all tests: the backend stand-in on one loopback port, and waiting for the app's work. */
public final class Harness {

    private static int port;
    // The app's AsyncTasks run here one after another, as AsyncTask.execute runs them on Android,
    // counted from the moment they are handed over until they end.
    private static final ExecutorService workers = Executors.newSingleThreadExecutor();
    private static final AtomicInteger running = new AtomicInteger();

    private Harness() {
    }

    /** Starts the stand-in with fresh data (on the same port for the whole run), points the app at it, and counts the app's AsyncTasks for settle(). */
    public static void freshBackend() {
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            running.incrementAndGet();
            workers.execute(() -> {
                try {
                    task.run();
                } finally {
                    running.decrementAndGet();
                }
            });
        });
        try {
            if (port == 0) {
                String url = BackendServer.start();
                port = URI.create(url).getPort();
                System.setProperty("utility.server", url);
            } else {
                BackendServer.start(port);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper (its clock too, for timers) and the AsyncTasks until neither has work left. */
    public static void settle() {
        long deadline = System.currentTimeMillis() + 30000;
        int quiet = 0;
        while (quiet < 3) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            boolean busy = running.get() > 0;
            quiet = busy ? 0 : quiet + 1;
            if (System.currentTimeMillis() > deadline) {
                fail("the app's background work did not end");
            }
            if (busy) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /** Checks that the activity started the given screen next, and starts it as Android would. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T started = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return started;
    }

    /** Chooses English. */
    public static void english() {
        language("en");
    }

    /** Chooses a language: stored, and applied as the app applies the stored language on a configuration change. */
    public static void language(String code) {
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences.setLanguage(app, code);
        app.onConfigurationChanged(app.getResources().getConfiguration());
    }

    /** Types into the EditText with the given id. */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Logs in through LoginActivity as the stand-in's first user and returns the accounts screen it opens. */
    public static MyAccountAcitivty logIn() {
        return logIn("ahmed.k", "Welcome@123");
    }

    public static MyAccountAcitivty logIn(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.userName, user);
        type(login, R.id.passWord, password);
        login.findViewById(R.id.Login_button).performClick();
        settle();
        return next(login, MyAccountAcitivty.class);
    }
}
