// Stand-in for the pdfium library's core (stubs/, see README): no native renderer. It opens a
// document from its bytes only as far as telling a PDF from other data and counting its pages.
package com.shockwave.pdfium;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PdfiumCore {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    /** Opens the bytes as a PDF; the password is not checked (no encryption here). */
    public a_2 g(byte[] data, String password) {
        String text = data == null ? "" : new String(data, StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF")) {
            throw new IllegalArgumentException("Not a PDF document");
        }
        int pages = 0;
        for (Matcher m = PAGE.matcher(text); m.find(); ) {
            pages++;
        }
        return new a_2(pages);
    }
}
