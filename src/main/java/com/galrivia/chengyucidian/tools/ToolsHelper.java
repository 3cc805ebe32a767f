package com.galrivia.chengyucidian.tools;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.widget.Toast;

import com.galrivia.chengyucidian.R;

import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import taobe.tec.jcc.JChineseConvertor;

/**
 * Helpers shared by the screens: ads, input kinds, Chinese conversion, read aloud, the database
 * and the intents of the settings page.
 */
public class ToolsHelper {
    /**
     * Group 1 holds the four hex digits of %uXXXX and group 2 the two digits of %XX.
     */
    private static final Pattern ESCAPE = Pattern.compile("%u([0-9a-fA-F]{4})|%([0-9a-fA-F]{2})");
    private static TextToSpeech textToSpeech;

    /**
     * Ads show until the remove-ads purchase has stored "removeid".
     */
    public static boolean canOpenAD(SharedPreferencesHelper sharedPreferencesHelper) {
        // The default is false, so ads show until the purchase stores true.
        return !sharedPreferencesHelper.getBoolean("removeid", false);
    }

    public static boolean isSmallCharacter(String str) {
        // The whole string must match, so "" and "Ma" are both false.
        return str.matches("[a-z]+");
    }

    public static boolean isBigCharacter(String str) {
        return str.matches("[A-Z]+");
    }

    /**
     * True for Chinese written in traditional script: zh-Hant, or zh in Taiwan, Hong Kong or Macau.
     */
    public static boolean isTraditionalChinse(Context context) {
        // Only the first of the user's locales counts.
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        // zh-TW and zh-Hant-CN give true; zh-CN and en-TW give false.
        return "zh".equals(locale.getLanguage()) && ("Hant".equals(locale.getScript())
                || Arrays.asList("TW", "HK", "MO").contains(locale.getCountry()));
    }

    /**
     * Simplified to traditional conversion; on IOException the input is returned unchanged.
     */
    public static String toTraditional(String temp) {
        try {
            // getInstance loads the conversion tables, which is what can throw IOException.
            temp = JChineseConvertor.getInstance().s2t(temp);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * Decodes %XX and %uXXXX escapes in a stored text; a missing (null) text gives "".
     */
    public static String unescape(String src) {
        if (src == null) {
            return "";
        }
        Matcher matcher = ESCAPE.matcher(src);
        StringBuffer out = new StringBuffer();
        while (matcher.find()) {
            // Either form becomes one char, e.g. "%20" and "%u0020" both give a space.
            String hex = matcher.group(1) != null ? matcher.group(1) : matcher.group(2);
            // quoteReplacement keeps a decoded '$' or '\' from being read as a group reference.
            matcher.appendReplacement(out, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(hex, 16))));
        }
        // Text after the last escape is kept. So is a '%' without valid hex, such as "%zz", which
        // stays as written.
        matcher.appendTail(out);
        return out.toString();
    }

    /**
     * Speaks the text in simplified Chinese through a new TextToSpeech engine, once it is ready.
     * The engine may report ready on another thread, so it waits until textToSpeech is set.
     */
    public static synchronized void play(final String text, final Context context) {
        // Only one engine exists at a time. Speech still running from the previous call stops
        // here.
        if (textToSpeech != null) {
            textToSpeech.shutdown();
        }
        // The application context keeps the engine from holding an activity.
        textToSpeech = new TextToSpeech(context.getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                synchronized (ToolsHelper.class) {
                    if (status != TextToSpeech.SUCCESS) {
                        return;
                    }
                    // LANG_AVAILABLE is 0. Country and variant matches are above it; missing data
                    // and unsupported languages are negative.
                    if (textToSpeech.setLanguage(Locale.SIMPLIFIED_CHINESE) >= TextToSpeech.LANG_AVAILABLE) {
                        // The text itself serves as the utterance id.
                        textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null, text);
                    } else {
                        Toast.makeText(context, R.string.tts_not_support, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Plays the device's default sound of a RingtoneManager type, such as TYPE_NOTIFICATION.
     */
    public static void playAudio(Context context, int type) {
        // getRingtone gives null when no sound of that type can be found.
        Ringtone ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(type));
        if (ringtone != null) {
            ringtone.play();
        }
    }

    /**
     * Opens dictoray.db3 in the app files directory, where MyApplication puts it at start.
     */
    public static SQLiteDatabase openDB(Context context) {
        // openOrCreateDatabase makes an empty database if the file is absent. Callers own the
        // returned database and must close it.
        return SQLiteDatabase.openOrCreateDatabase(
                context.getApplicationContext().getFilesDir().getAbsolutePath() + "/dictoray.db3", null);
    }

    public static void shareText(Context context, String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The same title serves as the subject and as the chooser heading.
        context.startActivity(Intent.createChooser(intent, title));
    }

    public static void goToAppStore(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        // NEW_TASK is needed because MainActivity passes the application context, which has no
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void setEmailToUs(Context context, String subject) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + context.getString(R.string.contact_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        context.startActivity(intent);
    }

    public static void goToPrivacyPolicy(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.privacy_policy_url))));
    }
}
