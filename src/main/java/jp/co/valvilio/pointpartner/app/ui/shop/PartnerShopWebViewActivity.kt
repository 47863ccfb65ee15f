/*
 * Hosts the partner shop screen: a navigation host whose web view fragment handles back presses
 * and URL loads, shown under the bottom navigation with the shop tab selected. onCreate applies
 * optional screenshot protection and an app bar whose only top-level destination is the graph's
 * innermost start node. A push launch is marked by the intent's Push extra, which Up and back use
 * to rebuild the parent task stack, and by the inherited mIamPushFlg, which onResume turns into
 * tracking events. Location checks go through shared helpers that all receive the same
 * activity-scoped PartnerShopViewModel.
 */
@file:JvmName("PartnerShopWebViewActivityKt")

package jp.co.valvilio.pointpartner.app.ui.shop

import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.core.app.TaskStackBuilder
import androidx.core.view.GravityCompat
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import app.nav.BaseActivity
import app.nav.NavigationTab
import app.auth.token.IamTracker
import app.core.util.LocationFailureListener
import app.core.util.LocationSuccessListener
import app.auth.token.checkLocationPermission
import app.auth.token.operateLocationPermission
import app.rating.RatingPrefs
import com.google.android.gms.location.LocationServices
import jp.co.valvilio.pointpartner.app.R
import jp.co.valvilio.pointpartner.app.ui.card.MyCardActivity

/**
 * Top-level request code that onRequestPermissionsResult matches to pick out the location
 * permission reply.
 */
const val MY_PERMISSIONS_REQUEST_LOCATION = 1

class PartnerShopWebViewActivity : BaseActivity(), PartnerShopWebViewInterface {

    /**
     * Assigned in onCreate and read in onSupportNavigateUp, so Up handling depends on onCreate
     * having finished.
     */
    private lateinit var appBarConfiguration: AppBarConfiguration

