/*
 * Shows a web view inside a fragment and carries out commands from a presenter that a Moxy
 * delegate supplies. When its view is created, it takes the web view from the layout binding,
 * attaches the presenter, registers four JavaScript bridge objects and loads the URL from the
 * "base_url" argument. Host work such as closing, file choosing, geolocation listeners and service
 * binding goes to the MainView set in onAttach, and is dropped while that host is absent.
 */
package webview;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cynevo.client.base.webview.ITHWebView;
import com.cynevo.client.main.MainView;
import com.cynevo.client.main.webview.WVPresenter;

import commands.JsCommand;
import databinding.WebViewBinding;
import intents.IntentDialogs;
import jsbridge.AndroidAnalytics;
import jsbridge.AndroidSockets;
import jsbridge.CommunicationChannel;
import jsbridge.Navigation;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;
import moxy.MvpDelegate;
import moxy.ktx.MoxyKtxDelegate;
import permissions.PermissionListener;
import resources.Strings;
import storage.InitialUrlStore;
import ui.base.BaseFragment;
import ui.base.ContextUtils;
import ui.base.Reloadable;

public final class WebViewFragment extends BaseFragment implements WebViewView, Reloadable {
    public static final Companion Companion = new Companion(null);
    /**
     * Holds the class's simple name; it is set in the static block and used in the onAttach error
     * and by Companion.
     */
    private static final String logTag;
    private WebViewBinding binding;
    /**
     * Set in onAttach and cleared in onDetach; every method that forwards to the host checks it
     * for null.
     */
    private MainView mainView;
    /**
     * Last URL accepted by loadUrl. It is set from the argument in onViewCreated and by each
     * loadUrl that is not skipped, and saveInitialUrl persists it.
     */
    private String baseUrl;
    /**
     * Null until initWebView copies it from the binding; each method that uses it checks for null
     * first.
     */
    private ITHWebView webView;
    /**
     * Yields the presenter through the Moxy delegate, keyed by the tag built in the constructor
     * and created by PresenterFactory.
     */
    private final MoxyKtxDelegate wvPresenter$delegate;

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final String getLogTag() {
            return WebViewFragment.access$getLogTag();
        }

