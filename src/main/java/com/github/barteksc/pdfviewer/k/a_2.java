/*
 * Keeps the byte array given at construction, and when a is called, returns core.g applied to that
 * array and the password.
 */
package com.github.barteksc.pdfviewer.k;

import android.content.Context;

import com.shockwave.pdfium.PdfiumCore;

public class a_2 implements b_2 {

    private byte[] a;

    public a_2(byte[] data) {
        this.a = data;
    }

    @Override
    public com.shockwave.pdfium.a_2 a(Context context, PdfiumCore core, String password) {
        return core.g(a, password);
    }
}
