/*
 * Drives the profile screen of a logged-in MainActivity against the local server under
 * Robolectric. Edits made in the form must reach the server's stored user and appear again when
 * the screen is reopened. An empty surname must bring up the server's own error text as a toast.
 * Loading, saving and view-state updates all finish asynchronously, so each step polls
 * LocalServer.idleUntil for the state it needs instead of waiting a fixed time.
 */
package com.dordenex.app.view.main.profile

import android.widget.EditText
import android.widget.Spinner
import androidx.test.core.app.ActivityScenario
import com.dordenex.app.AppTestRunner
import com.dordenex.app.LocalServer
import com.dordenex.app.common.Activity
import com.dordenex.app.common.base.BaseActivity
import com.dordenex.app.logIn
import com.dordenex.app.view.main.MainActivity
import com.dordenex.application_1xbet.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast

@RunWith(AppTestRunner::class)
class ProfileTest {
    /**
     * Navigates to PROFILE and polls the fragment found under that screen's tag until its username
     * field reads "partner", which means the form has been filled from the server. Only then may
     * callers read or change fields. The last fragment seen is returned.
     */
    private fun BaseActivity.openProfile(): ProfileFragment {
        navigateToScreen(Activity.Main.Fragment.PROFILE)
        var f: ProfileFragment? = null
        LocalServer.idleUntil {
            f = supportFragmentManager.findFragmentByTag(Activity.Main.Fragment.PROFILE.toString()) as? ProfileFragment
            f?.view?.findViewById<EditText>(R.id.txt_username)?.text?.toString() == "partner"
        }
        return f!!
    }

    /**
     * Looks up an EditText in the fragment's attached view by id. It requires the view to exist,
     * which openProfile has already ensured.
     */
    private fun ProfileFragment.field(id: Int) = requireView().findViewById<EditText>(id)

    @Test
    fun editedProfileIsSavedOnTheServerAndShownOnReopening() {
        ActivityScenario.launch<MainActivity>(logIn()).onActivity { activity ->
            val f = (activity as BaseActivity).openProfile()
            val store = LocalServer.server.store()
            // The server thread also changes the store, so the stored user with id 1001 is read
            // under the store's lock. The same lock is held for every later check of that record.
            val user = synchronized(store) { store.users.first { it.id == 1001 } }
            assertEquals(user.name, f.field(R.id.et_name).text.toString())
            assertEquals(user.skype, f.field(R.id.et_skype).text.toString())
            f.field(R.id.et_name).setText("Annika")
            f.field(R.id.et_phone).setText("+4915100000099")
            f.requireView().findViewById<Spinner>(R.id.sp_country).setSelection(2)
            // Save is clicked only after the view model's state holds both edits; a save sent
            // earlier could carry the old phone or country.
            LocalServer.idleUntil { f.viewModel.viewState.value!!.let { it.phone == "+4915100000099" && it.country?.I == 3 } }
            f.requireView().findViewById<android.view.View>(R.id.btn_save).performClick()
            LocalServer.idleUntil { synchronized(store) { user.name == "Annika" } }
            // The surname was not edited, so it must still be the stored "Berg" after saving
            // alongside the changed phone and country.
            assertEquals(listOf("+4915100000099", 3, "Berg"), synchronized(store) { listOf(user.phone, user.countryId, user.surname) })

            // Leaving for another screen and waiting until no fragment has the PROFILE tag means
            // the next openProfile builds a new fragment that loads from the server. It cannot be
            // the old view still holding typed text.
            activity.navigateToScreen(Activity.Main.Fragment.ADD_SITE)
            LocalServer.idleUntil { activity.supportFragmentManager.findFragmentByTag(Activity.Main.Fragment.PROFILE.toString()) == null }
            val again = activity.openProfile()
            LocalServer.idleUntil { again.field(R.id.et_name).text.toString() == "Annika" }
            assertEquals("+4915100000099", again.field(R.id.et_phone).text.toString())
            assertEquals(2, again.requireView().findViewById<Spinner>(R.id.sp_country).selectedItemPosition)
        }
    }

    @Test
    fun anEmptySurnameGivesTheServersMessage() {
        ActivityScenario.launch<MainActivity>(logIn()).onActivity { activity ->
            val f = (activity as BaseActivity).openProfile()
            f.field(R.id.et_surname).setText("")
            LocalServer.idleUntil { f.viewModel.viewState.value!!.surname == "" }
            f.requireView().findViewById<android.view.View>(R.id.btn_save).performClick()
            // runCatching lets the wait end quietly on timeout. A missing or wrong toast then
            // fails on the assertion below, which shows the actual text.
            runCatching { LocalServer.idleUntil { ShadowToast.getTextOfLatestToast() != null } }
            assertEquals("Enter the name and the surname", ShadowToast.getTextOfLatestToast())
        }
    }
}
