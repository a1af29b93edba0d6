/*
 * Stands between the presenter and the web view fragment for every WebViewView call. Each call is
 * wrapped in a ViewCommand holding its arguments and given to the command queue through
 * beforeApply. Only when a view is attached is the call made on each view, with afterApply
 * reported after. All eleven commands use OneExecutionStateStrategy, under which beforeApply
 * queues a command and afterApply removes it. A call made with no view attached therefore waits
 * and is played once through apply when a view attaches.
 */
package webview;

import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import commands.JsCommand;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import permissions.PermissionListener;

// Records each view command and forwards it to every attached view
public class WebViewState extends MvpViewState<WebViewView> implements WebViewView {

    /**
     * Keeps the URL so that a replay opens the same browser dialog on the view that attaches.
     */
    public class StartBrowserIntentCommand extends ViewCommand<WebViewView> {
        public final String url;

        StartBrowserIntentCommand(String url) {
            super("startBrowserIntent", OneExecutionStateStrategy.class);
            this.url = url;
        }

        /**
         * The queue calls apply when replaying; it hands off to dispatch, which makes the original
         * call on the given view with the stored fields. The same apply-to-dispatch pair appears
         * in every command below.
         */
        @Override
        public void apply(WebViewView webViewView) {
            dispatch(webViewView);
        }

        public void dispatch(WebViewView webViewView) {
            webViewView.startBrowserIntent(this.url);
        }
    }

    /**
     * Holds the listener instance itself, so a replay passes the very same object to the new view.
     */
    public class CheckGeolocationPermissionCommand extends ViewCommand<WebViewView> {
        public final PermissionListener listener;

        CheckGeolocationPermissionCommand(PermissionListener permissionListener) {
            super("checkGeolocationPermission", OneExecutionStateStrategy.class);
            this.listener = permissionListener;
        }

        @Override
        public void apply(WebViewView webViewView) {
            dispatch(webViewView);
        }

        public void dispatch(WebViewView webViewView) {
            webViewView.checkGeolocationPermission(this.listener);
        }
    }

    /**
     * Its tag is "executeJS"; the JsCommand is kept by reference and runs on whichever view
     * receives the replay.
     */
    public class ExecuteJsCommand extends ViewCommand<WebViewView> {
        public final JsCommand command;

        ExecuteJsCommand(JsCommand jsCommand) {
            super("executeJS", OneExecutionStateStrategy.class);
            this.command = jsCommand;
        }

        @Override
        public void apply(WebViewView webViewView) {
            dispatch(webViewView);
        }

        public void dispatch(WebViewView webViewView) {
            webViewView.executeJs(this.command);
        }
    }

