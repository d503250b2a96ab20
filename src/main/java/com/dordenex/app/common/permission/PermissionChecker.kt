/*
 * Answers PermissionRequester's steps through an injected PermissionSource, consulting it only on
 * API level M or newer. Below M, group and requestGroup produce results with empty permission
 * lists and filterUngrantable returns an empty set, so request returns early.
 */
package com.dordenex.app.common.permission

import android.os.Build
import kotlinx.coroutines.Deferred

class PermissionChecker(private val source: PermissionSource) : PermissionRequester() {

    override fun group(permissions: List<String>): PermissionResult {
        val result = mapOf(-1 to mutableListOf<String>(), 0 to mutableListOf())

        for (perm in permissions) {
            val group = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                source.groupOf(perm) else 0

            // Only group numbers -1 and 0 have buckets, so a permission mapped to any other value
            // is dropped; e.g. A→-1, B→0, C→5 gives a result holding just A.
            result[group]?.add(perm)
        }

        return PermissionResult(result)
    }

    override suspend fun requestGroup(permissions: List<String>, requestCode: Int):
            PermissionResult {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return PermissionResult(mapOf(0 to permissions))
        }

        return source.requestAsync(permissions, requestCode).await()
    }

    override fun filterUngrantable(permissions: List<String>): Set<String> {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Keeps the permissions that the source reports as granted.
            permissions.filter { source.isGranted(it) }.toSet()
        } else setOf()
    }

    override suspend fun isBlocked(blockedErrorText: String): Boolean {
        return source.checkAsync(blockedErrorText).await()
    }

    interface PermissionSource {
        fun groupOf(permission: String): Int
        fun isGranted(permission: String): Boolean

        fun requestAsync(
            permissions: List<String>,
            requestCode: Int
        ): Deferred<PermissionResult>

        fun checkAsync(message: String): Deferred<Boolean>
    }
}
