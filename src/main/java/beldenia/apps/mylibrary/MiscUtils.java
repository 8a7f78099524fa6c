/*
 * Collects stateless Android helpers: a per-package settings table, screen size, gallery and
 * storage paths, TimePicker access across API levels, device and package checks, Play Store and
 * share intents, redirect resolution, repeating alarms and a network check. Several methods branch
 * on Build.VERSION.SDK_INT to use newer platform calls where present and older ones elsewhere.
 * getPicturesDirectoryPath is the base path FileUtils builds on. setRepeatingAlarm logs through
 * CalendarUtils.formatDateTime. The width, height and maximum helpers all read from
 * getScreenDimensions.
 */
package beldenia.apps.mylibrary;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.TimePicker;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class MiscUtils {
    /**
     * Looks up a setting for a package id and returns it as a string, so callers that need numbers
     * must parse DAYS_UNTIL_PROMPT and LAUNCHES_UNTIL_PROMPT. An unknown setting name gives an
     * empty string. An unknown package still gets the thresholds 0 and 4 but an empty APP_TITLE. A
     * null packageName or settingName throws, as any switch on a null String does.
     */
    public static String getAppSetting(String packageName, String settingName) {
        switch (packageName) {
            // Every inner switch returns from each of its branches. The outer cases have no break,
            // so an inner branch that did not return would fall through into the next package's
            // switch.
            case "com.beldenia.statusmessages":
                switch (settingName) {
                    case "APP_TITLE":
                        return "Status Messages";
                    case "DAYS_UNTIL_PROMPT":
                        return "0";//Min 0 day after installation
                    case "LAUNCHES_UNTIL_PROMPT":
                        return "4";//Min 4 launches
                    default:
                        return "";

                }
            case "com.beldenia.messagesfestivals":
                switch (settingName) {
                    case "APP_TITLE":
                        return "Festival Greetings";
                    case "DAYS_UNTIL_PROMPT":
                        return "0";//Min 0 day after installation
                    case "LAUNCHES_UNTIL_PROMPT":
                        return "4";//Min 4 launches
                    default:
                        return "";

                }
            case "com.beldenia.messagesindianfestivals":
                switch (settingName) {
                    case "APP_TITLE":
                        return "Indian Festival Greetings";
                    case "DAYS_UNTIL_PROMPT":
                        return "0";//Min 0 day after installation
                    case "LAUNCHES_UNTIL_PROMPT":
                        return "4";//Min 4 launches
                    default:
                        return "";

                }
            case "com.beldenia.scheduleautosync":
                switch (settingName) {
                    case "APP_TITLE":
                        return "Auto Sync Scheduler";
                    case "DAYS_UNTIL_PROMPT":
                        return "0";//Min 0 day after installation
                    case "LAUNCHES_UNTIL_PROMPT":
                        return "4";//Min 4 launches
                    default:
                        return "";

                }
            case "com.beldenia.app.notesinnotification":
                switch (settingName) {
                    case "APP_TITLE":
                        return "Notes in Notification";
                    case "DAYS_UNTIL_PROMPT":
                        return "0";//Min 0 day after installation
                    case "LAUNCHES_UNTIL_PROMPT":
                        return "4";//Min 4 launches
                    default:
                        return "";

                }
            case "com.beldenia.batterylowactions":
                switch (settingName) {
                    case "APP_TITLE":
                        return "Battery Low Action";
                    case "DAYS_UNTIL_PROMPT":
                        return "0";//Min 0 day after installation
                    case "LAUNCHES_UNTIL_PROMPT":
                        return "4";//Min 4 launches
                    default:
                        return "";

                }
            case "beldenia.apps.forwardmessages":
                switch (settingName) {
                    case "APP_TITLE":
                        return "Forward Messages";
                    case "DAYS_UNTIL_PROMPT":
                        return "0";//Min 0 day after installation
                    case "LAUNCHES_UNTIL_PROMPT":
                        return "4";//Min 4 launches
                    default:
                        return "";

                }
            case "beldenia.apps.indianbanksussdcodes":
                switch (settingName) {
                    case "APP_TITLE":
                        return "Indian Banks USSD Codes";
                    case "DAYS_UNTIL_PROMPT":
                        return "0";//Min 0 day after installation
                    case "LAUNCHES_UNTIL_PROMPT":
                        return "4";//Min 4 launches
                    default:
                        return "";

                }
            case "beldenia.apps.applock":
                switch (settingName) {
                    case "APP_TITLE":
                        return "App Lock";
                    case "DAYS_UNTIL_PROMPT":
                        return "0";//Min 0 day after installation
                    case "LAUNCHES_UNTIL_PROMPT":
                        return "4";//Min 4 launches
                    default:
                        return "";

                }
            // This package and the next one require 5 launches before the prompt instead of 4.
            case "beldenia.apps.notificationsaverandorganiser":
                switch (settingName) {
                    case "APP_TITLE":
                        return "Notification Saver";
                    case "DAYS_UNTIL_PROMPT":
                        return "0";//Min 0 day after installation
                    case "LAUNCHES_UNTIL_PROMPT":
                        return "5";//Min 5 launches
                    default:
                        return "";

                }
            case "beldenia.apps.wallpapers":
                switch (settingName) {
                    case "APP_TITLE":
                        return "Wallpapers";
                    case "DAYS_UNTIL_PROMPT":
                        return "0";//Min 0 day after installation
                    case "LAUNCHES_UNTIL_PROMPT":
                        return "5";//Min 5 launches
                    default:
                        return "";

                }
            default:
                switch (settingName) {
                    case "DAYS_UNTIL_PROMPT":
                        return "0";//Min 0 day after installation
                    case "LAUNCHES_UNTIL_PROMPT":
                        return "4";//Min 4 launches
                    default:
                        return "";

                }
        }
    }

    public static int generateUniqueId() {
        // Taking the remainder by Integer.MAX_VALUE keeps the value in int range and non-negative
        // for positive clock times. Calls within the same millisecond return the same id, and ids
        // repeat about every 24.8 days (2^31 - 1 ms).
        return ((int) (System.currentTimeMillis() % Integer.MAX_VALUE));
    }

    public static int[] getScreenDimensions(Context context, Boolean portraitOnly) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point point = new Point();
        // From KitKat on, getRealSize gives the full panel size including the system bar areas.
        // Earlier releases fall back to getSize, which leaves out the decorations.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            display.getRealSize(point);
        else
            display.getSize(point);

        //To always have Portrait Width and Height
        int h, w;
        // The shorter side always goes first, so a landscape reading of 1920x1080 becomes {1080,
        // 1920} whatever the current orientation.
        if (point.y > point.x) {
            w = point.x;
            h = point.y;
        } else {
            w = point.y;
            h = point.x;
        }

        int dimen[] = {w, h};

        if (portraitOnly) {
            if (context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                dimen[0] = w;
                dimen[1] = h;
            }
        }
        return dimen;

    }

    public static int getScreenWidth(Context context, Boolean portraitOnly) {
        // Index 0 holds the shorter side, so this is the portrait width.
        return getScreenDimensions(context, portraitOnly)[0];
    }

    public static int getScreenHeight(Context context, Boolean portraitOnly) {
        // Index 1 holds the longer side, so this is the portrait height.
        return getScreenDimensions(context, portraitOnly)[1];
    }

    public static Uri insertBitmapIntoGallery(Context context, Bitmap bmp) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // MediaStore inserts the bitmap itself under the fixed title "Title". A null result means
        // the insert failed, and it is passed back as a null Uri.
        String insertImage = MediaStore.Images.Media.insertImage(context.getContentResolver(), bmp, "Title", null);
        return insertImage == null ? null : Uri.parse(insertImage);
    }

    public static String getStringExtra(Intent intent, String name, String defaultValue) {
        // getStringExtra yields null when the extra is absent, and that null is replaced by
        // defaultValue. An extra that is present but holds an empty string is returned as it is.
        String toReturn = intent.getStringExtra(name);
        if (toReturn != null) return toReturn;
        else return defaultValue;
    }

    public static String getPicturesDirectoryPath() {
        // Absolute path of the shared external Pictures directory; FileUtils builds its picture
        // folders on this path.
        return Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).getAbsolutePath();
    }

    public static int getTimePickerValue(TimePicker tp, String type) {
        // Returns -1 for a null picker or for any type other than "minute" or "hour", so callers
        // must treat -1 as no value. API 23 added getHour and getMinute. Older releases use the
        // deprecated getCurrentHour and getCurrentMinute, whose Integer results are unboxed.
        if (tp == null) return -1;
        else {
            switch (type) {
                case "minute":
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        return tp.getMinute();
                    } else {
                        return tp.getCurrentMinute();
                    }
                case "hour":
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        return tp.getHour();
                    } else {
                        return tp.getCurrentHour();
                    }
                default:
                    return -1;
            }
        }
    }

    public static boolean isEmulator() {
        String fingerprint = Build.FINGERPRINT;
        // This is a heuristic: a single match among the fingerprint, model, manufacturer, brand
        // and device, or product strings is enough to report an emulator.
        if (fingerprint.startsWith("generic")
                || fingerprint.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT))
            return true;
        else return false;
    }

    public static boolean isAppExemptFromBatteryOptimization(Context context) {
        String packageName = context.getPackageName();
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // The exemption query exists only from API 23, where this optimization was introduced, so
        // older releases are reported as exempt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (pm.isIgnoringBatteryOptimizations(packageName))
                return true;
            else {
                return false;
            }
        } else {
            return true;
        }
    }

    public static boolean isPackageInstalled(final Context context, final String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        try {
            // Only whether the lookup succeeds matters. NameNotFoundException is the signal that
            // the package is not installed, and the returned info is discarded.
            packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isPackageExemptFromBatteryOptimization(Context context, String packageName) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Uses the same API 23 split as isAppExemptFromBatteryOptimization, but checks whatever
        // package name the caller supplies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (pm.isIgnoringBatteryOptimizations(packageName))
                return true;
            else {
                return false;
            }
        } else {
            return true;
        }
    }




    public static void logInfo(String tag, String message) {
        Log.i(tag, message);
    }

    public static void openPlayStoreListing(Context context, String programIdentifier) {
        //To open Play Store for a particular app, call this function.
        try {
            // The market: scheme opens the Play Store app. If no activity handles it, the https
            // listing opens in a browser instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + programIdentifier)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + programIdentifier)));
        }
    }

    public static void openDeveloperPage(Context context) {
        //To open Play Store Developer page, call this function.
        try {
            // Falls back from the market: search to the web developer page, the same way
            // openPlayStoreListing does.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://search?q=pub:ExampleDev")));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/developer?id=ExampleDev")));
        }
    }

    public static void shareApp(Context context, String appCode) {
        String text = "";
        String url = "https://play.google.com/store/apps/details?id=";
        String subject = "";
        // Each known code sets its own link, text and subject. An unknown code leaves text and
        // subject empty and the link as the listing base with no package id.
        switch (appCode) {
            case "QUOTES":
                url = "https://play.google.com/store/apps/details?id=" + "com.beldenia.statusmessages";
                text = "A great collection of great quotes from great people, displayed beautifully. \n\nTry the app, it's free.";
                subject = "Download Quotes, a great app with tens of thousands of quotes handpicked quotes from famous people.";
                break;
            case "WALLPAPERS":
                url = "https://play.google.com/store/apps/details?id=" + "beldenia.apps.wallpapers";
                text = "A great collection of unique and handpicked Wallpapers. \n\nTry the app, it's free.";
                subject = "Download Wallpapers, a great app with thousands of Wallpapers to choose from.";
                break;
            case "FORWARD_MESSAGES":
                url = "https://play.google.com/store/apps/details?id=" + "beldenia.apps.forwardmessages";
                text = "A great app to automatically forward messages. \n\nTry the app, it's free.";
                subject = "Download Forward Messages, the easiest way to automatically forward messages to desired numbers.";
                break;
            case "beldenia.apps.wallpaperfromcolors":
                url = "https://play.google.com/store/apps/details?id=" + "beldenia.apps.blurwallpaper";
                text = "A great app to set wallpaper from any color. \n\nTry the app, it's free.";
                subject = "Download Wallpaper Colors, the easiest way to set home screen wallpaper of any color.";
                break;
            case "NotificationSaver":
                url = "https://play.google.com/store/apps/details?id=" + "beldenia.apps.notificationsaverandorganiser";
                text = "A great app to stop and save notifications to view them later. It helps to disabled notifications, and also save them in case you want to see them later. \n\nTry the app, it's free.";
                subject = "Download Notification Saver, the easiest way to save notifications from any app to viee later.";
                break;
            case "AUTOSYNC":
                url = "https://play.google.com/store/apps/details?id=" + "com.beldenia.scheduleautosync";
                text = "Easily schedule auto sync for your device and save battery";
                subject = "Schedule cloud sync on your device, and make sure it does not drain your battery in the background.";
                break;

        }
        // shareText appends the link after the text, so the subject is the only field sent
        // separately.
        shareText(context, text, url, subject);

    }

    public static void shareText(Context context, String text, String url, String subject) {
        String sharePrefix = "\n";
        sharePrefix += "\n";
        sharePrefix += url;
        // The link goes after two line breaks, so text "Hi" with link L is sent as "Hi", a blank
        // line, then L.
        text += sharePrefix;
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, subject);
        share.putExtra(Intent.EXTRA_TEXT, text);
        // Wrapping the intent in a chooser shows the app picker, titled "Share via: ", on every
        // share instead of using a remembered default.
        context.startActivity(Intent.createChooser(share, "Share via: "));
    }

    public static int getMaxScreenDimension(Context context, Boolean returnPortrait) {
        int[] dimensions = getScreenDimensions(context, returnPortrait);
        // Given the ordering from getScreenDimensions, this is normally index 1. The comparison
        // still picks the larger side if that order ever changes.
        if (dimensions[0] >= dimensions[1]) return dimensions[0];
        else return dimensions[1];
    }

    /**
     * Does network I/O on the calling thread, so it must not run on the Android main thread. The
     * connection is wrapped for Firebase Performance monitoring. An IOException is logged and
     * yields an empty string.
     */
    public static String resolveRedirectUrl(String argUrl) {
        String url = "";
        try {
            URL u = new URL(argUrl);
            URLConnection con = (URLConnection) FirebasePerfUrlConnection.instrument(u.openConnection());
            System.out.println("orignal url: " + con.getURL());
            con.connect();
            InputStream is = con.getInputStream();
            // Read only after the input stream is opened, because the final URL is known only once
            // the request, including any redirects the connection followed, has been made.
            url = con.getURL().toString();
            is.close();
        } catch (IOException e) {
            Log.e("MST_LIB_functions_misc", "Exception 13.03.2019 14:46:51: " + e.toString() + "\nInput URI: " + argUrl);
        }
        Log.d("MST_LIB_functions_misc", "redirect_url_13_03_2019: Returning URL: " + url);
        return url;
    }

    public static void setRepeatingAlarm(Context context, Long triggerAtMillis, Long intervalMillis, PendingIntent pi, Boolean enforceRealAlarm) {
        AlarmManager m = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Real alarms wake the device and repeat exactly; others stay inexact
        Integer alarm_type = AlarmManager.RTC;
        // triggerAtMillis is a wall-clock epoch time, such as a value from
        // CalendarUtils.nextOccurrence, because both alarm types used here are RTC types.
        if (enforceRealAlarm)
            alarm_type = AlarmManager.RTC_WAKEUP;
        // This line is logged in both branches, including when the inexact alarm is set.
        Log.i("MST_LIB_functions_misc", "set_repeating_alarm: Real alarm set for: " + CalendarUtils.formatDateTime(triggerAtMillis));
        if (enforceRealAlarm) {
            m.setRepeating(alarm_type, triggerAtMillis, intervalMillis, pi);
        } else {
            m.setInexactRepeating(alarm_type, triggerAtMillis, intervalMillis, pi);
        }
    }

    public static void setTimePickerValue(TimePicker tp, String type, int value) {
        // A null picker, or a type other than "minute" or "hour", is ignored without any effect.
        if (tp == null) return;
        else {
            switch (type) {
                case "minute":
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        tp.setMinute(value);
                    } else {
                        tp.setCurrentMinute(value);
                    }
                    break;
                case "hour":
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        tp.setHour(value);
                    } else {
                        tp.setCurrentHour(value);
                    }
                    break;
            }
        }
    }

    /**
     * Counts as connected only when an active network is reported and its type is Wi-Fi or mobile.
     * Any other type, or no active network at all, gives false.
     */
    public static class NetworkChecker {
        public static boolean isConnectedToNetwork(Context context) {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            //noinspection ConstantConditions
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            boolean isConnected = false; // Initial Value
            if (activeNetwork != null) {
                if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI
                        || activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)
                    isConnected = true;
            }
            return isConnected;
        }
    }

}
