package com.gallatix.utilityapp.activity;

import android.app.Activity;

/**
 * Has no behaviour of its own; everything comes from Activity.
 */
public class FileExplore extends Activity {
}
