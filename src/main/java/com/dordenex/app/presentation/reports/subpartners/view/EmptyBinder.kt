/*
 * Does nothing with the cell or the item, so any view type is accepted.
 */
package com.dordenex.app.presentation.reports.subpartners.view

import android.view.View
import model.SubPartnerModel

object EmptyBinder : (View, SubPartnerModel) -> Unit {
    override fun invoke(view: View, item: SubPartnerModel) {
        // Empty
    }
}
