/*
 * Parses and formats the timestamp strings the app exchanges, most of them in the
 * "yyyy-MM-dd'T'HH:mm:ssZZZZZ" pattern. It also turns the gap between now and a given instant into
 * numbers or short display text. In most countdown methods, "now" comes from getCorrectedNow,
 * which subtracts the "pref_delta_time" preference in milliseconds from the device clock, so all
 * those countdowns follow that offset. Every call builds its own SimpleDateFormat instances, so no
 * formatter is shared between threads. Parse failures are caught and mapped to a fallback value
 * such as -1, 0, "" or null, depending on the method.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.galvibex.android.app.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.log.Logger;

import org.jetbrains.annotations.NotNull;

public final class DateUtils {

    public static final String TAG = AppUtils.simpleNameOf(DateUtils.class);

    private DateUtils() {
    }

    /**
     * The MEDIUM styles only choose the starting formatter, because applyPattern replaces its
     * pattern. Only dateFormat and the default locale (month names) shape the output.
     */
    public static String formatCalendar(Calendar now, String dateFormat) {
        int dateStyle = SimpleDateFormat.MEDIUM;
        int timeStyle = SimpleDateFormat.MEDIUM;

        SimpleDateFormat dateFormatter = (SimpleDateFormat) DateFormat.getDateTimeInstance(dateStyle, timeStyle, Locale.getDefault());
        Date currentTime = now.getTime();
        dateFormatter.applyPattern(dateFormat);
        String time = dateFormatter.format(currentTime);

        return time;
    }

    public static String getCurrentDate() {
        return formatCalendar(Calendar.getInstance(), "dd MMM yyyy");
    }

    /**
     * Returns null when date is null or does not match the pattern. Locale.ENGLISH keeps parsing
     * independent of the device language.
     */
    public static Date parseIsoDate(String date) {
        SimpleDateFormat dateFormatter = (SimpleDateFormat) DateFormat
                .getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.ENGLISH);
        dateFormatter.applyPattern("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
        Date parsed = null;
        try {
            parsed = dateFormatter.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return parsed;
    }

    /* expects unix milliseconds timestamp */
    public static String formatTimestamp(Long timestamp) {
        SimpleDateFormat dateFormatter = (SimpleDateFormat) DateFormat
                .getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.ENGLISH);
        dateFormatter.applyPattern("yyyy-MM-dd'T'HH:mm:ssZZZZZ");

        Date currentDate = new Date();
        currentDate.setTime(timestamp);

        String formattedString = dateFormatter.format(currentDate);

        return formattedString;
    }

    /**
     * Local wall time with no offset, in the same pattern that getMinutesSince parses.
     */
    public static String getNowDateTime() {
        SimpleDateFormat dateFormatter = (SimpleDateFormat) DateFormat
                .getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.ENGLISH);
        dateFormatter.applyPattern("yyyy-MM-dd HH:mm:ss");
        String formattedString = dateFormatter.format(new Date());

        return formattedString;
    }

    public static String getCorrectedNow() {
        SimpleDateFormat dateFormatter = (SimpleDateFormat) DateFormat
                .getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.ENGLISH);
        dateFormatter.applyPattern("yyyy-MM-dd'T'HH:mm:ssZZZZZ");

        // A positive delta moves the reported time back. When the preference was never stored, the
        // default of 0 leaves the device clock unchanged.
        long delta = AppPrefs.getLongOr("pref_delta_time", 0L);

        Date currentDate = new Date();
        currentDate.setTime(currentDate.getTime() - delta);

        return dateFormatter.format(currentDate);
    }

    public static String formatEpochSeconds(long epochSeconds) {

        // Zero is treated as "no time" and yields null rather than the epoch.
        if (epochSeconds == 0) {
            return null;
        }

        SimpleDateFormat dateFormatter = (SimpleDateFormat) DateFormat
                .getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.ENGLISH);
        dateFormatter.applyPattern("yyyy-MM-dd'T'HH:mm:ssZZZZZ");

        Date currentDate = new Date();
        // The multiplication is done in long, so large values such as 1,700,000,000 s become
        // 1,700,000,000,000 ms without int overflow.
        currentDate.setTime(epochSeconds * 1000L);

        return dateFormatter.format(currentDate);
    }

    /**
     * Measures against the uncorrected device clock. It returns -1 for empty or unparsable input,
     * but a date 1 ms in the past also gives -1, so callers cannot tell the two cases apart by
     * value.
     */
    public static long getMillisUntil(String date) {
        if (TextUtils.isEmpty(date)) {
            return -1;
        }

        // Uses the default locale, unlike the Locale.ENGLISH formatters elsewhere in this class.
        SimpleDateFormat dateFormatter = (SimpleDateFormat) DateFormat
                .getDateTimeInstance();

        dateFormatter.applyPattern("yyyy-MM-dd'T'HH:mm:ssZZZZZ");

        Date currentDate = new Date();

        long diff = 0;

        try {
            Date endDate = dateFormatter.parse(date);
            diff = endDate.getTime() - currentDate.getTime();
        } catch (Exception ex) {
            ex.printStackTrace();
            return -1;
        }

        return diff;
    }

    /**
     * Expects local "yyyy-MM-dd HH:mm:ss" text as written by getNowDateTime. Integer division
     * truncates, so 179 s ago gives 2, and a future date gives a negative count.
     */
    public static int getMinutesSince(String date) {
        if (TextUtils.isEmpty(date)) {
            return -1;
        }

        SimpleDateFormat dateFormatter = (SimpleDateFormat) DateFormat
                .getDateTimeInstance();
        dateFormatter.applyPattern("yyyy-MM-dd HH:mm:ss");
        Date currentDate = new Date();

        int diffMinutes;

        try {
            Date endDate = dateFormatter.parse(date);
            long diffSeconds = (currentDate.getTime() - endDate.getTime()) / 1000;
            diffMinutes = (int) (diffSeconds / 60);
        } catch (Exception ex) {
            ex.printStackTrace();
            return -1;
        }

        return diffMinutes;
    }


    /**
     * The same formatter parses the input and is then re-patterned for output, so the result is in
     * the device time zone. Any failure leaves "" as the result.
     */
    public static String formatShortDate(String rawDate) {
        SimpleDateFormat dateFormatter = (SimpleDateFormat) DateFormat
                .getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.ENGLISH);
        dateFormatter.applyPattern("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
        Date date;
        String formattedString = "";

        try {
            date = dateFormatter.parse(rawDate);
            dateFormatter.applyPattern("MMM d, HH:mm");
            formattedString = dateFormatter.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return formattedString;
    }

    /**
     * Local midnight at the start of the next day, written with the device's offset.
     */
    public static String getTomorrowMidnight() {
        SimpleDateFormat dateFormatter = (SimpleDateFormat) DateFormat
                .getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.ENGLISH);
        dateFormatter.applyPattern("yyyy-MM-dd'T'HH:mm:ssZZZZZ");

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, 1); // this rolls the date
        calendar.set(Calendar.HOUR_OF_DAY, 0); // this resets the hour
        calendar.set(Calendar.MINUTE, 0); // this resets the minute
        calendar.set(Calendar.SECOND, 0); // this resets the second
        calendar.set(Calendar.MILLISECOND, 0); // this resets the millisecond

        return dateFormatter.format(calendar.getTime());
    }

    public static String getEndsInText(Context context, String endDateString) {
        SimpleDateFormat dateFormatter = (SimpleDateFormat) DateFormat
                .getDateTimeInstance();
        dateFormatter.applyPattern("yyyy-MM-dd'T'HH:mm:ssZZZZZ");

        SimpleDateFormat dateFormatterUTC = (SimpleDateFormat) DateFormat
                .getDateTimeInstance();
        dateFormatterUTC.applyPattern("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
        dateFormatterUTC.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            // The corrected now is parsed with its local offset. Formatting and reparsing it
            // through the UTC formatter keeps the same instant, so diff depends only on the two
            // instants.
            Date currentDate = dateFormatter.parse(getCorrectedNow());
            currentDate = dateFormatterUTC.parse(dateFormatterUTC.format(currentDate));

            Date endDayDate = dateFormatterUTC.parse(endDateString);
            long diff = endDayDate.getTime() - currentDate.getTime();

            // At or past the end, the "ended" text is shown instead of a countdown.
            if (diff <= 0) {
                return context.getResources().getString(R.string.text_ended_small);
            }

            // Example: a diff of 90,061,000 ms gives 1 day, leaving 3,661,000 ms; that gives 1 h,
            // leaving 61,000 ms; that gives 1 m, so the result is the "ends in" text followed by
            // "1d 1h 1m". Seconds are dropped.
            int days = (int) (diff / (1000 * 60 * 60 * 24));
            diff = diff >= 1000 * 60 * 60 * 24 ? diff - (long) days * (1000 * 60 * 60 * 24) : diff;
            int hours = (int) (diff / (1000 * 60 * 60));
            diff = diff >= 1000 * 60 * 60 ? diff - hours * (1000 * 60 * 60) : diff;
            int minutes = (int) (diff / (1000 * 60));

            StringBuilder sb = new StringBuilder();
            sb.append(context.getString(R.string.text_ends_in));
            // Once days is positive, all three units are shown even when zero, e.g. "2d 0h 5m".
            // Hours alone show hours and minutes.
            if (days > 0) {
                sb.append(" " + String.format(Locale.ENGLISH, "%dd", days));
                sb.append(" " + String.format(Locale.ENGLISH, "%dh", hours));
                sb.append(" " + String.format(Locale.ENGLISH, "%dm", minutes));
            } else if (hours > 0) {
                sb.append(" " + String.format(Locale.ENGLISH, "%dh", hours));
                sb.append(" " + String.format(Locale.ENGLISH, "%dm", minutes));
            } else {
                sb.append(" " + String.format(Locale.ENGLISH, "%dm", minutes));
            }

            return sb.toString();
        } catch (Exception ex) {
            Logger.error("Unable to parse date");
        }

        return "";
    }

    public static String getTimeRemaining(String endDateString, boolean showSeconds) {
        SimpleDateFormat dateFormatter = (SimpleDateFormat) DateFormat
                .getDateTimeInstance();
        dateFormatter.applyPattern("yyyy-MM-dd'T'HH:mm:ssZZZZZ");

        SimpleDateFormat dateFormatterUTC = (SimpleDateFormat) DateFormat
                .getDateTimeInstance();
        dateFormatterUTC.applyPattern("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
        dateFormatterUTC.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            Date currentDate = dateFormatter.parse(getCorrectedNow());
            currentDate = dateFormatterUTC.parse(dateFormatterUTC.format(currentDate));

            Date endDayDate = dateFormatterUTC.parse(endDateString);
            long diff = endDayDate.getTime() - currentDate.getTime();

            // A past end makes every unit zero or negative, so none of the branches below add text
            // and the result is "".
            int days = (int) (diff / (1000 * 60 * 60 * 24));
            diff = days > 0 ? diff - (long) days * (1000 * 60 * 60 * 24) : diff;
            int hours = (int) (diff / (1000 * 60 * 60));
            diff = hours > 0 ? diff - hours * (1000 * 60 * 60) : diff;
            int minutes = (int) (diff / (1000 * 60));
            diff = minutes > 0 ? diff - minutes * (1000 * 60) : diff;
            int seconds = (int) (diff / 1000);

            String text = "";

            // Example: 3,725,000 ms gives "1h 2min". 125,000 ms gives "2min", or "2min 5sec" when
            // showSeconds is set. 90,061,000 ms gives "1d 1h", because minutes are added only when
            // days is 0.
            text += days > 0 ? (days + "d") : "";
            text += hours > 0 ? (days > 0 ? " " : "") + hours + "h" : "";

            if (days == 0) {
                text += minutes > 0 ? (hours > 0 ? " " : "") + minutes + "min" : "";
            }
            // Seconds are added when less than a minute remains (text is still empty), or when
            // showSeconds is set and hours is 0.
            if (TextUtils.isEmpty(text) || (showSeconds && hours == 0)) {
                text += seconds > 0 ? (minutes > 0 ? " " : "") + seconds + "sec" : "";
            }

            return text;
        } catch (Exception ex) {
            Logger.error("Unable to parse date");
        }

        return "";
    }

    public static String getTimeAgo(Context context, String startDateString) {
        // getMillisLeft returns end minus now, so the sign is flipped to get elapsed time. A
        // future start, or a parse failure (which returns 0), gives the "now" text.
        int remaining = (int) (getMillisLeft(startDateString) / 1000);
        int timeSince = Math.max(0, remaining * -1);

        if (timeSince == 0) {
            return context.getString(R.string.text_now_time_ago);
        }

        if (timeSince < 60) {
            // The singular string is chosen only for exactly 1 unit. Example: -7,300,000 ms gives
            // 7300 s, then 121 min, then 2 h, and so the plural hours string.
            return context.getString(timeSince > 1 ? R.string.text_x_seconds_ago : R.string.text_x_second_ago, timeSince);
        }

        int minutesSince = timeSince / 60;
        if (minutesSince < 60) {
            return context.getString(minutesSince > 1 ? R.string.text_x_minutes_ago : R.string.text_x_minute_ago, minutesSince);
        }

        int hoursSince = minutesSince / 60;
        if (hoursSince < 24) {
            return context.getString(hoursSince > 1 ? R.string.text_x_hours_ago : R.string.text_x_hour_ago, hoursSince);
        }

        int daysSince = hoursSince / 24;
        return context.getString(daysSince > 1 ? R.string.text_x_days_ago : R.string.text_x_day_ago, daysSince);
    }

    /**
     * Now comes from getNowUtc and is parsed directly by the UTC formatter, instead of going
     * through the local-then-UTC round trip used by the other countdowns.
     */
    @NotNull
    public static String getRemainingShort(@NotNull String endDateString) {
        String nowString = getNowUtc();
        SimpleDateFormat dateFormatter = (SimpleDateFormat) DateFormat
                .getDateTimeInstance();
        dateFormatter.applyPattern("yyyy-MM-dd'T'HH:mm:ssZZZZZ");

        SimpleDateFormat dateFormatterUTC = (SimpleDateFormat) DateFormat
                .getDateTimeInstance();
        dateFormatterUTC.applyPattern("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
        dateFormatterUTC.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            Date currentDate = dateFormatterUTC.parse(nowString);

            Date endDayDate = dateFormatterUTC.parse(endDateString);
            long diff = endDayDate.getTime() - currentDate.getTime();

            int days = (int) (diff / (1000 * 60 * 60 * 24));
            diff = days > 0 ? diff - (long) days * (1000 * 60 * 60 * 24) : diff;
            int hours = (int) (diff / (1000 * 60 * 60));
            diff = hours > 0 ? diff - (long) hours * (1000 * 60 * 60) : diff;
            int minutes = (int) (diff / (1000 * 60));

            String text = "";

            text += days > 0 ? (days + "d") : "";
            text += hours > 0 ? (" " + hours + "h") : "";

            if (days == 0) {
                // With no days, minutes are shown or "<1m" is added when minutes is 0 or negative.
                // An end at or already past now therefore gives "<1m".
                text += minutes > 0 ? (" " + minutes + "m") : "<1m";
            }

            return text;
        } catch (Exception ex) {
            Logger.error("Unable to parse date");
        }

        return "";
    }

    public static long getHoursUntil(String endDateString) {

        SimpleDateFormat dateFormatter = (SimpleDateFormat) DateFormat
                .getDateTimeInstance();
        dateFormatter.applyPattern("yyyy-MM-dd'T'HH:mm:ssZZZZZ");

        SimpleDateFormat dateFormatterUTC = (SimpleDateFormat) DateFormat
                .getDateTimeInstance();
        dateFormatterUTC.applyPattern("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
        dateFormatterUTC.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            Date currentDate = dateFormatter.parse(getCorrectedNow());
            currentDate = dateFormatterUTC.parse(dateFormatterUTC.format(currentDate));

            Date endDayDate = dateFormatterUTC.parse(endDateString);
            long diff = endDayDate.getTime() - currentDate.getTime();

            // Truncates toward zero and then adds one. So 30 minutes left gives 1, 1 h 30 m gives
            // 2, and 30 minutes past also gives 1, because -1,800,000 / 3,600,000 is 0.
            return (diff / (1000 * 60 * 60)) + 1;
        } catch (Exception e) {
            Logger.error("Unable to check ending soon flag");
        }

        return 0;
    }

    /**
     * Negative once the end has passed. A parse failure returns 0, the same value as an end that
     * is exactly now.
     */
    public static long getMillisLeft(String endDateString) {

        SimpleDateFormat dateFormatter = (SimpleDateFormat) DateFormat
                .getDateTimeInstance();
        dateFormatter.applyPattern("yyyy-MM-dd'T'HH:mm:ssZZZZZ");

        SimpleDateFormat dateFormatterUTC = (SimpleDateFormat) DateFormat
                .getDateTimeInstance();
        dateFormatterUTC.applyPattern("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
        dateFormatterUTC.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            Date currentDate = dateFormatter.parse(getCorrectedNow());
            currentDate = dateFormatterUTC.parse(dateFormatterUTC.format(currentDate));

            Date endDayDate = dateFormatterUTC.parse(endDateString);

            return endDayDate.getTime() - currentDate.getTime();
        } catch (Exception e) {
            Logger.error("Unable to check ending soon flag");
        }

        return 0;
    }

    public static long getSecondsUntil(String endDateString) {

        SimpleDateFormat dateFormatter = (SimpleDateFormat) DateFormat
                .getDateTimeInstance();
        dateFormatter.applyPattern("yyyy-MM-dd'T'HH:mm:ssZZZZZ");

        SimpleDateFormat dateFormatterUTC = (SimpleDateFormat) DateFormat
                .getDateTimeInstance();
        dateFormatterUTC.applyPattern("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
        dateFormatterUTC.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            Date currentDate = dateFormatter.parse(getCorrectedNow());
            currentDate = dateFormatterUTC.parse(dateFormatterUTC.format(currentDate));

            Date endDayDate = dateFormatterUTC.parse(endDateString);
            long diff = endDayDate.getTime() - currentDate.getTime();
            // Integer division truncates toward zero, so 1,999 ms gives 1 and -1,999 ms gives -1.
            return diff / 1000;
        } catch (Exception e) {
            Logger.error("Unable to check ending soon flag");
        }

        return 0;
    }

    public static String formatMinutes(int seconds) {
        // The argument is scaled by 60,000, so it is counted in minutes. For example, 90 gives "1h
        // 30min" and 1500 gives "1d 1h", because minutes are skipped once days is positive. An
        // argument of 0 gives "".
        long timeMillis = seconds * 60000L;

        long diff = timeMillis;

        int days = (int) (diff / (1000 * 60 * 60 * 24));
        diff = diff >= 1000 * 60 * 60 * 24 ? diff - (long) days * (1000 * 60 * 60 * 24) : diff;
        int hours = (int) (diff / (1000 * 60 * 60));
        diff = diff >= 1000 * 60 * 60 ? diff - hours * (1000 * 60 * 60) : diff;
        int minutes = (int) (diff / (1000 * 60));

        String text = "";

        text += days > 0 ? (days + "d") : "";
        text += hours > 0 ? (days > 0 ? " " : "") + hours + "h" : "";

        if (days == 0) {
            text += minutes > 0 ? (hours > 0 ? " " : "") + minutes + "min" : "";
        }

        return text;
    }

    /**
     * Epoch milliseconds of the given instant, or 0 when it cannot be parsed.
     */
    public static long parseToMillis(String endDateString) {

        SimpleDateFormat dateFormatterUTC = (SimpleDateFormat) DateFormat
                .getDateTimeInstance();
        dateFormatterUTC.applyPattern("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
        dateFormatterUTC.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            Date endDayDate = dateFormatterUTC.parse(endDateString);
            return endDayDate.getTime();
        } catch (Exception e) {
            Logger.error("Unable to check ending soon flag");
        }

        return 0;
    }

    /**
     * The corrected instant, rewritten with UTC fields. If the corrected text cannot be reparsed,
     * it is returned unchanged, with its local offset.
     */
    public static String getNowUtc() {
        SimpleDateFormat dateFormatter = (SimpleDateFormat) DateFormat
                .getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.ENGLISH);
        dateFormatter.applyPattern("yyyy-MM-dd'T'HH:mm:ssZZZZZ");

        SimpleDateFormat dateFormatterUtc = (SimpleDateFormat) DateFormat
                .getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.ENGLISH);
        dateFormatterUtc.applyPattern("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
        dateFormatterUtc.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            Date now = dateFormatter.parse(getCorrectedNow());
            return dateFormatterUtc.format(now);
        } catch (ParseException e) {
            Logger.error("Unable to parse date to UTC timezone");
            return DateUtils.getCorrectedNow();
        }
    }

    /**
     * Output uses the full English month name, in the device time zone. A parse failure returns
     * "".
     */
    public static String formatLongDate(String rawDate) {
        SimpleDateFormat dateFormatter = (SimpleDateFormat) DateFormat
                .getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.ENGLISH);
        dateFormatter.applyPattern("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
        Date date;
        String formattedString;

        try {
            date = dateFormatter.parse(rawDate);
            dateFormatter.applyPattern("d MMMM yyyy");
            formattedString = dateFormatter.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }

        return formattedString;
    }

    /**
     * The device-local calendar date, with no time or offset.
     */
    public static String getToday() {
        SimpleDateFormat dateFormatter = (SimpleDateFormat) DateFormat
                .getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.ENGLISH);
        dateFormatter.applyPattern("yyyy-MM-dd");

        return dateFormatter.format(new Date());
    }

}
