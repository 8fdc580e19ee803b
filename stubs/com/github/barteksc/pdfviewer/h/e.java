// Stand-in for the PDF viewer library's page-error listener (stubs/, see README).
package com.github.barteksc.pdfviewer.h;

public interface e {
    void a(int page, Throwable t);
}
