package jp.co.valvilio.pointpartner.app.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

import app.barcode.BarcodeBitmapEncoder;

public class BarcodeView extends View {

	public String number;

	public BarcodeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		String barcode = number;
		int width = getWidth();
		int height = getHeight();

		// Get the bitmap
		Bitmap bitmap = null;
		try {
            // Encoded again on every draw at the view's current width and height, so the bars fill
            // the whole view; if encoding throws (zxing reports a character CODE_128 cannot encode
            // as IllegalArgumentException), nothing is drawn.
            bitmap = BarcodeBitmapEncoder.encodeBitmap(barcode, BarcodeFormat.CODE_128, width, height, 0);
		} catch (WriterException | IllegalArgumentException e) {
			Log.w("BarcodeView", "Barcode encoding failed: " + e.getMessage(), e);
		}

		// Draw the barcode
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, 0, 0, null);
		}
	}

	public void setNumber(String number) {
		this.number = number;
		// invalidate redraws with the new number; requestLayout also re-measures the view.
		invalidate();
		requestLayout();
	}
}
