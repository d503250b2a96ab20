/*
 * Pairs a Screen token with the view bound for it; two instances are equal only when both the
 * token and the view are equal.
 */
package com.dordenex.app.common.adapter

import android.view.View
import com.dordenex.app.common.Screen

class NavigateView(
    var tagNav: Screen,
    val v: View
) {
    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other !is NavigateView -> false
        tagNav != other.tagNav -> false
        v != other.v -> false
        else -> true
    }

    override fun hashCode(): Int {
        var result = tagNav.hashCode()
        result = 31 * result + v.hashCode()
        return result
    }

    override fun toString(): String {
        return "NavigateView(tagNav=$tagNav, v=$v)"
    }
}
