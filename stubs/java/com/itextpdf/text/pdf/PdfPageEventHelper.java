// Stand-in for com.itextpdf.text.pdf.PdfPageEventHelper (iText 5, AGPL, not to be used): OpenPDF's
// com.lowagie.text.pdf.PdfPageEventHelper. OpenPDF's end-of-page event is handed on to onEndPage
// with the com.itextpdf writer and the document it writes.
package com.itextpdf.text.pdf;

import com.itextpdf.text.Document;

public class PdfPageEventHelper extends com.lowagie.text.pdf.PdfPageEventHelper {
    @Override
    public void onEndPage(com.lowagie.text.pdf.PdfWriter writer, com.lowagie.text.Document document) {
        if (writer instanceof PdfWriter) {
            onEndPage((PdfWriter) writer, ((PdfWriter) writer).getDocument());
        }
    }

    public void onEndPage(PdfWriter writer, Document document) {
    }
}
