/*
 * Completion handler for the FCM instance-ID request. On failure it logs a warning and returns; on
 * success it logs the token and stores it in SessionState.authToken.
 */
package com.dordenex.app.common.ext

import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.InstanceIdResult
import com.dordenex.app.common.SessionState

object FcmTokenListener : OnCompleteListener<InstanceIdResult> {
    override fun onComplete(task: Task<InstanceIdResult>) {
        if (!task.isSuccessful) {
            Log.w("TAG", "getInstanceId failed", task.exception)
            return
        }
        // The result is read with a safe call, because it may be null even when the task succeeds.
        val token = task.result?.token
        Log.d("TAG", "token: $token")
        if (token != null) {
            SessionState.authToken = token
        } else {
            throw NullPointerException()
        }
    }
}
