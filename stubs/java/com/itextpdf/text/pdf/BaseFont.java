// Stand-in for com.itextpdf.text.pdf.BaseFont (iText 5, AGPL, not to be used): fonts come from
// OpenPDF's com.lowagie.text.pdf.BaseFont.
package com.itextpdf.text.pdf;

import com.lowagie.text.DocumentException;

import java.io.IOException;

public final class BaseFont {
    public static final String IDENTITY_H = com.lowagie.text.pdf.BaseFont.IDENTITY_H;
    public static final boolean EMBEDDED = com.lowagie.text.pdf.BaseFont.EMBEDDED;

    private BaseFont() {
    }

    /** Loads a font file, or a class path resource of that name, through OpenPDF. */
    public static com.lowagie.text.pdf.BaseFont createFont(String name, String encoding, boolean embedded)
            throws DocumentException, IOException {
        return com.lowagie.text.pdf.BaseFont.createFont(name, encoding, embedded);
    }
}
