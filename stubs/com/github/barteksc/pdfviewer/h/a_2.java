// Stand-in for the PDF viewer library's draw listener (stubs/, see README).
package com.github.barteksc.pdfviewer.h;

import android.graphics.Canvas;

public interface a_2 {
    void a(Canvas canvas, float pageWidth, float pageHeight, int displayedPage);
}
