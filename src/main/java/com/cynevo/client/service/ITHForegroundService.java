/*
 * A foreground service whose lifetime is driven by EventBus messages. On creation it registers
 * with EventBus, creates the notification channel, goes foreground with the WAITING_STARTED
 * notification and records that status in NotificationHelper, where the presenter compares later
 * status changes against it. Each onStartCommand posts a STARTED lifecycle event, which lets the
 * presenter forward the start command it held, and the service then keeps that command. A stop or
 * close payload removes the notification, stops the service and posts STOPPED. onDestroy releases
 * the helper, clears the shared lifecycle store and unregisters.
 */
package com.cynevo.client.service;

import notification.NotificationHelper;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.ServiceCompat;

import com.cynevo.client.ITHApplication;

import store.ServiceLifecycleManager;

import call.CallStatus;

import command.CloseCommand;
import command.CommandPayload;
import command.HandledJSCallback;
import command.JSCommand;
import command.StartServiceCommand;
import command.StopCommand;

import lifecycle.ServiceLifecycleEvent;

import kotlin.Pair;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import foreground.ForegroundCommandHolder;

public final class ITHForegroundService extends Service {
    /**
     * Shared singleton store, cleared when the service is destroyed.
     */
    private final ServiceLifecycleManager stateStore = ServiceLifecycleManager.Companion.getInstance();

    /**
     * Holds the latest start command; each new one replaces it, and it is null after a stop.
     */
    private ForegroundCommandHolder commandState;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so clients can only start the service.
        return null;
    }

    private final void setCommand(JSCommand command) {
        commandState = new ForegroundCommandHolder(command);
    }

    /**
     * The command is dropped and the notification removed before STOPPED is posted, so the
     * presenter resets the session and tells its view to stop the service.
     */
    private final void stopSelfAndForeground() {
        commandState = null;
        ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE);
        stopSelf();
        EventBus.getDefault().post(new ServiceLifecycleEvent(ServiceLifecycleEvent.State.STOPPED));
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Log.d("ITHForegroundService", "onCreate");

        // Paired with unregister in onDestroy, this ties the subscriptions to this service
        // instance.
        EventBus.getDefault().register(this);

        NotificationHelper notificationHelper = NotificationHelper.INSTANCE;
        Context context = ITHApplication.Companion.getContext();

        // The channel is created before the first notification is built and posted.
        notificationHelper.createChannel(context);

        CallStatus callStatus = CallStatus.WAITING_STARTED;
        Pair<Integer, Notification> notification = notificationHelper.buildNotification(callStatus, context);
        int id = notification.getFirst();

        // On API 30 and later the service goes foreground with the microphone type; older versions
        // use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            startForeground(id, notification.getSecond(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE);
        } else {
            startForeground(id, notification.getSecond());
        }

        // Recording WAITING_STARTED lets the presenter skip rebuilding the notification for that
        // same status.
        notificationHelper.setCurrentStatus(callStatus);
    }

    @Override
    public void onDestroy() {
        Log.d("ITHForegroundService", "onDestroy()");
        NotificationHelper.INSTANCE.release();
        stateStore.clear();
        ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public final void onHandledJSCallback(HandledJSCallback handledJSCallback) {
        CommandPayload payload = handledJSCallback.getPayload();

        if (payload instanceof CloseCommand) {
            // Close and Stop payloads both end the service; other payloads are ignored.
            stopSelfAndForeground();
        } else if (payload instanceof StopCommand) {
            stopSelfAndForeground();
        }
    }

    @Subscribe
    public final void onIncomingJSCommand(JSCommand command) {
        CommandPayload payload = command.getPayload();

        // The presenter posts the start command only after STARTED, so the service is already
        // running when it is stored here.
        if (payload instanceof StartServiceCommand) {
            setCommand(command);
        } else if (payload instanceof StopCommand) {
            stopSelfAndForeground();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("ITHForegroundService", "onStartCommand intent " + intent + " " + flags + " " + startId);

        // Any exception from posting is caught and logged, so onStartCommand still returns
        // normally.
        try {
            EventBus.getDefault().post(new ServiceLifecycleEvent(ServiceLifecycleEvent.State.STARTED));
        } catch (Exception e) {
            Log.i("ITHForegroundService",
                    "Absorbed internal EventBus.postSingleEvent() - event.getClass() NPE " + e
            );
        }

        // START_NOT_STICKY keeps the system from recreating the service after its process is
        // killed, unless it is started again.
        return START_NOT_STICKY;
    }
}
