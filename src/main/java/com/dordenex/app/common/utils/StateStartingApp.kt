/*
 * Names three kinds of app start: after install, after update, or ordinary.
 */
package com.dordenex.app.common.utils

enum class StateStartingApp {
    START_AFTER_INSTALLATION,
    START_AFTER_UPDATE,
    START_DEFAULT
}
