/*
 * Loads the bundled font file fonts/bliss_regular.ttf once per process and hands the same Typeface
 * to every caller through a lazily created singleton.
 */
package com.gallatix.utilityapp.utils;

import android.content.Context;
import android.graphics.Typeface;

public class FontProvider implements TypefaceProvider {
	         
		    private static FontProvider instance;
		     
		    private Context appContext = null;
		    private Typeface typeface = null;
		     
		    private FontProvider(final Context context) {
		        // Only the application context is kept, so an Activity passed in is not held for
		        // the process lifetime.
		        appContext = context.getApplicationContext();
		        typeface = Typeface.createFromAsset(appContext.getAssets(), "fonts/bliss_regular.ttf");
		    }
		     
		    public static TypefaceProvider getInstance(final Context context) {
		        // The first call creates the instance under the class lock; later calls return
		        // that instance and ignore their context argument.
		        if (instance == null) {
		            synchronized (FontProvider.class) {
		                if (instance == null) {
		                    instance = new FontProvider(context);
		                }
		            }
		        }
		        return instance;
		    }
		     
		    @Override
		    public Typeface getTypeface() {
		        return typeface;
		    }
		     
		}
