package jp.co.valvilio.pointpartner.barcode

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.util.Log
import android.view.View

import app.barcode.BarcodeBitmapEncoder

import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException

class BarcodeView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private var barcodeNumber: String? = null

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val number = barcodeNumber
        val width = width
        val height = height
        // The barcode is encoded again on every draw at the view's current size, so it fits the
        // bounds. A WriterException, or the IllegalArgumentException zxing throws for a character
        // CODE_128 cannot encode, leaves the view blank.
        val encodable = try {
            BarcodeBitmapEncoder.encodeBitmap(number, BarcodeFormat.CODE_128, width, height, 0)
        } catch (e: WriterException) {
            Log.w("BarcodeView", "Barcode encoding failed: " + e.message, e)
            null
        } catch (e: IllegalArgumentException) {
            Log.w("BarcodeView", "Barcode encoding failed: " + e.message, e)
            null
        }
        if (encodable != null && canvas != null) {
            canvas.drawBitmap(encodable, 0f, 0f, null)
        }
    }

    /**
     * invalidate forces a redraw that encodes the new number.
     */
    fun setNumber(number: String) {
        barcodeNumber = number
        invalidate()
        requestLayout()
    }
}
