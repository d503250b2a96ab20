/*
 * Provides the shared base for the app's activities. It applies the theme, tracks fragments in the
 * `R.id.host` container and runs a coroutine scope bound to the activity's lifetime.
 * `navigateToScreen` maps a `Screen` either to a new-task activity start or to a fragment
 * transaction, and records the screen in `currentScreenTag`, which the back-stack listener also
 * rewrites. Permission requests and document creation are turned into `Deferred` results: each
 * request stores a `CompletableDeferred` in a `SparseArray` under its request code, and the
 * matching result callback completes it and removes it. Download completion and APK install are
 * also routed through here, and `fm` is only usable after `onCreate`.
 */
package com.dordenex.app.common.base

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.TypedArray
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.DocumentsContract
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.util.SparseArray
import android.view.MenuItem
import android.view.View

import androidx.annotation.LayoutRes
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle

import com.blankj.swipepanel.SwipePanel
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.textfield.TextInputEditText
import com.dordenex.app.common.Activity
import com.dordenex.app.common.CrashlyticsLogger
import com.dordenex.app.common.ErrorLogger
import com.dordenex.app.common.Screen
import com.dordenex.app.common.adapter.FileCreator
import com.dordenex.app.common.dialog.LoadingDialogFragment
import com.dordenex.app.common.ext.getDefaultPreferences
import com.dordenex.app.common.ext.toDp
import com.dordenex.app.common.permission.PermissionChecker
import com.dordenex.app.common.permission.PermissionResult
import com.dordenex.app.common.utils.cancelAllNotifications
import com.dordenex.app.common.utils.theme.ThemeManager
import com.dordenex.app.net.DownloadApkService
import com.dordenex.app.net.DownloadControl
import com.dordenex.app.view.auth.Authenticator2FaFragment
import com.dordenex.app.view.auth.AuthorizationActivity
import com.dordenex.app.view.auth.LoginFragment
import com.dordenex.app.view.auth.QuickPassFragment
import com.dordenex.app.view.auth.RegistrationFragment
import com.dordenex.app.view.auth.RestorePasswordFragment
import com.dordenex.app.view.main.MainActivity
import com.dordenex.app.view.main.addsite.AddSiteFragment
import com.dordenex.app.view.main.dashboard.DashboardFragment
import com.dordenex.app.view.main.fullreport.FullReportFragment
import com.dordenex.app.view.main.historypayment.HistoryPaymentFragment
import com.dordenex.app.view.main.links.AffiliateLinksFragment
import com.dordenex.app.view.main.players.PlayersFragment
import com.dordenex.app.view.main.profile.ProfileFragment
import com.dordenex.app.view.main.promocodes.PromoCodesFragment
import com.dordenex.app.view.main.promomaterials.PromoMaterialsFragment
import com.dordenex.app.view.main.settings.AboutFragment
import com.dordenex.app.view.main.settings.SettingsFragment2
import com.dordenex.app.view.main.settings.reports.ReportsSettingsFragment
import com.dordenex.app.view.main.subpartners.SubPartnersFragment
import com.dordenex.app.view.main.summary.SummaryFragment
import com.dordenex.app.view.main.support.SupportFragment
import com.dordenex.app.view.main.support.chat.ChatFragment
import com.dordenex.app.view.main.tablesettings.BaseTableSettingsFragment
import com.dordenex.application_1xbet.BuildConfig
import com.dordenex.application_1xbet.R

import java.io.File
import java.util.concurrent.CancellationException

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

