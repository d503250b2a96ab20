package com.dordenex.app.common.utils.theme

import androidx.annotation.StyleRes

/**
 * A theme style registered with ThemeManager under the name it is stored by.
 */
data class DressCode(val name: String, @StyleRes val style: Int)
