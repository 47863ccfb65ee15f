/*
 * Reads and writes app-wide and per-user settings in the SharedPreferences file named after the
 * package, opened with mode 0, which is Context.MODE_PRIVATE. Almost every method first reassigns
 * the shared static sPrefs and then uses it, so its value is simply the last handle fetched.
 * Per-user keys are built by prefixing the result of getHashedUsername, which throws
 * IllegalStateException until setHashedUsername has stored a non-empty value, so those methods
 * depend on that call coming first. Writes use apply, which updates the in-memory values at once
 * and saves to disk in the background. Some getters derive or migrate older values on first read
 * and write the result back.
 */
package app.rating;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

public class RatingPrefs {

    /**
     * The last preferences handle fetched by any method here or in RatingManager.
     * setFromBackground uses it without fetching first.
     */
    public static SharedPreferences sPrefs;

    public static void setEdyTncLaunchFlag(Context context, Boolean isEdyTncApiCalled) {
        sPrefs = context.getSharedPreferences(context.getPackageName(), 0);
        SharedPreferences.Editor editor = sPrefs.edit();
        // This per-user key is joined without a dot, unlike keys such as ".rank_int". Any reader
        // must build the exact same string.
        editor.putBoolean(getHashedUsername(context) + "edy_tnc_launch_flg", isEdyTncApiCalled);
        editor.apply();
    }

    public static void setFeedbackDate(final Context context, final String feedbackDate) {
        sPrefs = context.getSharedPreferences(context.getPackageName(), 0);
        SharedPreferences.Editor editor = sPrefs.edit();
        editor.putString("feedback_date", feedbackDate);
        editor.apply();
    }

    /**
     * Global key with no user prefix, so it works before a hashed username exists.
     */
    public static void setFeedbackEnabled(final Context context, final boolean feedbackEnabled) {
        sPrefs = context.getSharedPreferences(context.getPackageName(), 0);
        sPrefs.edit().putBoolean("feedback_enabled", feedbackEnabled).apply();
    }

    public static void setFinishSplashActivity(final Context context, final boolean finish) {
        sPrefs = context.getSharedPreferences(context.getPackageName(), 0);
        sPrefs.edit().putBoolean("FINISH_SPLASH_ACTIVITY", finish).apply();
    }

    public static void setFirstLaunch(final Context context, final boolean firstLaunch) {
        sPrefs = context.getSharedPreferences(context.getPackageName(), 0);
        sPrefs.edit().putBoolean("first_launch", firstLaunch).apply();
    }

    /**
     * The key is "first_launch" plus the phone text, which is separate from the global
     * first_launch key that RatingManager reads. A null phone is appended as "null".
     */
    public static void setFirstLaunchFor(final Context context, final String phone, final boolean firstLaunch) {
        sPrefs = context.getSharedPreferences(context.getPackageName(), 0);
        SharedPreferences.Editor editor = sPrefs.edit();
        editor.putBoolean("first_launch" + phone, firstLaunch);
        editor.apply();
    }

    /**
     * Uses sPrefs as left by an earlier call, and throws NullPointerException if no other method
     * here has run in this process.
     */
    public static void setFromBackground(boolean isFromBackground) {
        sPrefs.edit().putBoolean("from_background", isFromBackground).apply();
    }

    public static void setHamburgerMenuOpen(Context context, Boolean isHamburgerMenuOpenApiCalled) {
        sPrefs = context.getSharedPreferences(context.getPackageName(), 0);
        SharedPreferences.Editor editor = sPrefs.edit();
        editor.putBoolean("hamburger_menu_open_flg", isHamburgerMenuOpenApiCalled);
        editor.apply();
    }

    /**
     * Sets the prefix for every per-user key. Changing it switches which user's values all
     * per-user getters and setters see, and old data stays under the old prefix. Because of apply,
     * getHashedUsername can read the new value immediately.
     */
    public static void setHashedUsername(final Context context, final String hashedUsername) {
        sPrefs = context.getSharedPreferences(context.getPackageName(), 0);
        SharedPreferences.Editor editor = sPrefs.edit();
        editor.putString("hashed_username", hashedUsername);
        editor.apply();
    }

    /**
     * getVerificationType reads this when deriving a missing type and then removes it.
     */
    public static void setAutoLogin(final Context context, final boolean autoLogin) {
        sPrefs = context.getSharedPreferences(context.getPackageName(), 0);
        sPrefs.edit().putBoolean("auto_login", autoLogin).apply();
    }

