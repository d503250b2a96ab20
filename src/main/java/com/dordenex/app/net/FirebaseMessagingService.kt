/*
 * Handles Firebase Cloud Messaging events: a message with a notification payload is shown as a
 * local notification, and each new registration token is stored in SessionState.authToken.
 */
package com.dordenex.app.net

import android.util.Log
import com.google.firebase.messaging.RemoteMessage
import com.dordenex.app.common.SessionState
import com.dordenex.app.common.utils.showNotification

class FirebaseMessagingService : com.google.firebase.messaging.FirebaseMessagingService(){
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        // Data-only messages have no notification part and show nothing.
        remoteMessage?.notification?.let {
            Log.d("TAG", "FCM title = ${it.title}")
            Log.d("TAG", "FCM body = ${it.body}")
            showNotification(it.title, it.body)
        }
    }

    override fun onNewToken(token: String) {
        Log.d("TAG", "token: $token")
        SessionState.authToken = token
        super.onNewToken(token)
    }
}
