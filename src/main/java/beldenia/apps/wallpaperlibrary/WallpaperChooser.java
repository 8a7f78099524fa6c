/*
 * Shows a spinner of wallpaper categories above a grid of thumbnails, then downloads the wallpaper
 * the user taps and returns its file path to the calling activity. onCreate reads the theme,
 * target folder and file name from the launching intent, builds the grid, and then sets up the
 * spinner. Choosing a category saves it to preferences and starts an asynchronous Retrofit
 * request, and the result replaces the adapter's items. Tapping a thumbnail runs saveImageTask,
 * which downloads to global_folder/global_file_name and, on success, finishes with RESULT_OK and
 * the saved path as the result extra.
 */
package beldenia.apps.wallpaperlibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import beldenia.apps.mylibrary.BitmapUtils;
import beldenia.apps.mylibrary.DensityUtils;
import beldenia.apps.mylibrary.Prefs;
import beldenia.apps.mylibrary.SpacingItemDecoration;

public class WallpaperChooser extends AppCompatActivity {

    final static String TAG = "MST_MST_LIB_WALL_CHOOSE";
    RecyclerView rv;
    RecyclerView.LayoutManager manager;
    /**
     * Created up front with an empty list, so recycle_view can size and attach it before any data
     * arrives and getWallpapers only has to swap in the items.
     */
    WallpaperChooserAdapter adapter = new WallpaperChooserAdapter(new ArrayList<OBJ_Wallpapers>());
    SpacingItemDecoration itemDecoration;
    Context context;
    /**
     * Used when the launching intent has no INTENT_THEME extra; whatever
     * lib_wallpaper_function_set_theme returns then replaces it.
     */
    String theme = "My_Dark_Blue_Theme_MD";

    FrameLayout progress_bar_container;

    /**
     * Destination of the downloaded wallpaper, filled from intent extras in onCreate and read by
     * saveImageTask on its background thread.
     */
    String global_file_name = "";
    String global_folder = "";

    Boolean configure_spinner_image_category_done = false;

    /**
     * Fills the spinner from the category string array and restores the category last saved under
     * Spinner_Pref_Image_Category, which defaults to "Abstract".
     */
    private void configure_spinner_image_category() {
        Spinner dynamicSpinner = findViewById(R.id.CI_SPINNER_Image_Category);

        int string_resource = R.array.string_array_wallpaper_categories;
        final String selection = Prefs.getPref(context, "Spinner_Pref_Image_Category", "Abstract");

        ArrayList<String> new_string_array = new ArrayList<String>();
        Collections.addAll(new_string_array, getResources().getStringArray(string_resource));

        ArrayAdapter<String> dynamicSpinnerAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, new_string_array);
        dynamicSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dynamicSpinner.setAdapter(dynamicSpinnerAdapter);

