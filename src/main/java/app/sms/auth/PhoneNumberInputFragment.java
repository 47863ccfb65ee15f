/*
 * Collects a phone number and reformats it on every edit into digits grouped 3-4-rest with
 * hyphens, up to 11 digits. It hands the formatted text to the host on the keyboard's send key or
 * the send button. The text watcher, the clear-icon touch handler and the editor action listener
 * all work on the one EditText found in onCreateView. The host activity must implement
 * PhoneNumberListener, and onAttach checks this before any view exists. The watcher switches
 * between a large font with a clear icon while text is present and a smaller font with a phone
 * icon when the field is empty.
 */
package app.sms.auth;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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

import androidx.fragment.app.Fragment;

import jp.co.valvilio.pointpartner.app.R;

public class PhoneNumberInputFragment extends Fragment {

    public EditText phoneEditText;
    public PhoneNumberListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // A host that does not implement the interface fails here at attach time, with an
            // IllegalArgumentException naming its class.
            listener = (PhoneNumberListener) context;
        } catch (ClassCastException e) {
            throw new IllegalArgumentException(
                    context.getClass().getName()
                            + " does not implement "
                            + PhoneNumberListener.class.getName()
            );
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =
                inflater.inflate(R.layout.sms_auth_fragment_phone_number_input, container, false);

        phoneEditText = (EditText) view.findViewById(R.id.sms_auth_edit_phone_number_input);

        phoneEditText.addTextChangedListener(
                new TextWatcher() {
                    // Per-edit state that the earlier watcher callbacks hand to afterTextChanged.
                    private boolean deleting;
                    private int changeCount;
                    private int cursorPosition;
                    private String previousText;

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        // Any edit switches to the "has text" look; afterTextChanged restores the
                        // empty look if the edit left nothing.
                        phoneEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
                        phoneEditText.setCompoundDrawablesWithIntrinsicBounds(
                                0, 0, R.drawable.sms_auth_ic_clear, 0);

                        // used to check if deleting
                        previousText = s.toString();
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Deleting means the text got shorter, hyphens included. The flag decides
                        // which way the cursor steps over a hyphen further down.
                        deleting = previousText.length() > s.length() ? true : false;
                        // Number of characters inserted by this edit; for example, pasting 11
                        // digits gives 11.
                        changeCount = count;
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (s.length() == 0) {
                            phoneEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                            phoneEditText.setCompoundDrawablesWithIntrinsicBounds(
                                    R.drawable.sms_auth_ic_phone, 0, 0, 0);
                        }

                        // setText below would call back into this watcher. Detaching it first
                        // prevents that recursion, and it is attached again at the end.
                        phoneEditText.removeTextChangedListener(this);

                        // remove all non number characters
                        String phoneString = s.toString().replaceAll("[^0-9]", "").trim();
                        // Digits beyond 11 are dropped; for example, 12 typed digits keep the
                        // first 11.
                        int maxLength = 11;
                        if (phoneString.length() > maxLength) {
                            phoneString = phoneString.substring(0, maxLength);
                        }
                        // 8 to 11 digits become 3-4-rest, so 09012345678 gives 090-1234-5678. 4 to
                        // 7 digits become 3-rest, so 09012 gives 090-12. Fewer than 4 digits stay
                        // bare.
                        if (phoneString.length() >= 8) {
                            phoneString =
                                    phoneString.substring(0, 3)
                                            + "-"
                                            + phoneString.substring(3, 7)
                                            + "-"
                                            + phoneString.substring(7);
                        } else if (phoneString.length() >= 4) {
                            phoneString =
                                    phoneString.substring(0, 3) + "-" + phoneString.substring(3);
                        }

                        // get cursor position
                        cursorPosition = phoneEditText.getSelectionStart();
                        // cursor correction when a hyphen "-" is added
                        int division = 4;
                        // Each 4 inserted characters add one to the cursor for the hyphens that
                        // formatting adds. A paste of 11 digits gives 11 / 4 = 2, which moves the
                        // cursor past both hyphens.
                        cursorPosition += changeCount / division;

                        // set text
                        phoneEditText.setText(phoneString);

                        if (cursorPosition > phoneString.length()) {
                            // in case the number of strings decreased, do not let the cursor move
                            // further than the end of the text
                            cursorPosition = phoneString.length();
                        } else if (cursorPosition > 0
                                && !Character.isDigit(phoneString.charAt(cursorPosition - 1))) {
                            // if the character left of the cursor is not a number
                            // (hyphen "-"), adjust the cursor position
                            if (!deleting) {
                                // For example, typing a 4th digit after 090 leaves the cursor at 4
                                // in the new text 090-1, right after the hyphen, so it moves to 5,
                                // after the 1.
                                cursorPosition++;
                            } else {
                                // When deleting, the cursor steps back to the left of the hyphen
                                // instead.
                                cursorPosition--;
                            }
                        }

                        // set cursor position
                        phoneEditText.setSelection(cursorPosition);

                        phoneEditText.addTextChangedListener(this);
                    }
                });

        // clear button
        phoneEditText.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            // Index 2 is the right-hand drawable. It is null while the field is
                            // empty, because the empty look sets nothing there.
                            Drawable clearIcon =
                                    phoneEditText.getCompoundDrawables()[
                                    2];
                            if (clearIcon == null) {
                                return false;
                            }
                            // The icon's hit area is its width, measured inward from the right
                            // padding edge. A release inside it clears the text, and the watcher
                            // then turns the field to the empty look.
                            int clearIconRightBound =
                                    phoneEditText.getWidth() - phoneEditText.getPaddingRight();
                            int clearIconLeftBound =
                                    clearIconRightBound - clearIcon.getBounds().width();
                            if (event.getX() >= clearIconLeftBound
                                    && event.getX() <= clearIconRightBound) {
                                phoneEditText.setText("");
                            }
                        }

                        // Returning false lets the EditText still handle the touch, so focus and
                        // cursor placement keep working.
                        return false;
                    }
                });

        phoneEditText.setOnEditorActionListener(
                new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Only the keyboard's send action submits, and returning true consumes it.
                        // Other actions fall through to default handling.
                        if (actionId == EditorInfo.IME_ACTION_SEND) {
                            // The submitted string keeps the hyphens, for example 090-1234-5678.
                            listener.submitPhoneNumber(phoneEditText.getText().toString());
                            return true;
                        }

                        return false;
                    }
                });

        ((Button) view.findViewById(R.id.sms_auth_btn_phone_number_send))
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                listener.submitPhoneNumber(phoneEditText.getText().toString());
                            }
                        });

        return view;
    }
}
