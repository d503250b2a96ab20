/*
 * Renders bet slips into an A4 PDF and writes it through an ExportTarget. exportPdf first returns
 * Empty when there is no content, then asks for storage permissions if the target needs them, and
 * only then passes a writer block to the target. Inside that block, writeSection runs once per
 * slip and delegates to addItemTable, which builds a two-column table of names and values. The
 * fonts are built once per exporter from the bundled Rubik asset and shared by every table.
 */
package com.dordenex.app.common.bet

import android.Manifest
import android.util.Log
import com.itextpdf.text.BaseColor
import com.itextpdf.text.Document
import com.itextpdf.text.Element
import com.itextpdf.text.Font
import com.itextpdf.text.PageSize
import com.itextpdf.text.Paragraph
import com.itextpdf.text.Phrase
import com.itextpdf.text.pdf.BaseFont
import com.itextpdf.text.pdf.ColumnText
import com.itextpdf.text.pdf.GrayColor
import com.itextpdf.text.pdf.PdfPCell
import com.itextpdf.text.pdf.PdfPTable
import com.itextpdf.text.pdf.PdfPageEventHelper
import com.itextpdf.text.pdf.PdfWriter
import com.dordenex.app.common.permission.PermissionRequester
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PdfFileExporter(
    private val permissionRequester: PermissionRequester,
    private val exportTarget: ExportTarget,
    private val token: String
) {

    private val permissions = listOf (
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )

    /**
     * IDENTITY_H with EMBEDDED puts the font into the PDF, so text does not depend on fonts
     * installed on the reader's device.
     */
    private var baseFont = BaseFont.createFont("/assets/fonts/rubik.ttf", BaseFont.IDENTITY_H, BaseFont.EMBEDDED)

    private val bodyFont = Font(baseFont, 16f, Font.NORMAL)

    private val headerFont = Font(baseFont, 18f, Font.BOLD, BaseColor.WHITE)

    suspend fun exportPdf(
        fileName: String,
        title: String,
        mode: Int,
        vararg betSlips: BetSlip
    ): ExportResult {
        // This also covers a call with no slips: all on an empty array is true, so exportPdf
        // returns Empty without touching permissions or the target.
        if (betSlips.all { it.groups.isEmpty() }) {
            return ExportResult.Empty
        }

        // The permission request runs only when the target asks for it; otherwise the request and
        // its logging are skipped entirely.
        if (exportTarget.needsPermission()) {
            val result = permissionRequester
                .request(permissions, token, 102)

            Log.d("PdfFileExporter", "export ${result.permissions}")

            // Any permissions left in the result count as a refusal, so nothing is written.
            if (result.permissions.isNotEmpty()) {
                return ExportResult.Rejected
            }
        }

        // The target owns the stream and turns its own success or failure into the ExportResult
        // that is returned here.
        return exportTarget.write(fileName, mode) { outputStream ->
            withContext(Dispatchers.IO) {
                val document = Document(PageSize.A4)
                val writer = PdfWriter.getInstance(document, outputStream)

                // The footer handler must be registered before open() so that onEndPage also fires
                // for the first page.
                writer.pageEvent = PageFooter()

                document.open()

                setMetadata(document, title)

                betSlips.forEach {
                    writeSection(document, it)
                }

                // close() flushes the remaining content into the stream, and the target must not
                // close that stream before this runs.
                document.close()
            }
        }
    }

    private fun writeSection(document: Document, betSlip: BetSlip) {
        val section = Paragraph().apply {
            font = bodyFont
        }

        addItemTable(section, betSlip)

        document.add(section)
    }

    /**
     * Draws "Page n" near the bottom-right corner of each finished page, 10 points inside the page
     * width and 10 points below the bottom margin.
     */
    private class PageFooter : PdfPageEventHelper() {

        override fun onEndPage(writer: PdfWriter, document: Document) {
            ColumnText.showTextAligned(
                writer.directContent,
                Element.ALIGN_RIGHT, Phrase("Page ${document.pageNumber}"),
                document.pageSize.width - 10f, document.bottom() - 10f, 0f
            )
        }
    }

    private fun setMetadata(document: Document, title: String) {
        document.addTitle(title)
        document.addSubject(title)
        document.addAuthor("Example Corp")
    }

    /**
     * Each group gets a dark header row spanning both columns, followed by one row per entry with
     * the name on the left and the value on the right.
     */
    private fun addItemTable(
        paragraph: Paragraph,
        betSlip: BetSlip
    ) {
        // A slip with no groups adds nothing, so its section paragraph stays empty.
        if (betSlip.groups.isEmpty()) return

        val table = PdfPTable(2)
        table.widthPercentage = 100f
        table.defaultCell.apply {
            useAscender = true
        }

        betSlip.groups.forEach { group ->
            val phrase = Phrase(betSlip.title, headerFont)

            val cell = PdfPCell(Phrase(phrase)).apply {
                horizontalAlignment = Element.ALIGN_CENTER
                verticalAlignment = 0
                backgroundColor = GrayColor(0.2f)
                fixedHeight = 32f
                colspan = 2
            }

            table.addCell(cell)

            group.forEachIndexed { index, betEntity ->
                val color = when (index % 2 == 0) {
                    true -> GrayColor(0.8f)
                    else -> GrayColor(1f)
                }

                val nameCell = PdfPCell(Phrase(betEntity.name, bodyFont)).apply {
                    backgroundColor = color
                    horizontalAlignment = Element.ALIGN_LEFT
                    // With the inner borders removed, the name and value cells read as a single
                    // row.
                    borderWidthRight = 0f
                }

                val valueCell = PdfPCell(Phrase(betEntity.value, bodyFont)).apply {
                    backgroundColor = color
                    horizontalAlignment = Element.ALIGN_RIGHT
                    borderWidthLeft = 0f
                }

                table.run {
                    addCell(nameCell)
                    addCell(valueCell)
                }
            }
        }

        paragraph.add(table)
    }
}
