package com.dordenex.app.view.main

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dordenex.app.LocalServer
import com.dordenex.app.common.Activity
import com.dordenex.app.common.view.ReportTable
import com.dordenex.app.view.main.players.all
import com.dordenex.app.view.main.tablesettings.BaseTableSettingsFragment
import com.dordenex.app.view.main.tablesettings.ColumnSettingsAdapter
import com.dordenex.application_1xbet.R

/** Opens [table]'s settings, unticks the shown column titled [title], saves, and waits until the settings close. */
fun MainActivity.hideColumn(table: ReportTable, title: String) {
    table.settingsBtnClick!!.invoke()
    fun settings() = supportFragmentManager.fragments.filterIsInstance<BaseTableSettingsFragment>().singleOrNull()
    LocalServer.idleUntil { settings()?.view != null }
    val list = settings()!!.requireView().findViewById<RecyclerView>(R.id.tableSettingsRecycler)
    val row = (list.adapter as ColumnSettingsAdapter).getColumns().indexOfFirst { getString(it.first.strId) == title && it.second }
    list.scrollToPosition(row)
    LocalServer.idleUntil { list.findViewHolderForAdapterPosition(row) != null }
    list.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<CheckBox>(R.id.checkbox).performClick()
    settings()!!.requireView().findViewById<View>(R.id.saveTableSettingsBtn).performClick()
    LocalServer.idleUntil { settings() == null }
}

/** Leaves [screen] for the dashboard, opens it again, and returns its new fragment once that has a view. */
internal inline fun <reified F : Fragment> MainActivity.reopen(screen: Activity.Main.Fragment): F {
    navigateToScreen(Activity.Main.Fragment.DASHBOARD)
    LocalServer.idleUntil { supportFragmentManager.fragments.none { it is F } }
    navigateToScreen(screen)
    LocalServer.idleUntil { supportFragmentManager.fragments.filterIsInstance<F>().singleOrNull()?.view != null }
    return supportFragmentManager.fragments.filterIsInstance<F>().single()
}

/** The texts shown in this view and below it: a table's column titles and cells. */
internal fun View.texts() = all().filterIsInstance<TextView>().map { it.text.toString() }
