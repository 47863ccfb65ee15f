/*
 * Declares the dialog button layout's binding, which holds a single ok button handle taken from
 * the constructor's only view argument.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class DialogButtonBinding extends ViewDataBinding {
    @NonNull
    public final Button okButton;

    public DialogButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Button okButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.okButton = okButton;
    }
}
