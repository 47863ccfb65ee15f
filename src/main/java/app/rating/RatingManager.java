/*
 * Decides when to show the app rating dialog, using per-user and global values stored through
 * RatingPrefs in the package-named preferences. accessed records each distinct day it is called as
 * a semicolon-separated list, and restarts the list once the span since the first entry reaches
 * min_duration_days. saveRatingConfig stores the server settings and the date of the save, which
 * shouldUpdateRatingConfig compares with today to report whether a new save is due.
 * ratingCancelled, ratingCompleted and ratingPostponed record the user's answer, and
 * showRatingPopUpDialog combines all of these into one decision. Most calls need a stored hashed
 * username, because RatingPrefs.getHashedUsername throws without one.
 */
package app.rating;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.text.ParseException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import jp.co.valvilio.pointpartner.lib.api.model.RatingConfig;

/**
 * A one-constant enum serves as the singleton. It holds no fields, so all state lives in
 * SharedPreferences.
 */
public enum RatingManager {

    INSTANCE;

    /**
     * Any recorded answer stops recording, so the list stops growing after the user cancels, rates
     * or postpones.
     */
    public void accessed(Context context) {
        if (RatingPrefs.isHasCancelledRating(context)
                || RatingPrefs.isHasRatedApp(context)
                || RatingPrefs.isHasPostponedRating(context)) return;
        // The stored list holds dates made by NetworkUtils.formatDate, joined by ';', and is empty
        // until the first recorded day.
        StringBuffer accessDateBuff = new StringBuffer(RatingPrefs.getBarcodeAccessDates(context));
        String today = NetworkUtils.formatDate(new Date());
        if (TextUtils.isEmpty(accessDateBuff)) {
            RatingPrefs.setBarcodeAccessDates(context, accessDateBuff.append(today).toString());
        } else if (accessDateBuff.toString().contains(today)) {
            return;
        } else {
            // The longer list is saved before the span check so that getAccessDatesArray below
            // reads it back. Its first element marks the start of the current window.
            accessDateBuff.append(";");
            accessDateBuff.append(today);
            RatingPrefs.setBarcodeAccessDates(context, accessDateBuff.toString());
            String[] accessDatesArray = getAccessDatesArray(context);
            try {
                Date firstAccessDate = NetworkUtils.dateFormat.parse(accessDatesArray[0]);
                Date todayDate = NetworkUtils.dateFormat.parse(today);
                long durationDate = todayDate.getTime() - firstAccessDate.getTime();
                // If the first entry parses to today or later, the longer list stays stored and
                // nothing restarts.
                if (durationDate <= 0) {
                    return;
                }
                // convert truncates toward zero.
                long elapsedDays = TimeUnit.DAYS.convert(durationDate, TimeUnit.MILLISECONDS);
                int minUseDuration = (RatingPrefs.sPrefs = context.getSharedPreferences(context.getPackageName(), 0))
                        .getInt("min_duration_days", 7);
                // Example with the default 7: first entry on the 1st and today the 8th gives 7
                // elapsed days, so the list restarts as just today and the count drops to 1. With
                // today the 5th, all entries are kept.
                if (elapsedDays >= minUseDuration) {
                    RatingPrefs.setBarcodeAccessDates(context, today);
                } else {
                    // Writes the same list already saved above.
                    RatingPrefs.setBarcodeAccessDates(context, accessDateBuff.toString());
                }
            } catch (ParseException e) {
                e.getMessage();
                // An unparsable entry discards the whole list and restarts it from today.
                RatingPrefs.setBarcodeAccessDates(context, today);
            }
            RatingPrefs.getBarcodeAccessDates(context);
        }
    }

    /**
     * Splits on ';'. An empty stored list gives one empty element, so the count is 1, not 0.
     * Throws IllegalStateException through RatingPrefs when no hashed username is stored.
     */
    public String[] getAccessDatesArray(Context context) {
        return RatingPrefs.getBarcodeAccessDates(context).split(";");
    }

    /**
     * Sets a per-user flag. Once it is set, accessed records nothing more and
     * showRatingPopUpDialog returns false.
     */
    public void ratingCancelled(Context context) {
        RatingPrefs.sPrefs = context.getSharedPreferences(context.getPackageName(), 0);
        SharedPreferences.Editor editor = RatingPrefs.sPrefs.edit();
        editor.putBoolean(RatingPrefs.getHashedUsername(context) + ".has_cancelled_rating", true);
        editor.apply();
    }

