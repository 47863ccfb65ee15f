package app.push

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.nav.NavigationTab
import jp.co.valvilio.pointpartner.app.R
import jp.co.valvilio.pointpartner.app.jalritix.view.ServiceMessageActivity
import jp.co.valvilio.pointpartner.app.ui.card.MyCardActivity
import jp.co.valvilio.pointpartner.app.ui.launch.SplashScreenActivity
import jp.co.valvilio.pointpartner.app.ui.settings.SettingsActivity
import jp.co.valvilio.pointpartner.app.ui.shop.PartnerShopWebViewActivity
import jp.co.valvilio.pointpartner.app.ui.web.WebViewActivity
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

fun buildLandingIntent(landingPage: String, reportId: String, context: Context): Intent {
    val intent = Intent()
    with (intent) {
        putExtra("Push", true)
        putExtra("reportId", reportId)
    }
    // Check if this is a webpage intent
    if (landingPage.startsWith("pointpartner://web/")) {
        // Get the url
        val url = landingPage.substring(19)
        // Unlike the other branches, the web branch sets no action.
        intent.setClass(context, WebViewActivity::class.java)
        try {
            // URLDecoder also turns '+' into a space, and a decoding failure falls back to the raw
            // remainder.
            intent.data = Uri.parse(URLDecoder.decode(url, "UTF-8"))
        } catch (ex: UnsupportedEncodingException) {
            intent.data = Uri.parse(url)
        }
    } else {
        // Set intent data
        intent.data = Uri.parse(landingPage)
        // Set action to view
        intent.action = Intent.ACTION_VIEW
        // Handle each intent specific cases
        when (landingPage) {
            "pointpartner://card/front" -> intent.setClass(context, MyCardActivity::class.java)
            "pointpartner://card/back" -> intent.setClass(context, MyCardActivity::class.java)
            "pointpartner://campaigns" -> {
                // Campaigns replaces the pointpartner data with the fixed campaign address and
                // passes a title plus NavigationTab.CAMPAIGN as the screen extra.
                intent.setClass(context, WebViewActivity::class.java)
                try {
                    intent.data = Uri.parse(
                        URLDecoder.decode(
                            "https://pointcard.example/link/app/campaign/?scid=app_rpc_app_campaign",
                            "UTF-8"))
                    intent.putExtra("rakuten.intent.extra.TITLE",
                        context.getString(R.string.screen_campaigns))
                    intent.putExtra("rakuten.intent.extra.APP_SCREEN",
                        NavigationTab.CAMPAIGN)
                } catch (ex: UnsupportedEncodingException) {
                    ex.printStackTrace()
                }
            }
            "pointpartner://setting" -> intent.setClass(context, SettingsActivity::class.java)
            "pointpartner://shops" -> {
                try {
                    // Shops gets a title extra but no screen extra, unlike campaigns.
                    intent.setClass(context, PartnerShopWebViewActivity::class.java)
                    intent.data = Uri.parse(
                        URLDecoder.decode("https://pointcard.example/link/app/merchantmap/", "UTF-8"))
                    intent.putExtra("rakuten.intent.extra.TITLE",
                        context.getString(R.string.screen_title_shop))
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

            }
            "pointpartner://service_messages" -> intent.setClass(context, ServiceMessageActivity::class.java)
            else -> intent.setClass(context, SplashScreenActivity::class.java)
        }
    }
    return intent
}
