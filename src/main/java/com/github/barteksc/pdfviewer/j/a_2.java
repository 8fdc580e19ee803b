/*
 * Declares eight bodiless methods: one takes a PDFView, one an int and one a float, and one
 * returns a boolean.
 */
package com.github.barteksc.pdfviewer.j;

import com.github.barteksc.pdfviewer.PDFView;

public interface a_2 {

    void E();

    void a(int value);

    void b();

    void c();

    void d(PDFView pdfView);

    boolean e();

    void f(float value);

    void g();

}