    /**
     * Like ratingCancelled, sets a per-user flag that stops recording and makes
     * showRatingPopUpDialog return false.
     */
    public void ratingCompleted(Context context) {
        RatingPrefs.sPrefs = context.getSharedPreferences(context.getPackageName(), 0);
        SharedPreferences.Editor editor = RatingPrefs.sPrefs.edit();
        editor.putBoolean(RatingPrefs.getHashedUsername(context) + ".has_rated_app", true);
        editor.apply();
    }

    /**
     * Marks the postponement and stores the date to ask again, which is today plus
     * show_again_days. From then on, showRatingPopUpDialog checks only that date, not the access
     * count.
     */
    public void ratingPostponed(Context context) {
        RatingPrefs.sPrefs = context.getSharedPreferences(context.getPackageName(), 0);
        SharedPreferences.Editor editor = RatingPrefs.sPrefs.edit();
        editor.putBoolean(RatingPrefs.getHashedUsername(context) + ".has_postpone_rating", true);
        editor.apply();

        Date lastAccessDate = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(lastAccessDate);
        int showAgainDays = RatingPrefs.getShowAgainDays(context);
        // Example: postponing on the 10th with the default 3 stores the 13th. With 0 or less a
        // date is still stored, but showRatingPopUpDialog then never shows the dialog.
        calendar.add(Calendar.DATE, showAgainDays);
        Date dateForAnother = calendar.getTime();
        String latestDate = NetworkUtils.formatDate(dateForAnother);

        RatingPrefs.sPrefs = context.getSharedPreferences(context.getPackageName(), 0);
        SharedPreferences.Editor postponedEditor = RatingPrefs.sPrefs.edit();
        postponedEditor.putString(RatingPrefs.getHashedUsername(context) + ".ask_rating_again_date", latestDate);
        postponedEditor.apply();
    }

    /**
     * Writes each server setting with its own apply, and apply makes each value readable in this
     * process at once. When a key is missing, readers fall back to these defaults: rating_enabled
     * true, min_frequency_days 3, min_duration_days 7, show_again_days 3.
     */
    public void saveRatingConfig(Context context, RatingConfig config) {
        boolean isRatingEnabledFromConfig = config.isRatingEnabled();
        RatingPrefs.sPrefs = context.getSharedPreferences(context.getPackageName(), 0);
        SharedPreferences.Editor ratingEnabledEditor = RatingPrefs.sPrefs.edit();
        ratingEnabledEditor.putBoolean("rating_enabled", isRatingEnabledFromConfig);
        ratingEnabledEditor.apply();

        int minFrequencyFromConfig = config.getMinFrequency();
        RatingPrefs.sPrefs = context.getSharedPreferences(context.getPackageName(), 0);
        SharedPreferences.Editor minFrequencyEditor = RatingPrefs.sPrefs.edit();
        minFrequencyEditor.putInt("min_frequency_days", minFrequencyFromConfig);
        minFrequencyEditor.apply();

        int minDurationFromConfig = config.getMinDuration();
        RatingPrefs.sPrefs = context.getSharedPreferences(context.getPackageName(), 0);
        SharedPreferences.Editor minDurationEditor = RatingPrefs.sPrefs.edit();
        minDurationEditor.putInt("min_duration_days", minDurationFromConfig);
        minDurationEditor.apply();

        int showAgainDaysFromConfig = config.getShowAgainDays();
        RatingPrefs.sPrefs = context.getSharedPreferences(context.getPackageName(), 0);
        SharedPreferences.Editor showAgainDaysEditor = RatingPrefs.sPrefs.edit();
        showAgainDaysEditor.putInt("show_again_days", showAgainDaysFromConfig);
        showAgainDaysEditor.apply();

        int[] targetRanksArray = config.getTargetRanks();
        // Arrays.toString gives text such as "[1, 2, 3]", which showRatingPopUpDialog searches as
        // text rather than parsing.
        String targetRanksStringFromConfig = Arrays.toString(targetRanksArray);
        RatingPrefs.sPrefs = context.getSharedPreferences(context.getPackageName(), 0);
        SharedPreferences.Editor targetRanksEditor = RatingPrefs.sPrefs.edit();
        targetRanksEditor.putString("target_ranks", targetRanksStringFromConfig);
        targetRanksEditor.apply();

        RatingPrefs.sPrefs = context.getSharedPreferences(context.getPackageName(), 0);
        SharedPreferences.Editor isUpdated = RatingPrefs.sPrefs.edit();
        isUpdated.putBoolean("is_updated", true);
        isUpdated.apply();

        Date dateNow = new Date();
        // Uses the same NetworkUtils.formatDate that shouldUpdateRatingConfig applies to today
        // before comparing the two strings for equality.
        String timestamp = NetworkUtils.formatDate(dateNow);

        RatingPrefs.sPrefs = context.getSharedPreferences(context.getPackageName(), 0);
        SharedPreferences.Editor ratingUpdateDateEditor = RatingPrefs.sPrefs.edit();
        ratingUpdateDateEditor.putString("rating_update_date", timestamp);
        ratingUpdateDateEditor.apply();
    }

