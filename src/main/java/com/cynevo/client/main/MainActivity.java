/*
 * Hosts the main screen as the Moxy view for MainPresenter. The presenter is created through
 * MainPresenterFactory, held by a Moxy delegate, and drives the activity through the MainView
 * calls: these swap the home and web-view fragments in one container, show dialogs and progress,
 * and start or stop the service through a lazily made ServiceConnector. onCreate inflates the
 * layout and gives the launching intent to the presenter, while later intents go to
 * handleDeepLink. The instance initializer builds the presenter delegate, the lazy helpers and the
 * file-picker launcher. The file chooser holds the WebView callback in filePathCallback until the
 * picker returns.
 */
package com.cynevo.client.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;

import res.Res;
import res.ViewIds;

import chooser.FileChooserContract;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import databinding.ActivityMainBinding;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

import home.HomeFragment;

import kotlin.reflect.KProperty;

import external.ExitHelper;
import rootcheck.RootBeerChecker;
import viewmodel.MainViewModel;
import environment.EnvironmentState;
import presenter.ServiceConnector;
import app.dialog.CloseAppDialogFragment;
import webview.WebViewFragment;
import webview.WebViewView;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import permissions.PermissionListener;
import permissions.PermissionManager;
import permissions.PermissionState;

import callbacks.CallbackDialogHelper;
import callbacks.DialogCallback;

import ui.base.BaseActivity;
import ui.base.ContextUtils;
import ui.base.Reloadable;

import moxy.MvpDelegate;
import moxy.ktx.MoxyKtxDelegate;

public final class MainActivity extends BaseActivity implements MainView {

    /**
     * Set in onCreate. The progress methods throw an uninitialized-property exception if they are
     * called before onCreate.
     */
    private ActivityMainBinding binding;
    /**
     * Pending WebView file-chooser callback. showFileChooser sets it and onFilePickerResult clears
     * it; a second request made before the result arrives overwrites the first.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Passed to PermissionManager.handleResult on each permission result; it stays null until
     * setPermissionListener runs.
     */
    private PermissionListener permissionListener;

    /**
     * Moxy-managed holder for MainPresenter, keyed by the presenter class name plus ".presenter".
     * When it needs a presenter it gets one from MainPresenterFactory.
     */
    private final MoxyKtxDelegate presenterDelegate;

    private MainPresenter getMainPresenter() {
        // Passes the mainPresenter property reference built in the static block, which the
        // delegate's getValue expects.
        return (MainPresenter) this.presenterDelegate.getValue(this, $$delegatedProperties[0]);
    }

    /**
     * The view model is fetched from ViewModelModule on the first getViewModel call and then
     * reused.
     */
    private final Lazy viewModel$delegate = LazyKt.lazy(ViewModelFactory.instance);

    private final Lazy permissionManager;

    private PermissionManager getPermissionManager() {
        return (PermissionManager) this.permissionManager.getValue();
    }

    private final Lazy activityHelper$delegate;

    private ServiceConnector getActivityHelper() {
        return (ServiceConnector) this.activityHelper$delegate.getValue();
    }

    private final MainViewModel getViewModel() {
        return (MainViewModel) this.viewModel$delegate.getValue();
    }

    /**
     * replace removes every fragment currently in ViewIds.CONTAINER, so only one of the home and
     * web fragments is shown at a time. The tag lets later findFragmentByTag calls reuse the
     * instance.
     */
    private final void showFragment(Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction().replace(ViewIds.CONTAINER, fragment, tag).commit();
    }

    /**
     * newInstance takes the message third and the button text fourth, the reverse of this method's
     * parameter order. The dialog is added without a container under the tag "alertDialog".
     */
    private final void showAlertDialog(CharSequence superTitle, CharSequence title, CharSequence buttonText, CharSequence message) {
        CloseAppDialogFragment dialogFragment = CloseAppDialogFragment.factory.newInstance(superTitle, title, message, buttonText);
        getSupportFragmentManager().beginTransaction().add(dialogFragment, "alertDialog").commit();
    }

