package com.cynevo.client;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cynevo.client.main.MainActivity;

import home.HomeFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import environment.EnvironmentProvider;
import webview.WebViewFragment;

public class MainScreenTest extends AppTest {

    private AlertDialog environmentDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertArrayEquals(app.getResources().getStringArray(R.array.environment_urls), shadowOf(dialog).getItems());
        return dialog;
    }

    @Test
    public void j1_pickSavesTheUrlAndOpensIt() {
        String[] urls = app.getResources().getStringArray(R.array.environment_urls);
        MainActivity activity = launch();
        shadowOf(environmentDialog()).clickOnItem(1);
        idle();
        assertTrue(shown(activity) instanceof WebViewFragment);
        assertEquals(urls[1], loadedUrl(activity));
        assertEquals(urls[1], EnvironmentProvider.instance.get().getSavedUrl());

        ShadowAlertDialog.reset();
        MainActivity again = launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(urls[1], loadedUrl(again));
    }

    @Test
    public void j1_cancelShowsTheLandingScreenAndIsNotAskedAgain() {
        MainActivity activity = launch();
        environmentDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(shown(activity) instanceof HomeFragment);
        assertNull(EnvironmentProvider.instance.get().getSavedUrl());

        ShadowAlertDialog.reset();
        MainActivity again = launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(shown(again) instanceof HomeFragment);
    }

    @Test
    public void j2_savedUrlOpensTheWebScreen() {
        MainActivity activity = launchWeb("https://saved.example.com/home");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("https://saved.example.com/home", loadedUrl(activity));
    }

    @Test
    public void j16_closingClearsCookiesAndStopsTheService() {
        android.webkit.CookieManager.getInstance().setCookie("https://saved.example.com", "session=1");
        controller(new Intent(Intent.ACTION_MAIN)).pause().stop().destroy();
        assertNull(android.webkit.CookieManager.getInstance().getCookie("https://saved.example.com"));
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals("com.cynevo.client.service.ITHForegroundService", stopped.getComponent().getClassName());
    }
}
