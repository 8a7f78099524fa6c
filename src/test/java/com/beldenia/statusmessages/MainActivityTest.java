/*
 * Checks under Robolectric that the activity named as launcher in the manifest is a MainActivity.
 * The test also checks that its category list shows the five bundled categories in alphabetical
 * order and that its drawer has items. The Picasso provider is registered in setUp before any
 * activity is built, and the main looper is drained before the list is read.
 */
package com.beldenia.statusmessages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        // Registers Picasso's content provider under the app-prefixed authority, as the device
        // would from the manifest, before any activity is built.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.beldenia.statusmessages.com.squareup.picasso");
    }

    @Test
    public void theLauncherActivityListsTheShippedCategories() throws Exception {
        // Resolves the launcher intent from the manifest, so the test follows whichever class is
        // declared there; asSubclass throws ClassCastException if that class is not a
        // MainActivity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        MainActivity activity = (MainActivity) Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(MainActivity.class), launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = activity.findViewById(R.id.RV_Main);
        // measure(0, 0) passes UNSPECIFIED specs, and the 1080 by 4000 layout then binds a view
        // holder for each of the five rows; without it findViewHolderForAdapterPosition would
        // return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            shown.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.CV_category)).getText().toString());
        }
        assertEquals(Arrays.asList("Friendship", "Humour", "Life", "Love", "Motivation"), shown);
        assertTrue(activity.drawer.getDrawerItems().size() > 0);
    }
}
