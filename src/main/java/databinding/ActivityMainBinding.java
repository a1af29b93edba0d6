/*
 * inflate builds the layout with no parent, casts its root to FrameLayout and finds the progress
 * bar by the progress_main id. A different root type in the layout makes the cast throw, and a
 * missing id leaves progressMain null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.cynevo.client.R;

/**
 * The views of activity_main: the fragment container and the progress bar.
 */
public final class ActivityMainBinding {
    private final FrameLayout rootView;
    public final ProgressBar progressMain;

    private ActivityMainBinding(FrameLayout rootView, ProgressBar progressMain) {
        this.rootView = rootView;
        this.progressMain = progressMain;
    }

    public final FrameLayout getRoot() {
        return this.rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_main, null, false);
        return new ActivityMainBinding((FrameLayout) root, root.findViewById(R.id.progress_main));
    }
}
