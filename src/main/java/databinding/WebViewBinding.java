/*
 * inflate builds web_view with the parent's layout params but does not attach it, adds it to the
 * parent only when asked, and finds the web view by the web_view id. The root must be a
 * ConstraintLayout for the cast to succeed.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cynevo.client.R;
import com.cynevo.client.base.webview.ITHWebView;

/**
 * The views of web_view: the web view in its layout.
 */
public final class WebViewBinding {
    private final ConstraintLayout rootView;
    public final ITHWebView webView;

    private WebViewBinding(ConstraintLayout rootView, ITHWebView webView) {
        this.rootView = rootView;
        this.webView = webView;
    }

    public final ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static WebViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.web_view, parent, false);
        if (attachToParent) {
            // With attachToParent true, a null parent throws here.
            parent.addView(root);
        }
        return new WebViewBinding((ConstraintLayout) root, root.findViewById(R.id.web_view));
    }
}
