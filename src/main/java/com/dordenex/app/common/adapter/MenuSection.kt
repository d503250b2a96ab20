/*
 * Describes one menu entry with value equality over all five fields and a hash built from the same
 * fields, so sections created from equal arguments compare equal.
 */
package com.dordenex.app.common.adapter

import com.dordenex.app.common.Screen

class MenuSection(
    val type: TYPE,
    val idString: Int,
    val idImg: Int,
    val navigationToken: Screen?,
    val isSelectable: Boolean
) {
    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other !is MenuSection -> false
        type != other.type -> false
        idString != other.idString -> false
        idImg != other.idImg -> false
        navigationToken != other.navigationToken -> false
        isSelectable != other.isSelectable -> false
        else -> true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + idString
        result = 31 * result + idImg
        // A null token contributes 0, and isSelectable contributes 1 or 0, to the 31-based hash.
        result = 31 * result + (navigationToken?.hashCode() ?: 0)
        result = 31 * result + (if (isSelectable) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "MenuSection(type=$type, idString=$idString, idImg=$idImg, " +
                "navigationToken=$navigationToken, isSelectable=$isSelectable)"
    }
}
