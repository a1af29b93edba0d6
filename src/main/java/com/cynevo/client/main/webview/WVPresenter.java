/*
 * Mediates between a page in a WebView and the rest of the app. It decides which links, new
 * windows, file choosers and permission prompts the page gets, and relays commands in both
 * directions. Commands from the page's JS arrive through handleJSCommand. A start-service command
 * is held until the foreground service posts STARTED on EventBus, and every other command is
 * posted on EventBus at once. Events coming back over EventBus, such as handled callbacks and
 * socket events, become script commands that the view executes in the page. Geolocation prompts
 * wait in a field until the view reports its permission check, and call-status changes update the
 * notification state kept in NotificationHelper, which the foreground service also writes.
 */
package com.cynevo.client.main.webview;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.cynevo.client.ITHApplication;
import com.cynevo.client.base.view.BasePresenter;
import com.cynevo.client.base.webview.WebViewClientListener;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import session.SessionManager;

import environment.EnvironmentProvider;

import moxy.InjectViewState;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import command.HandledJSCallback;
import command.JSCommand;
import command.StartServiceCommand;

import permissions.PermissionListener;
import permissions.PermissionState;

import notification.NotificationHelper;

import webclient.GeolocationRequest;
import webclient.WVContract;

import call.CallStatus;

import navigation.CloseScreenEvent;
import navigation.NavigationEvent;

import lifecycle.ServiceLifecycleEvent;

import socket.SocketEvent;
import socket.SocketGlobalEvent;

import script.JSCallbackCommand;
import script.RunJSCommand;
import script.SocketEventCommand;
import script.SocketGlobalEventCommand;

import webview.WebViewView;

@InjectViewState
public final class WVPresenter extends BasePresenter<WebViewView> implements WVContract, WebViewClientListener, PermissionListener {
    public static final Companion Companion = new Companion(null);
    private static final String TAG = WVPresenter.class.getSimpleName();

    /**
     * Geolocation prompt from a service page, kept until onPermissionsResult answers it; a newer
     * prompt replaces it.
     */
    private GeolocationRequest geolocationCallback;
    /**
     * Start-service command waiting for the service to report STARTED; null when nothing is
     * waiting.
     */
    private JSCommand pendingCommand;


    public WVPresenter() {
        EventBus.getDefault().register(this);
    }

    /**
     * Case-sensitive prefix test: "mailto:x" gives true, "MAILTO:x" gives false, and a null URL
     * gives null rather than false.
     */
    private Boolean isMailtoLink(String url) {
        return url != null ? StringsKt.startsWith(url, "mailto:", false) : null;
    }

    /**
     * Drops the callback set on the shared SessionManager instance.
     */
    private final void resetSession() {
        SessionManager.Companion.getInstance().setCallback(null);
    }


    @Override
    public void onPageFinished(WebView view, String url) {
        getViewState().showDebugToast("page loaded");
    }

    @Override
    public void handleJSCommand(JSCommand incomingJSCommand) {
        Log.d("CFL WV Event", "Received event from JS: " + incomingJSCommand.getPayload());

        // The command is parked and forwarded from onServiceLifecycleEvent, because posting it now
        // could come before the service registers with EventBus in its onCreate.
        if (incomingJSCommand.getPayload() instanceof StartServiceCommand) {
            pendingCommand = incomingJSCommand;
            getViewState().startService();
        } else {
            EventBus.getDefault().post(incomingJSCommand);
        }
    }

    @Override
    public void onCallStatusChanged(CallStatus callStatus) {
        Context context = ITHApplication.Companion.getContext();

        NotificationHelper notificationHelper = NotificationHelper.INSTANCE;

        // Only a change against the last recorded status rebuilds and posts the notification; the
        // service records WAITING_STARTED on creation, so a repeated WAITING_STARTED is skipped.
        if (notificationHelper.getCurrentStatus() != callStatus) {
            Pair<Integer, Notification> idAndNotification = notificationHelper.buildNotification(callStatus, context);
            int id = idAndNotification.getFirst();
            Notification notification = idAndNotification.getSecond();

            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) nm.notify(id, notification);

            // The status is recorded even when no NotificationManager was available to post it.
            notificationHelper.setCurrentStatus(callStatus);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request, String url) {
        // Falls back to the request's URI when the url argument is null; if both are null the
        // result is the text "null", which is not a mailto link.
        String targetUrl = url == null ? String.valueOf(request == null ? null : request.getUrl()) : url;
        // areEqual against true treats a null result from isMailtoLink as false; returning true
        // keeps the WebView from loading the link once the mail intent is started.
        if (Intrinsics.areEqual(isMailtoLink(targetUrl), true)) {
            getViewState().startMailIntent(targetUrl);
		    return true;
	    }

        Log.d("WV_INTERCEPT", "WV_INTERCEPT allowed " + url);
        // Returning false lets the WebView load every non-mailto URL itself.
        return false;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // Only the service's own pages may have the location; any other is denied at once.
        if (origin == null || !EnvironmentProvider.instance.isServiceUrl(origin)) {
            new GeolocationRequest(origin, callback).respond(false);
            return;
        }
        // Stored so the answer can be given after the view's permission check completes.
        geolocationCallback = new GeolocationRequest(origin, callback);

        WebViewView viewState = getViewState();
        if (viewState != null) {
            viewState.checkGeolocationPermission(this);
        }
    }

