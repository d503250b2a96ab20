package com.dordenex.app.view.main.subpartners

import android.view.View
import com.dordenex.app.common.ext.getBaseActivity
import com.dordenex.app.net.report.SubAffiliateData

internal class TableSettingsOpener(
    val fragment: SubPartnersFragment,
    val cellAttachFun: (View) -> Unit,
    val compareFun: (SubAffiliateData) -> Comparable<*>?,
) : () -> Unit {

    override fun invoke() {
        SubPartnersFragment.SubPartnersTableSettings()
            .apply {
                // The listener is added before the settings are shown, so the first applied column
                // choice already reaches this fragment's table.
                listeners.add(TableSettingsApplier(this@TableSettingsOpener))
            }
            .also { fragment.getBaseActivity().showTableSettings(it) }
    }
}
