/*
 * Fills the registration form, whose choice lists are loaded from the server. Checks the form's
 * own field checks in order, completes a registration, then logs in as the new account. Also
 * checks that the form opens empty again after a successful registration.
 */
package com.dordenex.app.view.auth

import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import com.dordenex.app.AppTestRunner
import com.dordenex.app.LocalServer
import com.dordenex.app.common.Activity
import com.dordenex.app.logIn
import com.dordenex.app.view.main.MainActivity
import com.dordenex.application_1xbet.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast

@RunWith(AppTestRunner::class)
class RegistrationTest {
    @Test
    fun formFromTheServerCreatesAnAccountThatLogsIn() {
        val activity = startAuth()
        activity.shown(Activity.Auth.Fragment.LOGIN).click(R.id.txt_reg)
        val form = activity.shown(Activity.Auth.Fragment.REGISTRATION)
        for (id in listOf(R.id.sp_type_site, R.id.sp_lang, R.id.sp_find, R.id.sp_country, R.id.sp_type_wallet))
            // Each of the five spinners must hold at least one loaded entry before the form is
            // used.
            assertTrue(form.requireView().findViewById<Spinner>(id).adapter.count > 0)

        // With every field empty, only the login error is checked.
        form.click(R.id.btn_reg)
        assertEquals(string(R.string.__username_is_empty), form.error(R.id.ti_login))
        // The repeated password differs on purpose and the e-mail has no domain suffix. The next
        // two clicks therefore reach the password match check first, then the e-mail check.
        mapOf(R.id.et_login to "newbie", R.id.et_pass to "newbie123", R.id.et_repass to "other", R.id.et_site to "newbie.example",
            R.id.et_name to "Nina", R.id.et_surname to "Novak", R.id.et_email to "nina@example", R.id.et_number_wallet to "W-1")
            .forEach { (id, text) -> form.type(id, text) }
        form.click(R.id.btn_reg)
        assertEquals(string(R.string.__password_must_match), form.error(R.id.ti_repass))
        form.type(R.id.et_repass, "newbie123")
        form.requireView().findViewById<CheckBox>(R.id.ck_accept).isChecked = true
        // The e-mail check reports through a toast, not a field error.
        assertEquals("Enter a valid e-mail", toastAfter { form.click(R.id.btn_reg) })
        form.type(R.id.et_email, "nina@example.com")
        form.click(R.id.btn_reg)
        // each click observes the error LiveData again, so its last value shows once more before the answer
        LocalServer.idleUntil { ShadowToast.getTextOfLatestToast() == string(R.string.__registration_complete) }
        // The server's store is read while holding its lock, as everywhere else in these tests.
        assertNotNull(synchronized(LocalServer.server.store()) { LocalServer.server.store().user("newbie") })
        // the draft is dropped with the registration, so the form opens empty again
        activity.shown(Activity.Auth.Fragment.LOGIN).click(R.id.txt_reg)
        val again = activity.shown(Activity.Auth.Fragment.REGISTRATION).requireView()
        // Waits for the last spinner to fill, so the reopened form has finished loading before its
        // login field is read.
        LocalServer.idleUntil { (again.findViewById<Spinner>(R.id.sp_type_wallet).adapter?.count ?: 0) > 0 }
        assertEquals("", again.findViewById<EditText>(R.id.et_login).text.toString())

        assertEquals(MainActivity::class.java.name, logIn("newbie", "newbie123").component?.className)
    }
}