    @Override
    public void onNavigationEvent(NavigationEvent navigationEvent) {
        // Navigation events of any other type are ignored.
        if (navigationEvent instanceof CloseScreenEvent) {
            Log.d(TAG, "received JS navigationEvent: CloseScreenEvent");
            getViewState().finishActivity();
        }
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        Log.d(TAG, "onWebViewPermissionRequest " + request.getOrigin());
        // Only the service's own pages get the camera and the microphone, and nothing else.
        List<String> resources = new ArrayList<>();
        // Example: a service origin asking for video capture and protected media ID is granted
        // video capture only; a non-service origin leaves the list empty and is denied.
        if (EnvironmentProvider.instance.isServiceUrl(String.valueOf(request.getOrigin()))) {
            for (String resource : request.getResources()) {
                if (PermissionRequest.RESOURCE_VIDEO_CAPTURE.equals(resource) || PermissionRequest.RESOURCE_AUDIO_CAPTURE.equals(resource)) {
                    resources.add(resource);
                }
            }
        }
        // An empty list is denied outright instead of calling grant with no resources.
        if (resources.isEmpty()) {
            request.deny();
        } else {
            request.grant(resources.toArray(new String[0]));
        }
    }

    @Override
    public void onReceivedError(WebResourceRequest request, WebResourceError error) {
        Log.d(TAG, "onReceivedWebViewError request " + request + ", error " + error);
    }

    @Override
    public void onCreateWindow(String url) {
        Log.d(TAG, "onCreateWindow " + url);
        // A null or empty URL opens nothing; any other URL is handed to an external browser
        // intent.
        if (url == null || url.length() == 0) {
            return;
        }

        getViewState().startBrowserIntent(url);
    }

    @Override
    public void onPermissionsResult(PermissionState state) {
        // With no stored prompt the result is ignored; the stored request stays in the field after
        // it is answered.
        GeolocationRequest callback = this.geolocationCallback;
        if (callback != null) {
            // ALL_GRANTED and PARTIALLY_GRANTED allow location; every other state denies it.
            switch (state) {
                case ALL_GRANTED:
                case PARTIALLY_GRANTED:
                    callback.respond(true);
                    break;
                default:
                    callback.respond(false);
                    break;
            }
        }
    }

    @Override
    public boolean onShowFileChooser(
            WebView webView,
            ValueCallback<Uri[]> filePathCallback,
            WebChromeClient.FileChooserParams fileChooserParams
    ) {
        getViewState().onShowFileChooser(filePathCallback, fileChooserParams);

        // Returning true tells the WebView that the chooser is handled here, so the view has to
        // invoke filePathCallback itself.
        return true;
    }

    /**
     * Builds a new RunJSCommand on each call and executes its script in the page.
     */
    public void runJSCommand() {
        RunJSCommand runJSCommand = new RunJSCommand();
        Log.d(TAG, "executing JS Command: " + runJSCommand.getScript());
        getViewState().executeJs(runJSCommand);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onHandledJSCallback(HandledJSCallback handledJSCallback) {
        // The handled payload is wrapped in a callback command and executed in the page.
        getViewState().executeJs(new JSCallbackCommand(handledJSCallback.getPayload(), null, 2, null));
        getViewState().showDebugToast("handling callback " + HandledJSCallback.class.getSimpleName());
    }

    /**
     * With no thread mode, EventBus delivers this on the posting thread, unlike the main-thread
     * subscribers around it.
     */
    @Subscribe
    public final void onJSCallback(JSCallbackCommand callback) {
        getViewState().executeJs(callback);
        getViewState().showDebugToast("ConnectEvent callback " + callback + ", state " + callback.getState());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onServiceLifecycleEvent(ServiceLifecycleEvent serviceLifecycleEvent) {
        switch (serviceLifecycleEvent.getState()) {
            case STARTED: {
                // forward a copy of the start command held back until the service was running
                JSCommand command = pendingCommand;
                JSCommand copy = command != null ? JSCommand.copy$default(command, null, 1, null) : null;
                // With no pending command a STARTED event does nothing, so repeated onStartCommand
                // calls forward the start command only once.
                if (copy != null) {
                    EventBus.getDefault().post(copy);
                    getViewState().saveInitialUrl();
                    pendingCommand = null;
                }

                break;
            }
            // STOPPED is posted by the service after it stops itself; the session callback is
            // cleared and the view is told to stop the service.
            case STOPPED:
                resetSession();
                getViewState().stopService();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onSocketEvent(SocketEvent socketEvent) {
        Log.d("CFL WV Callback", "onSocketEvent on socket event " + socketEvent);
        // Each socket event is wrapped in a script command and executed in the page on the main
        // thread.
        getViewState().executeJs(new SocketEventCommand(socketEvent));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onSocketGlobalEvent(SocketGlobalEvent socketEvent) {
        Log.d("CFL WV Callback", "onSocketGlobalEvent on socket event " + socketEvent);
        getViewState().executeJs(new SocketGlobalEventCommand(socketEvent));
    }

    /**
     * Holds no members; it is reached only through the static Companion field.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }
}
