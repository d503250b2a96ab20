// Stands in for the code that the kotlin-android-extensions plugin (removed in Kotlin 1.8) generated
// from res/layout/fragment_players.xml: one property per view id that PlayersFragment reads
// (view/main/players/PlayersFragment.kt), typed by the view class in the layout.
package kotlinx.android.synthetic.main.fragment_players

import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import com.dordenex.app.common.view.CubeGridSwipeToRefreshLayout
import com.dordenex.app.common.view.ReportTable
import com.dordenex.application_1xbet.R
import com.google.android.material.chip.Chip
import com.google.android.material.textfield.TextInputEditText

/**
 * Every property here repeats the lookup on each read. requireView() throws IllegalStateException
 * while the fragment has no view, and !! throws if the current view lacks the id, so reads must
 * fall within the view's lifetime.
 */
val Fragment.campaign_spinner: AppCompatSpinner get() = requireView().findViewById(R.id.campaign_spinner)!!
val Fragment.countries_spinner: AppCompatSpinner get() = requireView().findViewById(R.id.countries_spinner)!!
val Fragment.currency_spinner: AppCompatSpinner get() = requireView().findViewById(R.id.currency_spinner)!!
val Fragment.media_id_et: TextInputEditText get() = requireView().findViewById(R.id.media_id_et)!!
/**
 * If the layout holds a view of a different class than the declared type, the getter throws
 * ClassCastException when read.
 */
val Fragment.only_new_players_switch: SwitchCompat get() = requireView().findViewById(R.id.only_new_players_switch)!!
val Fragment.only_players_without_depo_switch: SwitchCompat get() = requireView().findViewById(R.id.only_players_without_depo_switch)!!
val Fragment.player_id_et: TextInputEditText get() = requireView().findViewById(R.id.player_id_et)!!
/**
 * The spinners are typed AppCompatSpinner, which is a Spinner subclass, so Spinner listeners and
 * adapters attach to them directly.
 */
val Fragment.quick_period_spinner: AppCompatSpinner get() = requireView().findViewById(R.id.quick_period_spinner)!!
val Fragment.report_date_filter: Chip get() = requireView().findViewById(R.id.report_date_filter)!!
val Fragment.report_table: ReportTable get() = requireView().findViewById(R.id.report_table)!!
/**
 * swipe_container is also declared in other synthetic packages; which one a fragment gets depends
 * on its import.
 */
val Fragment.swipe_container: CubeGridSwipeToRefreshLayout get() = requireView().findViewById(R.id.swipe_container)!!