    /**
     * Packs the URL under the "base_url" key for a newly created WebViewFragment.
     */
    private final Bundle createArguments(String baseUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("base_url", baseUrl);
        return bundle;
    }

    /**
     * Registered in the instance initializer with FileChooserContract; each result is routed to
     * onFilePickerResult.
     */
    private final ActivityResultLauncher<WebChromeClient.FileChooserParams> filePickerLauncher;

    public static final class MainActivityCompanion {
        public MainActivityCompanion(DefaultConstructorMarker marker) {
            this();
        }

        private MainActivityCompanion() {
        }
    }
    /**
     * Property references handed to the presenter delegate; index 0 is mainPresenter. The static
     * block fills it.
     */
    static final KProperty<?>[] $$delegatedProperties;
    public static final MainActivityCompanion Companion;
    private static final String tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before setContentView and before any progress call, since both
        // read its views.
        ActivityMainBinding inflate = ActivityMainBinding.inflate(getLayoutInflater());
        this.binding = inflate;
        if (inflate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            inflate = null;
        }
        setContentView(inflate.getRoot());
        // The presenter sees the launching intent only here. Intents delivered to an already
        // running activity go through onNewIntent to handleDeepLink instead.
        final MainPresenter mainPresenter = getMainPresenter();
        Intent intent = getIntent();
        Intrinsics.checkNotNullExpressionValue(intent, "getIntent(...)");
        mainPresenter.processIntent(intent);
        // The secure window flag and the root check run only in non-debuggable builds, so debug
        // builds allow screenshots and skip root detection.
        if (!ContextUtils.isDebuggable(this)) {
            // FLAG_SECURE: keep screen content out of screenshots and recents
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            // The checker is built with this activity and handed to the presenter, which decides
            // how to react to the result.
            getMainPresenter().checkRootBeer(new RootBeerChecker(this));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getMainPresenter().handleDeepLink(intent);
    }

    @Override
    protected void onStart() {
        Log.d(tag, "MainActivity onStart");
        // The presenter is told the view is attached before the base class's own onStart handling
        // runs.
        getMainPresenter().onViewAttached();
        super.onStart();
    }

    @Override
    public void observeViewModel() {
        // Each EnvironmentState the view model emits is forwarded to the presenter's
        // onEnvironmentChanged. Because the observer is bound to this activity's lifecycle,
        // LiveData delivers values only while the activity is at least started and removes the
        // observer on destroy.
        LiveData state = getViewModel().getState();
        final class EnvironmentStateHandler extends Lambda<Unit> implements Function1<EnvironmentState, Unit> {
            EnvironmentStateHandler() {
                super(1);
            }

            public final void handle(EnvironmentState it) {
                MainActivity.this.getMainPresenter().onEnvironmentChanged(it);
            }

            @Override
            public Unit invoke(EnvironmentState it) {
                handle(it);
                return Unit.INSTANCE;
            }
        }
        state.observe(this, new LiveDataObserver<EnvironmentState>(new EnvironmentStateHandler()));
    }

    @Override
    public void bindService() {
        // Starts the service through the lazily created ServiceConnector. unbindService stops it
        // again and is also called from onDestroy.
        getActivityHelper().startITHService(this);
    }

    @Override
    public void unbindService() {
        getActivityHelper().stopITHService(this);
    }

