/*
 * Robolectric tests of MainActivity's web screen, checked through its WebView and that view's
 * shadow. Each test starts with the screen launched on URL and the call permissions already
 * granted. The tests cover several paths: the objects the page reaches under JavaScript names,
 * service start and stop from page messages, EventBus events that come back as script in the page,
 * and the chrome and WebView client callbacks for links, geolocation, file picking and media. The
 * app, launchWeb, webView, shown and idle helpers come from AppTest.
 */
package com.cynevo.client;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.cynevo.client.main.MainActivity;
import com.cynevo.client.service.ITHForegroundService;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import command.CloseCommand;
import command.HandledJSCallback;
import command.JSCommand;
import command.StartServiceCommand;
import command.StopCommand;
import environment.EnvironmentProvider;
import jsbridge.AndroidAnalytics;
import jsbridge.AndroidSockets;
import jsbridge.CommunicationChannel;
import jsbridge.Navigation;
import script.JSCallbackCommand;
import socket.SocketEvent;
import socket.SocketGlobalEvent;
import webview.WebViewFragment;

public class WebScreenTest extends AppTest {
    /**
     * The first load must use this URL, and the service must save it as the URL to reopen.
     */
    private static final String URL = "https://app.example.com/visit/room";
    private MainActivity activity;
    private WebView webView;
    /**
     * The shadow records the last loaded URL and the last evaluated script, and keeps the
     * registered JavaScript objects and both clients, so the tests inspect the page through it.
     */
    private ShadowWebView page;

    @Before
    public void openWebScreen() {
        // Granted, so that no call permission request is pending when the page asks for more.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        activity = launchWeb(URL);
        webView = webView(activity);
        page = shadowOf(webView);
    }

    /**
     * Returns the object registered under that JavaScript name, and each caller casts it to the
     * bridge type it expects.
     */
    private Object bridge(String name) {
        return page.getJavascriptInterface(name);
    }

    @Test
    public void loadsItsUrlOnceUnlessForced() {
        assertEquals(URL, page.getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getDomStorageEnabled());
        WebViewFragment fragment = (WebViewFragment) shown(activity);
        // The new URL differs from the shown one, yet with false the fragment keeps its page; only
        // true forces the load.
        fragment.loadUrl("https://app.example.com/visit", false);
        assertEquals("already shown: no reload", URL, page.getLastLoadedUrl());
        fragment.loadUrl("https://app.example.com/visit", true);
        assertEquals("https://app.example.com/visit", page.getLastLoadedUrl());
    }

