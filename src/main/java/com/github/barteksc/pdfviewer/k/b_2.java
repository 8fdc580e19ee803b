/*
 * Declares one method that yields a pdfium a_2 from a context, a core and a password.
 */
package com.github.barteksc.pdfviewer.k;

import android.content.Context;

import com.shockwave.pdfium.PdfiumCore;

public interface b_2 {

    com.shockwave.pdfium.a_2 a(Context context, PdfiumCore core, String password);

}
