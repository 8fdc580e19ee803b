// Stand-in for the PDF viewer library's touch listener (stubs/, see README).
package com.github.barteksc.pdfviewer.h;

import android.view.MotionEvent;

public interface h {
    boolean a(MotionEvent event);
}
