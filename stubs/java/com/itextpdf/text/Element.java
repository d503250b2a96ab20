// Stand-in for com.itextpdf.text.Element (iText 5, AGPL, not to be used): the alignment constants,
// OpenPDF's com.lowagie.text.Element values.
package com.itextpdf.text;

public interface Element {
    int ALIGN_LEFT = com.lowagie.text.Element.ALIGN_LEFT;
    int ALIGN_CENTER = com.lowagie.text.Element.ALIGN_CENTER;
    int ALIGN_RIGHT = com.lowagie.text.Element.ALIGN_RIGHT;
}
