// Stand-in for com.itextpdf.text.pdf.PdfWriter (iText 5, AGPL, not to be used): OpenPDF's
// com.lowagie.text.pdf.PdfWriter, set up the way OpenPDF's getInstance does it, keeping the
// com.itextpdf Document it writes.
package com.itextpdf.text.pdf;

import com.itextpdf.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.PdfDocument;

import java.io.OutputStream;

public class PdfWriter extends com.lowagie.text.pdf.PdfWriter {
    private final Document document;

    protected PdfWriter(PdfDocument pdf, OutputStream os, Document document) {
        super(pdf, os);
        this.document = document;
    }

    public static PdfWriter getInstance(Document document, OutputStream os) throws DocumentException {
        PdfDocument pdf = new PdfDocument();
        pdf.setTextRenderingOptions(document.getTextRenderingOptions());
        document.addDocListener(pdf);
        PdfWriter writer = new PdfWriter(pdf, os, document);
        pdf.addWriter(writer);
        document.setWriter(writer);
        return writer;
    }

    public Document getDocument() {
        return document;
    }
}
