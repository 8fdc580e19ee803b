// Stand-in for the PDF viewer library's page-render listener (stubs/, see README).
package com.github.barteksc.pdfviewer.h;

public interface g {
    void a(int page, float pageWidth, float pageHeight);
}
