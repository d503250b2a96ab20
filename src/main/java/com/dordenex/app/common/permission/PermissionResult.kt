/*
 * Holds a permission list; the map form keeps only key -1's list, or an empty one.
 */
package com.dordenex.app.common.permission

class PermissionResult(val permissions: List<String>) {

    constructor(map: Map<Int, List<String>>) : this(map[-1] ?: emptyList())
}
