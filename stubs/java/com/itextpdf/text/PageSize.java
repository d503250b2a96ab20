// Stand-in for com.itextpdf.text.PageSize (iText 5, AGPL, not to be used): OpenPDF's
// com.lowagie.text.PageSize.
package com.itextpdf.text;

public class PageSize extends com.lowagie.text.PageSize {
}
