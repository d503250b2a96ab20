// Stand-in for com.itextpdf.text.pdf.GrayColor (iText 5, AGPL, not to be used): OpenPDF's
// com.lowagie.text.pdf.GrayColor.
package com.itextpdf.text.pdf;

public class GrayColor extends com.lowagie.text.pdf.GrayColor {
    public GrayColor(float gray) {
        super(gray);
    }
}
