/*
 * TextView whose XML-inflation constructor applies the single Typeface shared through
 * FontProvider, so every instance draws with that one font.
 */
package com.gallatix.utilityapp.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

     public class ADDCTextView extends TextView {

             public ADDCTextView(final Context context, final AttributeSet attrs) {
                 super(context, attrs);
                 this.setTypeface(FontProvider.getInstance(context).getTypeface());
             }

         }
