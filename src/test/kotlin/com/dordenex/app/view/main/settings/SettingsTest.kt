/*
 * Runs the settings area of a logged-in MainActivity against the local server under Robolectric.
 * It covers the preference switches and links, password change with validation and signing in
 * again, turning the authenticator on with a time-based code and off again, and the about screen's
 * update check. It also covers the default period and site saved in report settings and the report
 * table's column settings. Screens are opened with navigateToScreen and found through the fragment
 * managers, and each asynchronous effect is awaited by polling LocalServer.idleUntil. All tests
 * share the server's store, which is read and changed only under its lock, and the @After hook
 * resets the partner's password and secret so the next test starts from the stored defaults.
 */
package com.dordenex.app.view.main.settings

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.preference.Preference
import androidx.preference.SwitchPreferenceCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import com.dordenex.app.AppTestRunner
import com.dordenex.app.LocalServer
import com.dordenex.app.common.Action
import com.dordenex.app.common.Activity
import com.dordenex.app.common.ReportPeriod
import com.dordenex.app.common.SessionState
import com.dordenex.app.common.utils.theme.ThemeManager
import com.dordenex.app.common.view.ReportTable
import com.dordenex.app.logIn
import com.dordenex.app.net.entities.AffiliateSiteEntity
import com.dordenex.app.view.auth.AuthorizationActivity
import com.dordenex.app.view.auth.toastAfter
import com.dordenex.app.view.main.MainActivity
import com.dordenex.app.view.main.players.idleFor
import com.dordenex.app.view.main.settings.changepassword.ChangePasswordDialog
import com.dordenex.app.view.main.settings.reports.ReportsSettingsFragment
import com.dordenex.app.view.main.summary.SummaryFragment
import com.dordenex.app.view.main.summary.stubSummary
import com.dordenex.app.view.main.tablesettings.BaseTableSettingsFragment
import com.dordenex.app.view.main.tablesettings.ColumnSettingsAdapter
import com.dordenex.application_1xbet.R
import com.dordenex.stub.Store
import com.google.android.material.textfield.TextInputEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(AppTestRunner::class)
class SettingsTest {
    /**
     * A getter, so each use asks the current server for its store instead of keeping one from when
     * the test class was built.
     */
    private val store get() = LocalServer.server.store()

    /**
     * Signs in with the given account, "partner" by default, and launches MainActivity with the
     * intent that logIn returns.
     */
    private fun openMain(login: String = "partner", password: String = "partner123") =
        ActivityScenario.launch<MainActivity>(logIn(login, password))

