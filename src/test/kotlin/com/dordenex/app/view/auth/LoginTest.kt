package com.dordenex.app.view.auth

import com.dordenex.app.AppTestRunner
import com.dordenex.app.logIn
import com.dordenex.app.view.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppTestRunner::class)
class LoginTest {
    @Test
    fun partnerLogsInAndReachesMainScreen() {
        val intent = logIn()
        assertEquals(MainActivity::class.java.name, intent.component?.className)
    }
}