        private Companion() {
        }
    }

    /**
     * Callback given to the mail dialog; it shows the mail toast, or does nothing if the fragment
     * has lost its context.
     */
    private final class MailToastCallback extends Lambda implements Function0 {
        MailToastCallback() {
            super(0);
        }

        public final void showToast() {
            Context context = WebViewFragment.this.getContext();
            if (context != null) {
                String string = WebViewFragment.this.getString(Strings.mailToast);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                ContextUtils.showToast(context, string);
            }
        }

        @Override
        public Object invoke() {
            showToast();
            return Unit.INSTANCE;
        }
    }

    private final class BrowserToastCallback extends Lambda implements Function0 {
        BrowserToastCallback() {
            super(0);
        }

        public final void showToast() {
            Context context = WebViewFragment.this.getContext();
            if (context != null) {
                String string = WebViewFragment.this.getString(Strings.browserToast);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                ContextUtils.showToast(context, string);
            }
        }

        @Override
        public Object invoke() {
            showToast();
            return Unit.INSTANCE;
        }
    }

    static {
        String simpleName = WebViewFragment.class.getSimpleName();
        Intrinsics.checkNotNullExpressionValue(simpleName, "getSimpleName(...)");
        logTag = simpleName;
    }

    public WebViewFragment() {
        PresenterFactory presenterFactory = PresenterFactory.instance;
        MvpDelegate mvpDelegate = getMvpDelegate();
        Intrinsics.checkNotNullExpressionValue(mvpDelegate, "mvpDelegate");
        // Presenter key: the class name plus ".presenter", giving
        // "com.cynevo.client.main.webview.WVPresenter.presenter".
        String presenterTag = WVPresenter.class.getName() + ".presenter";
        this.wvPresenter$delegate = new MoxyKtxDelegate<>(mvpDelegate, presenterTag, presenterFactory);
    }

    /**
     * Fails through checkNotNull when the arguments or the "base_url" key are missing, so the
     * fragment must be created with that argument.
     */
    private final String getBaseUrl() {
        Bundle arguments = getArguments();
        String string = arguments != null ? arguments.getString("base_url") : null;
        Intrinsics.checkNotNull(string);
        return string;
    }

    private final WebViewBinding getBinding() {
        WebViewBinding webViewBinding = this.binding;
        Intrinsics.checkNotNull(webViewBinding);
        return webViewBinding;
    }

    /**
     * Reads the delegate through the single KProperty at index 0 of delegatedProperties.
     */
    private final WVPresenter getWvPresenter() {
        return (WVPresenter) this.wvPresenter$delegate.getValue(this, delegatedProperties[0]);
    }

    /**
     * Called from onViewCreated once the binding exists: it stores the web view, attaches the
     * presenter, then adds the bridges.
     */
    private final void initWebView() {
        this.webView = getBinding().webView;
        ITHWebView ithWebView = this.webView;
        if (ithWebView != null) {
            ithWebView.attachPresenter(getWvPresenter());
        }
        addJavascriptInterfaces();
    }

    static final KProperty[] delegatedProperties = {Reflection.property1(new PropertyReference1Impl(WebViewFragment.class, "wvPresenter", "getWvPresenter()Lcom/cynevo/client/main/webview/WVPresenter;", 0))};

    /**
     * Each bridge becomes a global that page scripts call by the given name, and the first three
     * wrap the same presenter instance. All four checks test the same local, so either all bridges
     * are added or none.
     */
    private final void addJavascriptInterfaces() {
        WebView webView = this.webView;
        if (webView != null) {
            webView.addJavascriptInterface(new AndroidSockets(getWvPresenter()), "androidSockets");
        }
        if (webView != null) {
            webView.addJavascriptInterface(new CommunicationChannel(getWvPresenter()), "androidCommunicationChannel");
        }
        if (webView != null) {
            webView.addJavascriptInterface(new Navigation(getWvPresenter()), "androidNavigation");
        }
        if (webView != null) {
            webView.addJavascriptInterface(new AndroidAnalytics(), "androidAnalytics");
        }
    }

    // True when the current URL already starts with the requested one
    private final boolean isSameUrl(String currentUrl, String newUrl) {
        return currentUrl != null ? StringsKt.startsWith(currentUrl, newUrl, false) : false;
    }

    @Override
    public void checkGeolocationPermission(PermissionListener permissionListener) {
        Intrinsics.checkNotNullParameter(permissionListener, "listener");
        MainView mainView = this.mainView;
        if (mainView != null) {
            mainView.setPermissionListener(permissionListener);
        }
    }

    @Override
    public void executeJs(JsCommand jsCommand) {
        Intrinsics.checkNotNullParameter(jsCommand, "command");
        ITHWebView iTHWebView = this.webView;
        if (iTHWebView != null) {
            iTHWebView.executeCommand(jsCommand);
        }
    }

    @Override
    public void finishActivity() {
        MainView mainView = this.mainView;
        if (mainView != null) {
            mainView.close();
        }
    }

    @Override
    public void loadUrl(String url, boolean forceReload) {
        if (!(url == null || forceReload)) {
            WebView webView = this.webView;
            if (isSameUrl(webView != null ? webView.getUrl() : null, url)) {
                return;
            }
        }
        // A null url does nothing; otherwise baseUrl changes even when no web view exists yet.
        if (url != null) {
            this.baseUrl = url;
            WebView webView = this.webView;
            if (webView != null) {
                webView.loadUrl(url);
            }
        }
    }

    @Override
    public void onShowFileChooser(ValueCallback valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        Intrinsics.checkNotNullParameter(valueCallback, "filePathCallback");
        Intrinsics.checkNotNullParameter(fileChooserParams, "fileChooserParams");
        MainView mainView = this.mainView;
        if (mainView != null) {
            mainView.showFileChooser(valueCallback, fileChooserParams);
        }
    }

    @Override
    public void reload() {
        // Reloading runs the presenter's runJSCommand rather than calling the web view's own
        // reload.
        getWvPresenter().runJSCommand();
    }

    @Override
    public void saveInitialUrl() {
        // Stores baseUrl as it is at call time, which is null before onViewCreated or any loadUrl
        // has set it.
        InitialUrlStore.INSTANCE.getStore().save(this.baseUrl);
    }

    @Override
    public void showDebugToast(String text) {
        Intrinsics.checkNotNullParameter(text, "text");
    }

    @Override
    public void startBrowserIntent(String url) {
        new IntentDialogs().showBrowserDialog(getActivity(), url, new BrowserToastCallback());
    }

    @Override
    public void startMailIntent(String email) {
        new IntentDialogs().showMailDialog(getActivity(), email, new MailToastCallback());
    }

    /**
     * Binding and unbinding are left to the host, so neither call does anything while detached.
     */
    @Override
    public void startService() {
        MainView mainView = this.mainView;
        if (mainView != null) {
            mainView.bindService();
        }
    }

    @Override
    public void stopService() {
        MainView mainView = this.mainView;
        if (mainView != null) {
            mainView.unbindService();
        }
    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // Any context that is not a MainView throws IllegalStateException with the log tag, so the
        // host activity must implement MainView.
        if (context instanceof MainView) {
            this.mainView = (MainView) context;
            return;
        }
        throw new IllegalStateException(logTag + " must implement MainView");
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        this.binding = WebViewBinding.inflate(layoutInflater, viewGroup, false);
        ConstraintLayout root = getBinding().getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        return root;
    }

    @Override
    public void onDestroyView() {
        // The web view is destroyed first, then binding is cleared so getBinding fails until the
        // next onCreateView.
        WebView webView = this.webView;
        if (webView != null) {
            webView.destroy();
        }
        this.binding = null;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        this.mainView = null;
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // initWebView runs before the first load because objects added with addJavascriptInterface
        // only appear in pages loaded afterwards.
        initWebView();
        String baseUrl = getBaseUrl();
        this.baseUrl = baseUrl;
        // The mask 2 leaves forceReload at false, so loadUrl still runs its prefix check.
        WebViewView.DefaultImpls.loadUrl$default(this, baseUrl, false, 2, null);
    }

    public static final String access$getLogTag() {
        return logTag;
    }
}
