package com.gallatix.utilityapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallatix.utilityapp.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start (README): starts the backend stand-in, launches SplashActivity under
 * Robolectric, lets the version check and the timer run, and prints the screen it lands on.
 * With -Dstart.user and -Dstart.password it first logs in, so the start finds a stored login.
 * Its name keeps it out of the test run; it runs with: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Harness.freshBackend();
        String user = System.getProperty("start.user");
        if (user != null) {
            Harness.logIn(user, System.getProperty("start.password", ""));
            System.out.println("Logged in as " + user + "; starting again.");
        }
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Harness.settle();
        Intent next = shadowOf(screen).peekNextStartedActivity();
        if (next != null) {
            screen = Harness.next(screen, classOf(next));
        }
        System.out.println("Landed on " + screen.getClass().getSimpleName() + ", which shows:");
        print(screen.getWindow().getDecorView());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
