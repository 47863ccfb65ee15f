/*
 * A custom ConstraintLayout that shows a member's point balances and rank medal, lets the user
 * mask the numbers, and forwards taps to a PointsListener. bindPointResult formats the amounts
 * into totalText, normalText, limitedText and cashText, then writes either those strings or
 * maskedText to the views, depending on showPoints. Tapping the show/hide area swaps the views
 * between the cached strings and the mask, so the real values only appear after a non-null bind.
 * Taps on the limited-point area while it is empty or masked play a shake animation instead of
 * reaching the listener.
 */
package jp.co.valvilio.pointpartner.barcode

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.secure.Formats
import jp.co.valvilio.api.rae.memberinformation.model.GetPointResult
import jp.co.valvilio.api.rae.memberinformation.model.RankType
import jp.co.valvilio.pointpartner.app.R

class PointsLayout(
    context: Context, attrs: AttributeSet?)
    : ConstraintLayout(context, attrs), View.OnClickListener
{
    // When null, tap events are handled locally and nothing is notified.
    var pointsListener: PointsListener? = null
    val emptyText = ""
    val maskedText = "****"
    // These formatted strings are cached by bindPointResult so the show/hide toggle can restore
    // them without new data. They stay empty until the first non-null bind, and a null bind leaves
    // them unchanged.
    var totalText = ""
    var normalText = ""
    var limitedText = ""
    var cashText = ""
    // This flag persists across binds, so new data is shown masked if the user had hidden the
    // points.
    var showPoints = true

    private val totalUsable: TextView
    private val normalPointLabel: TextView
    private val normalPointValue: TextView
    private val limitedPointValue: TextView
    private val cashLabel: TextView
    private val cashValue: TextView
    private val totalPointView: View
    private val limitedPointLabel: TextView
    private val limitedPointView: View
    private val showHideView: View
    private val dividerView: View
    private val medalIcon: ImageView
    private val hideIcon: ImageView
    private val chevronIcon: ImageView

    init {
        // Passing true for attachToRoot makes the inflated views children of this layout. This
        // must happen before the findViewById lookups below, or they would fail.
        LayoutInflater.from(context).inflate(R.layout.layout_points, this, true)

        totalUsable = findViewById(R.id.tv_total_usable)
        normalPointLabel = findViewById(R.id.tv_normal_point_text)
        normalPointValue = findViewById(R.id.tv_normal_point)
        limitedPointValue = findViewById(R.id.tv_limited_point)
        totalPointView = findViewById(R.id.view_total_point)
        limitedPointLabel = findViewById(R.id.tv_limited_point_text)
        limitedPointView = findViewById(R.id.view_limited_point)
        showHideView = findViewById(R.id.view_showhide)
        dividerView = findViewById(R.id.divider_ver)
        cashLabel = findViewById(R.id.tv_cash_text)
        cashValue = findViewById(R.id.tv_cash)
        medalIcon = findViewById(R.id.iv_medal)
        hideIcon = findViewById(R.id.iv_hide)
        chevronIcon = findViewById(R.id.iv_chevron_right)

        // Only these three areas receive clicks, and onClick tells them apart by view id.
        totalPointView.setOnClickListener(this)
        limitedPointView.setOnClickListener(this)
        showHideView.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        v ?: return

        when(v.id) {
            R.id.view_total_point -> {
                pointsListener?.onTotalPointsClick()
            }
            R.id.view_limited_point -> {
                // Empty text means the last bind was null. When the values are masked, the text is
                // "****" instead, so that case falls through to the showPoints check.
                if(limitedPointValue.text == emptyText) {
                    playShakeAnimation()
                } else if(showPoints) {
                    pointsListener?.onLimitedPointsClick()
                } else {
                    playShakeAnimation()
                }
            }
            R.id.view_showhide -> {
                // An empty total means no data is bound, so the toggle shakes and leaves
                // showPoints as it was.
                if(totalUsable.text == emptyText) {
                    playShakeAnimation()
                } else {
                    if (showPoints) {
                        totalUsable.text = maskedText
                        normalPointValue.text = maskedText
                        limitedPointValue.text = maskedText
                        cashValue.text = maskedText
                        showPoints = false
                        hideIcon.setImageResource(R.drawable.ic_show)
                    } else {
                        totalUsable.text = totalText
                        normalPointValue.text = normalText
                        limitedPointValue.text = limitedText
                        cashValue.text = cashText
                        showPoints = true
                        hideIcon.setImageResource(R.drawable.ic_hide)
                    }
                }
                // This runs after both branches, so after a shake the listener receives the
                // unchanged showPoints value.
                pointsListener?.onVisibilityToggled(showPoints)
            }
        }
    }

    fun playShakeAnimation() {
        // One Animation instance is started on all ten views so they shake together.
        val shake = AnimationUtils.loadAnimation(context, R.anim.shake_anim)

        totalUsable.startAnimation(shake)
        hideIcon.startAnimation(shake)
        normalPointLabel.startAnimation(shake)
        normalPointValue.startAnimation(shake)
        limitedPointLabel.startAnimation(shake)
        limitedPointValue.startAnimation(shake)
        dividerView.startAnimation(shake)
        cashLabel.startAnimation(shake)
        cashValue.startAnimation(shake)
        chevronIcon.startAnimation(shake)
    }

    fun bindPointResult(pointResult: GetPointResult?) {
        //If nothing, then show empty
        if(pointResult == null) {
            totalUsable.text = emptyText
            normalPointValue.text = emptyText
            limitedPointValue.text = emptyText
            cashValue.text = emptyText
            medalIcon.visibility = View.GONE
            return
        }

        //show the rank
        if(pointResult.rank != null
            && pointResult.rank != RankType.NONE
            && pointResult.rank != RankType.REGULAR
        ) {
            medalIcon.visibility = View.VISIBLE
        } else {
            medalIcon.visibility = View.GONE
        }

        when(pointResult.rank) {
            RankType.SILVER -> medalIcon.setImageResource(R.drawable.ic_medal_silver)
            RankType.GOLD -> medalIcon.setImageResource(R.drawable.ic_medal_gold)
            RankType.PLATINUM -> medalIcon.setImageResource(R.drawable.ic_medal_platinum)
            RankType.DIAMOND -> medalIcon.setImageResource(R.drawable.ic_medal_diamond)
            else -> {}
        }

        //capture the texts
        totalText = Formats.formatNumber(pointResult.fixedPoints.toLong() + pointResult.limitedTimePoints + pointResult.rakutenCash)
        // The total, set just above, adds the three amounts starting from a Long and formats the
        // sum once. For example, 1200 fixed + 300 limited + 50 cash is formatted as 1550.
        normalText = Formats.formatNumber(pointResult.fixedPoints.toLong())
        limitedText = Formats.formatNumber(pointResult.limitedTimePoints.toLong())
        cashText = Formats.formatNumber(pointResult.rakutenCash.toLong())

        //If showPoints on, show the points
        if(showPoints) {
            // The icon offers the opposite action: ic_hide while values are visible and ic_show
            // while they are masked, matching what the toggle sets.
            totalUsable.text = totalText
            normalPointValue.text = normalText
            limitedPointValue.text = limitedText
            cashValue.text = cashText
            hideIcon.setImageResource(R.drawable.ic_hide)
        } else {
            //else show the masked text
            totalUsable.text = maskedText
            normalPointValue.text = maskedText
            limitedPointValue.text = maskedText
            cashValue.text = maskedText
            hideIcon.setImageResource(R.drawable.ic_show)
        }
    }

    // onTotalPointsClick fires on every tap on the total area. onLimitedPointsClick fires only
    // when limited points are bound and visible. onVisibilityToggled fires after each show/hide
    // tap with the resulting state.
    interface PointsListener {
        fun onTotalPointsClick()
        fun onLimitedPointsClick()
        fun onVisibilityToggled(visible: Boolean)
    }
}
