package com.gallatix.utilityapp.utils;

import android.graphics.Typeface;

     /**
      * Custom font loading interface.
      */
     public interface TypefaceProvider {
         
         /**
          * Returns the typeface for a View.
          *
          * @return the typeface
          */
         public Typeface getTypeface();
     }
