// Stand-in for com.itextpdf.text.Font (iText 5, AGPL, not to be used): OpenPDF's
// com.lowagie.text.Font.
package com.itextpdf.text;

import com.lowagie.text.pdf.BaseFont;

public class Font extends com.lowagie.text.Font {
    public Font(BaseFont baseFont, float size, int style) {
        super(baseFont, size, style);
    }

    public Font(BaseFont baseFont, float size, int style, java.awt.Color color) {
        super(baseFont, size, style, color);
    }
}