    /**
     * Searches the top-level fragments and one level of their children, because a screen or dialog
     * may be hosted as a child. The first fragment of type T wins, or null if there is none.
     */
    private inline fun <reified T : Fragment> FragmentActivity.fragment(): T? =
        supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }.filterIsInstance<T>().firstOrNull()

    /** Opens SETTINGS as the start menu does and returns its preference screen. */
    private fun settings(a: MainActivity): SettingsFragment {
        a.navigateToScreen(Activity.Main.Fragment.SETTINGS)
        // The fragment exists before its view does, so the wait is for the view; callers can then
        // look up preferences.
        LocalServer.idleUntil { a.fragment<SettingsFragment>()?.view != null }
        return a.fragment<SettingsFragment>()!!
    }

    /**
     * Clicks the preference with the given key, then makes an idle pass so the click's effects are
     * processed before the caller inspects them. A missing key fails on the not-null assertion.
     */
    private fun SettingsFragment.click(key: String) {
        findPreference<Preference>(key)!!.performClick()
        LocalServer.idleUntil(2000) { true }
    }

    @After
    fun restoreAccount() = synchronized(store) { store.user("partner").run { password = "partner123"; secret = null } }

    /**
     * True while the store holds a subscription for user 1001 whose idFcm equals the session's
     * partner code. It shows whether the notification switch has reached the server.
     */
    private fun subscribed() = synchronized(store) { store.subscriptions.any { it.user() == 1001 && it.idFcm() == SessionState.partnerCode } }

    @Test
    fun settingsOptionsWork() {
        val scenario = openMain()
        scenario.onActivity { a ->
            val s = settings(a)
            LocalServer.idleUntil { subscribed() } // the start subscribes while notifications are on
            // Each click toggles the switch, so the first click must remove the subscription and
            // the second must add it back, each waited for on the server.
            s.click("PUSH_NOTIFICATION")
            LocalServer.idleUntil { !subscribed() }
            s.click("PUSH_NOTIFICATION")
            LocalServer.idleUntil { subscribed() }

            s.click("SP_QUICK_PASS_ENABLE")
            // Turning on the quick pass starts another activity, and the flag for enabling the
            // short password must be set in its "KEY_PARAMS" bundle.
            val auth = shadowOf(a.application).nextStartedActivity
            assertTrue(auth.getBundleExtra("KEY_PARAMS")!!.getBoolean("KEY_ACTION_ENABLE_SHORT_PASS"))

            s.click("change_password")
            // The password entry opens a dialog tagged with the same key, while the report
            // settings and about entries each open their own fragment.
            assertNotNull(s.parentFragmentManager.findFragmentByTag("change_password") as? ChangePasswordDialog)
            s.click("PREFS_REPORT_SETTINGS")
            LocalServer.idleUntil { a.fragment<ReportsSettingsFragment>() != null }
            s.click("about")
            LocalServer.idleUntil { a.fragment<AboutFragment>() != null }

            s.click("PREFS_APPEARANCE")
            // Switching appearance applies the dark theme to the activity at once.
            assertEquals(R.style.AppTheme_Dark, ThemeManager.currentTheme(a))
        }
        // A second onActivity call runs on the scenario's current activity, so the switch must
        // still read as on once the theme has been applied.
        scenario.onActivity { a ->
            assertTrue(settings(a).findPreference<SwitchPreferenceCompat>("PREFS_APPEARANCE")!!.isChecked)
        }
    }

    @Test
    fun changePasswordIsValidatedAndMadeOnTheServer() {
        openMain().onActivity { a ->
            val s = settings(a)
            s.click("change_password")
            // The dialog's fields are looked up from the AlertDialog itself, and the ids come from
            // the app module's R.
            val dialog = (s.parentFragmentManager.findFragmentByTag("change_password") as ChangePasswordDialog).dialog as AlertDialog
            // Fills all three fields and presses the dialog's positive button, which validates
            // and, if the input is valid, sends the change.
            fun submit(old: String, new: String, repeat: String) {
                dialog.findViewById<TextInputEditText>(com.dordenex.app.R.id.et_old_password)!!.setText(old)
                dialog.findViewById<TextInputEditText>(com.dordenex.app.R.id.et_new_password)!!.setText(new)
                dialog.findViewById<TextInputEditText>(com.dordenex.app.R.id.et_new_password_repeat)!!.setText(repeat)
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            }
            submit("partner123", "newpass1", "newpass2")
            // Mismatched new and repeat fields must produce a toast containing the not-equal
            // message, and the same dialog is used again for the next attempt.
            LocalServer.idleUntil { ShadowToast.getTextOfLatestToast()?.contains(a.getString(R.string.__password_dont_equal)) == true }
            submit("partner123", "newpass1", "newpass1")
            // A valid change closes the dialog, and the server's stored password must then be the
            // new one.
            LocalServer.idleUntil { !dialog.isShowing }
            assertEquals("newpass1", synchronized(store) { store.user("partner").password })

            a.onAction(Action.EXIT) // log out, then log in again with the new password
            (org.robolectric.shadows.ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            LocalServer.idleUntil { true }
            // Confirming the exit dialog must start the authorization screen, as the next started
            // activity shows.
            assertEquals(AuthorizationActivity::class.java.name, shadowOf(a.application).nextStartedActivity.component?.className)
        }
        // Signing in with the new password must lead to MainActivity, so the server now accepts
        // it.
        assertEquals(MainActivity::class.java.name, logIn("partner", "newpass1").component?.className)
    }

    @Test
    fun googleAuthenticatorIsEnabledWithTheCodeAndDisabled() {
        openMain().onActivity { a ->
            val s = settings(a)
            val switch = s.findPreference<SwitchPreferenceCompat>(SettingsFragment.SP_AUTHENTICATOR)!!
            s.click(SettingsFragment.SP_AUTHENTICATOR)
            // The authenticator dialog is tagged with its class's simple name, and it fetches its
            // secret key from the server.
            val dialog = s.parentFragmentManager.findFragmentByTag(GoogleAuthDialog::class.java.simpleName) as GoogleAuthDialog
            val key = dialog.requireView().findViewById<TextView>(com.dordenex.app.R.id.google_auth_key)
            // The key field starts empty and is filled only when the server answers, so the code
            // below waits for that text.
            LocalServer.idleUntil { key.text.isNotEmpty() }
            val secret = key.text.toString()
            val code = dialog.requireView().findViewById<TextInputEditText>(com.dordenex.app.R.id.google_auth_code)
            val send = dialog.requireView().findViewById<View>(com.dordenex.app.R.id.send_google_auth_code)
            val now = System.currentTimeMillis() / 1000
            // Codes are computed for the five 30-second steps from two before now to two after.
            // The wrong code is the first of "000000" to "000005" that matches none of them, so
            // the code step cannot make it valid by chance.
            val valid = (-2..2).map { Store.totp(secret, now + it * 30L) }
            code.setText((0..5).map { "%06d".format(it) }.first { it !in valid })
            // A wrong code must give the server's "Invalid code" toast, leave the switch off and
            // keep the dialog open for another try.
            assertEquals("Invalid code", toastAfter { send.performClick() })
            assertFalse(switch.isChecked)
            assertTrue(dialog.isAdded)

            // A code for the current step must turn the switch on and close the dialog, and the
            // server must then store the same secret the dialog showed.
            code.setText(Store.totp(secret, System.currentTimeMillis() / 1000))
            send.performClick()
            LocalServer.idleUntil { switch.isChecked && !dialog.isAdded }
            assertEquals(secret, synchronized(store) { store.user("partner").secret })

            // A second click turns the authenticator off. The wait covers both the switch going
            // off and it being enabled again, and the server's secret must then be cleared.
            s.click(SettingsFragment.SP_AUTHENTICATOR)
            LocalServer.idleUntil { !switch.isChecked && switch.isEnabled }
            assertEquals(null, synchronized(store) { store.user("partner").secret })
        }
    }

    @Test
    fun aboutShowsVersionAndOffersTheServersUpdate() {
        openMain().onActivity { a ->
            a.navigateToScreen(Activity.Main.Fragment.ABOUT)
            LocalServer.idleUntil { a.fragment<AboutFragment>()?.view != null }
            val view = a.fragment<AboutFragment>()!!.requireView()
            assertEquals("2.5", view.findViewById<TextView>(R.id.text_version_code).text.toString())
            view.findViewById<View>(R.id.btn_check_update).performClick()
            val message = a.getString(R.string.__application_update_is_available) // about.json has build 30 > 25
            // Polls the latest dialog until its message view shows the update text. The as? cast
            // keeps polling while there is no alert dialog yet.
            LocalServer.idleUntil {
                (org.robolectric.shadows.ShadowDialog.getLatestDialog() as? AlertDialog)
                    ?.findViewById<TextView>(android.R.id.message)?.text?.toString() == message
            }
        }
    }

    @Test
    fun reportsOpenWithTheSavedDefaultFilter() {
        val rows = listOf( // the settings spinner, the screen as the menu opens it, and the period spinner it shows
            Triple(R.id.summary_period_spinner, Activity.Main.Fragment.SUMMARY, R.id.period_type_spinner),
            Triple(R.id.players_period_spinner, Activity.Main.Fragment.PLAYERS, R.id.quick_period_spinner),
            Triple(R.id.promo_materials_period_spinner, Activity.Main.Fragment.PROMO_MATERIALS, R.id.quick_period_spinner),
            Triple(R.id.default_valnovik_period_spinner, Activity.Main.Fragment.SUB_PARTNERS, R.id.period_type_spinner),
            Triple(R.id.default_payments_period_spinner, Activity.Main.Fragment.HISTORY_PAYMENT, R.id.hist_payment_spinner),
            Triple(R.id.default_reports_period_spinner, Activity.Main.Fragment.REPORTS, R.id.report_fast_period_spinner),
        )
        // None is a screen's default (CURRENT_MONTH), and neighbours differ, so a period saved under one name and read under another shows
        val periods = listOf(ReportPeriod.PREV_MONTH, ReportPeriod.YESTERDAY, ReportPeriod.TODAY, ReportPeriod.PREV_YEAR, ReportPeriod.CURRENT_YEAR)
        openMain().onActivity { a ->
            rows.forEachIndexed { i, (setting, screen, shownId) ->
                val period = periods[i % periods.size]
                // Each round reopens report settings and picks the period by value rather than by
                // position, so the order of the spinner's items does not matter.
                a.navigateToScreen(Activity.Main.Fragment.REPORTS_SETTINGS)
                LocalServer.idleUntil { a.fragment<ReportsSettingsFragment>()?.view != null }
                val spinner = a.fragment<ReportsSettingsFragment>()!!.requireView().findViewById<Spinner>(setting)
                LocalServer.idleUntil { spinner.count > 0 }
                spinner.setSelection((0 until spinner.count).first { spinner.getItemAtPosition(it) == period })
                idleFor() // the spinner reports the pick on its next layout pass

                a.navigateToScreen(screen)
                // Looks up the shown spinner by the screen's tag on every call, since the screen's
                // fragment only appears after navigation. A timed-out wait is swallowed so the
                // assertion reports the screen and the period actually shown.
                fun shown() = a.supportFragmentManager.findFragmentByTag(screen.toString())?.view?.findViewById<Spinner>(shownId)?.selectedItem
                runCatching { LocalServer.idleUntil { shown() == period } }
                assertEquals("$screen", period, shown())
            }
        }
    }

    @Test
    fun summaryOpensForTheSavedDefaultSite() {
        openMain().onActivity { a ->
            a.navigateToScreen(Activity.Main.Fragment.REPORTS_SETTINGS)
            LocalServer.idleUntil { a.fragment<ReportsSettingsFragment>()?.view != null }
            val spinner = a.fragment<ReportsSettingsFragment>()!!.requireView().findViewById<Spinner>(R.id.default_valnovik_site_spinner)
            // Waiting for at least two entries lets the last position be a site other than the
            // first one.
            LocalServer.idleUntil { spinner.count > 1 }
            spinner.setSelection(spinner.count - 1)
            idleFor()
            // The selected entry is the saved default; its agentId is what the summary request
            // must carry.
            val site = spinner.selectedItem as AffiliateSiteEntity

            a.navigateToScreen(Activity.Main.Fragment.SUMMARY)
            LocalServer.idleUntil { a.fragment<SummaryFragment>()?.view != null }
            // The stub's summary for the current month, this site's agentId and a null last
            // argument. Matching it shows which site the summary's request used.
            val expected = stubSummary(ReportPeriod.CURRENT_MONTH, site.agentId.toString(), null)
            // the first report already asks for the saved site
            runCatching { LocalServer.idleUntil { a.fragment<SummaryFragment>()!!.viewModel.summaryData.value == expected } }
            assertEquals(expected, a.fragment<SummaryFragment>()!!.viewModel.summaryData.value)
        }
    }

    @Test
    fun tableSettingsChangeTheReportsColumns() {
        openMain().onActivity { a ->
            a.navigateToScreen(Activity.Main.Fragment.PLAYERS)
            LocalServer.idleUntil { a.findViewById<ReportTable>(com.dordenex.app.R.id.report_table) != null }
            val table = a.findViewById<ReportTable>(com.dordenex.app.R.id.report_table)
            // Opens column settings through the table's own settings callback.
            table.settingsBtnClick!!.invoke()
            LocalServer.idleUntil { a.fragment<BaseTableSettingsFragment>()?.view != null }
            val settings = a.fragment<BaseTableSettingsFragment>()!!
            val list = settings.requireView().findViewById<RecyclerView>(com.dordenex.app.R.id.tableSettingsRecycler)
            val adapter = list.adapter as ColumnSettingsAdapter
            for (i in 0 until adapter.itemCount) { // untick every visible column
                list.scrollToPosition(i)
                LocalServer.idleUntil { list.findViewHolderForAdapterPosition(i) != null }
                val box = list.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<CheckBox>(R.id.checkbox)
                // A click toggles the box, so only ticked boxes are clicked, leaving every box
                // unticked.
                if (box.isChecked) box.performClick()
            }
            val save = settings.requireView().findViewById<View>(com.dordenex.app.R.id.saveTableSettingsBtn)
            save.performClick()
            // With no column ticked, saving is refused with this toast.
            assertEquals(a.getString(R.string.__at_least_one_column_must_be_visible), ShadowToast.getTextOfLatestToast())

            for (i in listOf(1, 4)) { // Site and Player ID, then Player ID dragged above Site
                list.scrollToPosition(i)
                LocalServer.idleUntil { list.findViewHolderForAdapterPosition(i) != null }
                list.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<CheckBox>(R.id.checkbox).performClick()
            }
            // Moves the item at position 4 to position 1, so Player ID comes before Site in the
            // order that saving stores.
            adapter.onItemMoved(4, 1)
            save.performClick()
            // Saving closes the settings fragment, and the wait ends once none can be found.
            LocalServer.idleUntil { a.fragment<BaseTableSettingsFragment>() == null }
            val header = table.getChildAt(0) as ViewGroup
            // Collects the non-empty text of every TextView under a view, depth first, so the
            // header's titles come out in display order.
            fun texts(v: View): List<String> = when (v) {
                is TextView -> listOf(v.text.toString()).filter { it.isNotEmpty() }
                is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
                else -> emptyList()
            }
            // Only the two ticked columns remain, with Player ID first as dragged. Site ID, which
            // was unticked with the rest, must be gone from the header.
            assertEquals(listOf(a.getString(R.string.__player_id), a.getString(R.string.__report_column_site)), texts(header))
            assertFalse(texts(header).contains(a.getString(R.string.__report_column_site_id)))
        }
    }
}