    /**
     * No fields: replaying it asks the newly attached view to close its host.
     */
    public class FinishActivityCommand extends ViewCommand<WebViewView> {
        FinishActivityCommand() {
            super("finishActivity", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(WebViewView webViewView) {
            dispatch(webViewView);
        }

        public void dispatch(WebViewView webViewView) {
            webViewView.finishActivity();
        }
    }

    /**
     * Stores forceReload as the caller resolved it, so a replayed load faces the same prefix check
     * in the view that the first attempt would have.
     */
    public class LoadUrlCommand extends ViewCommand<WebViewView> {
        public final boolean forceReload;
        public final String url;

        LoadUrlCommand(String url, boolean forceReload) {
            super("loadUrl", OneExecutionStateStrategy.class);
            this.url = url;
            this.forceReload = forceReload;
        }

        @Override
        public void apply(WebViewView webViewView) {
            dispatch(webViewView);
        }

        public void dispatch(WebViewView webViewView) {
            webViewView.loadUrl(this.url, this.forceReload);
        }
    }

    /**
     * Keeps the platform callback and params, so a replay hands that callback to the attached
     * view.
     */
    public class OnShowFileChooserCommand extends ViewCommand<WebViewView> {
        public final ValueCallback filePathCallback;
        public final WebChromeClient.FileChooserParams fileChooserParams;

        OnShowFileChooserCommand(ValueCallback valueCallback, WebChromeClient.FileChooserParams params) {
            super("onShowFileChooser", OneExecutionStateStrategy.class);
            this.filePathCallback = valueCallback;
            this.fileChooserParams = params;
        }

        @Override
        public void apply(WebViewView webViewView) {
            dispatch(webViewView);
        }

        public void dispatch(WebViewView webViewView) {
            webViewView.onShowFileChooser(this.filePathCallback, this.fileChooserParams);
        }
    }

    /**
     * No fields: the view reads the URL to store from its own state when the command is applied,
     * which may differ from the URL at the time of the call.
     */
    public class SaveInitialUrlCommand extends ViewCommand<WebViewView> {
        SaveInitialUrlCommand() {
            super("saveInitialUrl", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(WebViewView webViewView) {
            dispatch(webViewView);
        }

        public void dispatch(WebViewView webViewView) {
            webViewView.saveInitialUrl();
        }
    }

    /**
     * Holds the text to pass on when replayed.
     */
    public class ShowDebugToastCommand extends ViewCommand<WebViewView> {
        public final String text;

        ShowDebugToastCommand(String text) {
            super("showDebugToast", OneExecutionStateStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(WebViewView webViewView) {
            dispatch(webViewView);
        }

        public void dispatch(WebViewView webViewView) {
            webViewView.showDebugToast(this.text);
        }
    }

    /**
     * Holds the address handed to the mail dialog on replay.
     */
    public class StartMailIntentCommand extends ViewCommand<WebViewView> {
        public final String email;

        StartMailIntentCommand(String email) {
            super("startMailIntent", OneExecutionStateStrategy.class);
            this.email = email;
        }

        @Override
        public void apply(WebViewView webViewView) {
            dispatch(webViewView);
        }

        public void dispatch(WebViewView webViewView) {
            webViewView.startMailIntent(this.email);
        }
    }

    /**
     * Start and stop are separate commands with no fields; if both were called while detached,
     * both stay queued and are played in the order they were issued.
     */
    public class StartServiceCommand extends ViewCommand<WebViewView> {
        StartServiceCommand() {
            super("startService", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(WebViewView webViewView) {
            dispatch(webViewView);
        }

        public void dispatch(WebViewView webViewView) {
            webViewView.startService();
        }
    }

    public class StopServiceCommand extends ViewCommand<WebViewView> {
        StopServiceCommand() {
            super("stopService", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(WebViewView webViewView) {
            dispatch(webViewView);
        }

        public void dispatch(WebViewView webViewView) {
            webViewView.stopService();
        }
    }

    @Override
    public void checkGeolocationPermission(PermissionListener permissionListener) {
        CheckGeolocationPermissionCommand checkGeolocationPermissionCommand = new CheckGeolocationPermissionCommand(permissionListener);
        // beforeApply is called whether or not a view is attached, so the command is always queued
        // first.
        this.viewCommands.beforeApply(checkGeolocationPermissionCommand);
        if (!hasNotView()) {
            // Each attached view gets the call directly with the raw arguments, not through the
            // command object.
            for (WebViewView view : this.views) {
                view.checkGeolocationPermission(permissionListener);
            }
            // afterApply follows only once every view has been called; when no view is attached it
            // is skipped and the command stays queued.
            this.viewCommands.afterApply(checkGeolocationPermissionCommand);
        }
    }

    @Override
    public void executeJs(JsCommand jsCommand) {
        // The same queue-then-relay pattern as in checkGeolocationPermission applies to every
        // method below.
        ExecuteJsCommand executeJsCommand = new ExecuteJsCommand(jsCommand);
        this.viewCommands.beforeApply(executeJsCommand);
        if (!hasNotView()) {
            for (WebViewView view : this.views) {
                view.executeJs(jsCommand);
            }
            this.viewCommands.afterApply(executeJsCommand);
        }
    }

    @Override
    public void finishActivity() {
        FinishActivityCommand finishActivityCommand = new FinishActivityCommand();
        this.viewCommands.beforeApply(finishActivityCommand);
        if (!hasNotView()) {
            for (WebViewView view : this.views) {
                view.finishActivity();
            }
            this.viewCommands.afterApply(finishActivityCommand);
        }
    }

    @Override
    public void loadUrl(String url, boolean forceReload) {
        // forceReload arrives already resolved, for example through DefaultImpls.loadUrl$default
        // when a caller omits it.
        LoadUrlCommand loadUrlCommand = new LoadUrlCommand(url, forceReload);
        this.viewCommands.beforeApply(loadUrlCommand);
        if (!hasNotView()) {
            for (WebViewView view : this.views) {
                view.loadUrl(url, forceReload);
            }
            this.viewCommands.afterApply(loadUrlCommand);
        }
    }

    @Override
    public void onShowFileChooser(ValueCallback valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // With several views attached, each receives the same callback object.
        OnShowFileChooserCommand onShowFileChooserCommand = new OnShowFileChooserCommand(valueCallback, fileChooserParams);
        this.viewCommands.beforeApply(onShowFileChooserCommand);
        if (!hasNotView()) {
            for (WebViewView view : this.views) {
                view.onShowFileChooser(valueCallback, fileChooserParams);
            }
            this.viewCommands.afterApply(onShowFileChooserCommand);
        }
    }

    @Override
    public void saveInitialUrl() {
        // Only the fact of the call is recorded; the view reads the URL to save later.
        SaveInitialUrlCommand saveInitialUrlCommand = new SaveInitialUrlCommand();
        this.viewCommands.beforeApply(saveInitialUrlCommand);
        if (!hasNotView()) {
            for (WebViewView view : this.views) {
                view.saveInitialUrl();
            }
            this.viewCommands.afterApply(saveInitialUrlCommand);
        }
    }

    @Override
    public void showDebugToast(String text) {
        ShowDebugToastCommand showDebugToastCommand = new ShowDebugToastCommand(text);
        this.viewCommands.beforeApply(showDebugToastCommand);
        if (!hasNotView()) {
            for (WebViewView view : this.views) {
                view.showDebugToast(text);
            }
            this.viewCommands.afterApply(showDebugToastCommand);
        }
    }

    @Override
    public void startBrowserIntent(String url) {
        StartBrowserIntentCommand startBrowserIntentCommand = new StartBrowserIntentCommand(url);
        this.viewCommands.beforeApply(startBrowserIntentCommand);
        if (!hasNotView()) {
            for (WebViewView view : this.views) {
                view.startBrowserIntent(url);
            }
            this.viewCommands.afterApply(startBrowserIntentCommand);
        }
    }

    @Override
    public void startMailIntent(String email) {
        // Mail requests made while detached wait in the queue together with the address.
        StartMailIntentCommand startMailIntentCommand = new StartMailIntentCommand(email);
        this.viewCommands.beforeApply(startMailIntentCommand);
        if (!hasNotView()) {
            for (WebViewView view : this.views) {
                view.startMailIntent(email);
            }
            this.viewCommands.afterApply(startMailIntentCommand);
        }
    }

    @Override
    public void startService() {
        // With no view attached, the request to bind waits in the queue until a view attaches.
        StartServiceCommand startServiceCommand = new StartServiceCommand();
        this.viewCommands.beforeApply(startServiceCommand);
        if (!hasNotView()) {
            for (WebViewView view : this.views) {
                view.startService();
            }
            this.viewCommands.afterApply(startServiceCommand);
        }
    }

    @Override
    public void stopService() {
        // Unbinding is relayed the same way, and it does not remove a queued start command.
        StopServiceCommand stopServiceCommand = new StopServiceCommand();
        this.viewCommands.beforeApply(stopServiceCommand);
        if (!hasNotView()) {
            for (WebViewView view : this.views) {
                view.stopService();
            }
            this.viewCommands.afterApply(stopServiceCommand);
        }
    }
}
