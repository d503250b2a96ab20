/*
 * Checks the restore-password form's field checks in order, the rejection of an e-mail that
 * matches no account, and a successful reset that puts a message for the account's address in the
 * server's outbox. It then sets the account's password back so other tests can still log in as it.
 */
package com.dordenex.app.view.auth

import com.dordenex.app.AppTestRunner
import com.dordenex.app.LocalServer
import com.dordenex.app.common.Activity
import com.dordenex.application_1xbet.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppTestRunner::class)
class RestorePasswordTest {
    @Test
    fun knownEmailGetsANewPasswordAndFieldsAreChecked() {
        val activity = startAuth()
        activity.shown(Activity.Auth.Fragment.LOGIN).click(R.id.txt_restore_pass)
        val form = activity.shown(Activity.Auth.Fragment.RESTORE_PASSWORD)
        form.click(R.id.btn_restore)
        assertEquals(string(R.string.__error_inter_login), form.error(R.id.ti_name))
        form.type(R.id.et_name, "subtwo")
        form.click(R.id.btn_restore)
        assertEquals(string(R.string.__inter_error_email), form.error(R.id.ti_email))
        // "subtwo@" passes the empty check but fails the format check, so a different error
        // appears on the same field.
        form.type(R.id.et_email, "subtwo@")
        form.click(R.id.btn_restore)
        assertEquals(string(R.string.__error_invalide_email), form.error(R.id.ti_email))
        form.type(R.id.et_email, "nobody@example.com")
        assertEquals("No account with this login and e-mail", toastAfter { form.click(R.id.btn_restore) })
        form.type(R.id.et_email, "subtwo@example.com")
        // Success shows the platform's OK string as a toast.
        assertEquals(string(android.R.string.ok), toastAfter { form.click(R.id.btn_restore) })
        val store = LocalServer.server.store()
        synchronized(store) {
            assertTrue(store.outbox.any { it.to == "subtwo@example.com" })
            store.user("subtwo").password = "subtwo123" // the server is shared by the other tests
        }
    }
}