    @Override
    public void showExitDialog() {
        // The four texts are read from resources in this order. TITLE becomes the super title,
        // POSITIVE the title, NEGATIVE the button text and MESSAGE the body.
        CharSequence superTitle = getText(Res.TITLE);
        Intrinsics.checkNotNullExpressionValue(superTitle, "getText(...)");
        CharSequence title = getText(Res.POSITIVE);
        Intrinsics.checkNotNullExpressionValue(title, "getText(...)");
        CharSequence buttonText = getText(Res.NEGATIVE);
        Intrinsics.checkNotNullExpressionValue(buttonText, "getText(...)");
        CharSequence message = getText(Res.MESSAGE);
        Intrinsics.checkNotNullExpressionValue(message, "getText(...)");
        showAlertDialog(superTitle, title, buttonText, message);
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void hideProgress() {
        ActivityMainBinding activityMainBinding = this.binding;
        if (activityMainBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            activityMainBinding = null;
        }
        View progressBar = activityMainBinding.progressMain;
        Intrinsics.checkNotNullExpressionValue(progressBar, "progressMain");
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showProgress() {
        ActivityMainBinding activityMainBinding = this.binding;
        if (activityMainBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            activityMainBinding = null;
        }
        View progressBar = activityMainBinding.progressMain;
        Intrinsics.checkNotNullExpressionValue(progressBar, "progressMain");
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Loads the URL into the first added fragment that implements WebViewView, passing clean
     * through, and stops there. If no such fragment is added, for example when the container is
     * empty, the loop ends and openWebFragment(url) shows a web fragment instead.
     */
    @Override
    public void reloadUrlData(String url, boolean clean) {
        Intrinsics.checkNotNullParameter(url, "url");
        for (Fragment it : getSupportFragmentManager().getFragments()) {
            if (it != null) {
                if (!(it instanceof WebViewView) || !it.isAdded()) {
                    continue;
                }
                ((WebViewView) it).loadUrl(url, clean);
                return;
            } else {
                continue;
            }
        }
        openWebFragment(url);
    }

    @Override
    public void openWebFragment(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        WebViewFragment.Companion companion = WebViewFragment.Companion;
        // An existing fragment under the web-view tag is reused as is. The url becomes the
        // "base_url" argument only on a newly created WebViewFragment, so a reused fragment keeps
        // its earlier arguments.
        Fragment fragment = supportFragmentManager.findFragmentByTag(companion.getLogTag());
        if (fragment == null) {
            fragment = new WebViewFragment();
            fragment.setArguments(createArguments(url));
        }
        showFragment(fragment, companion.getLogTag());
    }

    @Override
    public void showHomeFragment() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        HomeFragment.Companion companion = HomeFragment.companion;
        Fragment fragment = supportFragmentManager.findFragmentByTag(companion.getLogTag());
        // Reuses the HomeFragment found under its tag, or creates one, then puts it in the
        // container through showFragment.
        showFragment(fragment == null ? new HomeFragment() : fragment, companion.getLogTag());
    }

    @Override
    public void showFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        Intrinsics.checkNotNullParameter(filePathCallback, "filePathCallback");
        Intrinsics.checkNotNullParameter(fileChooserParams, "fileChooserParams");
        // The callback is stored before launching so that onFilePickerResult can answer it when
        // the picker returns.
        this.filePathCallback = filePathCallback;
        this.filePickerLauncher.launch(fileChooserParams);
    }

    /**
     * Hands the URIs returned by FileChooserContract to the stored callback, if there is one. The
     * field is cleared afterwards in every case, so a later result cannot reach an old callback.
     */
    private static final void onFilePickerResult(MainActivity this$0, Uri[] uri) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        ValueCallback<Uri[]> valueCallback = this$0.filePathCallback;
        if (valueCallback != null) {
            valueCallback.onReceiveValue(uri);
        }
        this$0.filePathCallback = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // permissionListener may still be null here if setPermissionListener has not run yet.
        getPermissionManager().handleResult(requestCode, permissions, grantResults, this.permissionListener);
    }

    @Override
    public void showCallbackDialog(DialogCallback callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        new CallbackDialogHelper(this).show(callback);
    }

    @Override
    public void observePermissions() {
        // Each reported PermissionState triggers checkPermissions on this activity again; the
        // state value itself is not inspected.
        getPermissionManager().observe(this, new PermissionListener() {
            @Override
            public void onPermissionsResult(PermissionState state) {
                Intrinsics.checkNotNullParameter(state, "state");
                MainActivity.this.getPermissionManager().checkPermissions(MainActivity.this);
            }
        });
    }

