/*
 * Posts notifications of two kinds and can cancel every notification the app has shown.
 * showNotification chooses by progress: a positive value gives a quiet progress bar, while any
 * other value gives a high-priority notification that opens AuthorizationActivity when tapped and
 * shows the launcher icon, turned into a bitmap by toBitmap. On Android 8 and later each call
 * first registers channel "101".
 */
package com.dordenex.app.common.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.core.app.NotificationCompat
import com.dordenex.app.view.auth.AuthorizationActivity
import com.dordenex.application_1xbet.R

/**
 * A BitmapDrawable's own bitmap is returned as it is. Any other drawable is drawn into a new
 * ARGB_8888 bitmap of its intrinsic size, and createBitmap needs that size to be positive.
 */
fun toBitmap(drawable: Drawable): Bitmap? {
    if (drawable is BitmapDrawable) {
        return drawable.bitmap
    }
    val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    drawable.setBounds(0, 0, canvas.width, canvas.height)
    drawable.draw(canvas)
    return bitmap
}

fun cancelAllNotifications(context: Context) {
    val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
    notificationManager?.cancelAll()
}

fun Context.showNotification(title: String?, text: String? = null, notificationId: Int = 0, progress: Int = 0) {
    val context = this
    val intent = Intent(context, AuthorizationActivity::class.java)
    val pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

    val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
    val notification = NotificationCompat.Builder(context, "101")
        .setSmallIcon(R.drawable.ic_download)
        .setContentTitle(title)
        .setContentText(text)
        .apply {

            val channelId = "101"
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                // Example: progress 40 gives a low-importance channel, 0 gives default importance
                // with blue light and vibration, and a negative value gives default importance
                // without them. A channel that already exists keeps the lights and vibration it
                // was first created with.
                val importance = if (progress > 0) {
                    NotificationManager.IMPORTANCE_LOW
                } else
                    NotificationManager.IMPORTANCE_DEFAULT

                val channel = NotificationChannel(channelId, "default chanel", importance)
                if (progress == 0) {
                    channel.enableLights(true)
                    channel.enableVibration(true)
                    channel.lightColor = Color.BLUE
                }
                notificationManager?.createNotificationChannel(channel)
            }

            if (progress > 0) {
                setProgress(100, progress, false)
                setCategory("progress")
                // Later updates posted under the same id then make no new sound or vibration.
                setOnlyAlertOnce(true)
                priority = NotificationCompat.PRIORITY_LOW
            } else {
                val large = context.resources.getDrawable(R.mipmap.ic_launcher)
                setCategory("event")
                priority = NotificationCompat.PRIORITY_MAX
                setLargeIcon(toBitmap(large!!))
                setAutoCancel(true)
                setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                setContentIntent(pendingIntent)
            }

        }
        .build()
    // Posting again with the same notificationId replaces the notification already shown, which is
    // how a progress bar advances.
    notificationManager?.notify(notificationId, notification)
}
