package home;

import moxy.MvpView;

public interface LandingView extends MvpView {
    /**
     * Opens the page that the string resource names.
     */
    void navigate(int res);
}