    @Override
    public void setPermissionListener(PermissionListener permsListener) {
        this.permissionListener = permsListener;
        // Stores the listener first, because onRequestPermissionsResult later passes this same
        // field to handleResult.
        getPermissionManager().bind(this, this.permissionListener);
    }

    @Override
    public void onBackPressed() {
        // Back is consumed by the first added Reloadable fragment, which reloads instead. With
        // none, web storage is cleared and default back handling runs.
        for (Fragment it : getSupportFragmentManager().getFragments()) {
            if (it != null) {
                if ((it instanceof Reloadable) && it.isAdded()) {
                    ((Reloadable) it).reload();
                    return;
                } else {
                    continue;
                }
            }
        }
        // Web storage is cleared before the default back handling runs, which may finish the
        // activity.
        getMainPresenter().clearWebStorage();
        super.onBackPressed();
    }

    @Override
    public void openExternalUrl(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        final class ShowToastAction extends Lambda<Unit> implements Function0<Unit> {
            ShowToastAction() {
                super(0);
            }

            public final void showToast() {
                String it = MainActivity.this.getString(Res.TOAST_MESSAGE);
                Intrinsics.checkNotNullExpressionValue(it, "getString(...)");
                ContextUtils.showToast(MainActivity.this, it);
            }

            @Override
            public Unit invoke() {
                showToast();
                return Unit.INSTANCE;
            }
        }
        // ExitHelper receives the URL and a toast action that shows TOAST_MESSAGE. Once
        // exitWithMessage returns, the activity finishes and its task is removed from recents.
        new ExitHelper().exitWithMessage(this, url, new ShowToastAction());
        finishAndRemoveTask();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(tag, "MainActivity on destroy");
        // Web storage is cleared and the service stopped on each destroy of this activity.
        getMainPresenter().clearWebStorage();
        unbindService();
    }

    public static final MainPresenter presenterOf(MainActivity $this) {
        // Static accessors that give code outside the class the lazily obtained presenter and
        // permission manager.
        return $this.getMainPresenter();
    }

    public static final PermissionManager permissionManagerOf(MainActivity $this) {
        return $this.getPermissionManager();
    }

    static {
        KProperty<? extends Object>[] kPropertyArr = new KProperty[1];
        // The property name and getter signature here must match the mainPresenter property that
        // getMainPresenter reads through the delegate.
        kPropertyArr[0] = Reflection.property1(new PropertyReference1Impl(MainActivity.class, "mainPresenter", "getMainPresenter()Lcom/cynevo/client/main/MainPresenter;", 0));
        $$delegatedProperties = kPropertyArr;
        Companion = new MainActivityCompanion(null);
        tag = "MainActivity";
    }
    {
        // Runs during construction, before onCreate, so the delegate, the lazy helpers and the
        // launcher exist before any lifecycle callback uses them.
        this.presenterDelegate = new MoxyKtxDelegate((MvpDelegate) getMvpDelegate(), MainPresenter.class.getName() + ".presenter", MainPresenterFactory.instance);
        this.activityHelper$delegate = LazyKt.lazy(ActivityHelperProvider.instance);
        this.permissionManager = LazyKt.lazy(PermissionManagerProvider.instance);
        // Registration happens at construction, as androidx requires registerForActivityResult to
        // be called before the activity is created. Results come back through onFilePickerResult.
        ActivityResultLauncher<WebChromeClient.FileChooserParams> registerForActivityResult = registerForActivityResult(new FileChooserContract(),
                uris -> MainActivity.onFilePickerResult(MainActivity.this, uris));
        Intrinsics.checkNotNullExpressionValue(registerForActivityResult, "registerForActivityResult(...)");
        this.filePickerLauncher = registerForActivityResult;
    }
}
