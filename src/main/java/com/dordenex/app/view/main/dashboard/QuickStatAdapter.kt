/*
 * Shows quick affiliate stats either as one empty placeholder or as one two-column table per
 * entity. onCreateViewHolder builds each table in code, with one row per headerIds entry, and
 * gives each value cell its header's string id as its view id. ViewHolder finds those cells by the
 * same ids and gets one filler per cell from onItemClick. bind then runs every filler on
 * items[position].
 */
package com.dordenex.app.view.main.dashboard

import android.os.Build
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.dordenex.app.net.entities.QuickStatAffiliateEntity
import com.dordenex.application_1xbet.R

/**
 * For each table holder, onItemClick is called once per header id and must return the function
 * that fills that cell. onUpdateClick runs from the placeholder's update button.
 */
class QuickStatAdapter(
	val onItemClick: (id: Int) -> (View, QuickStatAffiliateEntity) -> Unit,
	val onUpdateClick: () -> Unit,
) : RecyclerView.Adapter<QuickStatAdapter.ViewHolder>() {
	/**
	 * Every position shares one type: 1 for table rows when items exist, and 0 for the single
	 * placeholder otherwise.
	 */
	override fun getItemViewType(position: Int): Int {
		return if (items.isNotEmpty()) 1 else 0
	}

	inner class ViewHolder(view: View, @ItemType viewType: Int) : RecyclerView.ViewHolder(view) {
		/**
		 * This is null for the placeholder, so bind does nothing there. For tables it holds one
		 * filler per header id, in headerIds order.
		 */
		private val itemBindings: List<(QuickStatAffiliateEntity) -> Unit>? = if (viewType == 1) {
			headerIds.map { valueId ->
				view.findViewById<View>(valueId).let { valueView ->
					cellBinding(valueView, onItemClick(valueId))
				}
			}
		} else {
			null
		}

		// The cell binder is resolved once per cell when the holder is created
		private fun cellBinding(
			valueView: View,
			binder: (View, QuickStatAffiliateEntity) -> Unit
		): (QuickStatAffiliateEntity) -> Unit = { itemEntity -> binder(valueView, itemEntity) }

		fun bind(position: Int) {
			itemBindings?.forEach {
				it(items[position])
			}
		}
	}

	var items: List<QuickStatAffiliateEntity> = emptyList()
		set(value) {
			field = value
			// This rebinds everything, which also lets the view type switch between placeholder
			// and table.
			notifyDataSetChanged()
		}

	/**
	 * An empty list still reports one position, so the placeholder with its update button is
	 * shown.
	 */
	override fun getItemCount() = if (items.isEmpty()) 1 else items.size

	private val headerIds = listOf(
		R.string.__report_column_merchant,
		R.string.__report_column_shows,
		R.string.__report_column_clicks,
		R.string.__report_column_regs,
		R.string.__report_column_regs_with_deposit,
		R.string.__report_column_profit,
		R.string.report_column_RS,
		R.string.__report_column_cpa,
		R.string.__report_column_commission,
	)

	override fun onBindViewHolder(holder: ViewHolder, position: Int) {
		holder.bind(position)
		// Only the placeholder layout has update_btn, and its listener is set again on each bind.
		if (holder.itemViewType == 0) {
			holder.itemView.findViewById<MaterialButton>(com.dordenex.app.R.id.update_btn).setOnClickListener { onUpdateClick() }
		}
	}

	override fun onCreateViewHolder(parent: ViewGroup, @ItemType viewType: Int): ViewHolder {
		val context = parent.context
		val inflater = LayoutInflater.from(context)
		if (viewType == 0) {
			return ViewHolder(inflater.inflate(R.layout.item_empty, parent, false), viewType)
		}

		val typedValue = TypedValue()
		context.theme.resolveAttribute(R.attr.reportTableStyle, typedValue, true)
		val ta = context.theme.obtainStyledAttributes(typedValue.data, com.dordenex.app.R.styleable.ReportTable)
		val defcolorOddRows =
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) context.resources.getColor(
				R.color.odd_row_background_dark,
				context.theme
			)
			else ContextCompat.getColor(context, R.color.odd_row_background_dark)
		val defcolorEvenRows =
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) context.resources.getColor(
				R.color.even_row_background_dark,
				context.theme
			)
			else ContextCompat.getColor(context, R.color.even_row_background_dark)
		// ReportTable attribute 1 holds the odd rows background, attribute 0 the even rows background
		val (oddRowsBg, evenRowsBg) = try {
			ta.getColor(1, defcolorOddRows) to
					ta.getColor(0, defcolorEvenRows)
		} finally {
			ta.recycle()
		}

		val typedValue2 = TypedValue()
		parent.context.theme.resolveAttribute(android.R.attr.textColor, typedValue2, true)
		val headerTextColor = typedValue2.data

		val table = LinearLayoutCompat(context)
		val cellMargin = context.resources.getDimension(R.dimen.tiny_spacing).toInt()
		val cellPadding = context.resources.getDimension(R.dimen.small_spacing).toInt()
		table.layoutParams = RecyclerView.LayoutParams(
			LinearLayoutCompat.LayoutParams.MATCH_PARENT,
			LinearLayoutCompat.LayoutParams.WRAP_CONTENT,
		).apply {
			topMargin = cellMargin
		}
		table.orientation = LinearLayoutCompat.VERTICAL
		headerIds.forEachIndexed { rowIndex, headerId ->
			val row = LinearLayoutCompat(context).apply {
				orientation = LinearLayoutCompat.HORIZONTAL
			}
			// rowIndex 0 gives (0+1)%2 = 1 and takes the odd colour, while rowIndex 1 takes the
			// even colour, so the first row counts as odd.
			val rowBgColor = if ((rowIndex + 1) % 2 == 0) evenRowsBg else oddRowsBg
			// This is the label cell, with small themed text showing the header string. Both cells
			// take weight 1 with zero width, so they split the row evenly, and marginEnd separates
			// the label from the value.
			row.addView(TextView(context).apply {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					setTextAppearance(com.google.android.material.R.style.TextAppearance_AppCompat_Small)
				} else {
					setTextAppearance(context, com.google.android.material.R.style.TextAppearance_AppCompat_Small)
				}
				setTextColor(headerTextColor)
				setText(headerId)
				setBackgroundColor(rowBgColor)
				setPadding(cellPadding, cellPadding, cellPadding, cellPadding)
			}, LinearLayoutCompat.LayoutParams(0, LinearLayoutCompat.LayoutParams.MATCH_PARENT, 1f).apply {
				topMargin = cellMargin
				marginEnd = cellMargin
			})
			row.addView(TextView(context).apply {
				// The value cell reuses the string resource id as its view id, which is how
				// ViewHolder's findViewById locates it. The nine ids are distinct, so each lookup
				// finds one cell.
				id = headerId
				setBackgroundColor(rowBgColor)
				setPadding(cellPadding, cellPadding, cellPadding, cellPadding)
				textAlignment = View.TEXT_ALIGNMENT_CENTER
			}, LinearLayoutCompat.LayoutParams(0, LinearLayoutCompat.LayoutParams.MATCH_PARENT, 1f).apply {
				topMargin = cellMargin
			})
			table.addView(row, LinearLayoutCompat.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT))
		}
		return ViewHolder(table, viewType)
	}
}
