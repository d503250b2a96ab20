// Stands in for the code that the kotlin-android-extensions plugin (removed in Kotlin 1.8) generated
// from res/layout/fragment_history_payment.xml: one property per view id that HistoryPaymentFragment reads
// (view/main/historypayment/HistoryPaymentFragment.kt), typed by the view class in the layout.
package kotlinx.android.synthetic.main.fragment_history_payment

import androidx.appcompat.widget.AppCompatSpinner
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.dordenex.app.common.view.CubeGridSwipeToRefreshLayout
import com.dordenex.application_1xbet.R
import com.google.android.material.chip.Chip
import com.google.android.material.tabs.TabLayout

val Fragment.hist_payment_date_filter: Chip get() = requireView().findViewById(R.id.hist_payment_date_filter)!!
val Fragment.hist_payment_spinner: AppCompatSpinner get() = requireView().findViewById(R.id.hist_payment_spinner)!!
val Fragment.merchant_spinner: AppCompatSpinner get() = requireView().findViewById(R.id.merchant_spinner)!!
val Fragment.pager: ViewPager get() = requireView().findViewById(R.id.pager)!!
val Fragment.payment_history_tabs: TabLayout get() = requireView().findViewById(R.id.payment_history_tabs)!!
val Fragment.swipe_container: CubeGridSwipeToRefreshLayout get() = requireView().findViewById(R.id.swipe_container)!!
