/*
 * Hosts the signed-in part of the app: a drawer screen with a toolbar, a start-side menu for
 * profile, settings and exit, and an end-side menu of work and report screens, whose choices are
 * handled by onAction. onCreate restores cookies from the saved Bundle, fills the drawer header
 * from the view model's handbook state and, on a start not yet marked authorized, checks for an
 * app update. onPostCreate shows the dashboard on a fresh start, starts the notification
 * subscription and builds both menus. Cookies survive recreation through SimpleCookieStorage,
 * saved in onSaveInstanceState and restored before super.onCreate. In this class the authorized
 * flag is cleared only by a confirmed double back press.
 */
package com.dordenex.app.view.main

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.dordenex.app.AppFlags
import com.dordenex.app.R as AppR
import com.dordenex.application_1xbet.R
import com.dordenex.app.di2.Injectable
import com.dordenex.app.di2.ViewModelFactoryProvider
import com.dordenex.app.common.Action
import com.dordenex.app.common.Activity
import com.dordenex.app.common.Screen
import com.dordenex.app.common.SessionState
import com.dordenex.app.common.adapter.MenuAdapter
import com.dordenex.app.common.adapter.TYPE
import com.dordenex.app.common.base.BaseActivity
import com.dordenex.app.common.ext.cancelWork
import com.dordenex.app.common.ext.getApp
import com.dordenex.app.common.ext.getDefaultPreferences
import com.dordenex.app.common.ext.scheduleCookieUpdate
import com.dordenex.app.common.ext.setMargins
import com.dordenex.app.common.ext.showToast
import com.dordenex.app.common.ext.toDp
import com.dordenex.app.common.utils.StringProvider
import com.dordenex.app.common.utils.theme.ThemeManager
import com.dordenex.app.data.ProfileRepository
import com.dordenex.app.di.qualifiers.ViewModelKey
import com.dordenex.app.net.SimpleCookieStorage
import com.dordenex.app.net.dto.NotificationsModel
import com.dordenex.app.net.dto.ResponseModel
import com.dordenex.app.viewmodel.AccountViewModel
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import javax.inject.Inject

