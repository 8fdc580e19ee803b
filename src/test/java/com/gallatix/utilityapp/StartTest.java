/*
 * One Robolectric test of a first start: with a fresh backend and English set, SplashActivity
 * settles onto Landing, whose existing_user button reads "Existing user".
 */
package com.gallatix.utilityapp;

import static org.junit.Assert.assertEquals;

import com.gallatix.utilityapp.activity.Landing_Activity;
import com.gallatix.utilityapp.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartChecksTheVersionAndLandsOnTheLandingScreen() {
        Harness.freshBackend();
        // English is set so the button text can be compared with an English literal.
        Harness.english();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Harness.settle();
        Landing_Activity landing = Harness.next(splash, Landing_Activity.class);
        assertEquals("Existing user", ((android.widget.Button) landing.findViewById(R.id.existing_user)).getText().toString());
    }
}
