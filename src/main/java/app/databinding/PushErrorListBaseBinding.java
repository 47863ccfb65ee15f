/*
 * Holds the root layout of a push list error row. The retry button and title text are passed in
 * with it, but only the root layout is kept, and the abstract class leaves the binding steps to a
 * subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class PushErrorListBaseBinding   //NOPMD//
        extends ViewDataBinding {    //NOPMD//
    @NonNull
    public final ConstraintLayout rootLayout;

    public PushErrorListBaseBinding(Object _bindingComponent,//NOPMD//
                                       View _root, int _localFieldCount,
                                       Button retryButton,
                                       ConstraintLayout rootLayout,
                                       TextView pushItemTitle) {
        super(_bindingComponent,
                _root, _localFieldCount);

        this.rootLayout = rootLayout;
    }
}
