/*
 * Callback contract through which a component reports a chosen Screen to its host.
 */
package com.dordenex.app.view.main

import com.dordenex.app.common.Screen

interface MainListener {
    fun onAction(screen: Screen)
}
