/*
 * Builds a screen of a full-size camera scanner with a manual input button laid over its bottom
 * edge. On each resume the camera starts if the permission is granted; otherwise the permission is
 * requested at most once per activity instance. The camera stops on pause. Decoded barcodes arrive
 * in handleResult: a matching number starts CardManualInputActivity with a "cardNumber" extra, and
 * any other result re-arms the scanner through a runnable posted on the view.
 */
package jp.co.valvilio.pointpartner.app.cardmanagement.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import app.cardmanagement.ui.CardScanStartRunnable;
import app.cardmanagement.ui.DismissDialogClickListener;
import app.cardmanagement.ui.OpenAppSettingsClickListener;
import app.nav.BaseActivity;
import app.nav.NavigationTab;

import jp.co.valvilio.pointpartner.app.R;

/**
 * Registers a card by scanning the barcode of its number with the camera (CAMERA permission). A
 * 16-digit number opens the manual input screen with the number filled in, where the security
 * code is added; anything else is ignored and scanning goes on. The button at the bottom opens the
 * manual input screen empty.
 */
public class CardScanActivity extends BaseActivity implements ZXingScannerView.ResultHandler {
    /**
     * Checked in onRequestPermissionsResult so that results of other permission requests are
     * passed over.
     */
    public static final int CAMERA_PERMISSION_REQUEST = 1;

    public ZXingScannerView scannerView;

    /**
     * Set before the first request because onResume runs again when the permission dialog closes;
     * without it a denial would trigger a new request on every resume. A new activity instance
     * starts with false and may ask again.
     */
    private boolean cameraPermissionRequested;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scannerView = new ZXingScannerView(this);
        Button manualInputButton = new Button(this);
        manualInputButton.setText(R.string.card_scan_manual_input);
        // A null number adds no extra, so the input screen opens empty.
        manualInputButton.setOnClickListener(view -> openManualInput(null));
        // Beside the scanner view, which lays its children out anew when the camera starts.
        FrameLayout content = new FrameLayout(this);
        content.addView(scannerView);
        // Added after the scanner so that it is drawn on top of it, full width and only as tall as
        // its text.
        content.addView(manualInputButton, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(content);

        initBaseActivity(true);
        setTitle(getString(R.string.card_management_card_register));
        showBottomNavigation(false);
        setBottomNavigationSelected(NavigationTab.CARD);
        mDrawerNavigation.setCheckedItem(R.id.nav_card_registration);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startScanning();
        } else if (!cameraPermissionRequested) {
            cameraPermissionRequested = true;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the camera whenever the screen leaves the foreground; onResume starts it again
        // if the permission is still granted.
        scannerView.stopCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != CAMERA_PERMISSION_REQUEST) {
            return;
        }
        // An empty result array, as when the request is interrupted, counts as a denial and shows
        // the dialog.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startScanning();
        } else {
            // Without the camera the number can still be typed in; settings can grant the camera.
            new AlertDialog.Builder(this, R.style.AlertDialogWithBoldTitle)
                    .setTitle(R.string.card_scan_camera_permission_title)
                    .setMessage(R.string.card_scan_camera_permission_message)
                    .setPositiveButton(R.string.card_scan_open_settings, new OpenAppSettingsClickListener(this))
                    .setNegativeButton(R.string.close, DismissDialogClickListener.INSTANCE)
                    .show();
        }
    }

    public void startScanning() {
        // The handler is set before the camera starts so that the first decoded frame already
        // reaches handleResult.
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }

    @Override
    public void handleResult(Result result) {
        String number = result.getText();
        // matches needs the whole text to fit, so "1234567890123456" opens input, while 15 digits,
        // 17 digits or "1234 5678 9012 3456" with spaces fall through to a rescan.
        if (number != null && number.matches("\\d{16}")) {
            openManualInput(number);
        } else {
            // Posted on the view's queue so that the restart runs after this callback has
            // returned, not inside it.
            scannerView.post(new CardScanStartRunnable(this));
        }
    }

    public void openManualInput(String cardNumber) {
        // This screen is not finished, so going back returns to it and onResume starts scanning
        // again.
        Intent intent = new Intent(this, CardManualInputActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        if (cardNumber != null) {
            intent.putExtra("cardNumber", cardNumber);
        }
        startActivity(intent);
    }
}