    public static void setRegisterPermission(final Context context, final boolean shouldAsk) {
        sPrefs = context.getSharedPreferences(context.getPackageName(), 0);
        SharedPreferences.Editor editor = sPrefs.edit();
        // Per-user key with a dot after the hash. It throws IllegalStateException when no hashed
        // username is stored.
        editor.putBoolean(getHashedUsername(context) + ".register_permission", shouldAsk);
        editor.apply();
    }

    public static void setMultipleInstanceSupport(final Context context, final boolean optIn) {
        sPrefs = context.getSharedPreferences(context.getPackageName(), 0);
        SharedPreferences.Editor editor = sPrefs.edit();
        editor.putBoolean(getHashedUsername(context) + "multiple_instance_support", optIn);
        editor.apply();
    }

    public static void setMycardTutorialVersion(Context context, int version) {
        sPrefs = context.getSharedPreferences(context.getPackageName(), 0);
        SharedPreferences.Editor editor = sPrefs.edit();
        // Version 1 is the value that checkMycardTutorial treats as already seen.
        editor.putInt(getHashedUsername(context) + "mycard_tutorial_version", version);
        editor.apply();
    }

    public static void setCampaignBadgeEnabled(final Context context, final boolean enabled) {
        sPrefs = context.getSharedPreferences(context.getPackageName(), 0);
        SharedPreferences.Editor editor = sPrefs.edit();
        editor.putBoolean(getHashedUsername(context) + ".campaign_badge_enabled", enabled);
        editor.apply();
    }

    public static void setLaunchFromUniversalLink(final Context context, final boolean launchFromUniversalLink) {
        sPrefs = context.getSharedPreferences(context.getPackageName(), 0);
        sPrefs.edit().putBoolean("launch_from_universal_link", launchFromUniversalLink).apply();
    }

    public static void setPointDisplayed(Context context, boolean value) {
        sPrefs = context.getSharedPreferences(context.getPackageName(), 0);
        SharedPreferences.Editor editor = sPrefs.edit();
        editor.putBoolean(getHashedUsername(context) + "point_displayed", value);
        editor.apply();
    }

    public static void setInstallReferrerInfo(final Context context, final String referrer) {
        sPrefs = context.getSharedPreferences(context.getPackageName(), 0);
        SharedPreferences.Editor editor = sPrefs.edit();
        editor.putString("install_referrer_info", referrer);
        editor.apply();
    }

    public static void setShouldRefreshPromoArea(Context context, Boolean shouldRefresh) {
        sPrefs = context.getSharedPreferences(context.getPackageName(), 0);
        SharedPreferences.Editor editor = sPrefs.edit();
        // Read back by isShouldRefreshPromoArea with the same undotted key. The default there is
        // false.
        editor.putBoolean(getHashedUsername(context) + "should_refresh_promo_area", shouldRefresh);
        editor.apply();
    }

    public static void setShouldShowPandaSelectionDialog(final Context applicationContext, final boolean showAgain) {
        sPrefs = applicationContext.getSharedPreferences(applicationContext.getPackageName(), 0);
        sPrefs.edit().putBoolean("should_show_panda_selection_dialog", showAgain).apply();
    }

    public static void setAskPermissions(Context c, boolean askPermissions) {
        sPrefs = c.getSharedPreferences(c.getPackageName(), 0);
        SharedPreferences.Editor editor = sPrefs.edit();
        editor.putBoolean(getHashedUsername(c) + ".ask_permissions", askPermissions);
        editor.apply();
    }

    public static void setCameraPermission(Context context, boolean cameraPermission) {
        sPrefs = context.getSharedPreferences(context.getPackageName(), 0);
        sPrefs.edit().putBoolean("camera_permission", cameraPermission).apply();
    }

    public static void setShouldShowIamAfterUniversalLink(Context context, Boolean shouldShowIam) {
        sPrefs = context.getSharedPreferences(context.getPackageName(), 0);
        SharedPreferences.Editor editor = sPrefs.edit();
        editor.putBoolean(getHashedUsername(context) + "should_show_iam_after_universal_link", shouldShowIam);
        editor.apply();
    }

    public static void setThemeEnabled(Context context, boolean themeEnabled) {
        sPrefs = context.getSharedPreferences(context.getPackageName(), 0);
        sPrefs.edit().putBoolean("theme_enabled", themeEnabled).apply();
    }

    public static void setRankInt(Context context, int rankInt) {
        sPrefs = context.getSharedPreferences(context.getPackageName(), 0);
        SharedPreferences.Editor editor = sPrefs.edit();
        // Read by RatingManager.showRatingPopUpDialog and matched against the target rank text.
        editor.putInt(getHashedUsername(context) + ".rank_int", rankInt);
        editor.apply();
    }

