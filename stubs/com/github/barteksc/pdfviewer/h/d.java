// Stand-in for the PDF viewer library's page-change listener (stubs/, see README).
package com.github.barteksc.pdfviewer.h;

public interface d {
    void a(int page, int pageCount);
}
