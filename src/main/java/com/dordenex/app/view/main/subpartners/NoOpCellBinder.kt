/*
 * A cell binder that ignores both arguments and leaves the View untouched.
 */
package com.dordenex.app.view.main.subpartners

import android.view.View
import com.dordenex.app.net.report.SubAffiliateData

internal object NoOpCellBinder : (View, SubAffiliateData) -> Unit {

    override fun invoke(v: View, u: SubAffiliateData) {}
}
