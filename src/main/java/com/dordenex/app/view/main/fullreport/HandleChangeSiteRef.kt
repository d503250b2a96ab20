/*
 * Function value forwarding each chosen site ItemEntity to FullReportViewModel.selectSite, for
 * callers expecting (ItemEntity) -> Unit.
 */
package com.dordenex.app.view.main.fullreport

import com.dordenex.app.net.entities.ItemEntity

internal class HandleChangeSiteRef(
    private val receiver: FullReportViewModel
) : (ItemEntity) -> Unit {
    override fun invoke(itemEntity: ItemEntity) {
        receiver.selectSite(itemEntity)
    }
}
