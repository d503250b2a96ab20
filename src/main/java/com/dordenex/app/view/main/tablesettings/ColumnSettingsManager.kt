/*
 * Holds a table's ordered column list with visibility flags, built lazily from the subclass
 * defaults or merged with the listener's saved list, and reports each save back to the listener.
 */
package com.dordenex.app.view.main.tablesettings

abstract class ColumnSettingsManager( private val listener: Callback2 ) {

	interface Callback2 {
		fun getSavedColumns(): List<Pair<ReportColumn, Boolean>>?
		fun onColumnsChanged( columns: List<Pair<ReportColumn, Boolean>> )
	}

	private var columns: List<Pair<ReportColumn, Boolean>>? = null

	fun save( list: List<Pair<ReportColumn, Boolean>> = getColumns() ) {
		setColumns(list)
		listener.onColumnsChanged(getColumns())
	}

	fun getColumns(): List<Pair<ReportColumn, Boolean>> {
		if (columns==null) {
			columns = getDefaultColumns()
		}
		// column-to-position map; the result is not used
		columns!!.mapIndexed { i, p -> p.first to i }.toMap()
		return columns!!
	}

	/**
	 * Example: saved [B off, X on] and defaults [A on, B on] give [B off, X on, A on], then
	 * dropping non-defaults leaves [B off, A on]; with nothing saved, the defaults are used as
	 * they are.
	 */
	fun mergeWithSaved() {
		val defColumns = getDefaultColumns()
		val savedColumns = listener.getSavedColumns()?.toMutableList() ?: return setColumns(defColumns)
		val def = defColumns.map{it.first}.toSet()
		val saved = savedColumns.map{it.first}.toSet()
		savedColumns += defColumns.filter{!saved.contains(it.first)}
		val sorted = savedColumns.filter{ it.first in def }
		setColumns(sorted)
	}

	abstract fun getDefaultColumns(): List<Pair<ReportColumn, Boolean>>

	fun setColumns(a: List<Pair<ReportColumn, Boolean>>) {
		columns = a
		// column-to-position map; the result is not used
		columns!!.mapIndexed { i, p -> p.first to i }.toMap()
	}

}