    public static void setVerificationPending(Context c, boolean verificationPending) {
        sPrefs = c.getSharedPreferences(c.getPackageName(), 0);
        SharedPreferences.Editor editor = sPrefs.edit();
        editor.putBoolean(getHashedUsername(c) + "verification_pending", verificationPending);
        editor.apply();
    }

    public static void setVerificationType(Context c, int verificationType) {
        sPrefs = c.getSharedPreferences(c.getPackageName(), 0);
        SharedPreferences.Editor editor = sPrefs.edit();
        // getVerificationType writes through this after deriving a value, so later reads for the
        // same user skip the derivation.
        editor.putInt(getHashedUsername(c) + ".verification_type", verificationType);
        editor.apply();
    }

    public static String getBarcodeAccessDates(Context c) {
        sPrefs = c.getSharedPreferences(c.getPackageName(), 0);
        // Semicolon-joined dates kept by RatingManager.accessed. Returns an empty string when
        // nothing is stored.
        return sPrefs.getString(getHashedUsername(c) + ".barcode_access_dates", "");
    }

    public static boolean isShouldRefreshPromoArea(final Context applicationContext) {
        sPrefs = applicationContext.getSharedPreferences(applicationContext.getPackageName(), 0);
        return sPrefs.getBoolean(getHashedUsername(applicationContext) + "should_refresh_promo_area", false);
    }

    public static boolean isFromBackground(Context context) {
        sPrefs = context.getSharedPreferences(context.getPackageName(), 0);
        // Fetches sPrefs itself, unlike setFromBackground. Returns false when the key is unset.
        return sPrefs.getBoolean("from_background", false);
    }

    /**
     * Returns true when the tutorial should count as not yet seen, that is, when the stored
     * version is anything but 1. A missing version reads as 0.
     */
    public static boolean checkMycardTutorial(Context context) {
        sPrefs = context.getSharedPreferences(context.getPackageName(), 0);
        String hashedUsername = getHashedUsername(context);
        String previousTutorial = sPrefs.getString(hashedUsername + "mycard_tutorial", "");
        // The full match covers old strings such as "4.2.0" or "4.3.1-beta". Other old strings,
        // such as "3.5.0", stay in place for migrateThemeEnabled.
        if (previousTutorial.matches("4\\.[1-4]\\.\\d[\\w-]*")) {
            //previous tutorial key of 4.1 to 4.4: make it false, remove the previous key and store version 1
            SharedPreferences.Editor editor = sPrefs.edit();
            editor.remove(hashedUsername + "mycard_tutorial");
            editor.putInt(hashedUsername + "mycard_tutorial_version", 1);
            editor.apply();
            return false;
        }
        // Example: a new user has no version, and 0 != 1 gives true. After
        // setMycardTutorialVersion(c, 1) or the migration above, the result is false.
        return 1 != sPrefs.getInt(hashedUsername + "mycard_tutorial_version", 0);
    }

    public static boolean isHamburgerMenuOpen(Context context) {
        sPrefs = context.getSharedPreferences(context.getPackageName(), 0);
        return sPrefs.getBoolean("hamburger_menu_open_flg", false);
    }

    public static boolean isOverlayShown(final Context applicationContext) {
        sPrefs = applicationContext.getSharedPreferences(applicationContext.getPackageName(), 0);
        // Defaults to true when unset.
        return sPrefs.getBoolean(getHashedUsername(applicationContext) + "overlay_shown", true);
    }

    /**
     * Reads hashed_username twice. An empty or missing value throws, so no key is built with an
     * empty prefix.
     */
    public static String getHashedUsername(Context context) {
        sPrefs = context.getSharedPreferences(context.getPackageName(), 0);
        String hashedUsername = sPrefs.getString("hashed_username", "");
        if (hashedUsername.isEmpty()) {
            throw new IllegalStateException("Hashed Username is not set yet.");
        }
        return sPrefs.getString("hashed_username", "");
    }

