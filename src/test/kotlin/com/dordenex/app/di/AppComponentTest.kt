package com.dordenex.app.di

import androidx.test.core.app.ActivityScenario
import com.dordenex.app.AppTestRunner
import com.dordenex.app.LocalServer
import com.dordenex.app.di2.AppInjector
import com.dordenex.app.logIn
import com.dordenex.app.view.main.MainActivity
import com.dordenex.app.view.main.dashboard.DashboardFragment
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppTestRunner::class)
class AppComponentTest {
    @Test
    fun componentGivesServicesAndInjectsMainActivityAndItsFragments() {
        val component = AppInjector.appComponent // built by AppDordenex.onCreate
        assertNotNull(component.apiService())
        assertNotNull(component.retrofit())
        assertNotNull(component.userRepository())
        ActivityScenario.launch<MainActivity>(logIn()).onActivity { a ->
            assertNotNull(a.commonRepository) // ProfileRepository from the activity's injector
            assertNotNull(a.resourceProvider)
            LocalServer.idleUntil { a.supportFragmentManager.fragments.any { it is DashboardFragment } }
            val dashboard = a.supportFragmentManager.fragments.filterIsInstance<DashboardFragment>().first()
            assertNotNull(dashboard.factoryOfViewModelFactory)
            assertNotNull(dashboard.currencyFormatter)
        }
    }
}
