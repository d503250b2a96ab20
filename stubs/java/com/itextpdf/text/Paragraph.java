// Stand-in for com.itextpdf.text.Paragraph (iText 5, AGPL, not to be used): OpenPDF's
// com.lowagie.text.Paragraph.
package com.itextpdf.text;

public class Paragraph extends com.lowagie.text.Paragraph {
    public Paragraph() {
        super();
    }
}
