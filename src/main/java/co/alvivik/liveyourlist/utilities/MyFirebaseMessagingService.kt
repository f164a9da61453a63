/*
 * Turns Firebase Cloud Messaging traffic into local notifications and records token refreshes.
 * onNewToken hands each new token to UserPreferences along with today's date. onMessageReceived
 * passes any message that carries a data map or a notification payload to sendNotification.
 * sendNotification drops pushes whose app_uuid does not fit the stored apps, copies the data into
 * a MainActivity intent and builds the notification. It posts the notification only from the Glide
 * callbacks, once the large icon has loaded or failed to load.
 */
package co.alvivik.liveyourlist.utilities

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.media.RingtoneManager
import android.net.Uri

import androidx.core.app.NotificationCompat

import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.ui.activities.MainActivity

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import unnamed.UtilMethods

private const val TAG = "MyFirebaseMsgService"
/**
 * Used for both the builder and the channel created in sendNotification, so the notification lands
 * on the channel made there.
 */
private const val channelID = "notification_channel"

class MyFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Called when the FCM token is refreshed; stores it together with today's date.
     */
    override fun onNewToken(token: String) {
        UtilMethods.printLogInfo(TAG, "onNewToken")
        UtilMethods.printLogInfo(TAG, "***FCM Refreshed token: $token")
        // Month/day/year with two-digit month and day; Locale.US keeps the digits the same on
        // every device locale.
        UserPreferences.setFCMToken(
            token,
            SimpleDateFormat("MM/dd/yyyy", Locale.US).format(Date())
        )
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        UtilMethods.printLogInfo(TAG, "From: " + remoteMessage.from)
        // Check if message contains a data payload.
        if (remoteMessage.data.isNotEmpty()) {
            UtilMethods.printLogInfo(TAG, "***FCM Message data payload: " + remoteMessage.data)
            sendNotification(remoteMessage)
        } else {
            val notification = remoteMessage.notification
            if (notification != null) {
                UtilMethods.printLogInfo(
                    TAG,
                    "***FCM Message Notification Body: " + notification.body
                )
                sendNotification(remoteMessage)
            }
        }
    }

    /**
     * Create and show a notification containing the received FCM message.
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    private fun sendNotification(remoteMessage: RemoteMessage) {

        UtilMethods.printLogInfo(TAG, "sendNotification")
        val server = remoteMessage.data["server"]

        //for non-SP apps (1 app) we need to ensure UUID matches
        val uuid = remoteMessage.data["app_uuid"] ?: ""

        // An empty app_uuid passes; a non-empty one must equal parentUUID or be a launched app, so
        // app_uuid "b" with parent "a" and "b" not launched is dropped.
        if (uuid.isNotEmpty() && uuid != UserPreferences.parentUUID && !UserPreferences.isLaunchedApp(uuid)) {
            UtilMethods.printLogInfo(TAG, "***This Push Not Authorized***")
            return
        }

        // While the app is switched, a push without app_uuid is dropped even though it passed the
        // check above.
        if (UserPreferences.isAppSwitched() && uuid.isEmpty()) {
            UtilMethods.printLogInfo(
                TAG,
                "***This Push Not Authorized as App is switched and no app_id***"
            )
            return
        }

        val intent = Intent(this, MainActivity::class.java)

        // Copy the message data into the intent extras
        for (pair in remoteMessage.data) {
            // Each data entry becomes a String extra under its own key, so MainActivity reads
            // values such as app_uuid straight from the intent.
            intent.putExtra(pair.key, pair.value)
        }

        //used to determine whether enterprise notification is for parent app or startup app
        val isEnterprisePush =
            if (UserPreferences.isEnterpriseMode() && UserPreferences.getLaunchedApps().isNotEmpty()) {
                // Only in enterprise mode with at least one launched app, a push counts as
                // enterprise when the app is switched or its app_uuid differs from parentUUID;
                // app_uuid "b" against parent "a" gives true.
                if (UserPreferences.isAppSwitched() || UserPreferences.parentUUID != intent.extras?.getString(
                        "app_uuid",
                        ""
                    )
                )
                    true
                else
                    false
            } else
                false

        intent.putExtra("intent_enterprise_push_inbox", isEnterprisePush)

        // NEW_TASK is needed because the activity starts from outside an activity; CLEAR_TOP
        // reuses an existing MainActivity by clearing the activities above it.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        // A request code taken from the current time gives each notification its own PendingIntent,
        // so earlier notifications keep a working tap intent.
        val pendingIntent =
            PendingIntent.getActivity(
                this,
                System.currentTimeMillis().toInt(),
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

        // A notification payload's title and body are used even when null; the data map's title
        // and body are read only when there is no notification payload.
        val notificationTitle =
            if (remoteMessage.notification != null) remoteMessage.notification!!.title
            else remoteMessage.data["title"]

        val notificationBody =
            if (remoteMessage.notification != null) remoteMessage.notification!!.body
            else remoteMessage.data["body"]

        // The data imageUrl, or an empty string when absent, goes through formatUrl before
        // parsing; a notification payload's imageUrl may be null.
        val notificationIcon =
            if (remoteMessage.notification != null) remoteMessage.notification!!.imageUrl
            else
                Uri.parse(
                    (remoteMessage.data["imageUrl"] ?: "").formatUrl()
                )

        // The later setContentTitle and setContentText calls replace the earlier ones, so a null
        // title or body becomes an empty string.
        val builder = NotificationCompat.Builder(this, channelID)
            .setSmallIcon(R.drawable.ic_notification)
            .setColor(getColor(R.color.medium))
            .setContentTitle(notificationTitle)
            .setContentText(notificationBody)
            .setAutoCancel(true)
            .setOnlyAlertOnce(true)
            .setVibrate(longArrayOf(1000, 1000, 1000, 1000))
            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            .setContentTitle(notificationTitle ?: "")
            .setContentText(notificationBody ?: "")
            .setContentIntent(pendingIntent)

        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        // The channel must exist before notify on Android 8 and later; re-creating an existing ID
        // does not reset a user-changed importance.
        val channel = NotificationChannel(
            channelID,
            "co.alvivik.liveyourlist",
            NotificationManager.IMPORTANCE_DEFAULT
        )
        notificationManager.createNotificationChannel(channel)

        // Loading is asynchronous, so the captured builder and manager are used after
        // sendNotification returns.
        Glide.with(this)
            .asBitmap()
            .load(notificationIcon)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(object : CustomTarget<Bitmap>() {

                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    builder.setLargeIcon(resource)
                    // The ID is the current milliseconds cut to 32 bits by toInt, so posts made at
                    // different milliseconds do not replace each other.
                    notificationManager.notify(Calendar.getInstance().timeInMillis.toInt(), builder.build())
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    // A failed load still posts, with a bundled bitmap chosen by the app-switched
                    // state.
                    builder.setLargeIcon(
                        BitmapFactory.decodeResource(
                            this@MyFirebaseMessagingService.resources,
                            if (UserPreferences.isAppSwitched()) R.drawable.default_switched_image else R.drawable.default_image
                        )
                    )
                    notificationManager.notify(Calendar.getInstance().timeInMillis.toInt(), builder.build())
                }

                // The bitmap is already in the builder, so nothing needs releasing.
                override fun onLoadCleared(placeholder: Drawable?) {
                    // don't do anything
                }


            })
    }

}
