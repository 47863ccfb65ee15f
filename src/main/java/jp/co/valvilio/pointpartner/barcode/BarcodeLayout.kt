/*
 * Shows a point-card barcode with its spaced-out number, a cover that can hide it, a loading state
 * and a points-usable banner, all inflated from one layout. Taps on the cover, banner, refresh
 * area and two brightness areas go to onClick. onClick forwards each tap by view id to the
 * optional BarcodeListener. Each setter switches view visibility for one state, and the states
 * overlap. The last setter called decides what shows, so callers must order their calls with care.
 */
package jp.co.valvilio.pointpartner.barcode

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import jp.co.valvilio.pointpartner.app.R

class BarcodeLayout(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs),
        View.OnClickListener {
    /**
     * Receives warning, refresh and brightness taps; while this is null, onClick does nothing.
     */
    var barcodeListener: BarcodeListener? = null

    val barcodeView: BarcodeView
    private val barcodeNumberText: TextView
    private val coverImage: ImageView
    private val coverText: TextView
    val pointCardTitle: View
    val pointCardWarning: View
    val refreshIcon: ImageView
    private val refreshView: View
    val warningText: TextView
    val warningIcon: ImageView
    val infoIcon: ImageView
    val chevronIcon: ImageView
    private val brightnessTopView: View
    private val brightnessBottomView: View
    private val progressBar: ProgressBar

    init {
        // Attaching the inflated views to this layout first is what lets the findViewById calls
        // below find them. The cover image, warning banner, refresh view and both brightness views
        // then get this class as their click listener.
        LayoutInflater.from(context).inflate(R.layout.layout_barcode, this, true)
        barcodeView = findViewById(R.id.barcode_image)
        barcodeNumberText = findViewById(R.id.barcode_number)
        coverImage = findViewById(R.id.iv_barcode_cover)
        coverImage.setOnClickListener(this)
        coverText = findViewById(R.id.tv_barcode_cover)
        pointCardTitle = findViewById(R.id.barcode_point_card_title)
        pointCardWarning = findViewById(R.id.barcode_point_card_warning)
        pointCardWarning.setOnClickListener(this)
        refreshIcon = findViewById(R.id.refresh_icon)
        refreshView = findViewById(R.id.refresh_view)
        refreshView.setOnClickListener(this)
        warningText = findViewById(R.id.txt_warning)
        warningIcon = findViewById(R.id.iv_warning)
        infoIcon = findViewById(R.id.iv_info)
        chevronIcon = findViewById(R.id.iv_chevron_warning)
        brightnessTopView = findViewById(R.id.brightness_top_view)
        brightnessTopView.setOnClickListener(this)
        progressBar = findViewById(R.id.barcode_progress)
        brightnessBottomView = findViewById(R.id.brightness_bottom_view)
        brightnessBottomView.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.barcode_point_card_warning -> barcodeListener?.onWarningClick()
            // The refresh area and the cover image both call onRefreshClick.
            R.id.refresh_view, R.id.iv_barcode_cover -> barcodeListener?.onRefreshClick()
            R.id.brightness_top_view, R.id.brightness_bottom_view -> barcodeListener?.onBrightnessClick()
        }
    }

    fun setBarcodeCoverVisible(visible: Boolean) {
        // The cover becomes GONE when hidden, while the barcode and number become INVISIBLE and
        // keep their space, so the layout does not shift. Brightness taps are switched off while
        // the cover shows.
        coverImage.visibility = if (visible) View.VISIBLE else View.GONE
        coverText.visibility = if (visible) View.VISIBLE else View.GONE
        barcodeView.visibility = if (visible) View.INVISIBLE else View.VISIBLE
        barcodeNumberText.visibility = if (visible) View.INVISIBLE else View.VISIBLE
        setBrightnessClick(!visible)
    }

    fun setBarcodeNumber(barcodeNumber: String) {
        // The text gets the spaced format, for example 12345678901 shows as 1234  5678  901.
        // BarcodeView is given the unspaced number to encode.
        barcodeNumberText.text = barcodeNumber.formatBarcode()
        barcodeView.setNumber(barcodeNumber)
    }

    fun setBrightnessClick(setOnClick: Boolean) {
        // Clearing the listeners leaves taps on both brightness areas unhandled. Passing true
        // again restores this class as their listener.
        if (setOnClick) {
            brightnessTopView.setOnClickListener(this)
            brightnessBottomView.setOnClickListener(this)
        } else {
            brightnessTopView.setOnClickListener(null)
            brightnessBottomView.setOnClickListener(null)
        }
    }

    fun setPointsUsable(pointsUsable: Boolean) {
        // Only the not-usable branch sets the warning text. When usable, only its typeface
        // changes, so the public warningText keeps whatever text was last set on it.
        if (pointsUsable) {
            pointCardTitle.visibility = View.VISIBLE
            pointCardWarning.visibility = View.GONE
            warningIcon.visibility = View.GONE
            warningText.typeface = Typeface.DEFAULT_BOLD
            infoIcon.visibility = View.VISIBLE
            chevronIcon.visibility = View.VISIBLE
        } else {
            pointCardTitle.visibility = View.GONE
            pointCardWarning.visibility = View.VISIBLE
            warningIcon.visibility = View.VISIBLE
            warningText.setText(R.string.barcode_points_not_usable)
            warningText.typeface = Typeface.DEFAULT
            infoIcon.visibility = View.GONE
            chevronIcon.visibility = View.GONE
        }
    }

    fun setProgressBarVisible(visible: Boolean) {
        // Showing progress hides the barcode, number, refresh icon, warning banner and cover.
        // Hiding progress restores only the progress bar, refresh icon, barcode and number. The
        // warning stays INVISIBLE and the cover GONE until setPointsUsable or
        // setBarcodeCoverVisible sets them again. A barcode that should stay covered needs
        // setBarcodeCoverVisible(true) after this call.
        if (visible) {
            progressBar.visibility = View.VISIBLE
            pointCardTitle.visibility = View.VISIBLE
            pointCardWarning.visibility = View.INVISIBLE
            refreshIcon.visibility = View.INVISIBLE
            barcodeView.visibility = View.INVISIBLE
            barcodeNumberText.visibility = View.INVISIBLE
            coverImage.visibility = View.GONE
            coverText.visibility = View.GONE
        } else {
            progressBar.visibility = View.GONE
            refreshIcon.visibility = View.VISIBLE
            barcodeView.visibility = View.VISIBLE
            barcodeNumberText.visibility = View.VISIBLE
        }
    }

    // Inserts two spaces after every full group of four characters
    private fun String.formatBarcode(): String {
        // Matches do not overlap, and a tail shorter than four characters gets no spaces. For
        // example, 12345678 becomes 1234  5678 followed by two trailing spaces.
        return replace(Regex(".{4}"), "\$0  ")
    }

    /**
     * Callbacks invoked from onClick, one per tap, on the thread that delivers view clicks.
     */
    interface BarcodeListener {
        fun onWarningClick()
        fun onBrightnessClick()
        fun onRefreshClick()
    }
}
