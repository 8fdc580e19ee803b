// Stand-in for the PDF viewer library's view (stubs/, see README): the renderer is not rebuilt.
// It takes the document bytes through the calls MoveOutPDFViewer makes, opens them through the
// byte-array source (k.a_2) and the PdfiumCore stand-in, and tells the listeners the page count
// or the error. Nothing is drawn.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.github.barteksc.pdfviewer.h.a_2;
import com.github.barteksc.pdfviewer.h.d;
import com.github.barteksc.pdfviewer.h.e;
import com.github.barteksc.pdfviewer.h.g;
import com.github.barteksc.pdfviewer.h.h;
import com.github.barteksc.pdfviewer.k.b_2;
import com.shockwave.pdfium.PdfiumCore;

public class PDFView extends RelativeLayout {

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts a load of a document held in memory; k() on the result loads it. */
    public Configurator B(byte[] data) {
        return new Configurator(new com.github.barteksc.pdfviewer.k.a_2(data));
    }

    public class Configurator {

        private final b_2 source;
        private String password;
        private d pageChangeListener;
        private e pageErrorListener;

        Configurator(b_2 source) {
            this.source = source;
        }

        public Configurator r(String password) {
            this.password = password;
            return this;
        }

        public Configurator n(d listener) {
            pageChangeListener = listener;
            return this;
        }

        public Configurator o(e listener) {
            pageErrorListener = listener;
            return this;
        }

        // Display options and the drawing, touch and render callbacks: nothing is drawn here,
        // so they are accepted and not used.
        public Configurator f(int value) { return this; }
        public Configurator i(boolean value) { return this; }
        public Configurator s(boolean value) { return this; }
        public Configurator h(boolean value) { return this; }
        public Configurator g(boolean value) { return this; }
        public Configurator j(int value) { return this; }
        public Configurator l(a_2 listener) { return this; }
        public Configurator m(a_2 listener) { return this; }
        public Configurator q(h listener) { return this; }
        public Configurator p(g listener) { return this; }

        /** Opens the document: the first page of its pages is shown, or the error is told. */
        public void k() {
            com.shockwave.pdfium.a_2 document;
            try {
                document = source.a(getContext(), new PdfiumCore(), password);
            } catch (IllegalArgumentException ex) {
                if (pageErrorListener != null) {
                    pageErrorListener.a(0, ex);
                }
                return;
            }
            if (pageChangeListener != null) {
                pageChangeListener.a(0, document.getPageCount());
            }
        }
    }
}
