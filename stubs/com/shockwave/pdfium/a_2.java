// Stand-in for the pdfium library's opened document (stubs/, see README): its page count.
package com.shockwave.pdfium;

public class a_2 {

    private final int pageCount;

    a_2(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getPageCount() {
        return pageCount;
    }
}
