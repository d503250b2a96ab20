// Stand-in for com.itextpdf.text.Phrase (iText 5, AGPL, not to be used): OpenPDF's
// com.lowagie.text.Phrase.
package com.itextpdf.text;

public class Phrase extends com.lowagie.text.Phrase {
    public Phrase(String text) {
        super(text);
    }

    public Phrase(String text, com.lowagie.text.Font font) {
        super(text, font);
    }

    public Phrase(com.lowagie.text.Phrase phrase) {
        super(phrase);
    }
}
