package com.dordenex.app.common.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.annotation.ColorInt
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dordenex.app.R
import com.dordenex.app.common.adapter.ReportTableAdapter
import com.dordenex.app.common.utils.DisplayUnits

/**
 * A report table: a header row of column titles (ReportTableHeader) above a RecyclerView of rows
 * (ReportTableAdapter). Columns the header has no room for move into each row's expandable part.
 * Row colours come from the ReportTable style (the theme's reportTableStyle), header and footer
 * colour from colorPrimaryDark.
 */
class ReportTable @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.reportTableStyle
) : LinearLayoutCompat(context, attrs, defStyleAttr) {

    /**
     * A table column. id is the title's string resource and identifies the column for binders and
     * comparators; width is the smallest header width in dp, minWidthDp (when set) the width a
     * header is measured at; cells are inflated from cellLayoutId.
     */
    data class Column(
        @StringRes val id: Int,
        val title: String,
        val width: Int = 0,
        val minWidthDp: Int? = null,
        @LayoutRes val cellLayoutId: Int = R.layout.item_report_table_cell
    )

    /** A built column with its header view. */
    data class ColumnView(val column: Column, val view: View)

    /** Told which adapter positions are on screen whenever that range may have changed. */
    interface VisibleRangeListener {
        fun onVisibleRangeChanged(start: Int, end: Int)
    }

    @ColorInt
    val evenRowColor: Int

    @ColorInt
    val oddRowColor: Int

    @ColorInt
    val headerAndFooterColor: Int

    private val header = ReportTableHeader(context)
    private val rows = RecyclerView(context)
    private val layoutManager = LinearLayoutManager(context)
    private var headerViews: List<View> = emptyList()

    /** Header widths the current rows were built with; rows are rebuilt when they change. */
    private var builtWidths: List<Int>? = null

    var adapter: ReportTableAdapter<*>? = null
        set(value) {
            field = value
            value?.reportTable = this
            value?.headerLayout = header
            builtWidths = headerWidths()
            rows.adapter = value
        }

    @JvmName("attachAdapter")
    fun setAdapter(adapter: ReportTableAdapter<*>) {
        this.adapter = adapter
    }

    /** Shows the settings button at the header's edge; a click runs this. */
    var settingsBtnClick: (() -> Unit)?
        get() = header.settingsBtnClick
        set(value) {
            header.settingsBtnClick = value
        }

    @JvmName("onSettingsBtnClick")
    fun setSettingsBtnClick(click: () -> Unit) {
        settingsBtnClick = click
    }

    private val layoutWatcher = ViewTreeObserver.OnGlobalLayoutListener {
        val widths = headerWidths()
        if (adapter != null && widths != builtWidths) post { rebuildRows() }
    }

    init {
        orientation = VERTICAL
        val ta = context.obtainStyledAttributes(attrs, R.styleable.ReportTable, defStyleAttr, 0)
        evenRowColor = ta.getColor(R.styleable.ReportTable_evenRowBackground, Color.WHITE)
        oddRowColor = ta.getColor(R.styleable.ReportTable_oddRowBackground, Color.WHITE)
        ta.recycle()
        val value = TypedValue()
        context.theme.resolveAttribute(com.google.android.material.R.attr.colorPrimaryDark, value, true)
        headerAndFooterColor = value.data

        rows.layoutManager = layoutManager
        rows.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                (adapter as? VisibleRangeListener)?.onVisibleRangeChanged(
                    layoutManager.findFirstVisibleItemPosition(),
                    layoutManager.findLastVisibleItemPosition()
                )
            }
        })
        addView(header, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        addView(rows, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
    }

    /**
     * Replaces the header's columns with these, in order, and returns them with their header views.
     * An adapter built from the result is then set with setAdapter.
     */
    fun buildTable(columns: List<Column>): List<ColumnView> {
        headerViews.forEach(header::removeView)
        val inflater = LayoutInflater.from(context)
        val built = columns.map { column ->
            val view = inflater.inflate(R.layout.item_report_table_header, header, false)
            view.findViewById<AppCompatTextView>(R.id.header_text).text = column.title
            column.minWidthDp?.let { view.minimumWidth = DisplayUnits.dpToPx(context, it) }
            (view.layoutParams as ReportTableHeader.ColumnLayoutParams).apply {
                columnWidth = column.width
                minWidthDp = column.minWidthDp
            }
            header.addView(view)
            ColumnView(column, view)
        }
        headerViews = built.map { it.view }
        return built
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewTreeObserver.addOnGlobalLayoutListener(layoutWatcher)
    }

    override fun onDetachedFromWindow() {
        viewTreeObserver.removeOnGlobalLayoutListener(layoutWatcher)
        super.onDetachedFromWindow()
    }

    private fun headerWidths(): List<Int> =
        headerViews.map { if (header.visibleElements.contains(it)) it.width else -1 }

    /**
     * Row holders copy the header's widths and its split into shown and hidden columns when they
     * are created, so they are made again once the header has been laid out anew.
     */
    private fun rebuildRows() {
        val current = adapter ?: return
        builtWidths = headerWidths()
        rows.adapter = null
        rows.adapter = current
    }
}
