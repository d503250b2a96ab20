// Stand-in for com.itextpdf.text.pdf.ColumnText (iText 5, AGPL, not to be used): single-line text
// goes through OpenPDF's com.lowagie.text.pdf.ColumnText.
package com.itextpdf.text.pdf;

import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfContentByte;

public final class ColumnText {
    private ColumnText() {
    }

    public static void showTextAligned(PdfContentByte canvas, int alignment, Phrase phrase, float x, float y,
                                       float rotation) {
        com.lowagie.text.pdf.ColumnText.showTextAligned(canvas, alignment, phrase, x, y, rotation);
    }
}
