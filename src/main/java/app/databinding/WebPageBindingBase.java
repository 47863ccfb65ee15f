/*
 * Holds the progress bar and web view as final fields set once in the constructor, and passes the
 * observed-field count on to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

public abstract class WebPageBindingBase extends ViewDataBinding {

    public final ProgressBar progressBar;

    public final WebView webView;

    public WebPageBindingBase(Object bindingComponent, View root, int localFieldCount
            , ProgressBar progressBar, WebView webView) {
        super(bindingComponent, root, localFieldCount);
        this.progressBar = progressBar;
        this.webView = webView;
    }

}
