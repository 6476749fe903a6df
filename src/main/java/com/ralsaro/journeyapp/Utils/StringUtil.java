/*
 * Static text helpers: a string resource in a chosen language, HTML and bold spans, splitting a
 * full name, date and duration formats, and random strings and sample names. The random helpers
 * share one SecureRandom, which getRandomString and pick both draw from. The name pools are chosen
 * by a "tr" language code, and any other code falls back to English. Each date helper builds a new
 * SimpleDateFormat per call, so no formatter is shared between callers.
 */
package com.ralsaro.journeyapp.Utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;

import androidx.core.text.HtmlCompat;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class StringUtil {

    private static final Random random = new SecureRandom();
    /**
     * Holds 62 characters, and getRandomString picks each output character uniformly from them.
     */
    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    /**
     * An employee name is one first name plus one last name from the same language's pools, so
     * each language has 8 × 8 = 64 combinations.
     */
    private static final String[] FIRST_NAMES_EN = {"James", "Emma", "Oliver", "Sophia", "Liam", "Mia", "Noah", "Ava"};
    private static final String[] LAST_NAMES_EN = {"Smith", "Johnson", "Brown", "Taylor", "Wilson", "Davis", "Clark", "Lewis"};
    private static final String[] FIRST_NAMES_TR = {"Ahmet", "Ayşe", "Mehmet", "Zeynep", "Emre", "Elif", "Burak", "Selin"};
    private static final String[] LAST_NAMES_TR = {"Yılmaz", "Kaya", "Demir", "Şahin", "Çelik", "Aydın", "Öztürk", "Arslan"};
    private static final String[] MANAGER_FIRST_NAMES_EN = {"Robert", "Linda", "William", "Karen", "Thomas", "Susan"};
    private static final String[] MANAGER_FIRST_NAMES_TR = {"Hakan", "Sibel", "Murat", "Derya", "Kemal", "Nilay"};

    /**
     * The string resource in the given language; a null language gives the device's language.
     */
    public static String getStringForLanguage(Context context, String lang, int stringResId) {
        if (lang == null)
            return context.getString(stringResId);
        // Only a copy of the configuration is changed, so the app's own context keeps its locale
        // and only the derived context reads the other language.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(new Locale(lang));
        return context.createConfigurationContext(configuration).getString(stringResId);
    }

    public static Spanned getSpannedText(String html) {
        return HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY);
    }

    public static Spannable getFirstTextBold(String boldPart, String rest) {
        SpannableString text = new SpannableString(boldPart + rest);
        // Bold covers indexes 0 up to boldPart.length(), so in "Note: " + "text" only "Note: " is
        // bold.
        text.setSpan(new StyleSpan(Typeface.BOLD), 0, boldPart.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /**
     * The last word is the surname and the words before it the first name; one word leaves the
     * surname empty.
     */
    public static String[] getNameSurname(String fullName) {
        // Whitespace is trimmed and collapsed first, so "  a   b  c " becomes "a b c" and splits
        // at its last space into {"a b", "c"}.
        String name = fullName.trim().replaceAll("\\s+", " ");
        int lastSpace = name.lastIndexOf(' ');
        // When no space is left the input was one word, or blank input that became "", which
        // returns {"", ""}.
        if (lastSpace < 0)
            return new String[]{name, ""};
        return new String[]{name.substring(0, lastSpace), name.substring(lastSpace + 1)};
    }

    //region Dates and times

    public static String getDateAndTime(Date date) {
        // Month name and order follow the device locale, and the time is 24-hour.
        return new SimpleDateFormat("dd MMMM yyyy, HH:mm", Locale.getDefault()).format(date);
    }

    public static String getDateAndTimeForBackend(Date date) {
        // Locale.US keeps the digits Western whatever the device language, and the date is written
        // in the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
    }

    public static String getDateAndTimeForLogBackend(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
    }

    /**
     * Minutes and seconds, for example 185 gives "03:05".
     */
    public static String getDuration(int seconds) {
        // Minutes are not capped at 59, so 3700 seconds gives "61:40".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static String getTimeText(int hourOfDay, int minute) {
        return String.format(Locale.US, "%02d:%02d", hourOfDay, minute);
    }

    /**
     * "mm:ss", with hours in front once an hour has passed.
     */
    public static String secondsToLiveTimeString(long seconds) {
        long hours = seconds / 3600;
        if (hours > 0)
            return String.format(Locale.US, "%d:%02d:%02d", hours, (seconds % 3600) / 60, seconds % 60);
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * "HH:mm:ss" as the backend takes durations, for example 120 gives "00:02:00".
     */
    public static String secondsToTimeString(int seconds) {
        // Hours do not wrap at 24, so 90000 seconds gives "25:00:00".
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
    }

    //endregion

    //region Random values

    public static String getRandomString(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++)
            builder.append(RANDOM_CHARS.charAt(random.nextInt(RANDOM_CHARS.length())));
        return builder.toString();
    }

    public static String getRandomEmployeeFullName(String lang) {
        // Only exactly "tr" selects the Turkish pools, while null, "TR" or any other code gives
        // English.
        boolean tr = "tr".equals(lang);
        return pick(tr ? FIRST_NAMES_TR : FIRST_NAMES_EN) + " " + pick(tr ? LAST_NAMES_TR : LAST_NAMES_EN);
    }

    public static String getRandomManagerFullName(String lang) {
        boolean tr = "tr".equals(lang);
        return pick(tr ? MANAGER_FIRST_NAMES_TR : MANAGER_FIRST_NAMES_EN) + " " + pick(tr ? LAST_NAMES_TR : LAST_NAMES_EN);
    }

    /**
     * A fresh address for a full test user, for example "ft.en.k3j9x2a1@example.com".
     */
    public static String getRandomFtMail(String lang) {
        // lang goes into the address unchanged, and the eight random characters are lower-cased.
        return "ft." + lang + "." + getRandomString(8).toLowerCase(Locale.US) + "@example.com";
    }

    private static String pick(String[] values) {
        // The array must not be empty, because nextInt(0) throws.
        return values[random.nextInt(values.length)];
    }

    //endregion
}
