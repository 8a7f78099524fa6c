/*
 * Runs the app once in a full host for looking at a screen by hand, rather than asserting. It
 * starts the servers and the host providers, then builds the launcher activity or the class named
 * by system properties, with the parsed extras. It lets the activity settle for about two seconds,
 * draws the window's decor view into a PNG and prints each visible text in view-tree order. Native
 * graphics mode makes the drawing produce real pixels.
 */
package com.beldenia.statusmessages;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import standin.StandInServers;

/**
 * Starts the app in its host, as a phone does: the launcher activity, or -Dactivity=<class> with
 * -Dextras="key=value;key=value" (whole numbers are put as ints). Leaves target/screen.png and
 * prints the texts shown. Run with: mvn test -Dtest=StartApp [-Dactivity=...] [-Dextras=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Servers and providers are set up before the activity is built, because setup() runs its
        // whole start-up in one call.
        StandInServers.start();
        TestSupport.startHost();

        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
        String name = System.getProperty("activity", "");
        if (!name.isEmpty()) {
            // A bare name is taken as a class in the app package, so "Settings" becomes
            // com.beldenia.statusmessages.Settings; a name containing a dot is used as given.
            intent = new Intent().setClassName(packageName, name.contains(".") ? name : packageName + "." + name);
        }
        // Entries are split on ";" and each entry once on its first "=". "ID=3" becomes the int 3
        // and "category=Love" a String, while an entry without "=" is skipped. Digits beyond the
        // int range make parseInt throw.
        for (String extra : System.getProperty("extras", "").split(";")) {
            String[] pair = extra.split("=", 2);
            if (pair.length < 2) continue;
            if (pair[1].matches("-?\\d+")) intent.putExtra(pair[0], Integer.parseInt(pair[1]));
            else intent.putExtra(pair[0], pair[1]);
        }
        // Throws if the named class is not an Activity.
        Class<? extends Activity> activityClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        // Forty rounds of 50 ms advance the main looper and give background threads real time,
        // about two seconds in all.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }

        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size.
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        File file = new File("screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + activity.getClass().getName() + " \"" + activity.getTitle() + "\" -> " + file.getAbsolutePath());
        printTexts(decor);
    }

    private static void printTexts(View view) {
        // Skips hidden subtrees, INVISIBLE as well as GONE, and prints non-empty TextView texts
        // depth-first, so the output follows the order of the view tree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
