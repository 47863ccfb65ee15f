/*
 * Holds the card input form's import button, two text fields and their two TextInputLayout
 * wrappers, plus a CardManualInputPresenter variable whose setter a subclass supplies.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

import app.cardmanagement.presenter.CardManualInputPresenter;

public abstract class LoginFormBinding extends ViewDataBinding {
  public static final int NONE = 0;

  @NonNull
  public final Button btnImportCard;

  @NonNull
  public final EditText etCardNo;

  @NonNull
  public final EditText etCardSecurityCode;

  @NonNull
  public final TextInputLayout tilLoginId;

  @NonNull
  public final TextInputLayout tilLoginPassword;

  @NonNull
  public final TextInputLayout cardNumberLayout;

  @NonNull
  public final EditText cardNumberInput;

  @NonNull
  public final EditText securityCodeInput;

  @Bindable
  public CardManualInputPresenter mViewModel;

  public LoginFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnImportCard, EditText etCardNo, EditText etCardSecurityCode,
      TextInputLayout tilLoginId, TextInputLayout tilLoginPassword) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnImportCard = btnImportCard;
    this.etCardNo = etCardNo;
    this.etCardSecurityCode = etCardSecurityCode;
    this.tilLoginId = tilLoginId;
    this.tilLoginPassword = tilLoginPassword;
    // These three fields are second names for objects already stored above: cardNumberLayout is
    // tilLoginId, cardNumberInput is etCardNo and securityCodeInput is etCardSecurityCode, so a
    // change made through either name affects the same view.
    this.cardNumberLayout = tilLoginId;
    this.cardNumberInput = etCardNo;
    this.securityCodeInput = etCardSecurityCode;
  }

  public abstract void setViewModel(@Nullable CardManualInputPresenter viewModel);
}
