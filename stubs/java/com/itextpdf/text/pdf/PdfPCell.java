// Stand-in for com.itextpdf.text.pdf.PdfPCell (iText 5, AGPL, not to be used): OpenPDF's
// com.lowagie.text.pdf.PdfPCell, with getUseAscender so that Kotlin sees a useAscender property.
package com.itextpdf.text.pdf;

public class PdfPCell extends com.lowagie.text.pdf.PdfPCell {
    public PdfPCell(com.lowagie.text.Phrase phrase) {
        super(phrase);
    }

    public PdfPCell(com.lowagie.text.pdf.PdfPCell cell) {
        super(cell);
    }

    public boolean getUseAscender() {
        return isUseAscender();
    }
}
