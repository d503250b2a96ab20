// Stands in for the code that the kotlin-android-extensions plugin (removed in Kotlin 1.8) generated
// from res/layout/fragment_promo_materials.xml: one property per view id that PromoMaterialsFragment reads
// (view/main/promomaterials/PromoMaterialsFragment.kt), typed by the view class in the layout.
package kotlinx.android.synthetic.main.fragment_promo_materials

import androidx.appcompat.widget.AppCompatSpinner
import androidx.fragment.app.Fragment
import com.dordenex.app.common.view.CubeGridSwipeToRefreshLayout
import com.dordenex.app.common.view.ReportTable
import com.dordenex.application_1xbet.R
import com.google.android.material.chip.Chip
import com.google.android.material.textfield.TextInputEditText

val Fragment.currency_spinner: AppCompatSpinner get() = requireView().findViewById(R.id.currency_spinner)!!
val Fragment.media_id_et: TextInputEditText get() = requireView().findViewById(R.id.media_id_et)!!
val Fragment.promo_type_spinner: AppCompatSpinner get() = requireView().findViewById(R.id.promo_type_spinner)!!
val Fragment.quick_period_spinner: AppCompatSpinner get() = requireView().findViewById(R.id.quick_period_spinner)!!
val Fragment.report_date_filter: Chip get() = requireView().findViewById(R.id.report_date_filter)!!
val Fragment.report_table: ReportTable get() = requireView().findViewById(R.id.report_table)!!
val Fragment.site_spinner: AppCompatSpinner get() = requireView().findViewById(R.id.site_spinner)!!
val Fragment.sub_id_et: TextInputEditText get() = requireView().findViewById(R.id.sub_id_et)!!
val Fragment.swipe_container: CubeGridSwipeToRefreshLayout get() = requireView().findViewById(R.id.swipe_container)!!
