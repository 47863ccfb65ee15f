/*
 * Collects a PIN and hands the raw typed text to the host on the keyboard's send key or the send
 * button. It also turns two fixed character ranges of the help text into links that call back into
 * the host. The host activity must implement PinInputListener, which onAttach checks. Unlike the
 * phone field, the text is never reformatted. The watcher only switches between a large font with
 * a clear icon while text is present and a smaller font with no icons when the field is empty.
 */
package app.sms.auth;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import jp.co.valvilio.pointpartner.app.R;

public class PinInputFragment extends Fragment {

    public EditText pinEditText;
    public PinInputListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // A host that does not implement the interface fails at attach time, with an
            // IllegalArgumentException naming its class.
            listener = (PinInputListener) context;
        } catch (ClassCastException e) {
            throw new IllegalArgumentException(
                    context.getClass().getName()
                            + " does not implement "
                            + PinInputListener.class.getName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sms_auth_fragment_pin_input, container, false);

        pinEditText = (EditText) view.findViewById(R.id.sms_auth_edt_pin_number_input);

        pinEditText.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        // pin number textview appearance on text input
                        pinEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
                        // Runs before every change, including the clear that the touch handler
                        // performs.
                        pinEditText.setCompoundDrawablesWithIntrinsicBounds(
                                0, 0, R.drawable.sms_auth_ic_clear, 0
                        );
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (s.length() == 0) {
                            // pin number textview appearance while not inputted
                            pinEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                            // Removing all drawables also removes the clear icon, so the touch
                            // handler finds null and ignores taps until text is typed again.
                            pinEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        }
                    }
                }
        );

        // clear button
        pinEditText.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            // Index 2 is the right-hand drawable, which holds the clear icon only
                            // while text is present.
                            Drawable clearIcon = pinEditText.getCompoundDrawables()[2];
                            if (clearIcon == null) {
                                return false;
                            }
                            // The hit area spans the icon's width, measured inward from the right
                            // padding edge.
                            int clearIconRightBound =
                                    pinEditText.getWidth() - pinEditText.getPaddingRight();
                            int clearIconLeftBound =
                                    clearIconRightBound - clearIcon.getBounds().width();
                            if (event.getX() >= clearIconLeftBound
                                    && event.getX() <= clearIconRightBound) {
                                pinEditText.setText("");
                            }
                        }

                        // Returning false leaves normal touch handling, such as focus and cursor
                        // placement, to the EditText.
                        return false;
                    }
                });

        pinEditText.setOnEditorActionListener(
                new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Only the send action submits; returning true consumes it, and other
                        // actions get default handling.
                        if (actionId == EditorInfo.IME_ACTION_SEND) {
                            listener.submitPin(pinEditText.getText().toString());
                            return true;
                        }

                        return false;
                    }
                });

        ((Button) view.findViewById(R.id.sms_auth_btn_pin_number_send))
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                listener.submitPin(pinEditText.getText().toString());
                            }
                        });

        TextView helpTextView = (TextView) view.findViewById(R.id.sms_auth_txt_pin_code_help);
        // Copies the layout's help text so that spans can be attached. The offsets below index
        // into this text, so it must be at least 30 characters long, or setSpan throws
        // IndexOutOfBoundsException.
        SpannableString ss = new SpannableString(helpTextView.getText());
        ClickableSpan helpSpan =
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        listener.onHelpLinkClicked();
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Only the color is set and super is not called, so the link is drawn blue
                        // without the default underline.
                        ds.setColor(
                                ContextCompat.getColor(
                                        getContext(),
                                        R.color.sms_auth_blue));
                    }
                };
        // Covers characters 11 through 13 of the help text.
        ss.setSpan(helpSpan, 11, 14, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ClickableSpan policySpan =
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        listener.onPolicyClicked();
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(
                                ContextCompat.getColor(
                                        getContext(),
                                        R.color.sms_auth_blue));
                    }
                };
        // Covers characters 21 through 29, which open the policy.
        ss.setSpan(policySpan, 21, 30, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        helpTextView.setText(ss);
        // Without LinkMovementMethod, the TextView does not pass taps on to its ClickableSpans.
        helpTextView.setMovementMethod(LinkMovementMethod.getInstance());

        return view;
    }
}
