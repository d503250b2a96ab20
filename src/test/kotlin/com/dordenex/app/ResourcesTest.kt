/*
 * Inflates each listed layout under both the light and the dark app theme, then checks that the
 * named views exist in the result. The layouts map pairs a layout's resource name with view ids to
 * look up. Layouts given only by name get an empty id list, so they are checked only for inflating
 * without throwing. Names become ids by reflection on the generated layout class, so a renamed
 * layout fails at run time with a missing field, not at compile time.
 */
package com.dordenex.app

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import com.dordenex.application_1xbet.R
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppTestRunner::class)
class ResourcesTest {
    /** The layouts that the wired version inflates, each with some of the views its code looks up. */
    private val layouts = mapOf(
        "activity_main" to listOf(R.id.drawer_layout, R.id.host, R.id.list_menu_start, R.id.list_menu_end, R.id.efab),
        "fragment_login" to listOf(R.id.et_name, R.id.et_pass, R.id.btn_inter),
        "fragment_settings" to listOf(R.id.container, R.id.scroll),
        "dialog_change_password" to listOf(R.id.et_old_password, R.id.ti_new_password, R.id.et_new_password_repeat),
        "dialog_google_authentificator_settings" to listOf(R.id.google_auth_key, R.id.google_auth_code, R.id.send_google_auth_code),
        "fragment_table_settings" to listOf(R.id.tableSettingsRecycler, R.id.saveTableSettingsBtn, R.id.closeTableSettingsBtn),
        "fragment_players" to listOf(R.id.report_table, R.id.swipe_container),
        "fragment_about" to listOf(R.id.text_version_code, R.id.btn_check_update),
        "fragment_reports_settings" to listOf(R.id.summary_period_spinner, R.id.default_merchant_spinner),
        "item_table_columns_settings" to listOf(R.id.checkbox),
    ) + listOf(
        "item_spiner_white", "item_empty", "item_update_require", "sublime_picker", "item_report_table_header",
        "item_report_table_cell", "item_promo_code_cell", "item_partner_link_cell", "item_menu_selectable",
        "item_menu_not_selectable", "item_columns_settings_btn", "fragment_support", "fragment_summary",
        "fragment_subpartners", "fragment_show_promo_code", "fragment_show_link", "fragment_restore_password",
        "fragment_registration", "fragment_quick_pass", "fragment_promo_materials", "fragment_promo", "fragment_profile",
        "fragment_payments_statuses", "fragment_payments_list", "fragment_links_table", "fragment_links",
        "fragment_history_payment", "fragment_full_report", "fragment_dashboard", "fragment_chat",
        "fragment_authenticator_2_fa", "fragment_add_site", "expandable_table_row", "dialog_loading_indicator",
    ).associateWith { emptyList() }

    @Test
    fun everyLayoutInflatesWithTheAppTheme() {
        // Theme attributes are resolved while inflating, so a layout can inflate under one theme
        // and fail under the other.
        for (theme in listOf(R.style.AppTheme_Light, R.style.AppTheme_Dark)) {
            val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), theme)
            for ((name, ids) in layouts) {
                // getField throws NoSuchFieldException when no layout has that name; getInt(null)
                // reads the static field's value.
                val id = R.layout::class.java.getField(name).getInt(null)
                // Each layout gets a fresh parent and is attached with attachToRoot true, so
                // inflate returns the parent and findViewById searches the inflated tree below it.
                // A layout with a merge root can inflate only this way.
                val parent = FrameLayout(context)
                val view = LayoutInflater.from(context).inflate(id, parent, true)
                // The failure message names the layout and the missing view's entry name, for
                // example "fragment_login: btn_inter".
                ids.forEach { assertNotNull("$name: ${context.resources.getResourceEntryName(it)}", view.findViewById(it)) }
            }
        }
    }
}