class MainActivity : BaseActivity(R.layout.activity_main), MainListener, HasAndroidInjector,
    Injectable {

    /**
     * Kept as fields so onAction can move the highlighted entry in both menus; they stay null
     * until onPostCreate builds them, which is why onAction uses safe calls.
     */
    private var endMenuAdapter: MenuAdapter? = null
    private var startMenuAdapter: MenuAdapter? = null

    @Inject
    lateinit var resourceProvider: StringProvider

    @Inject
    lateinit var commonRepository: ProfileRepository

    @Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Any>

    @SuppressLint("ApplySharedPref")
    override fun onAction(screen: Screen) {
        // Exit asks for confirmation first; on OK it cancels scheduled work, wipes the default
        // preferences, switches back to the light theme and opens the auth screen. Every other
        // screen is shown directly.
        when (screen) {
            Action.EXIT -> {
                MaterialAlertDialogBuilder(this)
                    .setMessage(getString(R.string.__are_you_sure_you_want_to_log_out_of_your_account_and_application))
                    .setPositiveButton(android.R.string.ok) { _, _ ->
                        cancelWork()
                        // commit() writes synchronously, so the cleared preferences are already
                        // stored before the theme change and the auth screen; the lint suppression
                        // above covers this choice over apply().
                        getDefaultPreferences(this).edit().clear().commit()
                        ThemeManager.applyTheme(this, R.style.AppTheme_Light)
                        showScreen(Activity.Auth)
                    }
                    .setNegativeButton(getString(android.R.string.cancel), NoOpClickListener)
                    .show()
            }
            else -> {
                showScreen(screen)
                // Both adapters are told about the selection, so a screen listed in both menus,
                // such as PROFILE, is highlighted in each.
                endMenuAdapter?.selectToken(screen)
                startMenuAdapter?.selectToken(screen)
            }
        }
        // Runs for every action, Exit included, so the drawer closes as soon as an entry is
        // tapped, before the exit dialog is answered.
        findViewById<DrawerLayout>(AppR.id.drawer_layout).closeDrawers()
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun applyWindowInsets() {
        // Splits the system bar insets per edge: the toolbar takes top and sides, the content
        // takes sides and bottom, the start menu takes left, top and bottom, and the end list
        // takes top, right and bottom; each view keeps its own padding on the edge it does not
        // take.
        findViewById<CoordinatorLayout>(AppR.id.coordinator).setOnApplyWindowInsetsListener { _, insets ->

            val top = insets.systemWindowInsetTop
            val right = insets.systemWindowInsetRight
            val bottom = insets.systemWindowInsetBottom
            val left = insets.systemWindowInsetLeft

            findViewById<View>(AppR.id.toolbar)
                .setPadding(left, top, right, findViewById<View>(AppR.id.toolbar).paddingBottom)

            findViewById<ConstraintLayout>(AppR.id.content_main)
                .setPadding(
                    left,
                    findViewById<ConstraintLayout>(AppR.id.content_main).paddingTop,
                    right,
                    bottom
                )

            findViewById<NestedScrollView>(AppR.id.start_scroll_menu)
                .setPadding(
                    left,
                    top,
                    findViewById<NestedScrollView>(AppR.id.start_scroll_menu).paddingRight,
                    bottom
                )

            findViewById<RecyclerView>(AppR.id.list_menu_end)
                .setPadding(
                    findViewById<RecyclerView>(AppR.id.list_menu_end).paddingLeft,
                    top,
                    right,
                    bottom
                )

            // The floating button's bottom margin is the bottom inset plus 16, both passed through
            // toDp, so it sits 16 above the navigation bar area.
            findViewById<ExtendedFloatingActionButton>(AppR.id.efab).setMargins(
                bottom = bottom.toDp() + 16.toDp()
            )

            // Returning consumed insets keeps descendant views from applying the same insets a
            // second time.
            insets.consumeSystemWindowInsets()
        }
    }

    /**
     * Created lazily on first access in the activity's view model store, using the injected
     * factory provider; factoryOfViewModelFactory must be set by then, or the lateinit access
     * throws.
     */
    val viewModel by ViewModelLazy(AccountViewModel::class, { viewModelStore },
        { factoryOfViewModelFactory.create(this) })

    /**
     * Filled from handbookState; they stay empty until its first emission.
     */
    private var username: String = ""
    private var accountName: String = ""
    private var affiliateId: String = ""

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        Log.d("MainActivity", "onCreate, restored: ${savedInstanceState != null}")
        // Restored before super.onCreate and before scheduleCookieUpdate, so the cookie store is
        // already refilled when those run.
        savedInstanceState?.let { SimpleCookieStorage.restoreCookies(it) }
        super.onCreate(savedInstanceState)
        scheduleCookieUpdate()

        // набираем данные аккаунта из хендл-бука
        viewModel.handbookState.observe(this, Observer {
            // The handbook state maps subtitle to the account name, title to the username and
            // pageNumber to the affiliate id; the account name is also stored under "name" in the
            // default preferences.
            accountName = it.subtitle
            username = it.title
            affiliateId = it.pageNumber.toString()
            getDefaultPreferences(this).edit().putString("name", accountName).apply()

            findViewById<TextView>(AppR.id.txt_username).text = username
            findViewById<TextView>(AppR.id.txt_affid).text = "Aff iD: $affiliateId"
        })
        viewModel.loadAccountState()

        // Runs only while the activity is not marked authorized and the update flag is on;
        // setAuthorized(true) below makes later creations skip this block until a back-press exit
        // clears the flag.
        if (!isAuthorized() && AppFlags.updateCheckEnabled) {
            // проверяю обновление
            viewModel.loadHandbookResponse()
            viewModel.handbookResponse.observe(this, Observer {
                if (it.version_build > 25) {
                    // When the "upgrade" preference already exists, the update is offered through
                    // the floating button instead of a dialog.
                    if (getDefaultPreferences(this).contains("upgrade")) {
                        setButtonVisible(findViewById(AppR.id.efab), true)
                        findViewById<ExtendedFloatingActionButton>(AppR.id.efab)
                            .setOnClickListener {
                                installApk()
                            }
                    } else {
                        MaterialAlertDialogBuilder(this)
                            .setMessage(R.string.__application_update_is_available)
                            .setTitle(R.string.__update)
                            .setPositiveButton(android.R.string.ok) { _, _ ->

                                // проверка доступа к файлам
                                if (ContextCompat.checkSelfPermission(
                                        this,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    ) == PackageManager.PERMISSION_GRANTED
                                    || ContextCompat.checkSelfPermission(
                                        this,
                                        Manifest.permission.READ_EXTERNAL_STORAGE
                                    ) == PackageManager.PERMISSION_GRANTED
                                ) {
                                    // The download starts when either storage permission is
                                    // already granted.
                                    startApkDownload(this)
                                } else {
                                    // Otherwise both permissions are requested with request code
                                    // 101, and no download is started here.
                                    ActivityCompat.requestPermissions(
                                        this,
                                        arrayOf(
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                            Manifest.permission.READ_EXTERNAL_STORAGE
                                        ),
                                        101
                                    )
                                }
                            }
                            .setNegativeButton(
                                android.R.string.cancel,
                                NoOpDialogClickListener
                            )
                            .show()
                    }
                }
            })
            setAuthorized(true)
        }

        // Tapping the logo always returns to the dashboard.
        findViewById<ImageView>(AppR.id.logo).setOnClickListener {
            showScreen(Activity.Main.Fragment.DASHBOARD)
        }

        // applyWindowInsets is marked RequiresApi Lollipop, so it is called only on API 21 and up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            applyWindowInsets()
        }
    }

    /**
     * Work is cancelled on every destroy, configuration changes included; the next onCreate
     * schedules the cookie update again.
     */
    override fun onDestroy() {
        super.onDestroy()
        getApp(this)
        cancelWork()
    }

    @SuppressLint("WrongConstant")
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Only on a fresh start; after recreation the dashboard is not shown again, leaving the
        // restored state in place.
        if (savedInstanceState == null) {
            showScreen(Activity.Main.Fragment.DASHBOARD)
        }

        // Starts the notification subscription on every post-create, recreations included, unless
        // it is turned off in preferences.
        loadAuthStatus()
        // The user button opens the start drawer and the main menu button opens the end drawer;
        // both close areas close whichever drawer is open.
        findViewById<ImageButton>(AppR.id.menu_user).setOnClickListener {
            findViewById<DrawerLayout>(AppR.id.drawer_layout).openDrawer(Gravity.START)
        }

        findViewById<ImageButton>(AppR.id.menu_main).setOnClickListener {
            findViewById<DrawerLayout>(AppR.id.drawer_layout).openDrawer(Gravity.END)
        }

        findViewById<FrameLayout>(AppR.id.fl_close_l).setOnClickListener {
            findViewById<DrawerLayout>(AppR.id.drawer_layout).closeDrawers()
        }

        findViewById<FrameLayout>(AppR.id.fl_close_r).setOnClickListener {
            findViewById<DrawerLayout>(AppR.id.drawer_layout).closeDrawers()
        }

        // End drawer: TITLE entries are section headers, and each BUTTON entry carries a label, an
        // icon and the screen it stands for, the same value onAction later receives and selects.
        findViewById<RecyclerView>(AppR.id.list_menu_end).apply {
            layoutManager = LinearLayoutManager(this@MainActivity)
            endMenuAdapter = MenuAdapter(this@MainActivity).apply {

                addSection(TYPE.TITLE, R.string.__main_menu)
                addSection(
                    TYPE.BUTTON,
                    R.string.__dashboard_work,
                    R.drawable.ic_home,
                    Activity.Main.Fragment.DASHBOARD
                )

                addSection(
                    TYPE.BUTTON,
                    R.string.__add_site_work,
                    R.drawable.ic_add_site,
                    Activity.Main.Fragment.ADD_SITE
                )

                addSection(
                    TYPE.BUTTON,
                    R.string.__history_payment_work,
                    R.drawable.ic_money,
                    Activity.Main.Fragment.HISTORY_PAYMENT
                )

                addSection(
                    TYPE.BUTTON,
                    R.string.__profile_work,
                    R.drawable.ic_person_black_24dp,
                    Activity.Main.Fragment.PROFILE
                )

                addSection(
                    TYPE.BUTTON,
                    R.string.__support_work,
                    R.drawable.ic_envelope,
                    Activity.Main.Fragment.CONTACTS
                )

                addSection(TYPE.TITLE, R.string.__marketing_tools)

                addSection(
                    TYPE.BUTTON,
                    R.string.__partner_links_work,
                    R.drawable.ic_links,
                    Activity.Main.Fragment.GEN_LINK
                )

                addSection(
                    TYPE.BUTTON,
                    R.string.__promo_codes_work,
                    R.drawable.ic_code_24dp,
                    Activity.Main.Fragment.GEN_PROMO
                )

                addSection(TYPE.TITLE, R.string.__report)

                addSection(
                    TYPE.BUTTON,
                    R.string.__summary_report,
                    R.drawable.ic_summary,
                    Activity.Main.Fragment.SUMMARY
                )

                addSection(
                    TYPE.BUTTON,
                    R.string.__full_report,
                    R.drawable.ic_area_chart,
                    Activity.Main.Fragment.REPORTS
                )

                addSection(
                    TYPE.BUTTON,
                    R.string.__players_report,
                    R.drawable.ic_address_card_o,
                    Activity.Main.Fragment.PLAYERS
                )

                addSection(
                    TYPE.BUTTON,
                    R.string.__promo_materials,
                    R.drawable.ic_bullhorn,
                    Activity.Main.Fragment.PROMO_MATERIALS
                )

                addSection(
                    TYPE.BUTTON,
                    R.string.__subpartners_report,
                    R.drawable.ic_affilates,
                    Activity.Main.Fragment.SUB_PARTNERS
                )
            }
            adapter = endMenuAdapter
        }

        findViewById<RecyclerView>(AppR.id.list_menu_start).apply {
            layoutManager = LinearLayoutManager(this@MainActivity)
            startMenuAdapter = MenuAdapter(this@MainActivity).apply {
                addSection(
                    TYPE.BUTTON,
                    R.string.__profile_work,
                    R.drawable.ic_person_black_24dp,
                    Activity.Main.Fragment.PROFILE
                )
                addSection(
                    TYPE.BUTTON,
                    R.string.__settings_work,
                    R.drawable.ic_settings,
                    Activity.Main.Fragment.SETTINGS
                )
                // Carries Action.EXIT, so choosing it leads to the confirmation branch of onAction
                // instead of showScreen.
                addSection(
                    TYPE.BUTTON,
                    R.string.__exit_settings,
                    R.drawable.ic_settings_exit,
                    Action.EXIT,
                    false
                )
            }
            adapter = startMenuAdapter
        }
        val views = ArrayList<View>()
        views += findViewById<View>(AppR.id.toolbar)
        views += findViewById<LinearLayout>(AppR.id.liner_user)
        views += findViewById<RecyclerView>(AppR.id.list_menu_end)

        val rViews = ArrayList<RecyclerView>()
        rViews += findViewById<RecyclerView>(AppR.id.list_menu_start)
        rViews += findViewById<RecyclerView>(AppR.id.list_menu_end)
    }

    /**
     * Set by the first back press and reset 2000 ms later; a second press inside that window lets
     * super finish the activity and clears the authorized flag, so the next start runs the update
     * check again.
     */
    var exitPending = false
    override fun onBackPressed() {
        if (exitPending) {
            super.onBackPressed() // закрываем приложение
            setAuthorized(false)
            return
        }
        exitPending = true
        showToast(R.string.__press_again_to_exit_work)
        // Handler() uses the current thread's looper, here the main thread, so the reset runs on
        // the UI thread.
        Handler().postDelayed({ exitPending = false }, 2000)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saved into the same Bundle that onCreate reads back with restoreCookies.
        SimpleCookieStorage.saveCookies(outState)
        Log.d("MainActivity", "onSaveInstanceState")
        super.onSaveInstanceState(outState)
    }

    private fun loadAuthStatus() {
        // A missing "SP_NOTIFICATION" key counts as true, so the subscription is skipped only when
        // the setting was explicitly turned off.
        if (!getDefaultPreferences(this)
                .getBoolean("SP_NOTIFICATION", true)
        ) return

        // GlobalScope is not tied to this activity, so the request keeps running after the
        // activity is destroyed.
        GlobalScope.launch {
            val authPair = fetchAuthPair {
                // Sends the current SessionState token and partner code to the repository's
                // subscribe call.
                it.subscribeNotifications(
                    NotificationsModel(
                        SessionState.authToken, "1", SessionState.partnerCode
                    )
                )
            }
            handleAuthResult(authPair)
        }
    }

    /**
     * Returns true only when the response status is true; a false status, a null response or a
     * null pair all give false, and only the true and false cases are logged. For example, (null,
     * auth error text) from fetchAuthPair yields false without a log line.
     */
    private fun handleAuthResult(pair: Pair<ResponseModel?, String?>?): Boolean {
        val status = pair?.first
        return when {
            status?.status == true -> {
                Log.d("TAG", "upd auth true!")
                true
            }
            status?.status == false -> {
                Log.d("TAG", "upd auth false!"); false
            }
            else -> false
        }
    }

    /**
     * Hands the injected dispatcher to dagger-android injection for objects hosted by this
     * activity.
     */
    override fun androidInjector(): AndroidInjector<Any> = dispatchingAndroidInjector

    private fun setButtonVisible(button: ExtendedFloatingActionButton, visible: Boolean) {
        // GONE rather than INVISIBLE, so a hidden button takes no layout space.
        val visibility = if (visible) View.VISIBLE else View.GONE
        button.visibility = visibility
    }

    @ViewModelKey
    @Inject
    lateinit var factoryOfViewModelFactory: ViewModelFactoryProvider

    /**
     * Runs the given call against the injected repository. A SecurityException becomes (null, auth
     * error string), which handleAuthResult reads as false; any other exception reaches the
     * caller.
     */
    suspend fun fetchAuthPair(function: suspend (ProfileRepository) -> Pair<ResponseModel?, String?>): Pair<ResponseModel?, String?> {
        return try {
            function(commonRepository)
        } catch (securityException: SecurityException) {
            Pair(
                null, resourceProvider.getString(R.string.__auth_error)
            )
        }
    }
}
