package webclient;

import call.CallStatus;
import command.JSCommand;
import navigation.NavigationEvent;

/**
 * What the page's JavaScript bridges call on the web screen's presenter.
 */
public interface WVContract {
    void handleJSCommand(JSCommand jsCommand);

    void onCallStatusChanged(CallStatus callStatus);

    void onNavigationEvent(NavigationEvent navigationEvent);
}
