/*
 * Runs MainActivity against the local server after a real login. Covers the drawer menus and
 * screen navigation, the exit dialog, double back press, the update download and install, push
 * token subscription and notifications, the cookie refresh worker, and the geo-block check. main()
 * logs in and launches the activity, then waits until the drawer header shows the user name, so
 * every test starts with account data loaded. The server's store is shared and is read or changed
 * only inside synchronized blocks; the geo test puts its country back afterwards.
 */
package com.dordenex.app.view.main

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.WorkForegroundUpdater
import androidx.work.impl.utils.WorkProgressUpdater
import com.dordenex.app.AppTestRunner
import com.dordenex.app.LocalServer
import com.dordenex.app.R as AppR
import com.dordenex.app.common.Activity
import com.dordenex.app.common.base.BaseActivity
import com.dordenex.app.common.ext.cancelWork
import com.dordenex.app.di2.AppInjector
import com.dordenex.app.logIn
import com.dordenex.app.net.DownloadApkService
import com.dordenex.app.net.FirebaseMessagingService
import com.dordenex.app.net.SimpleCookieStorage
import com.dordenex.app.view.auth.AuthorizationActivity
import com.dordenex.app.view.auth.LoginFragment
import com.dordenex.app.view.main.dashboard.DashboardFragment
import com.dordenex.app.worker.CookieUpdateWorker
import com.dordenex.application_1xbet.R
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.IOException

