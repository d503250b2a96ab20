// Stands in for the code that the kotlin-android-extensions plugin (removed in Kotlin 1.8) generated
// from res/layout/fragment_promo.xml: one property per view id that PromoCodesFragment reads
// (view/main/promocodes/PromoCodesFragment.kt), typed by the view class in the layout.
package kotlinx.android.synthetic.main.fragment_promo

import androidx.appcompat.widget.AppCompatSpinner
import androidx.fragment.app.Fragment
import com.dordenex.app.common.view.CubeGridSwipeToRefreshLayout
import com.dordenex.app.common.view.ReportTable
import com.dordenex.application_1xbet.R
import com.google.android.material.button.MaterialButton

val Fragment.campaign_spinner: AppCompatSpinner get() = requireView().findViewById(R.id.campaign_spinner)!!
val Fragment.generate_promo_btn: MaterialButton get() = requireView().findViewById(R.id.generate_promo_btn)!!
val Fragment.merchant_spinner: AppCompatSpinner get() = requireView().findViewById(R.id.merchant_spinner)!!
val Fragment.promocode_list: ReportTable get() = requireView().findViewById(R.id.promocode_list)!!
val Fragment.site_spinner: AppCompatSpinner get() = requireView().findViewById(R.id.site_spinner)!!
val Fragment.swipe_container: CubeGridSwipeToRefreshLayout get() = requireView().findViewById(R.id.swipe_container)!!
