// Stand-in for com.itextpdf.text.BaseColor (iText 5, AGPL, not to be used): a colour, handed on to
// OpenPDF as java.awt.Color.
package com.itextpdf.text;

public class BaseColor extends java.awt.Color {
    public static final BaseColor WHITE = new BaseColor(255, 255, 255);

    public BaseColor(int red, int green, int blue) {
        super(red, green, blue);
    }
}
