/*
 * Holds a list row's divider, container and primary and secondary texts, and inflates the push
 * notification item layout into a binding of this type. The constructor only stores the four
 * views. Because the class is abstract, a subclass supplies the binding steps.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.valvilio.pointpartner.app.R;

public abstract class ItemDividerBaseBinding   //NOPMD//
        extends ViewDataBinding {     //NOPMD//
    @NonNull
    public final View divider;
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final TextView primaryText;
    @NonNull
    public final TextView secondaryText;

    public ItemDividerBaseBinding(Object _bindingComponent, View _root,
                                     int _localFieldCount, View divider,
                                     ConstraintLayout container, TextView primaryText,
                                     TextView secondaryText) {
        super(_bindingComponent, _root, _localFieldCount);


        this.divider = divider;
        this.container = container;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    public static final int DEFAULT_FLAG = 0b0;

    /**
     * Inflates with no parent and without attaching, so the caller must add the root to a
     * container itself. The result is cast to this type without a check, so a layout whose binding
     * is not an ItemDividerBaseBinding fails with a ClassCastException at the call.
     */
    @NonNull
    public static ItemDividerBaseBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.layout_push_notification_item, null, false);
    }

}