abstract class BaseActivity(@LayoutRes layoutRes: Int = 0) : AppCompatActivity(layoutRes), DownloadControl, CoroutineScope,
    FragmentManager.OnBackStackChangedListener, PermissionChecker.PermissionSource {

    /**
     * Companion fields live once per process, so `isHomeHandled` and `authorized` are shared by
     * every subclass instance and survive activity recreation.
     */
    companion object {
        private val APK_MIME_TYPE = "application/vnd.android.package-archive"
        /**
         * Public and mutable; `onOptionsItemSelected` resets it to false after it handles the
         * toolbar home button.
         */
        var isHomeHandled = false
        private var authorized = false
    }

    /**
     * Turns a full swipe on the panel into a back press, then closes the panel so it is ready for
     * the next gesture.
     */
    private class SwipeFinishListener(
        private val panel: SwipePanel,
        private val activity: BaseActivity
    ) : SwipePanel.OnFullSwipeListener {

        /**
         * The int the panel reports for the swipe is handed straight back to `close`, so the same
         * side is closed.
         */
        override fun onFullSwipe(i: Int) {
            activity.onBackPressed()
            panel.close(i)
        }
    }

    /**
     * Assigned in `onCreate` right after `super.onCreate`; any earlier access throws
     * `UninitializedPropertyAccessException`.
     */
    lateinit var fm: FragmentManager
    /**
     * Created on the first `showProgressDialog` call and reused afterwards; `hideProgressDialog`
     * only removes it and keeps the instance.
     */
    private var progressDialog: LoadingDialogFragment? = null
    /**
     * Non-null while a table-settings overlay is shown; `showTableSettings` refuses to add another
     * until `removeTableSettings` clears it.
     */
    private var tableSettingsFragment: BaseTableSettingsFragment? = null
    /**
     * Written only by the progress show and hide runnables, which run on the main handler, so
     * reads on the main thread see their order.
     */
    var isProgressShowing = false
        private set
    /**
     * Reads the Material `isLightTheme` attribute from the context's current theme, falling back
     * to false when the theme does not define it; the `TypedArray` is recycled in `finally` even
     * if the read throws.
     */
    private fun isLightTheme(context: Context): Boolean {
        val array: TypedArray = context.obtainStyledAttributes(intArrayOf(com.google.android.material.R.attr.isLightTheme))
        return try {
            return array.getBoolean(0, false)
        } finally {
            array.recycle()
        }
    }

    /**
     * Built on first use, so the logger is not created until something is actually reported.
     */
    val errorReporter: ErrorLogger by lazy {
        CrashlyticsLogger(
            this
        )
    }

    /**
     * Catches exceptions that escape coroutines launched in this activity's scope and sends them
     * to `errorReporter`, instead of leaving them to the default handler.
     */
    private class CoroutineErrorHandler(
        private val activity: BaseActivity
    ) : AbstractCoroutineContextElement(
        CoroutineExceptionHandler
    ), CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            activity.errorReporter.logError(exception)
        }
    }

    /**
     * One `Job` owns every coroutine launched through this scope; they run on the main thread by
     * default and are cancelled together in `onDestroy`.
     */
    override val coroutineContext: CoroutineContext =
        Job() + Dispatchers.Main + CoroutineErrorHandler(
            this
        )

    /**
     * Keeps `currentScreenTag` equal to the tag of the last fragment the manager holds, or empty
     * when that fragment has no tag; if the manager holds no fragments, the old value stays.
     */
    override fun onBackStackChanged() {
        fm.let {
            if (it.fragments.isNotEmpty()) {
                Log.d("AffiliateActivity", "fragments size = " + it.fragments.size)
                Log.d(
                    "AffiliateActivity",
                    "fragment tag = " + it.fragments[0].tag
                )
                val lastFragment = it.fragments.lastOrNull()
                currentScreenTag = lastFragment?.tag ?: ""
            }
        }
    }

    /**
     * Strips spaces from each given field as the user types, e.g. entering "ab c" turns the field
     * into "abc" with the cursor at index 3.
     */
    fun attachTextTrimmer(vararg texts: TextInputEditText) {
        for (editText in texts) {
            editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Rewriting the field calls this watcher again; the second call sees text
                    // equal to `text` with no space, so the rewrite stops after one pass. The
                    // `text` field is shared by every watcher this method attaches.
                    if (s != null && text != s.toString() && s.contains(' ')) {
                        text = s.toString().replace(" ", "")
                        Log.d("AffiliateActivity", "ti = $text")
                        editText.setText(text)
                        editText.setSelection(text.length)
                    }
                }

                override fun afterTextChanged(s: Editable?) {

                }

            })
        }
    }

    /**
     * Holds the `toString()` of the last screen shown, so `navigateToScreen` can skip a request
     * for the screen already on display.
     */
    var currentScreenTag: String = ""
        private set

    /**
     * Pending permission and file results, keyed by request code; a new request under a code
     * already in use replaces the earlier `Deferred`, which is then never completed.
     */
    private val permissionCallbacks = SparseArray<CompletableDeferred<PermissionResult>>()
    private val fileCallbacks = SparseArray<CompletableDeferred<Uri>>()

    /**
     * The theme is applied before `super.onCreate`, because `AppCompatActivity` inflates the
     * constructor's layout there and the views must pick up the chosen theme. Notifications are
     * cleared on every creation, including recreation after a configuration change.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        cancelAllNotifications(this)
        ThemeManager.applyTheme(this)
        if (ThemeManager.getCurrentTheme(this) != R.style.AppTheme_Dark) {
            val isAuthorization = this is AuthorizationActivity
        }
        super.onCreate(savedInstanceState)
        Log.d("AffiliateActivity", "theme is light = ${isLightTheme(this)}")
        // The back-stack listener is registered once per instance, so `currentScreenTag` follows
        // every pop and every add to the back stack.
        fm = supportFragmentManager
        fm.addOnBackStackChangedListener(this)
        // Only the authorization activity gets the swipe-from-left-edge gesture that goes back.
        if (this is AuthorizationActivity) {
            setupSwipePanel()
        }
        // Lays the content out as if the navigation bar were hidden, keeping the layout stable
        // when system bars appear or disappear.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            findViewById<View>(android.R.id.content)
                .systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        }
    }

    /**
     * Wraps the existing content view in a `SwipePanel` whose left touch edge is 96 converted
     * through `toDp`, tinted with the accent color and showing a chevron.
     */
    private fun setupSwipePanel() {
        val panel = SwipePanel(this)
        panel.setLeftEdgeSize(96.toDp())
        panel.setLeftSwipeColor(ContextCompat.getColor(this, R.color.colorAccent))
        panel.setLeftDrawable(R.drawable.ic_chevron_left_black_24dp)
        panel.wrapView(findViewById(android.R.id.content))
        panel.setOnFullSwipeListener(
            SwipeFinishListener(
                panel,
                this
            )
        )
    }

    /**
     * Cancelling before `super.onDestroy` stops all scope coroutines, including pending file
     * creation, while the activity is still valid.
     */
    override fun onDestroy() {
        coroutineContext.cancel(
            CancellationException(
                "Activity was destroyed"
            )
        )
        super.onDestroy()
    }

    /**
     * A back press also removes any progress overlay, so it cannot stay over the screen that is
     * shown next.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        hideProgressDialog()
    }

    /**
     * Posted to the main handler so it can be called from any thread. The runnable does nothing
     * unless the activity is at least STARTED, and `commitNowAllowingStateLoss` adds the overlay
     * at once, even after state has been saved.
     */
    fun showProgressDialog() {
        mainHandler.post {
            if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                return@post
            }
            isProgressShowing = false
            if (isProgressShowing) {
                return@post
            }
            isProgressShowing = true
            if (progressDialog == null) progressDialog =
                LoadingDialogFragment()
            // A fragment already tagged "progress_dialog" means the overlay is attached, so it is
            // not added a second time.
            if (supportFragmentManager.findFragmentByTag("progress_dialog") != null) {
                return@post
            }
            supportFragmentManager.beginTransaction()
                .add(
                    R.id.host,
                    progressDialog!!,
                    "progress_dialog"
                ).commitNowAllowingStateLoss()
        }
    }

    /**
     * Created lazily on the main looper; because show and hide both post to it, their runnables
     * run in call order.
     */
    private val mainHandler: Handler by lazy {
        Handler(mainLooper)
    }

    /**
     * Posted like `showProgressDialog`, so a hide called right after a show runs after it; below
     * STARTED the post does nothing and the overlay is left in place.
     */
    fun hideProgressDialog() {
        mainHandler.post {
            if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                return@post
            }
            isProgressShowing = false
            progressDialog?.let {
                supportFragmentManager.beginTransaction().remove(it).commitNowAllowingStateLoss()
            }
        }
    }

    /**
     * Removes the overlay with an async commit and clears the field, which lets
     * `showTableSettings` accept a new one.
     */
    fun removeTableSettings() {
        tableSettingsFragment?.let {
            supportFragmentManager.beginTransaction().remove(it).commit()
            tableSettingsFragment = null
        }
    }

    /**
     * Pops every back-stack entry synchronously, then removes each fragment still attached,
     * working from last to first, including overlays in `R.id.host`. The loop count is read once
     * at the start; each removal uses an asynchronous `commit`.
     */
    private fun clearFragments() {
        if (fm.backStackEntryCount > 0) {
            for (i in 0 until fm.backStackEntryCount) fm.popBackStackImmediate()
        }
        if (fm.fragments
                .isNotEmpty()
        ) {
            for (i in fm.fragments
                .size - 1 downTo 0) {
                val oldFrag: Fragment? = fm.fragments[i]
                oldFrag?.let { fm.beginTransaction().remove(it).commit() }
            }
        }
    }

    /**
     * Navigate to an activity or fragment by the given `Screen` and bundle
     */
    fun navigateToScreen(screen: Screen, bundle: Bundle? = null) {
        // Navigating to the current screen is a no-op, so a repeated tap does not rebuild the
        // fragment or restart the activity.
        if (screen.toString() == currentScreenTag) return
        Log.d("AffiliateActivity", "navigateToScreen $screen")
        // Activity targets start in a new task and clear the old one, so this activity is
        // finished. Only the Auth target forwards the bundle, under "KEY_PARAMS"; Main ignores it.
        if (screen == Activity.Auth) {
            val intent = Intent(this, AuthorizationActivity::class.java)
            bundle?.let {
                intent.putExtra(
                    "KEY_PARAMS",
                    it
                )
            }
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
        } else if (screen == Activity.Auth.Fragment.LOGIN) {
            showFragmentClearing(
                LoginFragment(),
                bundle,
                screen
            )
        } else if (screen == Activity.Auth.Fragment.QUICK_PASS) {
            showFragment(
                QuickPassFragment(),
                bundle,
                screen
            )
        } else if (screen == Activity.Auth.Fragment.AUTHENTICATOR_2FA) {
            showFragment(
                Authenticator2FaFragment(),
                bundle,
                screen
            )
        } else if (screen == Activity.Auth.Fragment.REGISTRATION) {
            showFragment(
                RegistrationFragment(),
                bundle,
                screen
            )
        } else if (screen == Activity.Auth.Fragment.RESTORE_PASSWORD) {
            showFragment(
                RestorePasswordFragment(),
                bundle,
                screen
            )
        } else if (screen == Activity.Main) {
            val intent =
                Intent(this, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
        } else if (screen == Activity.Main.Fragment.DASHBOARD) {
            showFragmentClearing(
                DashboardFragment(),
                bundle,
                screen
            )
        } else if (screen == Activity.Main.Fragment.GEN_LINK) {
            showFragmentClearing(
                AffiliateLinksFragment(),
                bundle,
                screen
            )
        } else if (screen == Activity.Main.Fragment.HISTORY_PAYMENT) {
            showFragmentClearing(
                HistoryPaymentFragment(),
                bundle,
                screen
            )
        } else if (screen == Activity.Main.Fragment.CONTACTS) {
            showFragmentClearing(
                SupportFragment(),
                bundle,
                screen
            )
        } else if (screen == Activity.Main.Fragment.ADD_SITE) {
            showFragmentClearing(
                AddSiteFragment(),
                bundle,
                screen
            )
        } else if (screen == Activity.Main.Fragment.PROFILE) {
            showFragmentClearing(
                ProfileFragment(),
                bundle,
                screen
            )
        } else if (screen == Activity.Main.Fragment.GEN_PROMO) {
            showFragmentClearing(
                PromoCodesFragment(),
                bundle,
                screen
            )
        } else if (screen == Activity.Main.Fragment.REPORTS) {
            showFragmentClearing(
                FullReportFragment(),
                bundle,
                screen
            )
        } else if (screen == Activity.Main.Fragment.SUMMARY) {
            showFragmentClearing(
                SummaryFragment(),
                bundle,
                screen
            )
        } else if (screen == Activity.Main.Fragment.PROMO_MATERIALS) {
            showFragmentClearing(
                PromoMaterialsFragment(),
                bundle,
                screen
            )
        } else if (screen == Activity.Main.Fragment.PLAYERS) {
            showFragmentClearing(
                PlayersFragment(),
                bundle,
                screen
            )
        } else if (screen == Activity.Main.Fragment.SETTINGS) {
            showFragmentClearing(
                SettingsFragment2(),
                bundle,
                screen
            )
        } else if (screen == Activity.Main.Fragment.REPORTS_SETTINGS) {
            showFragment(
                ReportsSettingsFragment(),
                bundle,
                screen
            )
        } else if (screen == Activity.Main.Fragment.SUB_PARTNERS) {
            showFragment(
                SubPartnersFragment(),
                bundle,
                screen
            )
        } else if (screen == Activity.Main.Fragment.ABOUT) {
            showFragment(
                AboutFragment(),
                bundle,
                screen
            )
        } else if (screen == Activity.Main.Fragment.FEEDBACK) {
            showFragment(
                ChatFragment(),
                bundle,
                screen
            )
        }
        // Set for every screen, including activity targets and any screen that matched no branch.
        currentScreenTag = screen.toString()
    }

    /** Same as navigateToScreen. */
    fun showScreen(screen: Screen, bundle: Bundle? = null) = navigateToScreen(screen, bundle)

    /** Opens an activity screen with the bundle as its KEY_PARAMS, as navigateToScreen does. */
    fun navigateToActivity(screen: Screen, bundle: Bundle) = navigateToScreen(screen, bundle)

    /** Same as showTableSettings. */
    fun showFragment(tableSettings: BaseTableSettingsFragment) = showTableSettings(tableSettings)

    /** Same as showTableSettings. */
    fun showDialog(tableSettings: BaseTableSettingsFragment) = showTableSettings(tableSettings)

    /**
     * Set once the update check has run in this process; cleared again when the user exits with a
     * double back press.
     */
    fun isAuthorized(): Boolean = authorized

    /**
     * Writes the companion flag, so every activity instance in the process sees the new value.
     */
    fun setAuthorized(value: Boolean) {
        authorized = value
    }

    /**
     * Replaces the host content with the fragment, tagged with the screen's string so
     * `onBackStackChanged` can recover it. The change is put on the back stack so back undoes it,
     * and the commit is asynchronous.
     */
    private fun showFragment(fragment: Fragment, bundle: Bundle?, screen: Screen) {
        bundle?.let { fragment.arguments = it }
        fm.beginTransaction().also {
            it.replace(
                R.id.host,
                fragment,
                screen.toString()
            )
            it.addToBackStack(null)
        }.commit()
    }

    /**
     * Empties the back stack and all attached fragments first, then replaces without a back entry,
     * so back from this screen leaves the activity.
     */
    private fun showFragmentClearing(fragment: Fragment, bundle: Bundle?, screen: Screen) {
        bundle?.let { fragment.arguments = it }
        clearFragments()
        fm.beginTransaction().also {
            it.replace(
                R.id.host,
                fragment,
                screen.toString()
            )
        }.commit()
    }

    open fun installApk() {
        try {
            val file = File(getExternalFilesDir(null), "app.apk")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val uri = FileProvider.getUriForFile(
                    this,
                    "${BuildConfig.APPLICATION_ID}.provider", file
                )
                val intent = Intent(Intent.ACTION_VIEW)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true)
                intent.data = uri
                startActivity(intent)
            } else {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                intent.setDataAndType(Uri.fromFile(file), APK_MIME_TYPE)
                startActivity(intent)
            }
        } catch (e: Exception) {
            errorReporter.logError(e)
        }
    }

    /**
     * The toolbar home button acts as back and is reported as handled; other items go to the
     * default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return if (item?.itemId == android.R.id.home) {
            onBackPressed()
            isHomeHandled = false
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * Ignored while an overlay is tracked; otherwise any stale "table_settings" fragment is
     * removed before the new one is added over the host. Both commits are asynchronous and run in
     * this order.
     */
    fun showTableSettings(tableSettings: BaseTableSettingsFragment) {
        if (tableSettingsFragment != null) return
        tableSettingsFragment = tableSettings
        val frag = supportFragmentManager.findFragmentByTag("table_settings")
        frag?.let { supportFragmentManager.beginTransaction().remove(it).commit() }
        supportFragmentManager.beginTransaction().add(
            R.id.host,
            tableSettingsFragment!!,
            "table_settings"
        ).commit()
    }

    /**
     * Request code 101 only starts the APK download when the first permission was granted; it
     * never touches `permissionCallbacks`. For other codes, permissions are sorted by their grant
     * result, e.g. [A, B] with [GRANTED, DENIED] gives GRANTED→[A] and DENIED→[B], before the
     * pending `Deferred` is completed and its entry deleted.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            101 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startApkDownload(
                        this
                    )
                }
            }
            else -> {
                permissionCallbacks.get(requestCode)?.let {
                    it.complete(
                        PermissionResult(
                            mapOf(
                                PackageManager.PERMISSION_DENIED to mutableListOf<String>(),
                                PackageManager.PERMISSION_GRANTED to mutableListOf<String>()
                            ).apply {
                                grantResults.forEachIndexed { index, result ->
                                    get(result)?.add(permissions[index])
                                }
                            }
                        )
                    )
                }
                permissionCallbacks.delete(requestCode)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // document requests carry the 0x100 bit in their request code
        if ((requestCode and 256) == 256) {
            // Only codes whose 256 bit is set reach this point, e.g. 257 does and 100 does not, so
            // `createPdfDocument` callers must pass such a code to get a result. Any result other
            // than OK completes with `CancellationException`, which the awaiting caller sees as
            // cancellation.
            fileCallbacks.get(requestCode, null)?.let {
                if (resultCode == RESULT_OK) {
                    data?.data?.let { uri ->
                        it.complete(uri)
                    }
                } else {
                    it.completeExceptionally(
                        CancellationException()
                    )
                }
                fileCallbacks.delete(requestCode)
            }
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Returns the raw `checkSelfPermission` value, i.e. `PERMISSION_GRANTED` or
     * `PERMISSION_DENIED`, for the permission named by `s`.
     */
    @TargetApi(Build.VERSION_CODES.M)
    override fun groupOf(s: String): Int {
        return ContextCompat.checkSelfPermission(this, s)
    }

    /**
     * Returns whether the system suggests showing a rationale for permission `s`.
     */
    @TargetApi(Build.VERSION_CODES.M)
    override fun isGranted(s: String): Boolean {
        return shouldShowRequestPermissionRationale(s)
    }

    /**
     * The `Deferred` is stored before the system request, so the result callback can find it; it
     * completes in `onRequestPermissionsResult`.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun requestAsync(list: List<String>, requestCode: Int): Deferred<PermissionResult> {
        val deferred = CompletableDeferred<PermissionResult>()
        permissionCallbacks.put(requestCode, deferred)
        requestPermissions(list.toTypedArray(), requestCode)
        return deferred
    }

    /**
     * Shows `s` in a dialog; OK completes the result with true and Cancel with false.
     */
    override fun checkAsync(s: String): Deferred<Boolean> {
        val deferred = CompletableDeferred<Boolean>()
        MaterialAlertDialogBuilder(this)
            .setMessage(s)
            .setPositiveButton(android.R.string.ok, ConfirmClickListener(deferred))
            .setNegativeButton(android.R.string.cancel, CancelClickListener(deferred))
            .create().show()
        return deferred
    }

    /**
     * Starts the download service with an intent built from `control`; `onDownloadComplete` is
     * part of the `DownloadControl` contract this activity implements.
     */
    fun startApkDownload(control: DownloadControl) {
        startService(
            DownloadApkService
                .createIntent(
                    this,
                    control
                )
        )
    }

    /**
     * Completes the pending confirmation with false when the negative button is pressed.
     */
    private class CancelClickListener(private val deferred: CompletableDeferred<Boolean>) :
        DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface, which: Int) {
            deferred.complete(false)
        }
    }

    /**
     * Completes the pending confirmation with true when the positive button is pressed.
     */
    private class ConfirmClickListener(private val deferred: CompletableDeferred<Boolean>) :
        DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface, which: Int) {
            deferred.complete(true)
        }
    }

    /**
     * Stores "upgrade" = true with a synchronous `commit`, so the flag is written before this
     * returns. In `MainActivity` it then shows the extended FAB, which starts `installApk` when
     * tapped.
     */
    @SuppressLint("ApplySharedPref")
    override fun onDownloadComplete() {
        getDefaultPreferences(
            this
        )
            .edit()
            .putBoolean("upgrade", true).commit()
        if (this is MainActivity) {
            findViewById<ExtendedFloatingActionButton>(R.id.efab)
                .let {
                    it.visibility = View.VISIBLE
                    it.setOnClickListener {
                        installApk()
                    }
                }
        }
    }

    /**
     * Last value written by the trimming watchers; shared by every field passed to
     * `attachTextTrimmer`.
     */
    var text: String = ""

    /**
     * Fallback used when no document picker is available. It runs `FileCreator` in this activity's
     * scope on the main thread and completes `deferred` from the `Result` it gets: a failure is
     * logged and completes exceptionally, a success completes with the URI, and the callback entry
     * is removed either way.
     */
    private fun createFileAsync(
        initialPath: String?,
        fileName: String,
        mimeType: String,
        deferred: CompletableDeferred<Uri>,
        requestCode: Int
    ) {
        val errorReporter = CrashlyticsLogger(this)

        launch(Dispatchers.Main) {
            FileCreator(
                errorReporter,
                this@BaseActivity
            ).createFile(
                initialPath,
                fileName,
                mimeType
            ) {
                it.exceptionOrNull()?.let {
                    deferred.completeExceptionally(it)
                    errorReporter.logError(it)
                }
                if (it.isSuccess) {
                    deferred.complete(it.getOrNull()!!)
                }
                fileCallbacks.delete(requestCode)
            }
        }
    }

    /**
     * True only from API 19 and only when some installed activity handles creating an openable PDF
     * document.
     */
    fun canCreateDocument(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && Intent(
            Intent.ACTION_CREATE_DOCUMENT
        ).let {
            it.addCategory(Intent.CATEGORY_OPENABLE)
            it.type = "application/pdf"
            it.resolveActivity(packageManager) != null
        }
    }

    /**
     * Registers the `Deferred` under `requestCode` before anything starts. When a picker exists,
     * the URI arrives through `onActivityResult`; otherwise `createFileAsync` produces it.
     */
    fun createPdfDocument(
        initialPath: String?,
        fileName: String,
        requestCode: Int
    ): Deferred<Uri> {
        val deferred = CompletableDeferred<Uri>()
        fileCallbacks.put(
            requestCode,
            deferred
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && canCreateDocument()) {
            try {
                val intent = Intent(Intent.ACTION_CREATE_DOCUMENT).also {
                    it.addCategory(Intent.CATEGORY_OPENABLE)
                    it.type = "application/pdf"
                    it.putExtra(Intent.EXTRA_TITLE, fileName)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && initialPath != null) {
                        it.putExtra(
                            DocumentsContract.EXTRA_INITIAL_URI,
                            Uri.fromFile(File(initialPath))
                        )
                    }
                }
                startActivityForResult(intent, requestCode)
            } catch (e: Exception) {
                errorReporter.logError(e)
                deferred.completeExceptionally(e)
                fileCallbacks.delete(requestCode)
            }
        } else {
            createFileAsync(
                initialPath,
                fileName,
                "application/pdf",
                deferred,
                requestCode
            )
        }
        return deferred
    }
}
