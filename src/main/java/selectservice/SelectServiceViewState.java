package selectservice;

import moxy.MvpView;
import moxy.viewstate.MvpViewState;

/**
 * The select-service screen's view state; the screen itself has no commands.
 */
public class SelectServiceViewState extends MvpViewState<MvpView> {
}