@RunWith(AppTestRunner::class)
class MainActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * A getter, so each use reads the server's current store.
     */
    private val store get() = LocalServer.server.store()

    /** Logs in as the app starts and launches MainActivity; waits for the drawer's account header. */
    private fun main(): Pair<ActivityScenario<MainActivity>, MainActivity> {
        val scenario = ActivityScenario.launch<MainActivity>(logIn())
        lateinit var activity: MainActivity
        scenario.onActivity { activity = it }
        // The header fills only after account data loads. Waiting on it keeps later checks from
        // racing that load.
        LocalServer.idleUntil { activity.findViewById<TextView>(AppR.id.txt_username).text.isNotEmpty() }
        return scenario to activity
    }

    /**
     * The fragment in the host container is the screen currently shown.
     */
    private fun MainActivity.hostFragment() = supportFragmentManager.findFragmentById(R.id.host)

    private fun clickMenu(activity: MainActivity, list: Int, position: Int) {
        val rv = activity.findViewById<RecyclerView>(list)
        // RecyclerView creates holders only for rows it has laid out, so
        // findViewHolderForAdapterPosition gives null until the scroll brings the row in.
        rv.scrollToPosition(position)
        LocalServer.idleUntil { rv.findViewHolderForAdapterPosition(position) != null }
        rv.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun menusOpenEveryScreenAndLogoOpensDashboard() {
        val (_, activity) = main()
        assertEquals("partner", activity.findViewById<TextView>(AppR.id.txt_username).text.toString())
        // Both header values come from the server's account: the name "partner" and account id
        // 1001 after its label.
        assertEquals("Aff iD: 1001", activity.findViewById<TextView>(AppR.id.txt_affid).text.toString())
        LocalServer.idleUntil { activity.hostFragment() is DashboardFragment }
        val end = activity.findViewById<RecyclerView>(AppR.id.list_menu_end)
        for (position in 0 until end.adapter!!.itemCount) {
            // Only rows of view type 2 are clicked; rows of any other type are skipped.
            if (end.adapter!!.getItemViewType(position) != 2) continue
            clickMenu(activity, AppR.id.list_menu_end, position)
            LocalServer.idleUntil { activity.hostFragment()?.isResumed == true }
            val item = end.findViewHolderForAdapterPosition(position)!!.itemView
            // The clicked row must show as selected once its screen has resumed.
            assertTrue("highlight at $position", item.isSelected)
            // The short sleep lets real time pass between clicks before the next row is tried.
            Thread.sleep(300); LocalServer.idleUntil { true }
        }
        // Start menu position 1 opens SETTINGS, as the wait below checks. Position 2 opens the
        // exit dialog used in the next test.
        clickMenu(activity, AppR.id.list_menu_start, 1)
        LocalServer.idleUntil { activity.hostFragment()?.tag == Activity.Main.Fragment.SETTINGS.toString() }
        // These screens are reached through navigateToScreen rather than menu rows. Each must
        // become the host's resumed fragment with the matching tag.
        for (screen in listOf(Activity.Main.Fragment.REPORTS_SETTINGS, Activity.Main.Fragment.ABOUT, Activity.Main.Fragment.FEEDBACK)) {
            activity.navigateToScreen(screen)
            LocalServer.idleUntil { activity.hostFragment()?.let { it.tag == screen.toString() && it.isResumed } == true }
        }
        activity.findViewById<View>(AppR.id.logo).performClick()
        LocalServer.idleUntil { activity.hostFragment() is DashboardFragment }
    }

    @Test
    fun exitAsksClearsPreferencesAndReturnsToLogin() {
        val (_, activity) = main()
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        clickMenu(activity, AppR.id.list_menu_start, 2)
        LocalServer.idleUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        LocalServer.idleUntil { true }
        // Accepting the dialog empties every default preference, not only the login data.
        assertTrue(prefs.all.isEmpty())
        val next = shadowOf(app).nextStartedActivity
        assertEquals(AuthorizationActivity::class.java.name, next.component?.className)
        // Robolectric records started activities without launching them, so the recorded intent is
        // launched by hand to see the login screen.
        ActivityScenario.launch<AuthorizationActivity>(next).onActivity {
            LocalServer.idleUntil { it.supportFragmentManager.findFragmentById(R.id.host) is LoginFragment }
        }
    }

    @Test
    fun doubleBackPressWithinTwoSecondsFinishes() {
        val (_, activity) = main()
        // The first press only shows the toast and keeps the activity running. The second press,
        // made at once, falls inside the window and finishes it.
        activity.onBackPressed()
        assertEquals(app.getString(R.string.__press_again_to_exit_work), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        LocalServer.idleUntil { activity.isFinishing || activity.isDestroyed }
    }

    @Test
    fun updateDialogDownloadsApkAndInstalls() {
        val (scenario, first) = main()
        first.setAuthorized(false) // as after a double back press: the next start checks for updates again
        // recreate builds a new activity instance, so the start-up update check runs again and
        // shows its dialog.
        scenario.recreate()
        lateinit var activity: MainActivity
        scenario.onActivity { activity = it }
        LocalServer.idleUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        // Storage permissions are granted before the dialog is accepted, so the download goes
        // ahead without a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        LocalServer.idleUntil { true }
        val started = shadowOf(app).nextStartedService
        assertEquals(DownloadApkService::class.java.name, started.component?.className)
        // Robolectric records the service intent without running it, so the service is built and
        // its start command is run by hand.
        Robolectric.buildService(DownloadApkService::class.java, started).create().startCommand(0, 1)
        val efab = activity.findViewById<View>(AppR.id.efab)
        // The extended action button appears once the download finishes. The "upgrade" flag and a
        // non-empty app.apk in the external files dir are the download's other results.
        LocalServer.idleUntil { efab.visibility == View.VISIBLE }
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("upgrade", false))
        assertTrue(File(app.getExternalFilesDir(null), "app.apk").length() > 0)
        efab.performClick()
        val install = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        // The install intent points at the file through a content URI rather than a file URI.
        assertEquals("content", install.data?.scheme)
    }

    @Test
    fun pushSubscriptionAndReceivedMessageNotification() {
        // The service is made by itself so onNewToken can run before login. The subscription then
        // reaches the server once the main screen starts.
        val service = Robolectric.buildService(FirebaseMessagingService::class.java).create().get()
        service.onNewToken("fcm-token-1")
        main()
        // The server must hold a subscription pairing account 1001 with the token passed above.
        LocalServer.idleUntil { synchronized(store) { store.subscriptions.any { it.user() == 1001 && it.deviceNumber() == "fcm-token-1" } } }
        // The message is built from a notification bundle carrying a title and a body.
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("gcm.n.e", "1"); putString("gcm.n.title", "New payment"); putString("gcm.n.body", "Paid 10 USD")
        }))
        // single() requires exactly one posted notification.
        val notification = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.single()
        assertEquals("New payment", shadowOf(notification).contentTitle)
        assertEquals("Paid 10 USD", shadowOf(notification).contentText)
    }

    @Test
    fun cookieWorkerRefreshesSessionAndIsCancelled() {
        val url = LocalServer.server.baseUrl().toHttpUrl()
        main()
        // single() requires exactly one cookie for the server's URL. Its value is kept so the
        // refresh can be detected.
        val before = SimpleCookieStorage.loadForRequest(url).single().value
        val byTag = { WorkManager.getInstance(app).getWorkInfosByTag(CookieUpdateWorker::class.java.name).get() }
        // Logging in enqueues the cookie worker, which is found here by its class-name tag.
        val work = byTag().first { it.state == WorkInfo.State.ENQUEUED }
        // run it as WorkManager does when its time comes: its worker factory and parameters
        val wm = WorkManagerImpl.getInstance(app)
        // The parameters mirror the ones WorkManager builds for the enqueued work: the same id and
        // tags, empty input, run attempt 0, and the manager's own executors, worker factory, and
        // progress and foreground updaters.
        val params = WorkerParameters(work.id, Data.EMPTY, work.tags, WorkerParameters.RuntimeExtras(), 0, 0,
            wm.configuration.executor, wm.workTaskExecutor, wm.configuration.workerFactory,
            WorkProgressUpdater(wm.workDatabase, wm.workTaskExecutor),
            WorkForegroundUpdater(wm.workDatabase, wm.processor, wm.workTaskExecutor))
        // The configured factory is used so the worker gets the same dependencies it has in the
        // app. The default fallback builds the worker by reflection if the factory returns null.
        val worker = wm.configuration.workerFactory.createWorkerWithDefaultFallback(app, CookieUpdateWorker::class.java.name, params)!!
        // startWork returns a future, and get blocks until the refresh ends.
        assertTrue(worker.startWork().get() is ListenableWorker.Result.Success)
        LocalServer.idleUntil { SimpleCookieStorage.loadForRequest(url).single().value != before }
        // Every piece of work under the tag must reach CANCELLED, not only the one that was run.
        cancelWork()
        LocalServer.idleUntil { byTag().all { it.state == WorkInfo.State.CANCELLED } }
    }

    @Test
    fun geoBlockedCountryGivesServiceNotAvailableText() {
        val (_, activity) = main()
        // The app's own user repository, taken from the injector, so it shares its state with the
        // running activity.
        val checker = AppInjector.instance.appComponent.userRepository()
        try {
            // IT is blocked only in the app's bundled fallback list; the server's blocked.json wins once fetched
            synchronized(store) { store.geoCountry = "IT" }
            // Polls until IT is no longer reported as blocked, which shows that the server's list
            // has replaced the bundled one.
            LocalServer.idleUntil { !runBlocking { checker.isBlocked() } }
            synchronized(store) { store.geoCountry = "US" }
            assertTrue(runBlocking { checker.isBlocked() })
            // A call that fails with an IOException while the country is blocked gives the network
            // error joined to the not-available text by ". ".
            val error = runBlocking { activity.commonRepository.callForPair<Any>({ throw IOException("reset") }, "x") }.second
            assertEquals(app.getString(R.string.__network_error) + ". " + app.getString(R.string.__service_not_available_in_your_country), error)
        } finally {
            // Resets the country to DE so the next test sharing the server starts from that value.
            synchronized(store) { store.geoCountry = "DE" }
        }
    }
}
