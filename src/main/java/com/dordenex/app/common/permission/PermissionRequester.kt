/*
 * Runs a permission request as a fixed sequence of abstract steps: group the permissions, stop if
 * none remain, check them with filterUngrantable, and ask isBlocked before calling requestGroup.
 * Both isBlocked and requestGroup run on the main dispatcher.
 */
package com.dordenex.app.common.permission

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

abstract class PermissionRequester {

    suspend fun request(
        permissions: List<String>,
        blockedErrorText: String,
        requestCode: Int
    ): PermissionResult {
        val result = group(permissions)
        if (result.permissions.isEmpty()) return result

        val ungrantable = filterUngrantable(result.permissions)
        if (ungrantable.isNotEmpty()) {
            var confirmed = false
            withContext(Dispatchers.Main) {
                confirmed = isBlocked(blockedErrorText)
            }
            // A false answer returns the grouped result without making any request.
            if (!confirmed) return result
        }

        return withContext(Dispatchers.Main) {
            requestGroup(result.permissions, requestCode)
        }
    }

    abstract fun group(permissions: List<String>): PermissionResult
    abstract suspend fun requestGroup(permissions: List<String>, requestCode: Int):
            PermissionResult

    abstract fun filterUngrantable(permissions: List<String>): Set<String>
    abstract suspend fun isBlocked(blockedErrorText: String): Boolean
}
