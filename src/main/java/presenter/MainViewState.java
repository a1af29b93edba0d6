/*
 * Records each MainView call as a Moxy command so it reaches the views attached now and also a
 * view that attaches later. Every public method builds its command, passes it to
 * viewCommands.beforeApply, forwards the call to each attached view, then calls afterApply. When
 * no view is attached, the method returns right after beforeApply, which leaves the command
 * queued. Every command uses OneExecutionStateStrategy, so a queued command is replayed once to
 * the next attached view and then dropped, not kept for later reattachments.
 */
package presenter;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.cynevo.client.main.MainView;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import callbacks.DialogCallback;
import permissions.PermissionListener;

/**
 * Implements MainView itself, so the presenter can call it exactly as it would call the view.
 */
public class MainViewState extends MvpViewState<MainView>
    implements MainView {

  /**
   * Tagged finishActivity; replaying it runs close on the view.
   */
  public class FinishActivityCommand extends ViewCommand<MainView> {

      FinishActivityCommand() {
          super("finishActivity", OneExecutionStateStrategy.class);
      }

      @Override
      public void apply(MainView mainView) {
          mainView.close();
      }
  }

  /**
   * With no view attached, the close stays queued and runs on the next view that attaches.
   */
  public void close() {
      FinishActivityCommand finishActivityCommand = new FinishActivityCommand();
      // beforeApply must run before the view check, so the command is queued even when no view
      // exists to receive it.
      viewCommands.beforeApply(finishActivityCommand);

      if (hasNotView()) return;

      for (MainView view : views)
        view.close();

      // afterApply removes the one-shot command once every attached view has run it, so a later
      // attach does not close again.
      viewCommands.afterApply(finishActivityCommand);
  }

  /**
   * Holds the WebView file-chooser callback and its parameters, so a replay hands over the same
   * objects the original call received.
   */
  public class OnShowFileChooserCommand extends ViewCommand<MainView> {
        public final ValueCallback<Uri[]> filePathCallback;
        public final WebChromeClient.FileChooserParams fileChooserParams;

        OnShowFileChooserCommand(ValueCallback<Uri[]> filePathCallback,
           WebChromeClient.FileChooserParams fileChooserParams) {
            super("onShowFileChooser", OneExecutionStateStrategy.class);
            this.filePathCallback = filePathCallback;
            this.fileChooserParams = fileChooserParams;
        }

        @Override
        public void apply(MainView mainView) {
            mainView.showFileChooser(filePathCallback, fileChooserParams);
        }
    }

    /**
     * The valueCallback stays inside the queued command until a view applies it, so it can be
     * delivered to a view that attaches after this call.
     */
    public void showFileChooser(ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        OnShowFileChooserCommand onShowFileChooserCommand = new OnShowFileChooserCommand(valueCallback, fileChooserParams);
        viewCommands.beforeApply(onShowFileChooserCommand);

        if (hasNotView()) return;

        for (MainView view : views)
          view.showFileChooser(valueCallback, fileChooserParams);

        viewCommands.afterApply(onShowFileChooserCommand);
    }

    /**
     * The tag is showRootWarning, but replaying this command calls showExitDialog on the view.
     */
    public class ShowRootWarningCommand extends ViewCommand<MainView> {
        ShowRootWarningCommand() {
            super("showRootWarning", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MainView mainView) {
            mainView.showExitDialog();
        }
    }

    public void showExitDialog() {
        ShowRootWarningCommand showRootWarningCommand = new ShowRootWarningCommand();
        viewCommands.beforeApply(showRootWarningCommand);

        if (hasNotView()) return;

        for (MainView view : views)
           view.showExitDialog();

        viewCommands.afterApply(showRootWarningCommand);
    }

    /**
     * Tagged checkMandatoryCallPermissions; a replay runs observePermissions.
     */
    public class CheckMandatoryCallPermissionsCommand extends ViewCommand<MainView> {
        CheckMandatoryCallPermissionsCommand() {
            super("checkMandatoryCallPermissions", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MainView mainView) {
            mainView.observePermissions();
        }
    }

    public void observePermissions() {
        CheckMandatoryCallPermissionsCommand checkMandatoryCallPermissionsCommand = new CheckMandatoryCallPermissionsCommand();
        viewCommands.beforeApply(checkMandatoryCallPermissionsCommand);

        if (hasNotView()) return;

        for (MainView view : views)
            view.observePermissions();

        viewCommands.afterApply(checkMandatoryCallPermissionsCommand);
    }

    /**
     * Tagged showLoading; a replay runs showProgress. Show and hide are separate one-shot
     * commands, so both can wait in the queue and replay in the order they were called.
     */
    public class ShowLoadingCommand extends ViewCommand<MainView> {
        ShowLoadingCommand() {
            super("showLoading", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MainView mainView) {
            mainView.showProgress();
        }
    }

    public void showProgress() {
        ShowLoadingCommand showLoadingCommand = new ShowLoadingCommand();
        viewCommands.beforeApply(showLoadingCommand);

        if (hasNotView()) return;

        for (MainView view : views)
            view.showProgress();

        viewCommands.afterApply(showLoadingCommand);
    }

    /**
     * Carries the url for the web fragment; a replay uses the url passed by the call that queued
     * it.
     */
    public class OpenWebViewFragmentCommand extends ViewCommand<MainView> {
        public final String url;
        OpenWebViewFragmentCommand(String url) {
            super("openWebViewFragment", OneExecutionStateStrategy.class);
            this.url = url;
        }

        @Override
        public void apply(MainView mainView) {
            mainView.openWebFragment(url);
        }
    }

    /**
     * Each call queues its own command. If openWebFragment("a") and then openWebFragment("b") are
     * called with no view attached, the next view receives "a" and then "b".
     */
    public void openWebFragment(String url) {
        OpenWebViewFragmentCommand openWebViewFragmentCommand = new OpenWebViewFragmentCommand(url);
        viewCommands.beforeApply(openWebViewFragmentCommand);

        if (hasNotView()) return;

        for (MainView view : views) {
            view.openWebFragment(url);
        }

        viewCommands.afterApply(openWebViewFragmentCommand);
    }

    /**
     * Despite the tag, a replay only hands the stored listener to setPermissionListener.
     */
    public class CheckGeolocationPermissionsCommand extends ViewCommand<MainView> {
        public final PermissionListener geolocationCallback;

        CheckGeolocationPermissionsCommand(PermissionListener geolocationCallback) {
            super("checkGeolocationPermissions", OneExecutionStateStrategy.class);
            this.geolocationCallback = geolocationCallback;
        }

        @Override
        public void apply(MainView mainView) {
            mainView.setPermissionListener(geolocationCallback);
        }
    }

    public void setPermissionListener(PermissionListener geolocationCallback) {
        CheckGeolocationPermissionsCommand checkGeolocationPermissionsCommand = new CheckGeolocationPermissionsCommand(geolocationCallback);
        viewCommands.beforeApply(checkGeolocationPermissionsCommand);

        if (hasNotView()) return;

        for (MainView view : views)
            view.setPermissionListener(geolocationCallback);

        viewCommands.afterApply(checkGeolocationPermissionsCommand);
    }

    /**
     * Tagged openBrowserApp; a replay passes the stored url to openExternalUrl.
     */
    public class OpenBrowserAppCommand extends ViewCommand<MainView> {
        public final String url;
        OpenBrowserAppCommand(String url) {
            super("openBrowserApp", OneExecutionStateStrategy.class);
            this.url = url;
        }

        @Override
        public void apply(MainView mainView) {
            mainView.openExternalUrl(url);
        }
    }

    /**
     * With no view attached, the url waits in the queue, so the external open happens on the next
     * attach and is not lost.
     */
    public void openExternalUrl(String url) {
        OpenBrowserAppCommand openBrowserAppCommand = new OpenBrowserAppCommand(url);
        viewCommands.beforeApply(openBrowserAppCommand);

        if (hasNotView()) return;

        for (MainView view : views)
            view.openExternalUrl(url);

        viewCommands.afterApply(openBrowserAppCommand);
    }

    /**
     * Tagged setUpEnvironmentListener; a replay calls observeViewModel.
     */
    public class SetUpEnvironmentListenerCommand extends ViewCommand<MainView> {
        SetUpEnvironmentListenerCommand() {
            super("setUpEnvironmentListener", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MainView mainView) {
            mainView.observeViewModel();
        }
    }

    public void observeViewModel() {
        SetUpEnvironmentListenerCommand setUpEnvironmentListenerCommand = new SetUpEnvironmentListenerCommand();
        viewCommands.beforeApply(setUpEnvironmentListenerCommand);

        if (hasNotView()) return;

        for (MainView view : this.views)
            view.observeViewModel();

        viewCommands.afterApply(setUpEnvironmentListenerCommand);
    }

    /**
     * Tagged openLandingFragment; a replay calls showHomeFragment.
     */
    public class OpenLandingFragmentCommand extends ViewCommand<MainView> {
        OpenLandingFragmentCommand() {
            super("openLandingFragment", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MainView mainView) {
            mainView.showHomeFragment();
        }
    }

    public void showHomeFragment() {
        OpenLandingFragmentCommand openLandingFragmentCommand = new OpenLandingFragmentCommand();
        this.viewCommands.beforeApply(openLandingFragmentCommand);

        if (hasNotView()) return;

        for (MainView view : this.views)
            view.showHomeFragment();

        this.viewCommands.afterApply(openLandingFragmentCommand);
    }

    /**
     * Replay calls showCallbackDialog with the callback held from the original call.
     */
    public class ShowCallbackDialogCommand extends ViewCommand<MainView> {
        public final DialogCallback callback;
        ShowCallbackDialogCommand(DialogCallback callback) {
            super("showCallbackDialog", OneExecutionStateStrategy.class);
            this.callback = callback;
        }

        @Override
        public void apply(MainView mainView) {
            mainView.showCallbackDialog(callback);
        }
    }

    /**
     * The callback is held by the queued command, so a dialog requested with no view attached
     * still shows on the next attach.
     */
    public void showCallbackDialog(DialogCallback callback) {
        ShowCallbackDialogCommand showCallbackDialogCommand = new ShowCallbackDialogCommand(callback);
        viewCommands.beforeApply(showCallbackDialogCommand);

        if (hasNotView()) return;

        for (MainView view : views)
            view.showCallbackDialog(callback);

        viewCommands.afterApply(showCallbackDialogCommand);
    }

    /**
     * Tagged startITHService; a replay calls bindService.
     */
    public class StartITHServiceCommand extends ViewCommand<MainView> {
        StartITHServiceCommand() {
            super("startITHService", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MainView mainView) {
            mainView.bindService();
        }
    }

    /**
     * Tagged stopITHService; a replay calls unbindService.
     */
    public class StopITHServiceCommand extends ViewCommand<MainView> {
        StopITHServiceCommand() {
            super("stopITHService", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MainView mainView) {
            mainView.unbindService();
        }
    }

    public void bindService() {
        StartITHServiceCommand startITHServiceCommand = new StartITHServiceCommand();
        viewCommands.beforeApply(startITHServiceCommand);

        if (hasNotView()) return;

        for (MainView view : this.views)
            view.bindService();

        viewCommands.afterApply(startITHServiceCommand);
    }

    /**
     * Bind and unbind are separate commands. Calling bindService and then unbindService with no
     * view attached queues both, and the next view runs bind and then unbind.
     */
    public void unbindService() {
        StopITHServiceCommand stopITHServiceCommand = new StopITHServiceCommand();
        viewCommands.beforeApply(stopITHServiceCommand);

        if (hasNotView()) return;

        for (MainView view : this.views)
            view.unbindService();

        viewCommands.afterApply(stopITHServiceCommand);
    }

    /**
     * Tagged hideLoading; a replay runs hideProgress.
     */
    public class HideLoadingCommand extends ViewCommand<MainView> {
        HideLoadingCommand() {
            super("hideLoading", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MainView mainView) {
            mainView.hideProgress();
        }
    }

    public void hideProgress() {
        HideLoadingCommand hideLoadingCommand = new HideLoadingCommand();
        viewCommands.beforeApply(hideLoadingCommand);

        if (hasNotView()) return;

        for (MainView view : this.views)
            view.hideProgress();

        viewCommands.afterApply(hideLoadingCommand);
    }

    /**
     * Stores url and forceReload together, so a replay repeats the exact pair; a call made with
     * forceReload true stays forced when replayed.
     */
    public class ReloadUrlDataCommand extends ViewCommand<MainView> {
        public final String url;
        public final boolean forceReload;
        ReloadUrlDataCommand(String url, boolean forceReload) {
            super("reloadUrlData", OneExecutionStateStrategy.class);
            this.url = url;
            this.forceReload = forceReload;
        }

        @Override
        public void apply(MainView mainView) {
            mainView.reloadUrlData(url,forceReload);
        }
    }

    /**
     * Every reload queues a separate command, so several reloads made while detached all replay,
     * in order, on the next attach.
     */
    public void reloadUrlData(String url, boolean forceReload) {
        ReloadUrlDataCommand reloadUrlDataCommand = new ReloadUrlDataCommand(url,forceReload);
        viewCommands.beforeApply(reloadUrlDataCommand);

        if (hasNotView()) return;

        for (MainView view : this.views)
            view.reloadUrlData(url,forceReload);

        viewCommands.afterApply(reloadUrlDataCommand);
    }
}
