/*
 * Shows each column as a checkbox row labelled from its string resource and edits the
 * constructor's list in place: clicks flip a column's flag and drag moves swap entries, so
 * getColumns returns that same edited list.
 */
package com.dordenex.app.view.main.tablesettings

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.dordenex.app.common.utils.SwipeMoveCallback
import com.dordenex.application_1xbet.R

class ColumnSettingsAdapter(
	private val context: Context,
	private val columns: MutableList<Pair<ReportColumn, Boolean>>
): RecyclerView.Adapter<ColumnSettingsAdapter.ColumnViewHolder>(), SwipeMoveCallback.ItemMoveListener {

	/**
	 * Swaps the two entries, then notifies the move; for adjacent positions, as in a one-step
	 * drag, a swap equals a move.
	 */
	override fun onItemMoved(from: Int, to: Int) {
		val fromItem = columns[to]
		columns[to] = columns[from]
		columns[from] = fromItem
		notifyItemMoved(from, to)
	}

	override fun getItemCount(): Int = columns.size

	fun getColumns(): MutableList<Pair<ReportColumn, Boolean>> = columns

	override fun onBindViewHolder(holder: ColumnViewHolder, position: Int) {
		holder.checkBox.text = context.getString(columns[position].first.strId)
		holder.checkBox.isChecked = columns[position].second
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColumnViewHolder {
		val itemView = LayoutInflater.from(parent.context)
			.inflate(R.layout.item_table_columns_settings, parent, false)
		return ColumnViewHolder(itemView)
	}

	inner class ColumnViewHolder(view: View) : RecyclerView.ViewHolder(view) {
		val checkBox: CheckBox = view.findViewById<CheckBox>(R.id.checkbox)

		init {
			checkBox.setOnClickListener {
				val position = adapterPosition
				// Pair is immutable, so the entry is replaced by a copy with its flag flipped.
				columns[position] = columns[position].first to !columns[position].second
			}
		}
	}
}
