/*
 * Walks the quick-pass flow. After a password login, the user creates a four-digit PIN that must
 * be entered the same way twice. A later start of AuthorizationActivity then opens on the PIN
 * screen and logs in with that PIN.
 */
package com.dordenex.app.view.auth

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.dordenex.app.AppTestRunner
import com.dordenex.app.common.Activity
import com.dordenex.app.view.main.MainActivity
import com.dordenex.application_1xbet.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog

@RunWith(AppTestRunner::class)
class QuickPassTest {
    /**
     * Each digit character picks its button by its offset from '0', so "2580" clicks btn_2, btn_5,
     * btn_8 and btn_0.
     */
    private fun Fragment.pin(digits: String) = digits.forEach {
        click(listOf(R.id.btn_0, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4, R.id.btn_5, R.id.btn_6, R.id.btn_7, R.id.btn_8, R.id.btn_9)[it - '0'])
    }

    @Test
    fun pinCreatedAfterLoginOpensTheNextStartAndLogsIn() {
        val login = startAuth().shown(Activity.Auth.Fragment.LOGIN)
        login.type(R.id.et_name, "partner")
        login.type(R.id.et_pass, "partner123")
        login.click(R.id.btn_inter)
        // After the password login, the PIN screen appears together with a dialog, and the dialog
        // is accepted before any digits are entered.
        val create = (login.requireActivity() as AuthorizationActivity).shown(Activity.Auth.Fragment.QUICK_PASS)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // a repeat that doesn't match starts the PIN over: the next four digits are a new first PIN
        create.pin("2580")
        assertEquals(string(R.string.__password_dont_equal), toastAfter { create.pin("2581") })
        create.pin("1234")
        create.pin("1234")
        // The fingerprint stand-in reports no reader, so no fingerprint offer comes between the PIN and the main screen.
        assertEquals(MainActivity::class.java.name, nextStarted().component?.className)
        // Read straight from the default shared preferences rather than through AuthStorage, so
        // the result does not depend on when an instance was made.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext()).getBoolean("SP_QUICK_PASS_ENABLE", false))

        // A fresh start opens directly on QUICK_PASS. A wrong PIN gets an error toast, and the
        // same screen then takes the right one.
        val unlock = startAuth().shown(Activity.Auth.Fragment.QUICK_PASS)
        assertEquals(string(R.string.__auth_error), toastAfter { unlock.pin("9999") })
        unlock.pin("1234")
        assertEquals(MainActivity::class.java.name, nextStarted().component?.className)
    }
}
