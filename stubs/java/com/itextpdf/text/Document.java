// Stand-in for com.itextpdf.text.Document (iText 5, AGPL, not to be used): OpenPDF's
// com.lowagie.text.Document. While a PdfWriter writes it, the page number is the writer's current
// page.
package com.itextpdf.text;

public class Document extends com.lowagie.text.Document {
    private com.lowagie.text.pdf.PdfWriter writer;

    public Document(com.lowagie.text.Rectangle pageSize) {
        super(pageSize);
    }

    /** Called by com.itextpdf.text.pdf.PdfWriter.getInstance. */
    public void setWriter(com.lowagie.text.pdf.PdfWriter writer) {
        this.writer = writer;
    }

    @Override
    public int getPageNumber() {
        return writer != null ? writer.getPageNumber() : super.getPageNumber();
    }
}
