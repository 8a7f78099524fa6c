/*
 * Shows the quote categories from StatusDatabase as a grid and filters them from the toolbar's
 * search box. onCreate sets up the toolbar, grid spacing, drawer and rating check. onResume
 * reapplies the theme and rebuilds the grid, so a layout style or theme changed in Settings shows
 * on return. The search listener reads the adapter field at each change, so it filters the adapter
 * made by the latest showCategories.
 */
package com.beldenia.statusmessages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import beldenia.apps.mylibrary.AppRater;
import beldenia.apps.mylibrary.Prefs;

/**
 * The main screen: the categories, searchable with the categories and quotes that match.
 */
public class MainActivity extends StatusMessagesDrawerActivity {
    // Versions of the local databases
    public static final int minCount = 1;
    /**
     * pageSize is passed as the version to the quotes database helper in StatusDatabase, and
     * minCount as the version to FavouritesDbHelper when starred quotes are read.
     */
    public static final int pageSize = 1;
    public static Integer userStatusDbVersion = 1;

    Context context;
    RecyclerView recyclerView;
    MainAdapter adapter;
    String prefSetting = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme name is read before super.onCreate; onResume hands it to applyTheme and keeps
        // the value that call returns.
        context = this;
        prefSetting = getThemeName(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getTitleForName("Main Activity Name"));

        recyclerView = (RecyclerView) findViewById(R.id.RV_Main);
        recyclerView.addItemDecoration(new SpacingItemDecoration(context, R.dimen.item_offset));

        setupDrawer(context, toolbar, "Intent_Main_Quotes_By_Categories");
        AppRater.checkAndShow(context, getPackageName());
    }

    // The categories are loaded on each resume, in the layout style chosen in Settings
    private void showCategories() {
        String layoutStyle = Prefs.getPref(context, "String_Main_Layout_Style", "Tidy");
        // Only the exact text "Spacious" picks calculateSpanCount(context, 300, 1); "Tidy" or any
        // other stored text picks calculateSpanCount(context, 150, 2).
        int spanCount = layoutStyle.equals("Spacious") ? calculateSpanCount(context, 300, 1) : calculateSpanCount(context, 150, 2);
        recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount));

        ArrayList<ListItem> items = new ArrayList<>();
        for (String category : new StatusDatabase(context).getCategories(context)) {
            items.add(new ListItem(category, "Category"));
        }
        // A new adapter is made on each call, so the grid shows the categories as the database
        // holds them at that resume.
        adapter = new MainAdapter(new ArrayList<ListItem>(), layoutStyle);
        adapter.setItems(items, true);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submission to SearchView's own handling, since filtering
                // already follows each change of text.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                adapter.setSearchText(newText);
                adapter.getFilter().filter(newText);
                return true;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_add_status) {
            startActivity(new Intent(context, add_status.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        prefSetting = applyTheme(context, prefSetting);
        showCategories();
    }
}
