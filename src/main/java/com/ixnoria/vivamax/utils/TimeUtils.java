/*
 * Static helpers that turn durations, epoch milliseconds and timestamp strings into display text,
 * minute or second counts, and results of comparisons with the device clock. Most string parsers
 * expect UTC timestamps shaped like yyyy-MM-ddTHH:mm:ss.SSSZ. They read these in UTC and print
 * them in the device's default zone with English month and weekday names. Every formatter is
 * created locally inside its call, so no formatter state is shared between calls. Bad input
 * usually yields an empty string, 1, -1 or false rather than an exception. The only shared state
 * is the static internetDate, which a background thread started by getCurrentTimeForInternet fills
 * in later.
 */
package com.ixnoria.vivamax.utils;

import android.text.TextUtils;
import android.util.Log;

import com.ixnoria.vivamax.bean.ContentBean;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {
    //dd MMM yyyy
    public static String getData(int day) {
        // Shifts today's date by day days, so negative values go back and -1 gives yesterday, and
        // prints it with the default locale's month abbreviation.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy");

        calendar.add(Calendar.DAY_OF_MONTH, day);
        return simpleDateFormat.format(calendar.getTime());
    }

    /**
     * Rounds seconds to the nearest whole minute and never returns less than 1: 89 seconds gives
     * 1, 90 gives 2 because Math.round rounds halves up, and zero or negative input gives 1.
     */
    public static int convertSecondToMinute(double second) {
        int time = (int) Math.round(second / 60);
        if (time < 1) {
            time = 1;
        }
        return time;
    }

    /**
     * Returns the short, non-daylight display name of the default time zone; the log calls only
     * print the calendar's zone, the current time and how many zone IDs exist.
     */
    public  static String getCurrentTimeZone(){
        Calendar cal = Calendar.getInstance();
        Log.d("testhao","timezone ="+cal.getTimeZone());
        Log.d("testhao","timezone ="+cal.getTime());
        String s=TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        Log.d("testhao","timezone ="+TimeZone.getAvailableIDs().length);

        return s;
    }

    /**
     * Converts "h:mm:ss" or "mm:ss" text to whole minutes, rounding up only when the seconds
     * exceed 30, so "1:05:31" gives 66. Text that is empty, has no colon, contains "am" or "pm",
     * or splits into any other number of parts returns the default 1, while a non-numeric part
     * throws NumberFormatException.
     */
    public static int convertTimeToMinute(String timeString) {
        int minute = 1;
        if (!TextUtils.isEmpty(timeString) && timeString.contains(":")&& (!timeString.contains("am")&&!timeString.contains("pm"))) {
            String[] strings = timeString.split(":");
            if (strings.length == 3) {
                int hour = Integer.parseInt(strings[0]);
                int mintue = Integer.parseInt(strings[1]);
                int second = Integer.parseInt(strings[2]);
                if (hour > 0) {
                    mintue += hour * 60;
                }
                if (second > 30) {
                    mintue++;
                }
                // Floors the result at 1, so everything from 0:00:00 through 0:01:30 gives 1 and
                // 0:01:31 gives 2.
                if (mintue < 1) {
                    mintue = 1;
                }
                return mintue;
            } else if (strings.length == 2) {
                // Two-part input is read as minutes then seconds, with the same round-up-above-30
                // rule and floor; "02:45" gives 3.
                int mintue = Integer.parseInt(strings[0]);
                if (Integer.parseInt(strings[1]) > 30) {
                    mintue += 1;
                }
                if (mintue < 1) {
                    mintue = 1;
                }
                return mintue;
            }
        }
        return minute;
    }
    /**
     * Converts "h:mm:ss" or "mm:ss" text to a total count of seconds without rounding: "1:02:03"
     * gives 3723 and "02:03" gives 123. Input rejected by the same filters as convertTimeToMinute
     * returns 1, not 0.
     */
    public static long convertTimeToSeconds(String timeString) {
        long minute = 1;
        if (!TextUtils.isEmpty(timeString) && timeString.contains(":")&& (!timeString.contains("am")&&!timeString.contains("pm"))) {
            String[] strings = timeString.split(":");
            if (strings.length == 3) {
                int hour = Integer.parseInt(strings[0]);
                int mintue = Integer.parseInt(strings[1]);
                int second = Integer.parseInt(strings[2]);

                // The sum is computed in int and only widened to long on return.
                return hour*60*60+ mintue*60 +second;
            } else if (strings.length == 2) {    //mm:ss

                int mintue = Integer.parseInt(strings[0]);
                mintue=mintue*60;
                        return  mintue+Integer.parseInt(strings[1]);
            }
        }
        return minute;
    }
    /**
     * Takes a past epoch-millisecond moment and returns the whole hours left until 24 hours after
     * it; a moment 2 h 30 min ago leaves 21 h 30 min, so this gives 21. Once that window has
     * passed the result is zero or negative.
     */
    public static int stringForHour(long duration) {
        duration=(duration+86400000-Calendar.getInstance().getTimeInMillis())/1000;
        return (int) (duration/3600);


    }
    /**
     * Returns the minutes part of the same remaining window, 0 to 59 while time remains; 21 h 30
     * min left gives 30.
     */
    public static int stringForMin(long duration) {
        duration=(duration+86400000-Calendar.getInstance().getTimeInMillis())/1000;
        return (int) ((duration/60)%60);


    }

    /**
     * True once more than 24 hours have passed since the given epoch-millisecond moment; exactly
     * 24 hours gives false.
     */
    public static boolean compareTime(long duration) {
        // remaining time until one day after the given moment
        duration=(duration+86400000-Calendar.getInstance().getTimeInMillis());
        if(duration<0){
            return true;
        }
        return false;
    }

    /**
     * Formats a millisecond duration as "H:MM:SS" once it reaches an hour and as "MM:SS"
     * otherwise, dropping leftover milliseconds: 3725000 gives "1:02:05" and 65000 gives "01:05".
     */
    public static String stringForTime(int timeMs) {
        StringBuilder mFormatBuilder =new StringBuilder();
        Formatter mFormatter =new Formatter(mFormatBuilder, Locale.getDefault());
        int totalSeconds =timeMs /1000;

        int seconds =totalSeconds %60;
        int minutes =(totalSeconds /60) %60;
        int hours =totalSeconds /3600;
        mFormatBuilder.setLength(0);
        if (hours >0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        }else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    /**
     * Formats a count of seconds with all three fields as "HH:MM:SS". Hours are not wrapped at 24,
     * so 90000 gives "25:00:00" and 59 gives "00:00:59".
     */
    public static String stringForTime1(int totalSeconds) {
        StringBuilder mFormatBuilder =new StringBuilder();
        Formatter mFormatter =new Formatter(mFormatBuilder, Locale.getDefault());


        int seconds =totalSeconds %60;
        int minutes =(totalSeconds /60) %60;
        int hours =totalSeconds /3600;
        mFormatBuilder.setLength(0);

        return mFormatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();

    }



    /**
     * Returns the whole minutes in a millisecond duration, truncating seconds: hours times 60 plus
     * the leftover minutes, so 3725000 ms gives 62.
     */
    public static int getMinute(int timeMs){
        int totalSeconds =timeMs /1000;

        int minutes =(totalSeconds /60) %60;
        int hours =totalSeconds /3600;
        if(hours!=0)
        minutes=minutes+hours*60;

        return minutes;
    }

    /**
     * Renders a minute count as hours and minutes, 65 giving "1h 5m" and 45 giving "45m"; the
     * minutes part is not zero-padded.
     */
    public static String getHour(int timeMin) {
        if (timeMin / 60 != 0) {

            // timeMin - 60 * (timeMin / 60) is the remainder after whole hours, the same value as
            // timeMin % 60.
            return timeMin / 60 + "h " + (timeMin - 60 * (timeMin / 60)) + "m";
        } else {
            return timeMin + "m";
        }
    }
    /**
     * Long overload of getMinute with the same arithmetic; the total is cast to int at the end.
     */
    public static int getMinute(long timeMs){
        long totalSeconds =timeMs /1000;

        long minutes =totalSeconds /60 %60;
        long hours =totalSeconds /3600;
        if(hours!=0)
            minutes=minutes+hours*60;

        return (int) minutes;
    }

    /**
     * Reads a UTC timestamp with milliseconds and prints its calendar date in the device zone as
     * day, month abbreviation and year. An instant at 22:30 UTC already shows the next day in a
     * zone at UTC+8. Null or unparseable input returns "".
     */
    public static String parseDate(String strTime) {
        if (strTime == null) return "";
        // The quoted 'Z' only matches a literal character, so the zone comes solely from the
        // setTimeZone call below; without that call the text would be read in the device zone.
        SimpleDateFormat sdfGMT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        sdfGMT.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            Date data = sdfGMT.parse(strTime);
            // With three y letters the year is still printed in full, as with yyyy.
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyy", Locale.ENGLISH);
            sdf.setTimeZone(TimeZone.getDefault());
            return sdf.format(data);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Same input handling as parseDate but prints only day and month abbreviation; any parse
     * failure returns "".
     */
    public static String parseDate1(String strTime) {
        SimpleDateFormat sdfGMT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        sdfGMT.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            Date data = sdfGMT.parse(strTime);
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM", Locale.ENGLISH);
            sdf.setTimeZone(TimeZone.getDefault());
            return sdf.format(data);
        } catch (Exception e) {
            return "";
        }
    }
    /**
     * Prints month abbreviation, two-digit day and three-letter weekday name in the device zone.
     */
    public static String parseDate2(String strTime) {
        SimpleDateFormat sdfGMT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        sdfGMT.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            Date data = sdfGMT.parse(strTime);
            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, EEE", Locale.ENGLISH);
            sdf.setTimeZone(TimeZone.getDefault());
            return sdf.format(data);
        } catch (Exception e) {
            return "";
        }
    }
    /**
     * Like parseDate2 but with the full weekday name.
     */
    public static String parseDate3(String strTime) {
        SimpleDateFormat sdfGMT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        sdfGMT.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            Date data = sdfGMT.parse(strTime);
            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, EEEE", Locale.ENGLISH);
            sdf.setTimeZone(TimeZone.getDefault());
            return sdf.format(data);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns only the two-digit day of month in the device zone, which can differ from the UTC
     * day in the input.
     */
    public static String parseDate4(String strTime) {
        SimpleDateFormat sdfGMT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        sdfGMT.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            Date data = sdfGMT.parse(strTime);
            SimpleDateFormat sdf = new SimpleDateFormat("dd", Locale.ENGLISH);
            sdf.setTimeZone(TimeZone.getDefault());
            return sdf.format(data);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns only the English month abbreviation in the device zone.
     */
    public static String parseDate5(String strTime) {
        SimpleDateFormat sdfGMT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        sdfGMT.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date data = sdfGMT.parse(strTime);
            SimpleDateFormat sdf = new SimpleDateFormat("MMM", Locale.ENGLISH);
            sdf.setTimeZone(TimeZone.getDefault());
            return sdf.format(data);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns only the four-digit year in the device zone; an instant just after midnight UTC on
     * the first of January still shows the previous year in a zone west of UTC.
     */
    public static String parseDate6(String strTime) {
        SimpleDateFormat sdfGMT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        sdfGMT.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date data = sdfGMT.parse(strTime);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy", Locale.ENGLISH);
            sdf.setTimeZone(TimeZone.getDefault());
            return sdf.format(data);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Prints day, month abbreviation and two-digit year, then upper-cases the result so the month
     * comes out in capitals.
     */
    public static String parseDate7(String strTime) {
        if (strTime == null) return "";
        SimpleDateFormat sdfGMT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        sdfGMT.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            Date data = sdfGMT.parse(strTime);
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yy", Locale.ENGLISH);
            sdf.setTimeZone(TimeZone.getDefault());
            return sdf.format(data).toUpperCase();
        } catch (Exception e) {
            return "";
        }
    }
    /**
     * Adds a 12-hour clock time to the parseDate7 layout; upper-casing capitalises the month and
     * leaves AM or PM as is.
     */
    public static String parseDate8(String strTime) {
        if (strTime == null) return "";
        SimpleDateFormat sdfGMT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        sdfGMT.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            Date data = sdfGMT.parse(strTime);
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yy, hh:mm aa", Locale.ENGLISH);
            sdf.setTimeZone(TimeZone.getDefault());
            return sdf.format(data).toUpperCase();
        } catch (Exception e) {
            return "";
        }
    }
    /**
     * Same pattern and output as parseDate7.
     */
    public static String parseDate9(String strTime) {
        if (strTime == null) return "";
        SimpleDateFormat sdfGMT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        sdfGMT.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            Date data = sdfGMT.parse(strTime);
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yy", Locale.ENGLISH);
            sdf.setTimeZone(TimeZone.getDefault());
            return sdf.format(data).toUpperCase();
        } catch (Exception e) {
            return "";
        }
    }
  /**
   * Year-first variant: two-digit year, capitalised month abbreviation, then day.
   */
  public static String parseDate11(String strTime) {
        if (strTime == null) return "";
        SimpleDateFormat sdfGMT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        sdfGMT.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            Date data = sdfGMT.parse(strTime);
            SimpleDateFormat sdf = new SimpleDateFormat("yy MMM dd", Locale.ENGLISH);
            sdf.setTimeZone(TimeZone.getDefault());
            return sdf.format(data).toUpperCase();
        } catch (Exception e) {
            return "";
        }
    }
    /**
     * Same pattern and output as parseDate11.
     */
    public static String parseDate10(String strTime) {
        if (strTime == null) return "";
        SimpleDateFormat sdfGMT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        sdfGMT.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            Date data = sdfGMT.parse(strTime);
            SimpleDateFormat sdf = new SimpleDateFormat("yy MMM dd", Locale.ENGLISH);
            sdf.setTimeZone(TimeZone.getDefault());
            return sdf.format(data).toUpperCase();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Reorders a day/month/year string into year-month-day. Both formatters use the default zone,
     * so the date is not shifted. The parser is lenient by default, so a day of 31 in a 30-day
     * month rolls into the next month instead of failing.
     */
    public static String parseDate12(String inputDate) {
        if (inputDate == null || inputDate.isEmpty()) {
            return "";
        }
        try {
            SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
            SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = inputFormat.parse(inputDate);
            return outputFormat.format(date);
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * Reverse of parseDate12: year-month-day in, day/month/year out, with the same leniency.
     */
    public static String parseDate13(String inputDate) {
        if (inputDate == null || inputDate.isEmpty()) {
            return "";
        }
        try {
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");
            Date date = inputFormat.parse(inputDate);
            return outputFormat.format(date);
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * Year-month-day in, day, month abbreviation and year out; here the month name follows the
     * default locale, not English.
     */
    public static String parseDate14(String inputDate) {
        if (inputDate == null || inputDate.isEmpty()) {
            return "";
        }
        try {
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy");
            Date date = inputFormat.parse(inputDate);
            return outputFormat.format(date);
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * Same as parseDate8, but wrapped in square brackets, which SimpleDateFormat treats as literal
     * characters and copies into the output.
     */
    public static String parseDate15(String strTime) {
        if (strTime == null) return "";
        SimpleDateFormat sdfGMT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        sdfGMT.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            Date data = sdfGMT.parse(strTime);
            SimpleDateFormat sdf = new SimpleDateFormat("[dd MMM yy], [hh:mm aa]", Locale.ENGLISH);
            sdf.setTimeZone(TimeZone.getDefault());
            return sdf.format(data).toUpperCase();
        } catch (Exception e) {
            return "";
        }
    }
    /**
     * Normalises a date string to "yyyy-MM-dd HH:mm:ss"; blank or unrecognised input returns "".
     */
    public static String parseDate16(String input) {
        if (input == null || input.trim().isEmpty()) {
            return "";
        }

        DateTimeFormatter targetFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

        List<DateTimeFormatter> inputFormats = List.of(
                DateTimeFormatter.ofPattern("yyyy-MM-dd"),            // "2025-07-10"
                DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss"),   // "2025/07/10 15:48:39"
                DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss"),   // "10-07-2025 15:48:39"
                DateTimeFormatter.ofPattern("yyyyMMddHHmmss"),        // "20250710154839"
                DateTimeFormatter.ISO_LOCAL_DATE_TIME              // "2025-07-10T15:48:39"
        );


        try {
            // Input already in the target shape is returned untouched, time included.
            LocalDateTime.parse(input, targetFormat);
            return input;
        } catch (DateTimeParseException ignored) {
        }

        // Formats are tried in list order and the first that parses the whole text wins. Each is
        // read with LocalDate.parse, so only the date part is kept and the result is set to
        // midnight; an input ending in 15:48:39 comes out ending in 00:00:00.
        for (DateTimeFormatter formatter : inputFormats) {
            try {
                LocalDate date = LocalDate.parse(input, formatter);
                return date.atStartOfDay().format(targetFormat);
            } catch (DateTimeParseException ignored) {
            }
        }

        return "";
    }

    /**
     * True only when date is strictly later than date2; both are parsed with the same formatter
     * and its default zone, and any parse failure gives false.
     */
    public static boolean compareDate(String date, String date2) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        try {
            return sdf.parse(date).getTime() > sdf.parse(date2).getTime();
        } catch (Exception e) {
            return false;
        }
    }
    /**
     * Sorts the list in place by updatedAt, newest first. Items whose timestamps fail to parse
     * compare as equal, and Collections.sort is stable, so equal items keep their original order.
     */
    public static void ListSort(List<ContentBean> list) {

        Collections.sort(list, new Comparator<ContentBean>() {

            public int compare(ContentBean o1, ContentBean o2) {

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
                try {
                    if(sdf.parse(o1.getUpdatedAt()).getTime()>sdf.parse(o2.getUpdatedAt()).getTime()){
                        return -1;//倒序排列
                    }else if(sdf.parse(o1.getUpdatedAt()).getTime()<sdf.parse(o2.getUpdatedAt()).getTime()){
                        return 1;//倒序排列
                    }
                } catch (Exception e) {

                }
                return 0;
            }

        });
    }

    /**
     * Takes epoch milliseconds as decimal text and prints day, month abbreviation and year in the
     * device zone; null or non-numeric text returns "".
     */
    public static String parseEcPayDate(String strTime) {

        try {
            Date data = new Date(Long.parseLong(strTime));
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyy", Locale.ENGLISH);
            sdf.setTimeZone(TimeZone.getDefault());
            return sdf.format(data);
        } catch (Exception e) {
            return "";
        }
    }
    /**
     * Long overload: formats epoch milliseconds as date plus 12-hour time with AM or PM in the
     * device zone.
     */
    public static String parseDate12(long strTime) {
        try {
            Date data = new Date(strTime);
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyy hh:mm aa", Locale.ENGLISH);
            sdf.setTimeZone(TimeZone.getDefault());
            return sdf.format(data);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Converts a UTC timestamp to date and 12-hour time in the device zone, with no comma between
     * them.
     */
    public static String parsePaymamyDate (String strTime) {
        SimpleDateFormat sdfGMT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        sdfGMT.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date data = sdfGMT.parse(strTime);
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyy hh:mm aa", Locale.ENGLISH);
            sdf.setTimeZone(TimeZone.getDefault());
            return sdf.format(data);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Same as parsePaymamyDate, with a comma after the year.
     */
    public static String parsePaymomgoDate (String strTime) {
        SimpleDateFormat sdfGMT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        sdfGMT.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date data = sdfGMT.parse(strTime);
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyy, hh:mm aa", Locale.ENGLISH);
            sdf.setTimeZone(TimeZone.getDefault());
            return sdf.format(data);
        } catch (Exception e) {
            return "";
        }
    }

  /**
   * Shows the timestamp plus one hour, with the date and the time on separate lines.
   */
  public static String parsePaymomgoDateCompletePaymentBefore (String strTime) {
        SimpleDateFormat sdfGMT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        sdfGMT.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date data = sdfGMT.parse(strTime);
            Calendar c = Calendar.getInstance();
            c.setTime(data);
            // Adds one hour to the parsed instant before formatting, so 23:30 in the device zone
            // becomes 00:30 on the next day.
            c.add(Calendar.HOUR_OF_DAY, 1);
            data = c.getTime();
            // The embedded newline splits the output so the date and the time render on two lines.
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyy,\nhh:mm aa", Locale.ENGLISH);
            sdf.setTimeZone(TimeZone.getDefault());
            return sdf.format(data);
        } catch (Exception e) {
            return "";
        }
    }

  /**
   * Single-line version of the method above, with the same one-hour offset.
   */
  public static String parsePaymomgoDateCompletePaymentBeforeTable (String strTime) {
        SimpleDateFormat sdfGMT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        sdfGMT.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date data = sdfGMT.parse(strTime);
            Calendar c = Calendar.getInstance();
            c.setTime(data);
            c.add(Calendar.HOUR_OF_DAY, 1);
            data = c.getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyy, hh:mm aa", Locale.ENGLISH);
            sdf.setTimeZone(TimeZone.getDefault());
            return sdf.format(data);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Compares now with the parsed timestamp: positive when now is later, 0 when equal, negative
     * when earlier. A parse failure also returns -1, the same sign as a future timestamp.
     */
    public static int compareCurrentTime(String strTime) {
        SimpleDateFormat sdfGMT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        sdfGMT.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date data = sdfGMT.parse(strTime);
            Date currentTime = new Date();
            return currentTime.compareTo(data);
        } catch (Exception e) {
            return -1;
        }
    }
    /**
     * True when the timestamp is at most seven days old or lies in the future; only ParseException
     * is caught.
     */
    public static boolean compareCurrentTimeAfter7Day(String strTime) {
        SimpleDateFormat sdfGMT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        sdfGMT.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date data = sdfGMT.parse(strTime);
            // Seven days in milliseconds is 604800000, which fits in an int, so the product does
            // not overflow.
            Date currentTime = new Date(System.currentTimeMillis() - 60 * 60 * 24 * 1000 * 7);
            return data.getTime() >= currentTime.getTime();
        } catch (ParseException e) {
            return false;
        }
    }
    /**
     * Returns a negative, zero or positive value as strTime is before, equal to or after date;
     * parse failure returns -1.
     */
    public static int compareCurrentTimeForInternet(String strTime, String date) {
        SimpleDateFormat sdfGMT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        sdfGMT.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date data = sdfGMT.parse(strTime);
            Date currentTime = sdfGMT.parse(date);
            return data.compareTo(currentTime);
        } catch (Exception e) {
            return -1;
        }
    }

   /**
    * Server time from the last successful fetch; null until then and written from a background
    * thread.
    */
   static Date internetDate=null;
    /**
     * Starts a new thread on each call and returns at once. Callers must read internetDate later,
     * and it stays null or keeps its previous value when the request fails.
     */
    public static  void getCurrentTimeForInternet(){

            new Thread(new Runnable() {
                @Override
                public void run() {

                    URLConnection conn = null;
                    try {
                        URL url = new URL("https://time.google.com/");
                        conn = url.openConnection();
                        conn.connect();

                        // getDate reads the HTTP Date response header; when the header is missing
                        // it returns 0, which becomes the start of the epoch.
                        long timeStamp = conn.getDate();
                        internetDate = new Date(timeStamp);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        // Only HTTP connections expose disconnect, hence the type check; this runs
                        // whether or not the request succeeded.
                        if (conn instanceof HttpURLConnection) {
                            ((HttpURLConnection) conn).disconnect();
                        }
                    }

                }
            }).start();

    }


    /**
     * Returns 1 once the current time has reached the given epoch milliseconds and -1 before that;
     * it never returns 0.
     */
    public static int compareCurrentTime(long time) {
        if ((System.currentTimeMillis()) >= time) {
            return 1;
        } else {
            return -1;
        }
    }
    /**
     * True while at most two days (172800000 ms) have passed since time, and for any time in the
     * future.
     */
    public static boolean compareExpiredTime(long time) {
        return (System.currentTimeMillis() - time) <= (1000 * 60 * 60 * 24 * 2);
    }

    /**
     * Same check as compareExpiredTime with a three-day window of 259200000 ms.
     */
    public static boolean compareStartTime(long time) {
        return (System.currentTimeMillis() - time) <= (1000 * 60 * 60 * 24 * 3);
    }

    /**
     * Formats epoch milliseconds as date plus 12-hour time in the device zone.
     */
    public static String millisecondToDate(long millisecond) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millisecond);

        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyy hh:mm aa", Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getDefault());
        return sdf.format(c.getTime());

    }
    /**
     * Prints the 24-hour time of day for the instant in the device zone, as in "09h 05m 03s". It
     * is a clock time, not a duration, so 0 in a UTC+8 zone gives "08h 00m 00s".
     */
    public static String millisecondToDate2(long millisecond) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millisecond);

        // The CJK unit characters act as literal markers because h, m and s are pattern letters;
        // they are swapped for those letters after formatting.
        SimpleDateFormat sdf = new SimpleDateFormat("HH时 mm分 ss秒", Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getDefault());
        return sdf.format(c.getTime()).replace("时","h").replace("分","m").replace("秒","s");

    }

    /**
     * Like millisecondToDate but with a two-digit year.
     */
    public static String millisecondToDate3(long millisecond) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millisecond);

        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yy hh:mm aa", Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getDefault());
        return sdf.format(c.getTime());

    }
    /**
     * Year-first date only: two-digit year, month abbreviation and day in the device zone.
     */
    public static String millisecondToDate4(long millisecond) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millisecond);

        SimpleDateFormat sdf = new SimpleDateFormat("yy MMM dd", Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getDefault());
        return sdf.format(c.getTime());

    }
    /**
     * True when the parsed UTC timestamp is at or before the given epoch milliseconds; a parse
     * failure gives false.
     */
    public static boolean compareDate2(String strTime, long time) {
        SimpleDateFormat sdfGMT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        sdfGMT.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return sdfGMT.parse(strTime).getTime() <= time;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Formats the current time in GMT in the layout of an HTTP Date header; day and month names
     * follow the default locale.
     */
    public static String getUTCTime() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        return sdf.format(date);
    }
    /**
     * Parses a year-month-day string to midnight in the device zone; null, empty or unparseable
     * input returns the current time instead.
     */
    public static Date getDate(String strTime) {
        if (strTime == null || strTime.isEmpty()) {
            return new Date();
        }
        SimpleDateFormat sdfGMT = new SimpleDateFormat("yyyy-MM-dd");
        try {
            return sdfGMT.parse(strTime);
        } catch (ParseException e) {
            return new Date();
        }
    }
}
