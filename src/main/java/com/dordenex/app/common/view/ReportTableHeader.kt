/*
 * Lays out a one-row table header. Each column view is sized to its content or to a minimum column
 * width; columns that do not fit an exact width are hidden, and the rest are stretched to fill it.
 * onMeasure decides which columns stay visible, scales them and shrinks the others to 0×0.
 * layoutHorizontal then places the non-empty ones side by side, in reverse child order for
 * right-to-left layouts. A reserved slot at the left edge holds either a plain coloured view or a
 * settings button, which is swapped by assigning settingsBtnClick.
 */
package com.dordenex.app.common.view

import android.animation.LayoutTransition
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.ViewCompat
import com.google.android.material.R
import com.dordenex.app.common.utils.DisplayUnits

class ReportTableHeader(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {

    /**
     * Width reserved for the slot when it is shown. When a settings button exists it is also the
     * minimum row height.
     */
    private val marginWhenSpaceIsOver = DisplayUnits.dpToPx(context, 36)
    var settingsBtnClick: (() -> Unit)? = null
        set(value) {
            field = value
            // The current slot view is removed before a new one is built, so only one slot view is
            // a child at a time. RTL adds it last because layout walks children in reverse there,
            // which still leaves it at the left edge.
            spaceView?.let(this::removeView)
            Log.d("ReportTableHeader", "marginWhenSpaceIsOver = $marginWhenSpaceIsOver")
            val view = spaceView(settingsBtnClick)
            spaceView = view
            if (isLayoutRtl()) addView(view) else addView(view, 0)
        }

    /**
     * Columns that kept their width in the last onMeasure, in child order.
     */
    var visibleElements: List<View> = emptyList()
        private set
    private var primaryDarkColor: Int = 0
    /**
     * Set by onMeasure when columns overflowed or a settings button is set; it decides whether the
     * slot is visible.
     */
    var spaceIsOver: Boolean = false
        private set
    var layoutListener: LayoutListener? = null
    private var spaceView: View? = null

    init {
        orientation = HORIZONTAL

        layoutTransition = LayoutTransition()

        try {
            val value = TypedValue()
            // The colour is resolved before spaceView() below, which paints the plain slot with
            // primaryDarkColor.
            context.theme.resolveAttribute(R.attr.colorPrimaryDark, value, true)
            primaryDarkColor = value.data
            val view = spaceView()
            spaceView = view
            if (isLayoutRtl()) addView(view) else addView(view, 0)
            Log.d("ReportTableHeader", "spaceIsOverView are created")
        } catch (e: IndexOutOfBoundsException) {
            Log.e("ReportTableHeader", "nothing child view")
        }
    }

    private fun layoutHorizontal(l: Int, t: Int, r: Int, b: Int) {
        val isRtl: Boolean = isLayoutRtl()
        // Children are placed in this view's own coordinates; l and t are its place in the parent.
        val childTop = paddingTop

        var currentLeftPoint = paddingLeft

        // In RTL the children are visited last to first while x still grows from the left, which
        // mirrors the column order.
        val childrenRange: IntProgression = if (isRtl) (childCount - 1) downTo 0 else 0 until childCount

        for (i in childrenRange) {
            Log.d("ReportTableHeader", "layoutHorizontal currentLeftPoint $currentLeftPoint")
            val child = getChildAt(i)
            if (child.visibility != View.GONE) {
                // Columns hidden by onMeasure carry width 0 and are skipped without taking space.
                if (child.layoutParams.width == 0) continue
                Log.d("ReportTableHeader", "$child")
                val lp = child.layoutParams as ColumnLayoutParams
                Log.d(
                    "ReportTableHeader",
                    "layoutHorizontal ${lp.leftMargin};${lp.topMargin};${lp.rightMargin}"
                )
                // The right margin is taken from inside the child's own width, not added after it.
                // With leftMargin 4, width 100 and rightMargin 4 at x 0, the child spans 4..100
                // and the next one starts at 104.
                child.layout(
                    currentLeftPoint + lp.leftMargin,
                    childTop + lp.topMargin,
                    lp.leftMargin + currentLeftPoint + lp.width - lp.rightMargin,
                    childTop + lp.height - lp.bottomMargin
                )
                currentLeftPoint += lp.leftMargin + lp.width
            }
        }

        // Notifies layoutListener only when the laid-out width differs from the previous pass,
        // which includes the first pass with a non-zero width.
        if (oldWidth != r - l) {
            oldWidth = r - l
            layoutListener?.onLayoutChanged()
        }
    }

    override fun generateDefaultLayoutParams(): ColumnLayoutParams {
        val lp = ColumnLayoutParams(context, null)
        return lp
    }

    override fun generateLayoutParams(attrs: AttributeSet?): ColumnLayoutParams {
        return ColumnLayoutParams(context, attrs)
    }

    /**
     * Children added with other params, such as the plain slot's LinearLayoutCompat params, fail
     * this check and are converted by generateLayoutParams(p) below.
     */
    override fun checkLayoutParams(lp: ViewGroup.LayoutParams?): Boolean {
        return lp is ColumnLayoutParams
    }

    override fun generateLayoutParams(p: ViewGroup.LayoutParams?): ColumnLayoutParams {
        return ColumnLayoutParams(p)
    }

    override fun isLayoutRtl(): Boolean {
        return ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL
    }

    var oldWidth: Int = 0

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        layoutHorizontal(l, t, r, b)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        spaceIsOver = false
        var summaryMeasuredWidth = paddingLeft + paddingRight
        // Only an EXACTLY width acts as a limit. Otherwise width stays null, no column is hidden
        // and the scale factor is 1.
        val width: Int? = if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY)
            MeasureSpec.getSize(widthMeasureSpec) else null

        var summaryMaxHeight = if(settingsBtnClick == null) 0 else marginWhenSpaceIsOver
        val visibleList = mutableListOf<View>()
        val endList = mutableListOf<View>()

        if (settingsBtnClick != null) {
            summaryMeasuredWidth += marginWhenSpaceIsOver
        }

        repeat(childCount) {
            val child = getChildAt(it)
            // The slot view is skipped because its width is counted through marginWhenSpaceIsOver
            // instead.
            if (child.visibility == View.GONE || child == spaceView) return@repeat

            if (!spaceIsOver) {
                val lp = child.layoutParams as ColumnLayoutParams

                // reset width
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT
                lp.weight = 0F

                // Resetting to WRAP_CONTENT above lets a column hidden as 0×0 in an earlier pass
                // be measured again. minWidthDp caps this measurement as an AT_MOST width; without
                // it the child is measured unspecified (spec 0).
                lp.minWidthDp?.let {
                    child.measure(MeasureSpec.makeMeasureSpec(DisplayUnits.dpToPx(context, it), MeasureSpec.AT_MOST), 0)
                } ?: child.measure(0, 0)

                val measuredWidth = child.measuredWidth

                // The column gets the larger of its measured width and columnWidth in dp.
                if (measuredWidth < DisplayUnits.dpToPx(context, lp.columnWidth))
                    lp.width = DisplayUnits.dpToPx(context, lp.columnWidth)
                else
                    lp.width = child.measuredWidth

                summaryMeasuredWidth += lp.width + (lp.leftMargin + lp.rightMargin)
                visibleList.add(child)

                // check summary measured width has big then width
                if (width != null && width < summaryMeasuredWidth) {
                    // With a button the slot width was already added at the start, so here it is
                    // added only for the plain slot.
                    if(settingsBtnClick == null) {
                        summaryMeasuredWidth += marginWhenSpaceIsOver
                    }
                    spaceIsOver = true
                }

                // move views out of the visible list until the rest fits into width
                while (width != null && width < summaryMeasuredWidth) {
                    // Columns are dropped from the front of the visible list, earliest first. Once
                    // the row overflows, every later child goes straight to endList.
                    val view = visibleList.firstOrNull() ?: break
                    visibleList.remove(view)
                    val layoutParams = view.layoutParams as LayoutParams
                    summaryMeasuredWidth -= view.layoutParams.width + (layoutParams.leftMargin + layoutParams.rightMargin)
                    endList.add(view)
                }

                // Neither the overflowing child's height nor any later child's height is counted.
                if (summaryMaxHeight < child.measuredHeight && !spaceIsOver) {
                    summaryMaxHeight = child.measuredHeight
                }

            } else {
                endList.add(child)
            }
        }

        if (settingsBtnClick != null) {
            spaceIsOver = true
        }
        // Scale factor for the visible columns. Example: exact width 1000, slot 100 and summed
        // width 700 including the slot give (1000-100)/(700-100) = 1.5, so a 200 column becomes
        // 300.
        val coof = width?.let {
            (it - if (spaceIsOver) marginWhenSpaceIsOver else 0).toDouble() /
                    (summaryMeasuredWidth - if (spaceIsOver) marginWhenSpaceIsOver else 0).toDouble()
        } ?: 1.0

        spaceView?.visibility =  if(spaceIsOver) View.VISIBLE else View.GONE
        spaceView?.layoutParams?.height = summaryMaxHeight

        visibleElements = visibleList
        visibleList.forEach {
            val lp = it.layoutParams as ColumnLayoutParams
            lp.height = summaryMaxHeight
            lp.width = (lp.width * coof).toInt()
            it.measure(
                MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
            )
        }

        // Hidden columns are sized 0×0 so layoutHorizontal skips them; they are not re-measured in
        // this pass.
        endList.forEach {
            it.layoutParams.height = 0
            it.layoutParams.width = 0
        }

        // Height is the padding plus the tallest counted column, or the slot width when a button
        // is set and is taller.
        setMeasuredDimension(width ?: summaryMeasuredWidth, paddingTop + paddingBottom + summaryMaxHeight)
    }

    class ColumnLayoutParams : LinearLayoutCompat.LayoutParams {
        /**
         * Lowest column width in dp, applied after measuring.
         */
        var columnWidth: Int = 0
        /**
         * When set, caps the child's first measurement as an AT_MOST width in dp.
         */
        var minWidthDp: Int? = null

        constructor(context: Context?, set: AttributeSet?) : super(context, set)

        constructor(width: Int, height: Int) : super(width, height)

        constructor(source: ViewGroup.LayoutParams?) : super(source)
    }

    /**
     * method return layout view for settings button
     * if onClick is null we return space view
     */
    private fun spaceView(onClick: (() -> Unit)? = null): View =
        onClick?.let {
            LayoutInflater.from(context)
                .inflate(com.dordenex.application_1xbet.R.layout.item_columns_settings_btn, this, false)
                .apply {
                    setOnClickListener { onClick() }
                    layoutParams = layoutParams.apply {
                        width = marginWhenSpaceIsOver - DisplayUnits.dpToPx(
                            context,
                            2
                        )
                    }
                }
        } ?: View(context).apply {
            // The plain slot is 2dp narrower than marginWhenSpaceIsOver and has 1dp margins on
            // each side, so together they fill the reserved width.
            val lp = LayoutParams(
                marginWhenSpaceIsOver - DisplayUnits.dpToPx(context, 2),
                LayoutParams.MATCH_PARENT
            )
            lp.rightMargin = DisplayUnits.dpToPx(context, 1)
            lp.leftMargin = DisplayUnits.dpToPx(context, 1)
            lp.topMargin = DisplayUnits.dpToPx(context, 2)
            layoutParams = lp

            setBackgroundColor(primaryDarkColor)
        }

    /**
     * Called from layoutHorizontal when the header's laid-out width changes.
     */
    interface LayoutListener {
        fun onLayoutChanged()
    }
}
