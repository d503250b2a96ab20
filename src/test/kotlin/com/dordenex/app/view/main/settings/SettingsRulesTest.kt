/*
 * Covers two settings rules in the app context. The first is PasswordValidator's message for each
 * field and the combined message it builds from a form state. The second is how
 * PlayersColumnSettings merges a saved column list with the defaults, kept by TableSettingsStore
 * under the preference key "cols".
 */
package com.dordenex.app.view.main.settings

import androidx.test.core.app.ApplicationProvider
import com.dordenex.app.AppTestRunner
import com.dordenex.app.common.ext.getDefaultPreferences
import com.dordenex.app.common.utils.ContextStringProvider
import com.dordenex.app.view.main.players.PlayersColumnSettings
import com.dordenex.app.view.main.settings.changepassword.ChangePasswordViewModel.ViewState
import com.dordenex.app.view.main.settings.changepassword.PasswordValidator
import com.dordenex.app.view.main.tablesettings.PlayersColumns
import com.dordenex.app.view.main.tablesettings.TableSettingsStore
import com.dordenex.application_1xbet.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppTestRunner::class)
class SettingsRulesTest {
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()

    @Test
    fun passwordValidatorNamesEachFieldsError() {
        val v = PasswordValidator(ContextStringProvider(app))
        // The state holds the old, new and repeated password in that order. "abc_12" passes for
        // both the old and the new field.
        assertTrue(v.validate(ViewState("old_pw1", "abc_12", "abc_12")).isValid())
        // A new password of blanks only counts as empty, while "abc12" and, for the old field,
        // "abc 123" fail the pattern check instead.
        assertEquals(app.getString(R.string.__password_is_empty), v.validateNewPassword("  "))
        assertEquals(app.getString(R.string.__password_not_match_regex), v.validateNewPassword("abc12"))
        assertEquals(app.getString(R.string.__password_not_match_regex), v.validateOldPassword("abc 123"))
        // Two equal repeat inputs give no error, even when both are empty.
        assertNull(v.validateRepeatPassword("", ""))
        val result = v.validate(ViewState("", "abc123", "abc124"))
        assertFalse(result.isValid())
        // The built message joins only the failing fields, each as its label, a colon and its
        // error, with a blank line between them. Here the old password is empty and the repeat
        // differs, while the new one passes and is left out.
        assertEquals(
            "${app.getString(R.string.__change_password_old_password)}: ${app.getString(R.string.__password_is_empty)}\n\n" +
                "${app.getString(R.string.__change_password_сonfirm_password)}: ${app.getString(R.string.__password_dont_equal)}",
            result.buildMessage(ContextStringProvider(app))
        )
    }

    @Test
    fun savedColumnsKeepTheirOrderAndGetNewDefaultsAppended() {
        // Each call builds a fresh manager over the same preferences, so every result reflects
        // what was saved rather than state held in memory.
        fun manager() = PlayersColumnSettings(TableSettingsStore(app, PlayersColumns.Companion::fromName, "cols"))
        // With nothing saved under "cols", merging yields exactly the default columns.
        assertEquals(manager().getDefaultColumns(), manager().apply { mergeWithSaved() }.getColumns())
        manager().save(listOf(PlayersColumns.PLAYER_ID to true, PlayersColumns.SITE_ID to false))
        val merged = manager().apply { mergeWithSaved() }.getColumns()
        // The saved entries come first, in saved order and with their flags, so SITE_ID stays
        // hidden. The first column missing from the save, SITE, follows as visible. The set and
        // size checks then show that every column appears exactly once.
        assertEquals(listOf(PlayersColumns.PLAYER_ID to true, PlayersColumns.SITE_ID to false, PlayersColumns.SITE to true), merged.take(3))
        assertEquals(PlayersColumns.values().toSet(), merged.map { it.first }.toSet())
        assertEquals(PlayersColumns.values().size, merged.size)
        assertTrue(app.getDefaultPreferences().contains("cols"))
    }
}
