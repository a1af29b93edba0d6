/*
 * Singleton that builds the ongoing notification for a call. createChannel registers the
 * low-importance channel, which must exist before a notification is posted on Android O and later.
 * buildNotification pairs the fixed id with a notification whose text holds the status name, and
 * currentStatus keeps the last status until release clears it.
 */
package notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import call.CallStatus;

import com.cynevo.client.R;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

/**
 * The call service's one notification, which tells the call's status.
 */
public final class NotificationHelper {
    public static final NotificationHelper INSTANCE = new NotificationHelper();
    /**
     * createChannel registers this channel id and every built notification uses it. On O and later
     * they must match or the notification is not shown.
     */
    private static final String CHANNEL_ID = "call";
    /**
     * Every notification built carries the same id, so posting a newer one replaces the older one.
     */
    private static final int NOTIFICATION_ID = 1;
    private CallStatus currentStatus;

    private NotificationHelper() {
    }

    public final CallStatus getCurrentStatus() {
        return this.currentStatus;
    }

    public final void setCurrentStatus(CallStatus callStatus) {
        this.currentStatus = callStatus;
    }

    public final void createChannel(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Channels exist only from API 26 on; older versions ignore the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel with an id that already exists adds no second channel, so repeat
            // calls change nothing.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.notification_channel), NotificationManager.IMPORTANCE_LOW));
        }
    }

    public final Pair<Integer, Notification> buildNotification(CallStatus callStatus, Context context) {
        Intrinsics.checkNotNullParameter(callStatus, "callStatus");
        Intrinsics.checkNotNullParameter(context, "context");
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.notification_text, callStatus.name()))
                .setOngoing(true)
                .build();
        return new Pair<>(NOTIFICATION_ID, notification);
    }

    /**
     * Forgets the status, so that the next service starts from a fresh notification.
     */
    public final void release() {
        this.currentStatus = null;
    }
}
