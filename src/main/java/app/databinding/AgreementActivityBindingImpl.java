/*
 * Binds the agreement screen to an NlbBarcodePresenter, whose loadingState observable drives both
 * the agree button's enabled state and the checkbox. The checkbox writes its state back into that
 * observable through an inverse listener. The constructor, invalidateAll, setViewModel and the
 * observable callback each set bits in mDirtyFlags and request a rebind, and executeBindings
 * consumes those bits under the object's lock. Clicks on the title and on the agree button come
 * back through ItemClickListener to onItemClick. A title click toggles the checkbox; an agree
 * click either starts a reCAPTCHA-then-barcode request or closes via the presenter's navigator.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import app.points.mobile.main.ui.list.adapter.ItemClickListener;
import app.points.mobile.main.ui.nlb.NlbAnalytics;
import app.nlb.barcode.BarcodeErrorConsumer;
import app.nlb.barcode.BarcodeRequestFunction;
import app.nlb.barcode.BarcodeResponseConsumer;
import app.nlb.barcode.HideLoadingAction;
import app.nlb.barcode.NlbBarcodePresenter;
import app.nlb.barcode.ShowLoadingConsumer;
import app.nlb.tnc.listener.TncCallbacks;
import app.recaptcha.RecaptchaVerifier;
import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.app.security.RecaptchaService;

/**
 * Also acts as the ItemClickListener callback, so one onItemClick method handles both clickable
 * views, told apart by the integer id each listener was built with.
 */
public class AgreementActivityBindingImpl extends AgreementActivityBinding implements ItemClickListener.ItemClickCallback  {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Views that have an id but no binding expression get fixed slots 4 to 9 in the array that
        // mapBindings fills. Slots 0 to 3 hold the root and the three bound views, as the casts in
        // the private constructor show.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.action_bar_title, 5);
        sViewsWithIds.put(R.id.scrollView, 6);
        sViewsWithIds.put(R.id.logo, 7);
        sViewsWithIds.put(R.id.agreement_title, 8);
        sViewsWithIds.put(R.id.user_agreement_layout, 9);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    public final android.view.View.OnClickListener mCallback6;
    @Nullable
    public final android.view.View.OnClickListener mCallback5;
    public InverseBindingListener mCallback7;

