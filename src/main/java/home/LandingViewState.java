/*
 * Moxy view state for LandingView. navigate goes through the command queue with
 * OneExecutionStateStrategy, so a navigation issued while no view is attached waits for the next
 * attach and then runs only once.
 */
package home;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

// Records each view command and forwards it to every attached view
public class LandingViewState extends MvpViewState<LandingView> implements LandingView {

    public class NavigateCommand extends ViewCommand<LandingView> {
        public final int res;

        NavigateCommand(int res) {
            super("navigate", OneExecutionStateStrategy.class);
            this.res = res;
        }

        @Override
        public void apply(LandingView landingView) {
            landingView.navigate(this.res);
        }
    }

    @Override
    public void navigate(int res) {
        NavigateCommand navigateCommand = new NavigateCommand(res);
        // afterApply removes the command once views have seen it. It is skipped when no view is
        // attached, so the command stays queued.
        this.viewCommands.beforeApply(navigateCommand);
        if (!hasNotView()) {
            for (LandingView view : this.views) {
                view.navigate(res);
            }
            this.viewCommands.afterApply(navigateCommand);
        }
    }
}