    /**
     * Returns true while the global first_launch flag is missing or true, when no save date is
     * stored, or when the stored date string differs from today's string. Otherwise it returns
     * false.
     */
    public boolean shouldUpdateRatingConfig(Context context) {
        RatingPrefs.sPrefs = context.getSharedPreferences(context.getPackageName(), 0);
        // first_launch is written by RatingPrefs.setFirstLaunch. Until it is stored as false,
        // every call returns true.
        boolean firstLaunch = RatingPrefs.sPrefs.getBoolean("first_launch", true);
        if (firstLaunch) {
            return true;
        } else {
            RatingPrefs.sPrefs = context.getSharedPreferences(context.getPackageName(), 0);
            String timeStamp = RatingPrefs.sPrefs.getString("rating_update_date", "");
            if (TextUtils.isEmpty(timeStamp)) {
                return true;
            } else {
                // update once per day
                String dateNow = NetworkUtils.formatDate(new Date());
                return !timeStamp.equals(dateNow);
            }
        }
    }

    /**
     * Checks in this order: rating is enabled and there is no final answer; the user's rank is in
     * the target ranks; then either the postponed date or the access count.
     */
    public boolean showRatingPopUpDialog(Context context) {
        boolean isRatingEnabled = (RatingPrefs.sPrefs = context.getSharedPreferences(context.getPackageName(), 0))
                .getBoolean("rating_enabled", true);

        // rating_enabled defaults to true, so the dialog can appear before any config is saved.
        if (!isRatingEnabled || RatingPrefs.isHasRatedApp(context) || RatingPrefs.isHasCancelledRating(context)) return false;

        int rank = RatingPrefs.getRankInt(context);
        String rankInString = String.valueOf(rank);
        RatingPrefs.sPrefs = context.getSharedPreferences(context.getPackageName(), 0);
        String defaultTargetRanks = "[1,2,3,4,5]";
        // With no saved config, ranks 1 to 5 qualify. An unset rank, read as -1, does not appear
        // in that default text, so the dialog is not shown.
        String strTargetRanksStored = RatingPrefs.sPrefs.getString("target_ranks", defaultTargetRanks);

        if (!strTargetRanksStored.contains(rankInString)) {
            return false;
        }

        boolean todayIsAnotherDate = RatingPrefs.isHasPostponedRating(context);
        int shouldAskOnTargetDate = RatingPrefs.getShowAgainDays(context);
        if (todayIsAnotherDate) {
            // A show_again_days of 0 or less means a postponed user is never asked again.
            if (shouldAskOnTargetDate <= 0) {
                return false;
            } else {
                RatingPrefs.sPrefs = context.getSharedPreferences(context.getPackageName(), 0);
                String askAgainDateStr = RatingPrefs.sPrefs.getString(RatingPrefs.getHashedUsername(context) + ".ask_rating_again_date", "");

                Date todayDate = new Date();
                Date askAgainDate = null;
                try {
                    askAgainDate = NetworkUtils.dateFormat.parse(askAgainDateStr);
                    // Formatting and then parsing today drops anything finer than the stored
                    // format, so both dates compare at the same precision.
                    String todayStr = NetworkUtils.formatDate(todayDate);
                    todayDate = NetworkUtils.dateFormat.parse(todayStr);
                    // The dialog shows once the ask-again date is today or past. For example, with
                    // the 13th stored, today the 12th gives false and the 13th gives true.
                    return askAgainDate.compareTo(todayDate) <= 0;
                } catch (ParseException e) {
                    e.getMessage();
                }

                // Reached when either date fails to parse, and the dialog is then allowed.
                return true;
            }
        } else {
            String[] accessDate = getAccessDatesArray(context);
            int minFrequencyDays = (RatingPrefs.sPrefs = context.getSharedPreferences(context.getPackageName(), 0))
                    .getInt("min_frequency_days", 3);
            // Counts the distinct days in the current window. With the default 3, accesses on days
            // 1, 2 and 4 give length 3, so the result is true. If the window restarts first, the
            // count falls back to 1.
            return (accessDate.length >= minFrequencyDays);
        }
    }
}
