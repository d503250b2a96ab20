/*
 * Each column exposes strId, the label resource the adapter passes to getString.
 */
package com.dordenex.app.view.main.tablesettings

interface ReportColumn {
	val strId: Int
}