        // The selection is applied in a posted runnable, which runs after this method has attached
        // the item-selected listener, so restoring the saved category goes through that listener
        // and triggers the first wallpaper load.
        dynamicSpinner.post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "Spinner default selection String: " + selection);
                String[] test_array = getResources().getStringArray(string_resource);
                Integer selection_index = 0;
                // A stored category that is no longer in the array falls back to index 0, the
                // first category.
                if (Arrays.asList(test_array).contains(selection)) {
                    selection_index = Arrays.asList(test_array).indexOf(selection);
                }
                dynamicSpinner.setSelection(selection_index);
            }

        });

        dynamicSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.v(TAG, "Spinner Item Selected: " + (String) parent.getItemAtPosition(position));

                // The category is saved before loading so the next launch restores it; this
                // listener is the only caller of getWallpapers.
                String selected_spinner_item = (String) parent.getItemAtPosition(position);
                Prefs.setPref(context, "Spinner_Pref_Image_Category", selected_spinner_item);
                getWallpapers(selected_spinner_item);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * Shows the progress overlay and enqueues the call, so the request runs off the main thread
     * and Retrofit delivers the callbacks back on the main thread.
     */
    private void getWallpapers(String category) {
        toggleProgress(true);
        Call<List<OBJ_Wallpapers>> wallpaper_chooser_images = lib_wallpaper_functions_static.getWallpapersForCategory(category, "from_single_category");
        try {
            wallpaper_chooser_images.enqueue(new Callback<List<OBJ_Wallpapers>>() {
                @Override
                public void onResponse(Call<List<OBJ_Wallpapers>> call, Response<List<OBJ_Wallpapers>> response) {
                    // Both callbacks hide the overlay first, so it is cleared whether the request
                    // succeeds, returns nothing or fails.
                    toggleProgress(false);
                    try {
                        // A response without a body gives a null list; size() then throws, and the
                        // catch below only logs it, leaving the previous grid in place.
                        List<OBJ_Wallpapers> list = response.body();
                        if (list.size() > 0) {


                            Log.i(TAG, "13-03-2019: Retrofit: " + list.get(0).toString());

                            if (adapter != null) {
                                adapter.setItems(list);
                                // Jumps back to the top so a new category is not shown at the
                                // previous scroll offset.
                                manager.scrollToPosition(0);
                            } else {
                                Log.i(TAG, "13-03-2019: Adapter is null");
                            }

                        } else {
                            // On an empty list the old thumbnails stay visible and the user is
                            // asked to pick another category.
                            Toast.makeText(context, "No wallpapers found. Please choose another category", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "Exception 13.03.2019 02:02:54: " + e.toString());
                    }
                }

                @Override
                public void onFailure(Call<List<OBJ_Wallpapers>> call, Throwable t) {
                    toggleProgress(false);
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_LONG).show();
                    Log.i(TAG, "13-03-2019: Retrofit Failure: " + t.getMessage());
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "Exception 11.03.2019 01:15:00: " + e.toString());
        }
    }

    private void initViews() {
        progress_bar_container = findViewById(R.id.progress_bar_container);
    }

    /**
     * Sets the column count so each column is at least spacing wide: span_count is device width
     * divided by spacing (integer division), and each cell is device_width / span_count. With a
     * width of 1080 and a spacing of 400 this gives 2 columns of 540 each. The adapter uses that
     * size for cell minimums and thumbnail URLs, so setItemSize has to run before the first bind.
     */
    private void recycle_view() {
        rv = findViewById(R.id.SV_RV_saved_images);

        int spacing = DensityUtils.dpToPx(context, 200);
        int device_width = lib_wallpaper_functions_static.device_width(context, true);
        int span_count = device_width / spacing;

        manager = new GridLayoutManager(context, span_count);
        adapter.setItemSize(device_width / span_count);

        itemDecoration = new SpacingItemDecoration(context, R.dimen.item_offset);

        rv.setLayoutManager(manager);
        rv.addItemDecoration(itemDecoration);
        rv.setHasFixedSize(true);

        rv.setAdapter(adapter);

        // Any tap on a thumbnail starts the download at once; there is no confirmation step.
        adapter.setOnItemClickListener((obj_wallpapers, view) -> saveImageToTemporaryLocation(obj_wallpapers));
    }

    /**
     * Downloads the chosen wallpaper to the folder and file name from the launching intent and
     * returns the full path, or an empty string when BitmapUtils.downloadImageToFile reports
     * failure.
     */
    class saveImageTask extends AsyncTask<OBJ_Wallpapers, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            toggleProgress(true);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            Log.i(TAG, "04.05.2021: onProgressUpdate: " + values);
            super.onProgressUpdate(values);
        }

        @Override
        protected String doInBackground(OBJ_Wallpapers... params) {

            // Only the first item passed to execute is used; its download URL comes from
            // Unsplash_url_with_max_dimension.
            String max_dimension_url = lib_wallpaper_functions_static.Unsplash_url_with_max_dimension(context, params[0]);

            if (BitmapUtils.downloadImageToFile(context, max_dimension_url, global_folder, global_file_name, global_folder + File.separator + global_file_name, false)) {
                return global_folder + File.separator + global_file_name;
            } else {
                return "";
            }
        }

        @Override
        protected void onPostExecute(String file_name) {
            super.onPostExecute(file_name);
            toggleProgress(false);

            // An empty string is how doInBackground reports failure, so the activity stays open
            // and the user can pick another image.
            if (file_name.equals("")) {
                Toast.makeText(context, "Some error occurred. Please try with another image.", Toast.LENGTH_LONG).show();
            } else {
                // The saved path goes back under STRING_INTENT_IMAGE_SAVED_AT_LOCATION with
                // RESULT_OK, and the activity then closes.
                Intent returnIntent = new Intent();
                returnIntent.putExtra("STRING_INTENT_IMAGE_SAVED_AT_LOCATION", file_name);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        }
    }

    private void saveImageToTemporaryLocation(OBJ_Wallpapers obj_wallpapers) {
        new saveImageTask().execute(obj_wallpapers);
    }

    /**
     * Needs initViews to have run first, because progress_bar_container is null until then.
     */
    private void toggleProgress(boolean active) {
        progress_bar_container.setVisibility(active ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;

        if (getIntent().hasExtra("INTENT_THEME")) {
            theme = getIntent().getStringExtra("INTENT_THEME");
        }
        // The theme is resolved before setContentView so the layout is inflated with it.
        theme = lib_wallpaper_functions.lib_wallpaper_function_set_theme(context, theme);

        setContentView(R.layout.activity_wallpaper_chooser);

        androidx.appcompat.widget.Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);

        initViews();

        context = this;

        // A missing file name extra becomes an empty string, but the folder is read without a
        // default, so a missing folder extra leaves it null.
        if (getIntent() != null && getIntent().getExtras() != null) {
            global_file_name = getIntent().getExtras().getString("String_IMAGE_FILE_NAME", "");
            global_folder = getIntent().getExtras().getString("String_IMAGE_FOLDER");
        } else {
            global_file_name = "";
            global_folder = "";
        }
        Log.i(TAG, "12-03-2019: FOLDER: " + global_folder + ", FILE: " + global_file_name);

        // The grid is built before the spinner so that the adapter and layout manager exist before
        // the first category load returns.
        recycle_view();

        configure_spinner_image_category();
    }
}
