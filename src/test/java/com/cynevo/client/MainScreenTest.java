/*
 * Drives MainActivity through its start paths under Robolectric: the environment picker, a saved
 * URL, VIEW links checked against a local MockWebServer, closing, the root check, call permissions
 * and the landing buttons. The server's dispatcher waits on the answer latch before replying, so a
 * test can look at the screen while the check is pending and then let it answer; visitUrl is what
 * the reply names. JUnit builds a new instance per test, so each test gets its own server, latch
 * and visitUrl.
 */
package com.cynevo.client;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.Manifest;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.scottyab.rootbeer.RootBeer;

import java.util.concurrent.CountDownLatch;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import com.cynevo.client.main.MainActivity;

import home.HomeFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import environment.EnvironmentProvider;
import webview.WebViewFragment;

public class MainScreenTest extends AppTest {
    private final MockWebServer server = new MockWebServer();
    /** The preinit check answers once this opens. */
    private final CountDownLatch answer = new CountDownLatch(1);
    private String visitUrl;

    @Before
    public void startServer() throws Exception {
        // Every request blocks until the latch opens; its reply reads visitUrl at that moment, so
        // tests set visitUrl before counting down.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                answer.await();
                // visitUrl is pasted into the JSON unescaped, so it must hold no quote or
                // backslash.
                return new MockResponse().setBody("{\"visitUrl\":\"" + visitUrl + "\"}");
            }
        });
        // Port 0 lets the system pick a free port; server.url builds addresses on it.
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
    }

    @After
    public void stopServer() throws Exception {
        // Opening the latch first lets any request still waiting in dispatch return before the
        // server shuts down.
        answer.countDown();
        server.shutdown();
    }

    /**
     * Builds a VIEW intent for the URL, as a tapped link would arrive.
     */
    private static Intent link(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    private static int progress(MainActivity activity) {
        return activity.findViewById(R.id.progress_main).getVisibility();
    }

    /**
     * Asserts that the latest alert dialog is showing and offers exactly the environment_urls
     * items, then returns it.
     */
    private AlertDialog environmentDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertArrayEquals(app.getResources().getStringArray(R.array.environment_urls), shadowOf(dialog).getItems());
        return dialog;
    }

    @Test
    public void pickSavesTheUrlAndOpensIt() {
        String[] urls = app.getResources().getStringArray(R.array.environment_urls);
        MainActivity activity = launch();
        shadowOf(environmentDialog()).clickOnItem(1);
        idle();
        assertTrue(shown(activity) instanceof WebViewFragment);
        assertEquals(urls[1], loadedUrl(activity));
        assertEquals(urls[1], EnvironmentProvider.instance.get().getSavedUrl());

        // Resetting clears the latest dialog, so the null check below speaks only for the second
        // launch.
        ShadowAlertDialog.reset();
        MainActivity again = launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(urls[1], loadedUrl(again));
    }

    @Test
    public void cancelShowsTheLandingScreenAndIsNotAskedAgain() {
        MainActivity activity = launch();
        environmentDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(shown(activity) instanceof HomeFragment);
        // Cancel saves no URL, yet the next launch below still skips the picker.
        assertNull(EnvironmentProvider.instance.get().getSavedUrl());

        ShadowAlertDialog.reset();
        MainActivity again = launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(shown(again) instanceof HomeFragment);
    }

    @Test
    public void savedUrlOpensTheWebScreen() {
        MainActivity activity = launchWeb("https://saved.example.com/home");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("https://saved.example.com/home", loadedUrl(activity));
    }

    @Test
    public void closingClearsCookiesAndStopsTheService() {
        android.webkit.CookieManager.getInstance().setCookie("https://saved.example.com", "session=1");
        // Running the activity through to destroy must remove the cookie set above and stop the
        // foreground service, named by its class.
        controller(new Intent(Intent.ACTION_MAIN)).pause().stop().destroy();
        assertNull(android.webkit.CookieManager.getInstance().getCookie("https://saved.example.com"));
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals("com.cynevo.client.service.ITHForegroundService", stopped.getComponent().getClassName());
    }

    @Test
    public void linkOnTheSameUrlOpensTheWebScreen() throws Exception {
        String link = server.url("/visit?room=1").toString();
        visitUrl = link;
        // The link comes as the webUrl parameter of the VIEW data.
        MainActivity activity = controller(link("https://open.example.com/?webUrl=" + Uri.encode(link))).get();
        // The server holds its reply until the latch opens, so the progress view is still shown
        // here.
        assertEquals(View.VISIBLE, progress(activity));
        answer.countDown();
        await(() -> loadedUrl(activity) != null);
        assertEquals(link, loadedUrl(activity));
        assertEquals(View.GONE, progress(activity));
        // The check went to the link's own host, the mock server, on the preinit path with the
        // link as its visitUrl parameter.
        RecordedRequest request = server.takeRequest(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("/qapi/msteams/mobile/android/preinit", request.getRequestUrl().encodedPath());
        assertEquals(link, request.getRequestUrl().queryParameter("visitUrl"));
    }

    @Test
    public void anotherVisitUrlOpensTheBrowserAndEndsTheTask() throws Exception {
        // The reply names a different URL than the link; the latch is open before launch, so the
        // reply comes at once.
        visitUrl = "https://elsewhere.example.com/visit";
        answer.countDown();
        MainActivity activity = controller(link(server.url("/visit").toString())).get();
        await(activity::isFinishing);
        assertTrue(activity.isFinishing());
        // That URL goes to a browser through a VIEW intent, along with the exit toast, and no
        // screen is left in the container.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(visitUrl, browser.getDataString());
        assertEquals(app.getString(R.string.exit_toast), ShadowToast.getTextOfLatestToast());
        assertNull(shown(activity));
    }

    @Test
    public void serverDownOpensTheLink() throws Exception {
        String link = server.url("/visit").toString();
        // With the server down the check cannot be answered, and the link itself is loaded.
        server.shutdown();
        MainActivity activity = controller(link(link)).get();
        await(() -> loadedUrl(activity) != null);
        assertEquals(link, loadedUrl(activity));
        assertFalse(activity.isFinishing());

        // Port 99999 is above 65535, so no connection can even be tried.
        String badPort = "http://app.example.com:99999/visit";
        MainActivity again = controller(link(badPort)).get();
        await(() -> loadedUrl(again) != null);
        assertEquals("a link no server can be asked for still opens", badPort, loadedUrl(again));
    }

    @Test
    public void linkOffTheServiceServersIsNoLink() {
        // The webUrl here points away from the mock server: the picker shows as on a plain start,
        // nothing loads and no check request is made.
        MainActivity activity = controller(link("https://open.example.com/?webUrl=" + Uri.encode("https://pages.example.net/visit"))).get();
        environmentDialog();
        assertNull(loadedUrl(activity));
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void linkWhileRunningLoadsInTheOpenWebScreen() throws Exception {
        EnvironmentProvider.instance.get().saveUrl("https://saved.example.com/home");
        // The saved URL makes the web screen the one shown before the link arrives.
        ActivityController<MainActivity> controller = controller(new Intent(Intent.ACTION_MAIN));
        Object webScreen = shown(controller.get());
        String link = server.url("/visit?room=2").toString();
        visitUrl = link;
        answer.countDown();
        controller.newIntent(link(link));
        await(() -> link.equals(loadedUrl(controller.get())));
        assertEquals(link, loadedUrl(controller.get()));
        // The same fragment instance loaded the link; no new screen replaced it.
        assertSame(webScreen, shown(controller.get()));
    }

    @Test
    public void rootCheckOfThisDeviceRunsInReleaseBuilds() throws Exception {
        // Clearing the debuggable flag that AppTest sets turns the root check on, as in a release
        // build.
        app.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        // RootBeer's own verdict on the host running the test decides which outcome is expected.
        boolean rooted = new RootBeer(app).isRooted();
        MainActivity activity = launch();
        await(() -> progress(activity) == View.GONE);
        assertEquals(View.GONE, progress(activity));
        // The window also carries FLAG_SECURE.
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
        assertEquals(rooted, activity.getSupportFragmentManager().findFragmentByTag("alertDialog") != null);
    }

    @Test
    public void rootedDeviceGetsTheCloseAppDialog() throws Exception {
        MainActivity activity = launchWeb("https://saved.example.com/home");
        // Checkers passed in place of RootBeer: false leaves no dialog, true must bring it up.
        MainActivity.presenterOf(activity).checkRootBeer(() -> false);
        await(() -> progress(activity) == View.GONE);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("alertDialog"));

        MainActivity.presenterOf(activity).checkRootBeer(() -> true);
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("alertDialog") != null);
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("alertDialog");
        assertFalse(fragment.isCancelable());
        assertFalse(shadowOf(fragment.getDialog()).isCancelableOnTouchOutside());
        // getRootView reaches the dialog's layout root, from which the other text views are found.
        View view = fragment.getDialog().findViewById(R.id.tvSupTitle).getRootView();
        assertEquals(app.getString(R.string.exit_title), ((TextView) view.findViewById(R.id.tvSupTitle)).getText().toString());
        assertEquals(app.getString(R.string.exit_positive), ((TextView) view.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(app.getString(R.string.exit_message), ((TextView) view.findViewById(R.id.tvMessage)).getText().toString());
        TextView button = view.findViewById(R.id.tvCancel);
        assertEquals(app.getString(R.string.exit_negative), button.getText().toString());
        // Back on the activity and on the dialog must neither close the dialog nor finish the
        // activity; only the cancel button does.
        activity.onBackPressed();
        fragment.getDialog().onBackPressed();
        assertTrue(fragment.getDialog().isShowing());
        assertFalse(activity.isFinishing());
        button.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachPermissionChangeRechecksTheCallPermissions() {
        MainActivity activity = launch();
        // The launch itself asked for both call permissions, still ungranted.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}, asked.requestedPermissions);

        int denied = PackageManager.PERMISSION_DENIED;
        // Two denied out of two gives DENIED; handleResult changes the observed state only when it
        // differs, and no new request follows.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {denied, denied});
        idle();
        assertSame("a refusal is not asked again", asked, shadowOf(activity).getLastRequestedPermission());

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // One denied out of two gives PARTIALLY_GRANTED, a change, and the new request asks only
        // for CAMERA since RECORD_AUDIO is now granted.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED, denied});
        idle();
        assertArrayEquals(new String[] {Manifest.permission.CAMERA}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void environmentChangesReachThePresenter() {
        launch();
        EnvironmentProvider.instance.get().close();
        idle();
        // Closing the environment must reach the presenter, which logs the new state SELECTED
        // under its tag.
        assertTrue(ShadowLog.getLogsForTag("MainPresenter").stream().anyMatch(log -> log.msg.equals("Environment changed: SELECTED")));
    }

    @Test
    public void landingButtonsOpenTheirPages() {
        MainActivity activity = launch();
        // Cancelling the picker shows the landing screen with the two buttons.
        environmentDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        shown(activity).getView().findViewById(R.id.btn_sign_in).performClick();
        idle();
        assertEquals(app.getString(R.string.sign_in_url), loadedUrl(activity));

        // The cancel is remembered, so this launch goes straight to the landing screen without the
        // picker.
        MainActivity again = launch();
        shown(again).getView().findViewById(R.id.btn_sign_up).performClick();
        idle();
        assertEquals(app.getString(R.string.sign_up_url), loadedUrl(again));
    }
}