    /**
     * Scoped to this activity by viewModels(), so it survives configuration changes and is the one
     * instance passed to every location helper here.
     */
    private val partnerShopViewModel: PartnerShopViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // FLAG_SECURE is set before the layout is inflated, so the window is covered from its
        // first frame whenever the stored preference asks for it.
        if (RatingPrefs.isScreenshotProtection(this)) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }

        setContentView(R.layout.activity_partner_shop_webview)

        title = getString(R.string.screen_title_shop)
        this.initBaseActivity(false)
        showBottomNavigation(true)
        setBottomNavigationSelected(NavigationTab.SHOP)

        val navController = findNavController(R.id.nav_host_fragment_content)
        // Use the start destination of the graph as the only top-level destination
        var topLevelDestination = navController.graph as NavDestination
        // Nested graphs are unwrapped by following start destinations, e.g. root graph to nested
        // graph to its first fragment; the !! throws if a graph has no node for its start id.
        while (topLevelDestination is NavGraph) {
            val navGraph = topLevelDestination
            topLevelDestination = navGraph.findNode(navGraph.startDestination)!!
        }

        val ids = setOf(topLevelDestination.id)
        // With only that destination top level, every other screen gets an Up arrow; no drawer is
        // passed and the fallback returns false, so onSupportNavigateUp falls through to the
        // superclass there.
        appBarConfiguration = AppBarConfiguration(ids, null) { false }

        setupActionBarWithNavController(navController, appBarConfiguration)
    }

    /*
    * Handle intent from push notification.
    * */
    override fun onNewIntent(nextIntent: Intent) {
        // The extras are copied onto the current intent because getIntent still returns the
        // original one, and onResume is then invoked again; a missing or false Push extra changes
        // nothing.
        if (nextIntent.getBooleanExtra("Push", false)) {
            intent.putExtra("Push", nextIntent.getBooleanExtra("Push", false))
            intent.putExtra("reportId", nextIntent.getStringExtra("reportId"))
            onResume()
        }

        super.onNewIntent(nextIntent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Respond to the action bar's Up/Home button
            android.R.id.home -> {
                /* If activity has intent from push notification */
                if ((intent.getBooleanExtra("Push", false)) && isTaskRoot) {
                    val stackBuilder = TaskStackBuilder.create(this)
                    stackBuilder.addParentStack(this)
                    stackBuilder.startActivities()
                }
                // The superclass result still decides whether the item counts as handled, also
                // after the parent stack has been started.
                super.onOptionsItemSelected(item)
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    // For performing task when back button is tapped
    override fun onBackPressed() {
        // An open-menu flag makes back clear the flag and reopen the drawer instead of leaving,
        // and nothing after it runs.
        if (RatingPrefs.isHamburgerMenuOpen(applicationContext)) {
            RatingPrefs.setHamburgerMenuOpen(applicationContext, false)

            //Openning hamburger menu
            mDrawerLayout.openDrawer(GravityCompat.START)
            return
        }
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content)
        // The nav host's first child must be a PartnerShopWebViewFragment; an empty list or a
        // different fragment makes this lookup or the cast below throw.
        val childFragment = navHostFragment?.childFragmentManager?.fragments?.get(0)

        // True means the web view went back a page and the activity stays; otherwise the default
        // back handling runs and MyCardActivity is started.
        if ((childFragment as PartnerShopWebViewFragment).goBack()) {
            return
        } else {
            super.onBackPressed()

            startActivity(Intent(this, MyCardActivity::class.java))

        }
        /* If activity has intent from push notification */
        if ((intent.getBooleanExtra("Push", false)) && isTaskRoot) {
            val stackBuilder = TaskStackBuilder.create(this)
            stackBuilder.addParentStack(this)
            stackBuilder.startActivities()
        }

    }

    override fun finish() {
        super.finish()
        //Animation deactivated
        overridePendingTransition(0, 0)
    }

    // Track the app start when opened from a push notification
    override fun onResume() {
        super.onResume()

        // Clearing the inherited flag before tracking means repeated onResume calls, including the
        // one from onNewIntent, send the app start and push event once per set flag.
        if (mIamPushFlg) {
            // Turn off the flag
            mIamPushFlg = false

            IamTracker.getInstance().trackAppStart()
            IamTracker.getInstance()
                .sendEvent(
                    "Notification",
                    "Push notification",
                    "notification",
                    "pushnotification"
                )
        }
    }

    override fun checkLocationSetting() {
        // Get LocationManager
        val locationManager = getSystemService(LOCATION_SERVICE) as LocationManager
        operateLocationPermission(locationManager, partnerShopViewModel, this)
    }

    /*Call back during permission response*/
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            MY_PERMISSIONS_REQUEST_LOCATION -> {
                // If request is cancelled, the result arrays are empty
                // If user allowed the permission, try to get the location
                if ((grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    val fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
                    val task = fusedLocationClient.lastLocation

                    // Bound to this activity, the success listener is removed when the activity
                    // stops; the failure listener has no lifecycle binding.
                    task.addOnSuccessListener(
                        this,
                        LocationSuccessListener(partnerShopViewModel, fusedLocationClient, this)
                    )
                    task.addOnFailureListener(
                        LocationFailureListener(this, partnerShopViewModel)
                    )
                } else {
                    // A denial or cancelled request runs the permission check again through the
                    // helper with the same view model.
                    checkLocationPermission(partnerShopViewModel, this)
                }
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The pending-verification preference is cleared whatever the outcome; success loads the
        // merchant map in the web fragment, while a failed result or any other request code closes
        // the activity.
        if (requestCode == REQUEST_VERIFY) {
            // Turn off the flag.
            RatingPrefs.setVerificationPending(this, false)
            if (resultCode == RESULT_OK) {
                // Success
                val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content)
                val childFragment = navHostFragment?.childFragmentManager?.fragments?.get(0)

                // as? means a missing or different fragment simply skips the load instead of
                // throwing as in onBackPressed.
                val shopWebFragment = childFragment as? PartnerShopWebViewFragment
                shopWebFragment?.loadNewUrl(Uri.parse("https://partner.example/link/app/merchantmap/").toString())
            } else {
                finish()
            }
        } else {
            finish()
        }

    }

    override fun onSupportNavigateUp(): Boolean {
        // Try to navigate up, falling back to the default handling
        val navController = findNavController(R.id.nav_host_fragment_content)
        // navigateUp returns false at the single top-level destination, leaving the decision to
        // the superclass.
        if (navController.navigateUp(appBarConfiguration)) {
            return true
        }
        return super.onSupportNavigateUp() || false
    }

    companion object {
        /**
         * Result code for the verification screen handled in onActivityResult, distinct from
         * MY_PERMISSIONS_REQUEST_LOCATION.
         */
        const val REQUEST_VERIFY = 9001
    }
}
