/*
 * Shows report items as a sortable table in a RecyclerView, where columns whose header is not in
 * the header's visible elements move into an expandable section under each row. submitItems sorts
 * the incoming list by the current sort column, diffs it against the old list, dispatches the
 * changes and then re-adds the footer row. createRowHolder builds each row's views from the column
 * definitions and records bind actions, which onBindViewHolder replays with the item and position.
 * items, footerItem and updateRequired together choose the row count and view types, while
 * expandedIds and holders are keyed by adapter position. reportTable and headerLayout must be
 * assigned before the first row holder is created.
 */
package com.dordenex.app.common.adapter

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Animatable
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.dordenex.app.R
import com.dordenex.app.common.utils.DisplayUnits
import com.dordenex.app.common.view.ReportTable
import com.dordenex.app.common.view.ReportTableHeader
import com.dordenex.app.common.view.property.HeightProperty

/**
 * E is the row item type. contentsComparator, when given, decides item identity in the diff, and
 * otherwise equals is used. onUpdateClick runs from the button on the empty or update placeholder
 * row.
 */
class ReportTableAdapter<E>(
    private val columns: List<Column<E>>,
    private val contentsComparator: ((E, E) -> Boolean)? = null,
    private val onUpdateClick: () -> Unit
) : RecyclerView.Adapter<ReportTableAdapter<E>.RowViewHolder>(),
    ReportTable.VisibleRangeListener {

    /**
     * Filled in init in the order of columns. A later column with the same id replaces the earlier
     * entry.
     */
    private val columnsById = mutableMapOf<Int, Column<E>>()

    /**
     * Defaults to the first column. The column list must not be empty, because sortItems
     * dereferences this with !! during the submit in init.
     */
    private var sortColumn: Column<E>? = null

    private var sortDescending = false

    /**
     * Always kept sorted by sortColumn and replaced only through submitItems.
     */
    var items: MutableList<E> = mutableListOf()
        private set

    /**
     * Adapter positions of expanded rows. Every submit clears it, so re-sorting collapses all
     * rows.
     */
    private val expandedIds = mutableSetOf<Int>()

    var footerItem: E? = null
        set(value) {
            // Example: with 4 items, adding a footer inserts position 4 and removing it removes
            // position 4. With 0 items the count stays 1, so position 0 is only changed.
            if (value == field) return
            when {
                // With no items the footer and the placeholder share the one row.
                field == null -> {
                    if (items.isEmpty()) notifyItemChanged(items.size) else notifyItemInserted(items.size)
                }
                value == null -> {
                    if (items.isEmpty()) notifyItemChanged(items.size) else notifyItemRemoved(items.size)
                }
                else -> {
                    notifyItemChanged(items.size)
                }
            }
            field = value
        }

    /**
     * ODD and EVEN equal position % 2, so row 0 is EVEN and row 1 is ODD.
     */
    private enum class ViewType(val code: Int) {
        EMPTY(-1),
        ODD(1),
        EVEN(0),
        FOOTER(2),
        UPDATE_REQUIRE(3)
    }

    var updateRequired = true
        set(value) {
            // Notifies row 0 only while the placeholder is the sole row, because its view type
            // switches between EMPTY and UPDATE_REQUIRE.
            if (value != field && items.size == 0 && footerItem == null) {
                notifyItemChanged(0)
            }
            field = value
        }

    /**
     * Read by getRowColor and by the column partition in createRowHolder, so both must be set
     * before rows are created.
     */
    lateinit var reportTable: ReportTable
    lateinit var headerLayout: ReportTableHeader

    /**
     * Set in init to every column id. createRowHolder treats null like "all visible".
     */
    private var visibleIds: Set<Int>? = null

    /**
     * Adapter positions of the previously reported visible range. A value of -1 means no range has
     * been reported yet.
     */
    private var firstVisible = -1
    private var lastVisible = -1
    private var recyclerView: RecyclerView? = null

    /**
     * Holds the holder most recently bound at each position, for the fade-in. Entries are
     * overwritten on rebinding and are never removed.
     */
    private val holders = mutableMapOf<Int, RowViewHolder>()

    init {
        val ids = mutableSetOf<Int>()
        for (column in columns) {
            if (sortColumn == null) {
                sortColumn = column
            }
            columnsById[column.id] = column
            ids.add(column.id)
        }
        visibleIds = ids
        for (column in columnsById) {
            column.value.headerView.setOnClickListener {
                sortByColumn(column.value)
            }
        }
        // submitItems ends by setting updateRequired to false, so for the still-empty list it is
        // set back to true and the update prompt shows instead of the empty row.
        submitItems(items.toMutableList())
        if (items.size == 0 && footerItem == null) {
            updateRequired = true
        }
    }

    /**
     * The sorted column shows the up icon when descending and the down icon when ascending. Every
     * other column gets the neutral sort icon, placed at the end of its header text.
     */
    private fun applySortIndicators() {
        val drawableId = if (sortDescending) {
            R.drawable.ic_sort_up_white
        } else {
            R.drawable.ic_sort_down_white
        }
        for (column in columnsById) {
            val drawable = if (column.value == sortColumn) {
                drawableId
            } else {
                R.drawable.ic_sort_column_white
            }
            column.value.headerView.findViewById<AppCompatTextView>(R.id.header_text)
                .setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0,
                    0,
                    drawable,
                    0
                )
        }
    }

    /**
     * A click on the current sort column flips the direction. A click on another column makes it
     * the sort column, ascending. The same items are then resubmitted to re-sort and diff them.
     */
    private fun sortByColumn(column: Column<E>) {
        if (sortColumn != column) {
            sortColumn = column
            sortDescending = false
        } else {
            sortDescending = !sortDescending
        }
        submitItems(items.toMutableList())
    }

    private fun sortItems(list: MutableList<E>) {
        // Negating the comparison reverses the order. Example: if compareFun gives -1 for (a, b),
        // descending yields 1, so b comes first.
        list.sortWith(Comparator { o1, o2 ->
            val c = sortColumn!!.compareFun(o1, o2)
            if (sortDescending) -c else c
        })
        applySortIndicators()
    }

    /**
     * Inflates a fresh row for one view type. Visible columns become fixed-width cells in the line
     * group. The rest become label and cell pairs in the expandable group. Each cell adds a bind
     * action that fills it from the item.
     */
    private fun createRowHolder(group: ViewGroup, viewType: Int): RowViewHolder {
        val view = LayoutInflater.from(group.context)
            .inflate(R.layout.expandable_table_row, group, false) as ViewGroup

        val expandableView = view.findViewById<LinearLayoutCompat>(R.id.expandable_group)

        val rowHolder = RowViewHolder(view, expandableView)

        if (viewType == ViewType.FOOTER.code) {
            val headerForFooter = view.findViewById<AppCompatTextView>(R.id.header_for_footer)
            headerForFooter.isVisible = true
        }

        val rowView = view.findViewById<LinearLayoutCompat>(R.id.line_group)
        val expandButton = view.findViewById<AppCompatImageButton>(R.id.expand_btn)
        rowHolder.expandButton = expandButton

        // Runs first on every bind. The click listener reads the holder's current position, since a
        // sort moves rows without binding them again; expandedIds is keyed by position.
        rowHolder.bindActions.add { _: E, position: Int ->
            if (expandedIds.contains(position)) {
                expandButton.setBackgroundResource(R.drawable.ic_remove_circle_36dp)
            } else {
                expandButton.setBackgroundResource(
                    R.drawable.ic_add_circle_36dp
                )
            }

            // The click toggles the position in expandedIds and animates to the new state.
            expandButton.setOnClickListener {
                val current = rowHolder.adapterPosition
                val isExpanded = expandedIds.contains(current)
                if (isExpanded) {
                    expandedIds.remove(current)
                } else {
                    expandedIds.add(current)
                }
                rowHolder.setExpanded(!isExpanded, true)
            }
        }

        // Columns whose header is among the header's visible elements stay in the row. All others
        // go to the expandable section.
        val (stayingOnTop, goingToBottom) =
            columns.filter {
                visibleIds?.contains(it.id) != false
            }.partition { column ->
                headerLayout.visibleElements.contains(column.headerView)
            }

        val rowColor = getRowColor(viewType)
        for (column in stayingOnTop) {
            val cellView =
                LayoutInflater.from(rowView.context).inflate(column.cellLayoutId, rowView, false)
            cellView.setBackgroundColor(rowColor)
            val layoutParams =
                cellView.layoutParams as LinearLayoutCompat.LayoutParams
            // Copies the measured header width with zero weight so the cells line up under the
            // headers. The header must already be laid out, or the width is 0.
            layoutParams.width = column.headerView.width
            layoutParams.weight = 0f
            val headerLayoutParams =
                column.headerView.layoutParams as LinearLayoutCompat.LayoutParams
            layoutParams.leftMargin = headerLayoutParams.leftMargin
            layoutParams.rightMargin = headerLayoutParams.rightMargin

            rowView.addView(cellView, layoutParams)
            rowHolder.bindActions.add { item: E, _ -> column.cellAttachFun(cellView, item) }
        }
        for (column in goingToBottom) {
            // Each hidden column adds a 2dp separator and a horizontal row to the expandable
            // group. Both start invisible and are also listed in hiddenViews.
            val underscoreView = View(view.context)
            underscoreView.isVisible = false
            expandableView.addView(
                underscoreView,
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DisplayUnits.dpToPx(view.context, UNDER_LINE_HEIGHT_DP)
                )
            )
            rowHolder.hiddenViews.add(underscoreView)
            val rowLayout = LinearLayoutCompat(view.context)
            rowLayout.orientation = LinearLayoutCompat.HORIZONTAL
            rowLayout.isVisible = false
            val rowLP = LinearLayoutCompat.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            rowLP.gravity = Gravity.CENTER_VERTICAL
            expandableView.addView(
                rowLayout,
                rowLP
            )
            rowHolder.hiddenViews.add(rowLayout)
            val hiddenHeader = AppCompatTextView(view.context)
            // The column id is used as a string resource for the label.
            hiddenHeader.text = view.context.getString(column.id)
            hiddenHeader.gravity = Gravity.CENTER_VERTICAL
            hiddenHeader.setTypeface(null, Typeface.BOLD)
            val hiddenHeaderLP =
                LinearLayoutCompat.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            hiddenHeaderLP.gravity = Gravity.CENTER_VERTICAL
            hiddenHeaderLP.leftMargin = DisplayUnits.dpToPx(view.context, 6)
            hiddenHeaderLP.rightMargin = DisplayUnits.dpToPx(view.context, 6)
            rowLayout.addView(hiddenHeader, hiddenHeaderLP)

            val cellView =
                LayoutInflater.from(rowView.context).inflate(column.cellLayoutId, rowView, false)

            rowLayout.setBackgroundColor(rowColor)
            // Right-aligns text in the cell itself or in its direct TextView children, one level
            // deep only.
            if (cellView is TextView) {
                cellView.gravity = Gravity.END
            } else if (cellView is ViewGroup) {
                for (i in 0 until cellView.childCount) {
                    val cellChildView = cellView.getChildAt(i)
                    if (cellChildView is TextView) {
                        cellChildView.gravity = Gravity.END
                    }
                }
            }
            cellView.setBackgroundColor(rowColor)
            val cellLayoutParams =
                cellView.layoutParams as LinearLayoutCompat.LayoutParams
            cellLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            cellLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            cellLayoutParams.gravity = Gravity.END
            cellLayoutParams.leftMargin = DisplayUnits.dpToPx(view.context, 10)
            rowLayout.addView(cellView, cellLayoutParams)
            rowHolder.bindActions.add { item: E, _ -> column.cellAttachFun(cellView, item) }
        }

        // The expand button appears only when at least one column moved to the expandable section.
        expandButton.isVisible = expandableView.childCount > 0

        if (viewType == ViewType.FOOTER.code) {
            // On the footer all text turns white except its own caption view.
            view.findTextViews().filterNot { it.id == R.id.header_for_footer }.forEach {
                it.setTextColor(Color.WHITE)
            }
        }

        return rowHolder
    }

    /**
     * Collects TextViews depth-first in child order.
     */
    private fun ViewGroup.findTextViews(): List<TextView> {
        val result = mutableListOf<TextView>()
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is TextView) {
                result += child
            } else if (child is ViewGroup) {
                result.addAll(child.findTextViews())
            }
        }

        return result
    }

    @ColorInt
    private fun getRowColor(viewType: Int): Int = when (viewType) {
        ViewType.ODD.code -> {
            reportTable.oddRowColor
        }
        ViewType.EVEN.code -> {
            reportTable.evenRowColor
        }
        ViewType.FOOTER.code -> {
            reportTable.headerAndFooterColor
        }
        else -> throw IllegalStateException("unexpected view type")
    }

    private fun animateFadeIn(view: View) {
        val context = view.context
        view.startAnimation(
            AnimationUtils.loadAnimation(
                context,
                R.anim.recycle_item_fade_in
            )
        )
    }

    /**
     * Example: 3 old items plus a footer and 5 new items gives: remove footer at 3, dispatch the
     * 3-to-5 diff, then insert the footer at 5.
     */
    fun submitItems(newItems: MutableList<E>) {
        sortItems(newItems)

        // The footer row is notified before the diff so the diff's positions cover item rows only.
        // With no items the footer stands in the placeholder row that the diff counts.
        if (footerItem != null && items.isNotEmpty()) {
            notifyItemRemoved(items.size)
        }

        val diff = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun areItemsTheSame(oldPosition: Int, newPosition: Int): Boolean {
                // If either list is empty, its single placeholder row matches nothing. The diff
                // then removes it and inserts the new rows, or the reverse.
                if (newItems.isEmpty() || items.isEmpty()) {
                    return false
                }

                return contentsComparator?.invoke(items[oldPosition], newItems[newPosition]) ?: (items[oldPosition] == newItems[newPosition])
            }

            override fun areContentsTheSame(oldPosition: Int, newPosition: Int): Boolean {
                if (newItems.isEmpty() || items.isEmpty()) {
                    return false
                }
                return items[oldPosition] == newItems[newPosition]
            }

            // An empty list still occupies one placeholder row.
            override fun getOldListSize(): Int {
                return if (items.size > 0) items.size else 1
            }

            override fun getNewListSize(): Int {
                return if (newItems.size > 0) newItems.size else 1
            }
        })

        // Swapped after calculateDiff, whose callback reads the old items. Swapped before dispatch
        // so getItemCount reflects the new list during notifications.
        items = newItems

        expandedIds.clear()

        diff.dispatchUpdatesTo(this)

        if (footerItem != null) {
            if (items.isEmpty()) notifyItemChanged(items.size) else notifyItemInserted(items.size)
        }

        // Through the setter, this changes row 0 only when the placeholder is the sole row.
        updateRequired = false
    }

    // With no items only the placeholder (or footer) row is shown.
    override fun getItemCount(): Int = if (items.size == 0) {
        1
    } else {
        items.size + if (footerItem == null) 0 else 1
    }

    /**
     * The checks are ordered. With no items and no footer, updateRequired picks between the two
     * placeholders. Otherwise the row at items.size is the footer and other rows alternate by
     * parity.
     */
    override fun getItemViewType(position: Int): Int = if (items.size == 0 && footerItem == null && !updateRequired) {
        ViewType.EMPTY.code
    } else if (items.size == 0 && footerItem == null && updateRequired) {
        ViewType.UPDATE_REQUIRE.code
    } else if (footerItem != null && items.size == position) {
        ViewType.FOOTER.code
    } else position % 2

    /**
     * Fades in rows that newly enter at either edge. Example: going from 5..10 to 3..12 animates
     * 3, 4, 11 and 12. The first report after -1 fades every bound row from 0 to end.
     */
    override fun onVisibleRangeChanged(start: Int, end: Int) {
        if (firstVisible > start) {
            for (i in start until firstVisible) {
                holders[i]?.run { animateFadeIn(itemView) }
            }
        }
        if (end > lastVisible) {
            for (i in lastVisible + 1..end) {
                if (i >= 0) {
                    holders[i]?.run { animateFadeIn(itemView) }
                }
            }
        }
        firstVisible = start
        lastVisible = end
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    override fun onBindViewHolder(holder: RowViewHolder, position: Int) {
        // Placeholder rows have no item. When only the footer exists, position 0 equals items.size
        // and binds the footer.
        if (items.size > 0 || footerItem != null) {
            if (items.size == position && footerItem != null) {
                for (action in holder.bindActions) {
                    footerItem?.let { action(it, position) }
                }
            } else {
                for (action in holder.bindActions) {
                    action(items[position], position)
                }
            }
            // Replaced on every bind so each row gets a 3dp top margin.
            holder.itemView.layoutParams = LinearLayoutCompat.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = DisplayUnits.dpToPx(holder.itemView.context, 3)
            }
            // Restores the stored expansion without animation, because the holder may previously
            // have shown another position.
            holder.setExpanded(expandedIds.contains(position), false)
            holders[position] = holder
        }
        val itemViewType = holder.itemViewType
        // Both placeholder layouts carry an update button wired to the callback.
        if (itemViewType == ViewType.EMPTY.code || itemViewType == ViewType.UPDATE_REQUIRE.code) {
            holder.itemView.findViewById<MaterialButton>(R.id.update_btn).setOnClickListener {
                onUpdateClick()
            }
        }
    }

    /**
     * Placeholder holders use the one-argument constructor, so they have no bind actions and no
     * expandable group.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowViewHolder = when (viewType) {
        ViewType.EMPTY.code -> RowViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_empty, parent, false)
        )
        ViewType.UPDATE_REQUIRE.code -> RowViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_update_require, parent, false)
        )
        else -> createRowHolder(parent, viewType)
    }

    /**
     * Owns one row's expand button, bind actions and expansion animation. Bind actions run in
     * insertion order, starting with the expand-state action.
     */
    inner class RowViewHolder: RecyclerView.ViewHolder {

        lateinit var expandableView: LinearLayoutCompat

        constructor(view: View) : super(view)

        constructor(view: View, ex: LinearLayoutCompat) : super(view) {
            expandableView = ex
        }

        var expandButton: ImageButton? = null
        val bindActions = mutableListOf<(E, Int)->Unit>()
        val hiddenViews = java.util.ArrayList<View>()
        private var expandAnimator: ObjectAnimator? = null

        /**
         * Cancels any running height animation first. Expanding shows the children, measures the
         * group at its current width with unbounded height, and animates the height to that
         * result. Collapsing animates to 0 and hides the children when the animation ends.
         */
        private fun animateExpansion(expand: Boolean) {
            expandAnimator?.cancel()
            expandAnimator = if (expand) {
                for (i in 0 until expandableView.childCount) {
                    expandableView.getChildAt(i).isVisible = true
                }
                expandableView
                    .measure(
                        MeasureSpec.makeMeasureSpec(expandableView.width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                    )
                // Given one value, ObjectAnimator starts from the property's current value, so the
                // growth continues from whatever height the group has now.
                ObjectAnimator.ofInt(expandableView, HeightProperty(), expandableView.measuredHeight)
            } else {
                ObjectAnimator.ofInt(expandableView, HeightProperty(), 0).also { animator ->
                    animator.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator?) {}

                        override fun onAnimationEnd(animation: Animator?) {
                            for (i in 0 until expandableView.childCount) {
                                expandableView.getChildAt(i).isVisible = false
                            }
                        }

                        override fun onAnimationCancel(animation: Animator?) {

                        }

                        override fun onAnimationRepeat(animation: Animator?) {}
                    })
                }
            }
            // On API 21 and newer, the button switches to the animated icon and starts it when its
            // background is Animatable.
            if (Build.VERSION.SDK_INT >= 21) {
                if (!expand) {
                    expandButton?.setBackgroundResource(R.drawable.ic_collapse_circle_animation_36dp)
                } else {
                    expandButton?.setBackgroundResource(R.drawable.ic_expand_circle_animation_36dp)
                }
                (expandButton?.background as Animatable?)?.start()
            }
            expandAnimator?.duration =
                expandableView.context.resources.getInteger(android.R.integer.config_shortAnimTime)
                    .toLong()
            expandAnimator?.interpolator = DecelerateInterpolator()
            if (expand) {
                // Each frame asks the RecyclerView to give the row focus, so the growing row can
                // stay in view.
                expandAnimator?.addUpdateListener {recyclerView?.requestChildFocus(itemView, itemView)}
            }
            expandAnimator?.start()
        }

        /**
         * Sets the add or remove icon to match the state. Without animation it toggles child
         * visibility and resets the height to WRAP_CONTENT, dropping any fixed height left by an
         * earlier animation.
         */
        fun setExpanded(expanded: Boolean, animate: Boolean) {
            expandAnimator?.cancel()

            if (!expanded) {
                expandButton?.setBackgroundResource(
                    R.drawable.ic_add_circle_36dp
                )
            } else {
                expandButton?.setBackgroundResource(
                    R.drawable.ic_remove_circle_36dp
                )
            }

            if (animate) {
                animateExpansion(expanded)
            } else {
                for (i in 0 until expandableView.childCount) {
                    expandableView.getChildAt(i).isVisible = expanded
                }
                val layoutParams = expandableView.layoutParams
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                expandableView.layoutParams = layoutParams
            }
        }
    }

    /**
     * id also serves as the string resource of the label in the expandable section. compareFun
     * drives sorting, and cellAttachFun fills a cell inflated from cellLayoutId.
     */
    data class Column<E>(
        val id: Int,
        @LayoutRes val cellLayoutId: Int,
        val cellAttachFun: (View, E) -> Unit,
        val compareFun: (E, E) -> Int,
        val headerView: View
    ) {
        /**
         * Looks up the cell and compare functions by the table column's id.
         */
        constructor(
            columnView: ReportTable.ColumnView,
            cellAttachFunFor: (Int) -> ((View, E) -> Unit),
            compareFunFor: (Int) -> ((E, E) -> Int)
        ) : this(
            columnView.column.id,
            columnView.column.cellLayoutId,
            cellAttachFunFor(columnView.column.id),
            compareFunFor(columnView.column.id),
            columnView.view
        )
    }

    companion object {
        /**
         * Height in dp of the separator above each hidden column.
         */
        private const val UNDER_LINE_HEIGHT_DP = 2
    }
}
