/*
 * Callback that DownloadApkService invokes on the main thread once the APK is fully written.
 */
package com.dordenex.app.net

interface DownloadControl {
    fun onDownloadComplete()
}
