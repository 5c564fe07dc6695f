/*
 * Static helpers for an Android app that validate strings (blank or empty, email, phone-number and
 * integer patterns), hash and Base64-encode text, format file sizes and durations for display,
 * build random digit codes, deep-copy lists by serialization, and map rating and language codes.
 * No state is kept between calls beyond constants, so each method stands alone and may be called
 * in any order.
 */
package com.ixnoria.vivamax.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    public static final String UTF_8 = "utf-8";

    /** Marker for an unset time value (Long.MIN_VALUE + 1). */
    private static final long TIME_UNSET = -9223372036854775807L;

    public static boolean isBlank(String s) {
        // Whitespace-only input counts as blank, so "  " returns true, the same as null.
        if (s != null && s.trim().length() != 0) {
            return false;
        }
        return true;
    }

    public static boolean isEmpty(String value) {
        // Unlike isBlank, the literal text "null" in any case, after trimming, also counts as
        // empty.
        return value == null || "".equalsIgnoreCase(value.trim()) || "null".equalsIgnoreCase(value.trim());
    }


    public static String md5(String str) {
        // Null or "" gives "" at once rather than the digest of an empty input.
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so non-ASCII input hashes according to
            // that charset.
            byte[] bytes = messageDigest.digest(str.getBytes());
            String result = "";
            for (byte b : bytes) {
                String temp = Integer.toHexString(b & 0xff);
                // Pads each byte to two lowercase hex digits: 0x0a gives "a", then "0a", so the
                // result is always 32 characters.
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result += temp;
            }
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }


    public static boolean isEquals(String... actual) {
        // Every value is compared, ignoring case, with the first one. Any empty or "null" value
        // fails. An empty argument list returns true because the loop never runs.
        String lastValue = null;
        for (String value : actual) {
            if (isEmpty(value))
                return false;

            if (lastValue == null) {
                lastValue = value;
            } else {
                if (!value.equalsIgnoreCase(lastValue))
                    return false;
            }
        }
        return true;
    }


    public static boolean isEmail(String strEmail) {
        if (strEmail == null || "".equals(strEmail))
            return false;
        Pattern pattern = Pattern.compile("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");

        Matcher m = pattern.matcher(strEmail);
        if (m.matches()) {
            return true;
        } else {
            return false;
        }
    }


    public static boolean isMobileNO(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) return false;
        // Accepts exactly 11 digits: a 1, then 3, 5 or 8, then nine more digits.
        return mobiles.matches("[1][358]\\d{9}");
    }


    public static CharSequence getHighLightText(String content, int color, int start, int end) {
        if (TextUtils.isEmpty(content)) return "";
        // Only start's lower bound and end's upper bound are clamped. The caller must still pass
        // start <= end, or setSpan rejects the range.
        start = start < 0 ? 0 : start;
        end = end > content.length() ? content.length() : end;
        SpannableString spannableString = new SpannableString(content);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        spannableString.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


    public static String formatFileSize(long fileSize) {
        return formatFileSize(fileSize, false);
    }


    public static String formatFileSize(long fileSize, boolean ceilRetainTwoDecimals) {
        String fileSizeString = "";
        DecimalFormat df1 = new DecimalFormat("#.00");
        DecimalFormat df2 = new DecimalFormat("#.0");
        if (fileSize < 1024) {
            fileSizeString = String.valueOf(fileSize + "B");
        } else if (fileSize < 1024 * 10) {
            // Integer math truncates before the float divide: 1536 * 100 / 1024 = 150, then /
            // 100.0f gives "1.5KB".
            fileSizeString = String.valueOf(fileSize * 100 / 1024 / 100.0f) + "KB";
        } else if (fileSize < 1024 * 100) {
            fileSizeString = String.valueOf(fileSize * 10 / 1024 / 10.0f) + "KB";
        } else if (fileSize < 1024 * 1024) {
            fileSizeString = String.valueOf(fileSize / 1024) + "KB";
        } else if (fileSize < 1024 * 1024 * 10) {
            if (ceilRetainTwoDecimals)
                fileSizeString = String.valueOf(df1.format(fileSize * 100 / 1024 / 1024 / 100.0f)) + "MB";
            else
                fileSizeString = String.valueOf(fileSize * 100 / 1024 / 1024 / 100.0f) + "MB";
        } else if (fileSize < 1024 * 1024 * 100) {
            if (ceilRetainTwoDecimals)
                fileSizeString = String.valueOf(df2.format(fileSize * 10 / 1024 / 1024 / 10.0f)) + "MB";
            else
                fileSizeString = String.valueOf(fileSize * 10 / 1024 / 1024 / 10.0f) + "MB";
        } else if (fileSize < 1024 * 1024 * 1024) {
            fileSizeString = String.valueOf(fileSize / 1024 / 1024) + "MB";
        } else {
            // At or above 1 GiB: 2147483648 * 100 / 1024^3 = 200, then "2.0GB".
            fileSizeString = String.valueOf(fileSize * 100 / 1024 / 1024 / 1024 / 100.0f) + "GB";
        }
        return fileSizeString;
    }

    /**
     * base64 encode
     */
    public static String encode(String input) {
        // Base64.DEFAULT inserts line breaks in long output and ends with a newline.
        return Base64.encodeToString(input.getBytes(), Base64.DEFAULT);
    }

    /**
     * base64 decode
     */
    public static String decode(String input) {
        byte[] result = Base64.decode(input.getBytes(), Base64.DEFAULT);
        return new String(result);
    }


    public static CharSequence formatMills(long mills) {
        Calendar datetime = Calendar.getInstance();
        // clear() resets the calendar to the epoch in its own time zone, and DateFormat formats in
        // that zone too, so the added milliseconds read back as a plain duration. For example,
        // 65000 gives "01:05".
        datetime.clear();
        datetime.add(Calendar.MILLISECOND, (int) mills);
        String format = "mm:ss";
        long hour = mills / (60 * 60 * 1000);
        if (hour > 0) {
            // The hour field is added only for durations of at least one hour.
            format = "kk:mm:ss";
        }
        return DateFormat.format(format, datetime.getTime());
    }


    public static String inputStream2String(InputStream inputStream) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuffer sb = new StringBuffer();
            String tmp = null;
            while ((tmp = reader.readLine()) != null) {
                // readLine drops line terminators, so the lines are joined with no separator
                // between them.
                sb.append(tmp);
            }
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Nine digits without 1, which createCode draws from with equal odds.
     */
    private static final char[] CHARS = {'2', '3', '4', '5', '6', '7', '8',
            '9', '0'};

    public static String createCode() {
        Random ran = new Random();
        StringBuilder verifyCode = new StringBuilder();
        // Always three characters long, for example "720".
        for (int i = 0; i < 3; i++) {
            verifyCode.append(CHARS[ran.nextInt(CHARS.length)]);
        }
        return verifyCode.toString();
    }


    public static String createRandom(int number) {
        String ranStr = "";
        for (int i = 0; i < number; i++) {
            // Each step appends one uniform digit from 0 to 9, so leading zeros are kept in the
            // string.
            ranStr += String.valueOf((int) (Math.random() * 10));
        }
        return ranStr;
    }


    public static int random(int number) {
        String ranStr = "";
        for (int i = 0; i < number; i++) {
            ranStr += String.valueOf((int) (Math.random() * 10));
        }
        // Leading zeros are lost in parsing, so the int can have fewer digits than requested. A
        // count of 0 gives "" and more than nine digits can exceed int range, and either case
        // throws NumberFormatException.
        return Integer.parseInt(ranStr);
    }


    public static <T> List<T> deepCopy(List<T> src) throws IOException,
            ClassNotFoundException {
        // Writing and reading back the whole list yields a copy that shares no objects with src.
        // The list and every element must be Serializable, or writeObject throws.
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        out.writeObject(src);

        ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
        ObjectInputStream in = new ObjectInputStream(byteIn);
        return (List<T>) in.readObject();
    }


    public static String compareTo(String value1, String value2) {
        String compare = null;
        // Puts the lexicographically larger value first: ("b", "a") and ("a", "b") both give
        // "b,a". Equal values keep value1 first. Either argument being null throws.
        if (value1.compareTo(value2) >= 0) {
            compare = value1 + "," + value2;
        } else {
            compare = value2 + "," + value1;
        }
        return compare;
    }


    public static int limitChange(String ratings) {

        int max_age = -1;
        if (TextUtils.isEmpty(ratings)) {
            return max_age;
        } else {
            // G and PG must match exactly and are checked first. The numeric checks are substring
            // tests in order, so "PG-13" gives 2 and a text holding both 13 and 18 gives 2.
            // Anything unmatched stays -1.
            if (ratings.equalsIgnoreCase("G")) {
                max_age = 0;
            } else if (ratings.equalsIgnoreCase("PG")) {
                max_age = 1;
            } else if (ratings.contains("13")) {
                max_age = 2;
            } else if (ratings.contains("16")) {
                max_age = 3;
            } else if (ratings.contains("18")) {
                max_age = 4;
            } else if (ratings.contains("21")) {
                max_age = 5;
            }
        }
        return max_age;
    }

    public static String intToString(int number) {

        // Pads to at least two digits with ASCII numerals: 5 gives "05", 123 gives "123", and -5
        // gives "-5".
        return String.format(Locale.ENGLISH, "%02d", number);

    }

    public static String parseLanuage(String language) {

        // Codes must match exactly, including case. Unknown codes pass through unchanged, and a
        // null code throws when switched on.
        switch (language) {

            case "CHI":
                return "zh";
            case "CN":
                return "cn";
            case "ENG":
                return "en";
            case "MA":
                return "ma";
            default:
                return language;
        }

    }

    /**
     * Checks whether the string is a signed or unsigned integer without leading zeros.
     */
    public static boolean strIsInteger(String number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        // Accepts "0", "+0", "-0" and "-42", but rejects "007" and "".
        Pattern pattern = Pattern.compile("((-|\\+)?[1-9]\\d*)|((-|\\+)?0)");
        Matcher matcher = pattern.matcher(number);
        if (matcher.matches()) {
            return true;
        } else {
            return false;
        }
    }


    public static String getStringForTime(StringBuilder formatBuilder, Formatter formatter, long timeMs) {
        if (timeMs == TIME_UNSET) {
            // An unset time displays as zero.
            timeMs = 0;
        }
        String prefix = timeMs < 0L ? "-" : "";
        // Adding 500 rounds to the nearest second: 3725400 ms gives 3725 s, shown as "1:02:05".
        // Hours are not wrapped at 24.
        long totalSeconds = (Math.abs(timeMs) + 500L) / 1000L;
        long seconds = totalSeconds % 60L;
        long minutes = totalSeconds / 60L % 60L;
        long hours = totalSeconds / 3600L;
        // Clears the buffer that the caller's Formatter is expected to write into, so output from
        // earlier calls does not pile up in front of this result.
        formatBuilder.setLength(0);
        return formatter.format("%s%d:%02d:%02d", prefix, hours, minutes, seconds).toString();
    }
}
