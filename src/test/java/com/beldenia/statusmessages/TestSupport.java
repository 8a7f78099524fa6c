/*
 * Holds the shared helpers for the screen tests. startHost registers the content providers and
 * packages the app expects on a device, and it must run before any activity is built. start, row
 * and nextStarted then launch screens, lay out list rows and read the intents those screens fire.
 * waitFor lets asynchronous loads finish between steps.
 */
package com.beldenia.statusmessages;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.res.FontResourcesParserCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.HostFontProvider;
import standin.HostMediaStore;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the host does for the app and what a user's hand does on a screen. */
final class TestSupport {
    static void startHost() {
        // Same Picasso provider registration that MainActivityTest does in its own setUp.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.beldenia.statusmessages.com.squareup.picasso");
        // the launcher knows the app's icon from its manifest
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setApplicationIcon(
                RuntimeEnvironment.getApplication().getPackageName(), RuntimeEnvironment.getApplication().getDrawable(R.drawable.beldenia_white_small));
        // the phone's media store, and Google Play services with its font provider, signed with the
        // certificate that the app's font requests name
        Robolectric.setupContentProvider(HostMediaStore.class, MediaStore.AUTHORITY);
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        ProviderInfo fonts = new ProviderInfo();
        fonts.packageName = gms.packageName;
        fonts.name = HostFontProvider.class.getName();
        fonts.authority = "com.google.android.gms.fonts";
        gms.providers = new ProviderInfo[]{fonts};
        // readCerts yields one list per certificate set in the array resource; only the first
        // certificate of the first set is used.
        List<byte[]> certificates = FontResourcesParserCompat.readCerts(RuntimeEnvironment.getApplication().getResources(), R.array.com_google_android_gms_fonts_certs).get(0);
        gms.signatures = new Signature[]{new Signature(certificates.get(0))};
        // The package is installed with its provider and signature first, and the provider
        // instance is then registered under the same authority.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
        Robolectric.setupContentProvider(HostFontProvider.class, fonts.authority);
    }

    static <T extends Activity> T start(Class<T> activity, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), activity);
        // Extras are read as key-value pairs, and an odd trailing key is ignored: ("category",
        // "Love", "x") adds only category=Love. All values are Strings.
        for (int i = 0; i + 1 < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        // setup() takes the activity through create, start, resume and visible, so it is on screen
        // when returned.
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each round, so one that already holds costs nothing.
        // Otherwise there are at most 500 rounds of 20 ms of looper time plus a 20 ms sleep for
        // background threads, about ten seconds. The final assert fails the test if the condition
        // never held.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    // The row at the position, laid out as on a tall screen
    static View row(RecyclerView list, int position) {
        // Exact specs give a 1080 by 8000 area, so every row of these short lists is bound. A
        // position that was not laid out has no view holder, and the call below would then throw
        // NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static Intent nextStarted() {
        // Pops the oldest intent Robolectric recorded as started, or null when none is left, which
        // the tests use to assert that nothing started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
