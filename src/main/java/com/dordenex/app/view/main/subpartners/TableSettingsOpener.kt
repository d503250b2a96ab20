/*
 * Opens the table settings screen: each call makes a new SubPartnersTableSettings, registers a
 * TableSettingsApplier bound to this opener, and passes the settings to the base activity's
 * showTableSettings.
 */
package com.dordenex.app.view.main.subpartners

import android.view.View
import com.dordenex.app.common.ext.getBaseActivity
import com.dordenex.app.net.report.SubAffiliateData

internal class TableSettingsOpener(
    val fragment: SubPartnersFragment,
    val cellAttachFun: (Int) -> (View, SubAffiliateData) -> Unit,
    val compareFun: (Int) -> (SubAffiliateData, SubAffiliateData) -> Int,
) : () -> Unit {

    override fun invoke() {
        SubPartnersFragment.SubPartnersTableSettings()
            .apply {
                listeners.add(TableSettingsApplier(this@TableSettingsOpener))
            }
            .also { fragment.getBaseActivity().showTableSettings(it) }
    }
}
