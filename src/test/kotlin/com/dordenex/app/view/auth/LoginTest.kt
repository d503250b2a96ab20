/*
 * Drives the authorization screens against the local server. Shared helpers start
 * AuthorizationActivity, wait for a screen's fragment, type, click, and read field errors, toasts
 * and started activities. The tests use them for login, field checks, two-factor codes and direct
 * navigation. Each waiting helper hands LocalServer.idleUntil a condition that becomes true only
 * once the awaited fragment, toast or started activity exists.
 */
package com.dordenex.app.view.auth

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.dordenex.app.AppTestRunner
import com.dordenex.app.LocalServer
import com.dordenex.app.common.Activity
import com.dordenex.app.common.Screen
import com.dordenex.app.logIn
import com.dordenex.app.view.main.MainActivity
import com.dordenex.application_1xbet.R
import com.dordenex.stub.Store
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Starts AuthorizationActivity as the launcher does. */
internal fun startAuth(): AuthorizationActivity {
    var activity: AuthorizationActivity? = null
    // onActivity runs the block on the main thread before launch's chain returns, so activity is
    // set by the time it is read.
    ActivityScenario.launch(AuthorizationActivity::class.java).onActivity { activity = it }
    return activity!!
}

/** The fragment that the activity shows for [screen], once its view exists. */
internal fun AuthorizationActivity.shown(screen: Screen): Fragment {
    var fragment: Fragment? = null
    // Fragments are found by a tag equal to the screen's toString(). A fragment whose view does
    // not exist yet counts as not shown, so callers can use requireView() right away.
    LocalServer.idleUntil { fragment = supportFragmentManager.findFragmentByTag(screen.toString())?.takeIf { it.view != null }; fragment != null }
    return fragment!!
}

internal fun Fragment.type(id: Int, text: String) = requireView().findViewById<EditText>(id).setText(text)
internal fun Fragment.click(id: Int) = requireView().findViewById<View>(id).performClick()
/**
 * Gives null when the layout shows no error.
 */
internal fun Fragment.error(id: Int) = requireView().findViewById<TextInputLayout>(id).error?.toString()
internal fun string(id: Int): String = ApplicationProvider.getApplicationContext<android.content.Context>().getString(id)

/** The next toast's text, after [action]. */
internal fun toastAfter(action: () -> Unit): String {
    // Resets first, so a toast left by an earlier step is not read as this action's.
    ShadowToast.reset()
    action()
    LocalServer.idleUntil { ShadowToast.getTextOfLatestToast() != null }
    return ShadowToast.getTextOfLatestToast()
}

/** The intent of the next activity the app starts; a dialog that shows meanwhile gets [dialogButton]. */
internal fun nextStarted(dialogButton: Int = DialogInterface.BUTTON_NEGATIVE): Intent {
    val app = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
    var started: Intent? = null
    LocalServer.idleUntil {
        (ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog)?.takeIf { it.isShowing }?.getButton(dialogButton)?.performClick()
        // nextStartedActivity removes the intent it returns, so each call sees only activities
        // started after earlier calls took theirs.
        started = app.nextStartedActivity; started != null
    }
    return started!!
}

@RunWith(AppTestRunner::class)
class LoginTest {
    @Test
    fun partnerLogsInAndReachesMainScreen() {
        val intent = logIn()
        assertEquals(MainActivity::class.java.name, intent.component?.className)
    }

    @Test
    fun emptyFieldsShowTheCodesErrorsAndAWrongPasswordTheServers() {
        val login = startAuth().shown(Activity.Auth.Fragment.LOGIN)
        // The errors come in order. With both fields empty, only the username error is checked;
        // once the name is filled, the password error shows.
        login.click(R.id.btn_inter)
        assertEquals(string(R.string.__error_empty_login_username), login.error(R.id.ti_name))
        login.type(R.id.et_name, "partner")
        login.click(R.id.btn_inter)
        assertEquals(string(R.string.__error_empty_login_password), login.error(R.id.ti_pass))
        login.type(R.id.et_pass, "wrong")
        // This message comes from the server, unlike the two errors above, which come from string
        // resources.
        assertEquals("Invalid login or password", toastAfter { login.click(R.id.btn_inter) })
    }

    @Test
    fun twoFactorAccountGetsTheCodeScreenAndTheRightCodeOpensMain() {
        val login = startAuth().shown(Activity.Auth.Fragment.LOGIN)
        login.type(R.id.et_name, "secure")
        login.type(R.id.et_pass, "secure123")
        login.click(R.id.btn_inter)
        val code = (login.requireActivity() as AuthorizationActivity).shown(Activity.Auth.Fragment.AUTHENTICATOR_2FA)
        // Sending with the code field still empty gets the server's rejection.
        assertEquals("Invalid code", toastAfter { code.click(R.id.btn_send) })
        // The code is computed from the account's secret and the current Unix time in seconds, so
        // it matches the server's check for the present time step.
        code.type(R.id.et_verification_code, Store.totp("JBSWY3DPEHPK3PXP", System.currentTimeMillis() / 1000))
        code.click(R.id.btn_send)
        assertEquals(MainActivity::class.java.name, nextStarted().component?.className)
    }

    @Test
    fun navigateToScreenReachesEveryAuthScreen() {
        val activity = startAuth()
        activity.shown(Activity.Auth.Fragment.LOGIN)
        // Each auth screen is opened directly, ending back on LOGIN. Navigating to Activity.Main
        // instead starts MainActivity.
        for (screen in listOf(Activity.Auth.Fragment.RESTORE_PASSWORD, Activity.Auth.Fragment.AUTHENTICATOR_2FA,
                Activity.Auth.Fragment.QUICK_PASS, Activity.Auth.Fragment.LOGIN)) {
            activity.navigateToScreen(screen)
            assertNotNull(activity.shown(screen))
        }
        activity.navigateToScreen(Activity.Main)
        assertEquals(MainActivity::class.java.name, nextStarted().component?.className)
    }
}
