/*
 * Lets animators read a view's current height and write its layout-params height.
 */
package com.dordenex.app.common.view.property

import android.util.Property
import android.view.View

internal class HeightProperty : Property<View, Int>(Int::class.java, "height") {
    override fun get(view: View?): Int {
        return view?.height ?: 0
    }

    fun setHeight(view: View?, height: Int) {
        view?.layoutParams?.height = height
        // Reassigning the same params makes the view request a new layout.
        view?.layoutParams = view?.layoutParams
    }

    override fun set(view: View?, value: Int) {
        setHeight(view, value)
    }

}
