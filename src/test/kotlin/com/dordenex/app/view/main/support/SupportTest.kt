/*
 * Tests the contacts and feedback screens of MainActivity after a login. open launches the
 * activity with the login intent, navigates to a screen, and waits until that screen's fragment is
 * resumed. clickAndGetIntent clicks a view and returns the next activity that Robolectric recorded
 * as started. The contacts test checks the Telegram link, the mail chooser and the Skype link,
 * both without and with Skype installed. The feedback test checks the length rule on the message
 * and that a sent message reaches the stub server's store.
 */
package com.dordenex.app.view.main.support

import android.app.Application
import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.Color
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.dordenex.app.AppTestRunner
import com.dordenex.app.LocalServer
import com.dordenex.app.common.Activity
import com.dordenex.app.logIn
import com.dordenex.app.view.main.MainActivity
import com.dordenex.app.view.main.support.chat.ChatFragment
import com.dordenex.application_1xbet.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(AppTestRunner::class)
class SupportTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** MainActivity as the app starts it after login, with [screen] opened as the menu opens it. */
    private fun open(screen: Activity.Main.Fragment): MainActivity {
        lateinit var activity: MainActivity
        // onActivity runs its block before launch returns here, so activity is set before the next
        // line uses it.
        ActivityScenario.launch<MainActivity>(logIn()).onActivity { activity = it }
        activity.navigateToScreen(screen)
        // The fragment is found by the tag screen.toString(). Waiting until it is resumed means
        // its views exist before the test reads them.
        LocalServer.idleUntil { activity.supportFragmentManager.findFragmentByTag(screen.toString())?.isResumed == true }
        return activity
    }

    private fun MainActivity.clickAndGetIntent(id: Int): Intent {
        findViewById<android.view.View>(id).performClick()
        // Each read takes one intent off Robolectric's queue of started activities. It gives null
        // if the click started nothing.
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun contactsOpenTelegramMailAndSkype() {
        val activity = open(Activity.Main.Fragment.CONTACTS)
        assertEquals("dordenex_support", activity.findViewById<TextView>(R.id.text_telegram).text.toString())
        assertEquals("https://t.me/dordenex_support", activity.clickAndGetIntent(R.id.btn_to_telegram).data.toString())
        val chooser = activity.clickAndGetIntent(R.id.btn_to_mail)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The mail intent is wrapped in a chooser; the SENDTO intent itself is the chooser's
        // EXTRA_INTENT.
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto", mail.data!!.scheme)
        assertEquals("support@partners.example", mail.data!!.schemeSpecificPart)
        // no Skype installed: the store page of Skype; installed: its chat
        assertEquals("market://details?id=com.skype.raider", activity.clickAndGetIntent(R.id.btn_to_skype).data.toString())
        // Registering a package under Skype's name in Robolectric's package manager switches the
        // button from the store page to the chat link.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.skype.raider" })
        assertEquals("skype:dordenex.support?chat", activity.clickAndGetIntent(R.id.btn_to_skype).data.toString())
    }

    @Test
    fun feedbackIsSentToServerAndShortMessageIsRefused() {
        val activity = open(Activity.Main.Fragment.FEEDBACK)
        val message = activity.findViewById<EditText>(R.id.et_msg)
        val send = activity.findViewById<TextView>(R.id.btn_send)
        message.setText("Too short")
        // "Too short" has 9 characters. That is too few to send, so the button is disabled and the
        // counter turns red showing 9.
        assertFalse(send.isEnabled)
        assertEquals(Color.RED, activity.findViewById<TextView>(R.id.counter).currentTextColor)
        assertEquals(app.getString(R.string.chat_counter, "9"), activity.findViewById<TextView>(R.id.counter).text.toString())
        val text = "Please add a weekly report by e-mail."
        message.setText(text)
        send.performClick()
        // The success toast marks the server's reply; only after it is the store read.
        LocalServer.idleUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.msg_sent_successfully) }
        val store = LocalServer.server.store()
        // The store is read under its own lock, and user 1001's last feedback must hold the exact
        // text.
        synchronized(store) { assertEquals(text, store.feedback.last { it.user() == 1001 }.text()) }
        LocalServer.idleUntil { activity.supportFragmentManager.findFragmentById(R.id.host) !is ChatFragment }
    }
}
