// Stand-in for com.itextpdf.text.pdf.PdfPTable (iText 5, AGPL, not to be used): OpenPDF's
// com.lowagie.text.pdf.PdfPTable, whose default cell is a com.itextpdf.text.pdf.PdfPCell.
package com.itextpdf.text.pdf;

public class PdfPTable extends com.lowagie.text.pdf.PdfPTable {
    public PdfPTable(int numColumns) {
        super(numColumns);
        defaultCell = new PdfPCell(defaultCell);
    }

    @Override
    public PdfPCell getDefaultCell() {
        return (PdfPCell) defaultCell;
    }
}
