/*
 * WebView subclass that forwards every scroll change, after the normal WebView handling, to an
 * optional listener so a host can track the vertical offset.
 */
package jp.co.valvilio.pointpartner.app.ui.bottom_sheet

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

class BottomSheetWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {

    var onScrollChangedCallback: OnScrollChangeListener? = null

    interface OnScrollChangeListener {
        fun onScrollChanged(left: Int, scrollY: Int, oldLeft: Int, oldTop: Int)
    }

    public override fun onScrollChanged(left: Int, scrollY: Int, oldLeft: Int, oldTop: Int) {
        super.onScrollChanged(left, scrollY, oldLeft, oldTop)
        // With no listener set, scrolling gets only the default WebView handling.
        onScrollChangedCallback?.onScrollChanged(left, scrollY, oldLeft, oldTop)
    }
}
