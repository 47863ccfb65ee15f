/*
 * Picks what the barcode fragment shows from a device compatibility result. Code 0 shows the
 * normal content, and code 1 replaces the barcode with the blacklisted message. Code 2 shows the
 * content plus a warning dialog, and any other code shows the missing view. The dialog's shown
 * state lives in the package-named shared preferences, which this observer reloads into
 * RatingPrefs.sPrefs before each read or write. A null value changes nothing.
 */
package app.jalritix.barcode;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import app.rating.RatingPrefs;
import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.app.devicecompat.model.OrientationCompat;
import jp.co.valvilio.pointpartner.app.nlb.view.NLBFragment;
import jp.co.valvilio.pointpartner.app.ui.card.MessageLayout;

public final class DeviceCheckObserver implements Observer {
    public final NLBFragment fragment;

    public DeviceCheckObserver(NLBFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        NLBFragment nLBFragment = this.fragment;
        OrientationCompat orientationCompat = (OrientationCompat) obj;
        Objects.requireNonNull(nLBFragment);
        if (orientationCompat != null) {
            int compatible = orientationCompat.getCompatible();
            // Code 0 skips to showContentView in the last else.
            if (compatible != 0) {
                if (compatible == 1) {
                    String message = orientationCompat.getMessage();
                    // The barcode area is set to GONE and the message layout to VISIBLE, and
                    // within that layout only the blacklisted view is visible.
                    nLBFragment.binding.barcodeContent.setVisibility(8);
                    nLBFragment.binding.messageLayout.setVisibility(0);
                    MessageLayout messageLayout = nLBFragment.binding.messageLayout;
                    messageLayout.missingView.setVisibility(8);
                    messageLayout.blacklistedView.setVisibility(0);
                    TextView textView = (TextView) messageLayout.blacklistedView.findViewById(R.id.blacklist_txt);
                    // The platform line separator decides the rendering: a message that contains
                    // it is shown as plain text, otherwise it is parsed as HTML, so "Use
                    // <b>another</b> device" shows bold text.
                    String property = System.getProperty("line.separator");
                    // A null or empty message falls back to the bundled string resource.
                    if (TextUtils.isEmpty(message)) {
                        textView.setText(R.string.barcode_device_black_message);
                    } else if (message.contains(property)) {
                        textView.setText(message);
                    } else {
                        textView.setText(Html.fromHtml(message));
                    }
                } else if (compatible == 2) {
                    String message2 = orientationCompat.getMessage();
                    // A detached fragment has no context, so the dialog logic is skipped, but the
                    // content is still shown below.
                    if (nLBFragment.getContext() != null) {
                        // Only the calendar day is compared, as dd/MM/yyyy strings. A stored time
                        // of 23:59 and a current time of 00:01 the next day differ, and the done
                        // flag is cleared. With nothing stored, the 0L default formats as
                        // 01/01/1970, which also differs from today.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.JAPAN);
                        Calendar instance = Calendar.getInstance();
                        Context context = nLBFragment.getContext();
                        // Each step reloads RatingPrefs.sPrefs from the file named after the
                        // package before using it.
                        RatingPrefs.sPrefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
                        instance.setTimeInMillis(RatingPrefs.sPrefs.getLong("device_check_current_date", 0L));
                        Date time = instance.getTime();
                        // The warning is shown at most once per day.
                        if (!simpleDateFormat.format(Calendar.getInstance().getTime()).equalsIgnoreCase(simpleDateFormat.format(time))) {
                            RatingPrefs.setDeviceCheckDone(nLBFragment.getContext(), false);
                        }
                        Context doneContext = nLBFragment.getContext();
                        RatingPrefs.sPrefs = doneContext.getSharedPreferences(doneContext.getPackageName(), Context.MODE_PRIVATE);
                        // The flag is checked only after the day comparison has had its chance to
                        // clear it.
                        if (!RatingPrefs.sPrefs.getBoolean("device_check_done", false)) {
                            Date date = new Date(System.currentTimeMillis());
                            Context dateContext = nLBFragment.getContext();
                            // Today's time and the done flag are written before the dialog is
                            // built, so a repeat emission on the same day finds the flag set and
                            // shows nothing.
                            long currentTime = date.getTime();
                            RatingPrefs.sPrefs = dateContext.getSharedPreferences(dateContext.getPackageName(), Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = RatingPrefs.sPrefs.edit();
                            editor.putLong("device_check_current_date", currentTime);
                            editor.apply();
                            RatingPrefs.setDeviceCheckDone(nLBFragment.getContext(), true);
                            AlertDialog.Builder builder = new AlertDialog.Builder(nLBFragment.getContext(), R.style.AlertDialogTheme);
                            builder.setTitle(nLBFragment.getString(R.string.barcode_dialog_device_gray_title));
                            // An empty server message falls back to the default warning text.
                            if (TextUtils.isEmpty(message2)) {
                                message2 = nLBFragment.getString(R.string.barcode_dialog_device_gray_message);
                            }
                            builder.setMessage(message2);
                            // The close button has no listener and only dismisses the dialog.
                            builder.setPositiveButton(R.string.close, null);
                            builder.show();
                        }
                    }
                    // Code 2 shows the normal content whether or not the dialog appeared.
                    nLBFragment.showContentView();
                } else {
                    // Any code other than 0, 1 or 2 lands here and shows the missing view in place
                    // of the barcode.
                    nLBFragment.binding.barcodeContent.setVisibility(8);
                    nLBFragment.binding.messageLayout.setVisibility(0);
                    MessageLayout messageLayout2 = nLBFragment.binding.messageLayout;
                    messageLayout2.missingView.setVisibility(0);
                    messageLayout2.blacklistedView.setVisibility(8);
                }
            } else {
                nLBFragment.showContentView();
            }
        }
    }
}