    public AgreementActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }
    private AgreementActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot is reserved: slot 0, which executeBindings registers on
        // viewModel.loadingState so that its changes reach onFieldChange.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ScrollView) bindings[6]
            , (android.widget.Button) bindings[3]
            , (androidx.appcompat.widget.Toolbar) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.CheckBox) bindings[1]
            , (android.widget.LinearLayout) bindings[9]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Tags on the bound views are cleared once mapBindings has read them. Tagging the root
        // with R.id.dataBinding lets this binding be looked up later from its root view.
        this.mboundView0.setTag(null);
        this.agreeButton.setTag(null);
        this.agreementTitle.setTag(null);
        this.agreeCheckBox.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // listeners
        mCallback6 = new ItemClickListener(this, 1);
        mCallback5 = new ItemClickListener(this, 2);
        // CompoundButtonBindingAdapter calls this after every checked change, whether it comes
        // from a tap or from setChecked. ObservableBoolean.set only notifies when the value
        // differs, and the adapter's setChecked skips an unchanged state, so the round trip
        // between the box and loadingState settles after one pass.
        mCallback7 = new InverseBindingListener() {
            @Override
            public void onChange() {
                // writes the checkbox state back into viewModel.loadingState
                boolean isAgreed = agreeCheckBox.isChecked();
                // localize variables for thread safety
                // viewModel
                NlbBarcodePresenter viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                // With no presenter, or with a null loadingState, the new checked state is not
                // recorded anywhere.
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    ObservableBoolean viewModelLoadingState = viewModel.loadingState;
                    if (viewModelLoadingState != null) {
                        viewModelLoadingState.set(isAgreed);
                    }
                }
            }
        };
        synchronized(this) {
                // The field initializer's all-ones value is replaced by 0x4 alone, the full-rebind
                // bit. This makes the first executeBindings both read loadingState and attach the
                // click and checkbox listeners.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing drops smaller pending bits, which is harmless
                // because the full pass covers them.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means that a setViewModel, a loadingState change or a full rebind
            // has not yet been applied by executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 6 is handled, and its value must be an NlbBarcodePresenter or null, or
        // the cast throws. Any other id returns false and changes nothing.
        if (6 == variableId) {
            setViewModel((NlbBarcodePresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable NlbBarcodePresenter ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 alone makes executeBindings re-read loadingState from the new presenter and
            // move the observable registration to it. The listeners are not reattached.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only registered slot, so any other id returns false, and the base
                // class schedules nothing.
                return onChangeViewModelLoadingState((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLoadingState(ObservableBoolean ViewModelLoadingState, int fieldId) {
        // field id 0 stands for any change of the observable
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x1 marks loadingState as changed. Returning true tells the base class
                    // to request a rebind.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared together under the lock. A change that lands while
            // the views are updating sets a fresh bit and triggers another pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // read viewModel
        NlbBarcodePresenter viewModel = mViewModel;
        // read viewModel.loadingState.get()
        boolean viewModelLoadingStateGet = false;
        // Any of the three bits (0x7 covers 0x1, 0x2 and 0x4) means loadingState may have changed
        // or been replaced, so it is read again. A null presenter or null observable leaves the
        // value false.
        if ((dirtyFlags & 0x7L) != 0) {

                // read viewModel.loadingState
                ObservableBoolean viewModelLoadingState = null;
                if (viewModel != null) {
                    // read viewModel.loadingState
                    viewModelLoadingState = viewModel.loadingState;
                }
                // Moves slot 0's listener onto the current observable, dropping the one on a
                // previous presenter's loadingState, or unregisters it when the value is null.
                updateRegistration(0, viewModelLoadingState);


                if (viewModelLoadingState != null) {
                    // read viewModel.loadingState.get()
                    viewModelLoadingStateGet = viewModelLoadingState.get();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Both views follow one value. For example, loadingState true enables the button and
            // checks the box; with no presenter bound, the button is disabled and the box
            // unchecked.
            this.agreeButton.setEnabled(viewModelLoadingStateGet);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.agreeCheckBox, viewModelLoadingStateGet);
        }
        // Listeners are attached only on a full rebind (bit 0x4), so a setViewModel call or a
        // loadingState change alone never reinstalls them.
        if ((dirtyFlags & 0x4L) != 0) {
            this.agreeButton.setOnClickListener(mCallback5);
            this.agreementTitle.setOnClickListener(mCallback6);
            // Passes null for the plain checked-change listener and mCallback7 for the attribute
            // listener, so every checked change runs the write-back into loadingState.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.agreeCheckBox, null, mCallback7);
        }
    }
    // callback impls
    @Override
    public final void onItemClick(int itemPosition, android.view.View v) {
        // itemPosition is the listener's id, not a list position: 1 is the title and 2 is the
        // agree button.
        switch(itemPosition) {
            case 1: {
                // toggles the checkbox when its label is clicked
                CheckBox agreeCheckBox = this.agreeCheckBox;
                if (agreeCheckBox != null) {
                    agreeCheckBox.isChecked();
                    // setChecked flips the state and fires the checkbox's change listener.
                    // mCallback7 then stores the new value in loadingState, which enables or
                    // disables the button on the next pass.
                    this.agreeCheckBox.setChecked(!this.agreeCheckBox.isChecked());
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // viewModel
                NlbBarcodePresenter viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    NlbAnalytics.trackEvent("cnt.btn", NlbAnalytics.AgreementScreen.NAME, "Agree");
                    // The analytics event is sent on every agree click that has a presenter,
                    // before either branch runs. If viewModel.loading is true the click starts the
                    // request chain; otherwise it goes to the navigator.
                    if (viewModel.loading) {
                        // reCAPTCHA check first; the chained consumers handle loading, result and error
                        CompositeDisposable mCompositeDisposable = viewModel.mCompositeDisposable;
                        RecaptchaService recaptchaService = (RecaptchaService) viewModel.recaptcha;
                        RecaptchaVerifier verifier = new RecaptchaVerifier(recaptchaService);
                        // Single.create defers the verifier until subscription, so no reCAPTCHA
                        // call happens before subscribe below.
                        Single verification = Single.create(verifier);
                        BarcodeRequestFunction requestFunction = new BarcodeRequestFunction(viewModel);
                        // flatMap starts the barcode request only after verification emits a
                        // value. Work is subscribed on the IO scheduler, and results are delivered
                        // on the Android main thread.
                        Single request = verification.flatMap(requestFunction).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                        ShowLoadingConsumer showLoading = new ShowLoadingConsumer(viewModel);
                        // doOnSubscribe shows loading when the chain is subscribed. doFinally
                        // hides it after success, after error, or when the subscription is
                        // disposed.
                        Single requestWithLoading = request.doOnSubscribe(showLoading);
                        HideLoadingAction hideLoading = new HideLoadingAction(viewModel);
                        // The returned Disposable goes into the presenter's CompositeDisposable,
                        // so clearing that container cancels an in-flight request. Success goes to
                        // BarcodeResponseConsumer and errors go to BarcodeErrorConsumer.
                        mCompositeDisposable.add(requestWithLoading.doFinally(hideLoading)
                                .subscribe(new BarcodeResponseConsumer(viewModel), new BarcodeErrorConsumer(viewModel)));
                    } else {
                        // The navigator field is typed Object and cast to TncCallbacks here. A
                        // null navigator makes the click end after the analytics event.
                        Object navigator = viewModel.mNavigator;
                        if (navigator != null) {
                            ((TncCallbacks) navigator).onClose();
                        }
                    }
                }
                break;
            }
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.loadingState
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