    public static boolean isAskPermissions(Context context) {
        try {
            sPrefs = context.getSharedPreferences(context.getPackageName(), 0);
            // Catches every exception, including the IllegalStateException for a missing hashed
            // username, and then returns true, so callers never see a failure.
            return sPrefs.getBoolean(getHashedUsername(context) + ".ask_permissions", true);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return true;
    }

    public static boolean isCampaignBadgeEnabled(final Context context) {
        sPrefs = context.getSharedPreferences(context.getPackageName(), 0);
        return sPrefs.getBoolean(getHashedUsername(context) + ".campaign_badge_enabled", true);
    }

    /**
     * This per-user flag, and the point and push flags below, default to true when unset.
     */
    public static boolean isPointDisplayOnLaunch(Context context) {
        sPrefs = context.getSharedPreferences(context.getPackageName(), 0);
        return sPrefs.getBoolean(getHashedUsername(context) + "point_display_on_launch", true);
    }

    public static boolean isPointDisplayed(Context context) {
        sPrefs = context.getSharedPreferences(context.getPackageName(), 0);
        return sPrefs.getBoolean(getHashedUsername(context) + "point_displayed", true);
    }

    public static boolean isPushEnabled(final Context context) {
        sPrefs = context.getSharedPreferences(context.getPackageName(), 0);
        return sPrefs.getBoolean(getHashedUsername(context) + ".push_enabled", true);
    }

    public static String getInstallReferrerInfo(final Context context) {
        sPrefs = context.getSharedPreferences(context.getPackageName(), 0);
        // Returns null, not an empty string, when no referrer was stored.
        return sPrefs.getString("install_referrer_info", null);
    }

    /**
     * A global value saved by RatingManager.saveRatingConfig, with default 3. It is used both to
     * set the postponed ask-again date and to allow asking again at all.
     */
    public static int getShowAgainDays(Context c) {
        sPrefs = c.getSharedPreferences(c.getPackageName(), 0);
        return sPrefs.getInt("show_again_days", 3);
    }

    public static boolean isThemeEnabled(Context context) {
        sPrefs = context.getSharedPreferences(context.getPackageName(), 0);
        return sPrefs.getBoolean("theme_enabled", false);
    }

    /**
     * Returns true whenever the theme_enabled key exists, even if it holds false. So the result
     * tells whether a value is set, not what it is; isThemeEnabled gives the value.
     */
    public static boolean migrateThemeEnabled(Context context) {
        sPrefs = context.getSharedPreferences(context.getPackageName(), 0);
        if (sPrefs.contains("theme_enabled")) {
            return true;
        }
        String mycardTutorial = sPrefs.getString(getHashedUsername(context) + "mycard_tutorial", "");
        // An old tutorial string that contains "3.5", such as "3.5.1", turns the theme on.
        // Otherwise nothing is written and false is returned, so the check runs again on the next
        // call.
        if (mycardTutorial.contains("3.5")) {
            sPrefs.edit().putBoolean("theme_enabled", true).apply();
            return true;
        }
        return false;
    }

    public static int getRankInt(Context c) {
        sPrefs = c.getSharedPreferences(c.getPackageName(), 0);
        // Returns -1 when unset.
        return sPrefs.getInt(getHashedUsername(c) + ".rank_int", -1);
    }

    /**
     * Returns the stored per-user type. On the first read for a user, it derives the type and
     * stores it.
     */
    public static int getVerificationType(Context c) {
        sPrefs = c.getSharedPreferences(c.getPackageName(), 0);
        int verificationTypeUnset = -1;
        int verificationType = sPrefs.getInt(getHashedUsername(c) + ".verification_type", verificationTypeUnset);
        if (verificationType == verificationTypeUnset) {
            //verification type is not set yet, set it according to whether the app was updated and auto login was off
            boolean isUpgradedDevice;
            try {
                // Equal install and update times mean the app has not been updated on this device.
                isUpgradedDevice = (c.getPackageManager().getPackageInfo(c.getPackageName(), 0).firstInstallTime
                        != c.getPackageManager().getPackageInfo(c.getPackageName(), 0).lastUpdateTime);
            } catch (PackageManager.NameNotFoundException e) {
                // If the package lookup fails, the device is treated as upgraded.
                isUpgradedDevice = true;
            }
            // Example: an updated app with auto_login stored as false gives 1. A fresh install, or
            // any install where auto_login is missing or true, gives 0.
            if (isUpgradedDevice && !sPrefs.getBoolean("auto_login", true)) {
                verificationType = 1;
            } else {
                verificationType = 0;
            }
            setVerificationType(c, verificationType);
            // auto_login is global while the type is per user. Once auto_login is removed, a later
            // user without a stored type gets 0.
            sPrefs.edit().remove("auto_login").apply();
        }
        return verificationType;
    }

    public static boolean isHasCancelledRating(Context c) {
        sPrefs = c.getSharedPreferences(c.getPackageName(), 0);
        // This flag and the two below are set by RatingManager's answer methods and default to
        // false.
        return sPrefs.getBoolean(getHashedUsername(c) + ".has_cancelled_rating", false);
    }

    public static boolean isHasPostponedRating(Context c) {
        sPrefs = c.getSharedPreferences(c.getPackageName(), 0);
        return sPrefs.getBoolean(getHashedUsername(c) + ".has_postpone_rating", false);
    }

    public static boolean isHasRatedApp(Context c) {
        sPrefs = c.getSharedPreferences(c.getPackageName(), 0);
        return sPrefs.getBoolean(getHashedUsername(c) + ".has_rated_app", false);
    }

    /**
     * Takes the hash as an argument instead of calling getHashedUsername, so it works with no
     * stored username. The key has no dot.
     */
    public static boolean isAccDeleted(Context c, String hashedUsername) {
        sPrefs = c.getSharedPreferences(c.getPackageName(), 0);
        return sPrefs.getBoolean(hashedUsername + "acc_delete", false);
    }

    public static boolean isFirstLaunchFor(final Context context, final String phone) {
        sPrefs = context.getSharedPreferences(context.getPackageName(), 0);
        // Stays true until setFirstLaunchFor stores false for that exact phone text.
        return sPrefs.getBoolean("first_launch" + phone, true);
    }

    public static boolean isLaunchFromUniversalLink(final Context context) {
        sPrefs = context.getSharedPreferences(context.getPackageName(), 0);
        return sPrefs.getBoolean("launch_from_universal_link", false);
    }

    public static boolean isScreenshotProtection(Context context) {
        sPrefs = context.getSharedPreferences(context.getPackageName(), 0);
        // Defaults to true when unset.
        return sPrefs.getBoolean("screenshot_protection", true);
    }

    public static boolean isVerificationPending(Context c) {
        sPrefs = c.getSharedPreferences(c.getPackageName(), 0);
        return sPrefs.getBoolean(getHashedUsername(c) + "verification_pending", false);
    }

    public static void setAccDeleted(Context c, boolean delete, String hashedUsername) {
        sPrefs = c.getSharedPreferences(c.getPackageName(), 0);
        SharedPreferences.Editor editor = sPrefs.edit();
        // Writes the same undotted key that isAccDeleted reads, under the given hash.
        editor.putBoolean(hashedUsername + "acc_delete", delete);
        editor.apply();
    }

    public static void setBarcodeAccessDates(Context c, String barcodeAccessDates) {
        sPrefs = c.getSharedPreferences(c.getPackageName(), 0);
        SharedPreferences.Editor editor = sPrefs.edit();
        // The string is stored as given. RatingManager.accessed keeps it as ';'-joined dates.
        editor.putString(getHashedUsername(c) + ".barcode_access_dates", barcodeAccessDates);
        editor.apply();
    }

    public static void setVelriTiaPrimaryAlert(Context c, boolean showAlert) {
        sPrefs = c.getSharedPreferences(c.getPackageName(), 0);
        SharedPreferences.Editor editor = sPrefs.edit();
        editor.putBoolean(getHashedUsername(c) + "beginner_limit_primary_alert", showAlert);
        editor.apply();
    }

    public static void setDeviceCheckDone(final Context context, final boolean deviceCheckDone) {
        sPrefs = context.getSharedPreferences(context.getPackageName(), 0);
        sPrefs.edit().putBoolean("device_check_done", deviceCheckDone).apply();
    }

    /**
     * Set while the verification screen that BaseActivity.verifyUser started is still open.
     */
    public static boolean isVerified(Context c) {
        // Reads the same per-user flag as isVerificationPending, so it also throws when no hashed
        // username is stored.
        return isVerificationPending(c);
    }

    /**
     * Global, not per user. Read once by shouldSkipMyCard.
     */
    public static void setOpenedFromBarcodeUrl(Context context, boolean openedFromBarcodeUrl) {
        // Context.MODE_PRIVATE is 0, so this opens the same file as the other methods.
        sPrefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        sPrefs.edit().putBoolean("opened_from_barcode_url", openedFromBarcodeUrl).apply();
    }

    /**
     * True once after a barcode URL opened the app; the flag is cleared on reading.
     */
    public static boolean shouldSkipMyCard(Context context) {
        sPrefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        boolean openedFromBarcodeUrl = sPrefs.getBoolean("opened_from_barcode_url", false);
        sPrefs.edit().remove("opened_from_barcode_url").apply();
        return openedFromBarcodeUrl;
    }

    /**
     * The card screen asks for a new login when the account of this user hash was deleted.
     */
    public static boolean shouldShowMyCard(Context c, String hashedUsername) {
        // Returns the deleted-account flag for the given hash, or false when unset.
        return isAccDeleted(c, hashedUsername);
    }
}