    @Test
    public void bridgesReachThePresenter() {
        ((AndroidSockets) bridge("androidSockets")).onCallStatusChanged("IN_CALL");
        // The call status the page reports through the sockets bridge becomes the text of the
        // first notification, formatted with notification_text.
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.notification_text, "IN_CALL"), shadowOf(notification).getContentText().toString());

        ((AndroidAnalytics) bridge("androidAnalytics")).logEvent("joined", "{}");
        // The analytics bridge logs the event name and its JSON, joined by a space, under its own
        // tag.
        assertEquals("joined {}", ShadowLog.getLogsForTag("AndroidAnalytics").get(0).msg);

        ((Navigation) bridge("androidNavigation")).closeScreen();
        assertTrue(activity.isFinishing());
    }

    /** Records the commands posted on the bus, as the running service receives them. */
    public static final class BusRecorder {
        final List<JSCommand> commands = new ArrayList<>();

        @Subscribe
        public void onCommand(JSCommand command) {
            commands.add(command);
        }
    }

    @Test
    public void pageStartsAndStopsTheCallService() {
        // Each page message is a JSON object whose type selects the action.
        CommunicationChannel channel = (CommunicationChannel) bridge("androidCommunicationChannel");
        channel.postMessage("{\"type\":\"startService\"}");
        // Robolectric only records the start intent and does not run the service, so the next line
        // builds the service from that same intent.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(ITHForegroundService.class.getName(), start.getComponent().getClassName());

        ServiceController<ITHForegroundService> service = Robolectric.buildService(ITHForegroundService.class, start).create();
        // Creating the service alone registers the "call" channel and goes foreground with the
        // WAITING_STARTED status.
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("call"));
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals(app.getString(R.string.notification_text, "WAITING_STARTED"), shadowOf(notification).getContentText().toString());

        BusRecorder bus = new BusRecorder();
        // The recorder listens only around startCommand, and is unregistered before the asserts so
        // it cannot catch events from later tests on the shared default bus.
        EventBus.getDefault().register(bus);
        // The saved URL is cleared first, so the later check proves the service start wrote it
        // anew.
        EnvironmentProvider.instance.get().saveUrl(null);
        service.startCommand(0, 1);
        EventBus.getDefault().unregister(bus);
        assertTrue(bus.commands.get(0).getPayload() instanceof StartServiceCommand);
        assertEquals("the screen's URL is reopened next time", URL, EnvironmentProvider.instance.get().getSavedUrl());

        // A stop message makes the service stop itself, leave the foreground and show up as a
        // stopped service.
        channel.postMessage("{\"type\":\"stop\"}");
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertTrue(shadowOf(service.get()).isForegroundStopped());
        assertEquals(ITHForegroundService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
    }

    @Test
    public void closeCallbackStopsTheService() {
        // This service is built without an intent, and only a close callback on the bus reaches
        // it.
        ServiceController<ITHForegroundService> service = Robolectric.buildService(ITHForegroundService.class).create().startCommand(0, 1);
        EventBus.getDefault().post(new HandledJSCallback(new CloseCommand()));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
    }

    @Test
    public void busEventsRunTheirScriptInThePage() {
        EventBus.getDefault().post(new HandledJSCallback(new StopCommand()));
        // Each bus event becomes a window.onAndroidEvent call with the event name and its payload
        // as a quoted, escaped string. HandledJSCallback marks the payload as handled.
        assertEquals("window.onAndroidEvent(\"callback\", \"{\\\"type\\\":\\\"stop\\\",\\\"state\\\":\\\"handled\\\"}\");", page.getLastEvaluatedJavascript());
        // JSCallbackCommand carries its state explicitly, here failed.
        EventBus.getDefault().post(new JSCallbackCommand(new CloseCommand(), "failed"));
        assertTrue(page.getLastEvaluatedJavascript().contains("\\\"state\\\":\\\"failed\\\""));
        EventBus.getDefault().post(new SocketEvent("{\"peer\":1}"));
        assertEquals("window.onAndroidEvent(\"socketEvent\", \"{\\\"peer\\\":1}\");", page.getLastEvaluatedJavascript());
        EventBus.getDefault().post(new SocketGlobalEvent("bye"));
        assertEquals("window.onAndroidEvent(\"socketGlobalEvent\", \"bye\");", page.getLastEvaluatedJavascript());
    }

    @Test
    public void mailtoAndNewWindowLinksLeaveThroughADialog() {
        // onCreateWindow gets no URL, so the link comes from the hit test result. Returning false
        // means no new window is made.
        page.setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://docs.example.com/"));
        assertFalse(page.getWebChromeClient().onCreateWindow(webView, false, true, null));
        AlertDialog browser = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("https://docs.example.com/", shadowOf(browser).getMessage().toString());
        browser.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted, so the view intent is started before the check.
        idle();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://docs.example.com/", opened.getDataString());
        // A URL on the app's own host is not overridden and loads in the WebView.
        assertFalse(page.getWebViewClient().shouldOverrideUrlLoading(webView, "https://app.example.com/next"));

        // With checking on, starting an activity that nothing resolves fails. The mailto link then
        // ends in the toast instead of an opened app.
        shadowOf(app).checkActivities(true);
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(webView, "mailto:team@example.com"));
        AlertDialog mail = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("mailto:team@example.com", shadowOf(mail).getMessage().toString());
        mail.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("no mail app here", app.getString(R.string.mail_toast), ShadowToast.getTextOfLatestToast());
    }

    /**
     * A new test instance is made for each test, so this list holds only that test's allow values,
     * in call order.
     */
    private final List<Boolean> answers = new ArrayList<>();
    private final GeolocationPermissions.Callback geolocation = (origin, allow, retain) -> answers.add(allow);

    @Test
    public void geolocationPromptFollowsTheLocationPermission() {
        // Without location permission the prompt asks for fine and coarse location.
        page.getWebChromeClient().onGeolocationPermissionsShowPrompt("https://app.example.com", geolocation);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, asked.requestedPermissions);
        int denied = PackageManager.PERMISSION_DENIED;
        // Both denied answers false. The next result, with only coarse granted, answers true, so
        // either permission is enough.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {denied, denied});
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {denied, PackageManager.PERMISSION_GRANTED});

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // With both granted, the app's origin is allowed without a new request, and another host
        // is denied. Together with the two results above this gives false, true, true, false.
        page.getWebChromeClient().onGeolocationPermissionsShowPrompt("https://app.example.com", geolocation);
        page.getWebChromeClient().onGeolocationPermissionsShowPrompt("https://maps.example.net/", geolocation);
        assertEquals("a page off the service's servers is denied", List.of(false, true, true, false), answers);
    }

    @Test
    public void chosenFilesGoBackToThePageOnce() {
        List<Uri[]> received = new ArrayList<>();
        Intent picker = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*");
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[0]; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return picker; }
        };
        // Returning true means the screen takes the callback and starts the intent from
        // createIntent for a result.
        assertTrue(page.getWebChromeClient().onShowFileChooser(webView, received::add, params));
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, started.getAction());
        Uri file = Uri.parse("content://files/1");
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent().setData(file));
        // A second result for the same request is ignored, so the callback runs only once, with
        // the single chosen URI.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(1, received.size());
        assertArrayEquals(new Uri[] {file}, received.get(0));
    }

    /** What the page gets when it asks for the resources: those granted, or "denied". */
    private String answer(String origin, String... resources) {
        // A one-element array lets the anonymous request write the answer. The answer stays null
        // if neither grant nor deny runs before onPermissionRequest returns.
        String[] answer = {null};
        page.getWebChromeClient().onPermissionRequest(new PermissionRequest() {
            @Override public Uri getOrigin() { return Uri.parse(origin); }
            @Override public String[] getResources() { return resources; }
            // Joined with commas, so the check sees which resources were granted and in what
            // order.
            @Override public void grant(String[] granted) { answer[0] = String.join(",", granted); }
            @Override public void deny() { answer[0] = "denied"; }
        });
        return answer[0];
    }

    @Test
    public void cameraAndMicrophoneRequestsAreGranted() {
        String audio = PermissionRequest.RESOURCE_AUDIO_CAPTURE, video = PermissionRequest.RESOURCE_VIDEO_CAPTURE;
        assertEquals(audio + "," + video, answer("https://app.example.com", audio, video));
        // Only audio and video capture are granted, so the protected media ID is dropped from the
        // grant.
        assertEquals("nothing else", video, answer("https://app.example.com", video, PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID));
        assertEquals("a page off the service's servers", "denied", answer("https://ads.example.net", audio, video));
    }

    @Test
    public void backReloadsThePage() {
        // Back reloads the page through script and leaves the activity open.
        activity.onBackPressed();
        assertEquals("window.location.reload();", page.getLastEvaluatedJavascript());
        assertFalse(activity.isFinishing());
    }
}
