/*
 * Lets the user pick which categories the daily dose draws from, with a search box that filters
 * the list as they type. onCreate attaches a ChooseCategoryAdapter built on the empty categories
 * list, loads the categories on a background thread and hands them to handler, which adds them to
 * the adapter. The search box is wired one second later, after onCreateOptionsMenu has stored the
 * menu. The floating button ends the flow: it returns to Settings when hasDailyDoseCategories
 * reports a choice, and otherwise asks the user to choose at least one.
 */
package com.beldenia.statusmessages;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import beldenia.apps.mylibrary.MiscUtils;

public class Choose_Categories_For_Daily_Dose extends StatusMessagesDrawerActivity {

    Context context;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager, secondLayoutManager;
    ArrayList<String> categories = new ArrayList<>();
    ChooseCategoryAdapter adapter = new ChooseCategoryAdapter(categories);
    Thread loaderThread;
    CategoryLoaderTask loaderTask;
    SearchView searchView;
    String prefSetting = "";
    Menu menu;

    /**
     * Saves nothing itself; it only checks hasDailyDoseCategories, so the chosen categories must
     * already be stored when the button is pressed.
     */
    private void saveSchedule() {

        if (hasDailyDoseCategories(context)) {
            Toast.makeText(context, "Schedule Set", Toast.LENGTH_LONG).show();
            Intent settingsPage = new Intent(context, Settings.class);
            // CLEAR_TOP brings back a Settings already in the task and closes the activities above
            // it, this one included, instead of stacking a new Settings.
            settingsPage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(settingsPage);
        } else {
            Toast.makeText(context, "Please choose at least one category to show quotes from", Toast.LENGTH_LONG).show();
        }

    }

    public void initSearchView() {
        // The one-second delay lets onCreateOptionsMenu set menu first, since onCreate runs before
        // it. If menu is still null when the delay ends, search is never wired.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // this is a delay to open the search view on time, it will be
                // placed on the menu
                if (menu == null) return;
                searchView = (SearchView) menu.findItem(R.id.action_search).getActionView(); // getActionView() is available only for honeycomb and above

                if (searchView != null) {
                    SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
                    searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
                    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String query) {
                            // Returning false leaves submit to the SearchView's default handling;
                            // filtering happens only on text changes.
                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String newText) {
                            adapter.getFilter().filter(newText);
                            return true;
                        }
                    });
                } else if (MiscUtils.isEmulator()) {
                    Toast.makeText(context, "Search View is null.", Toast.LENGTH_LONG).show();
                }
            }
        }, 1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        prefSetting = getThemeName(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose__categories__for__daily__dose);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Categories for Daily Dose");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView = (RecyclerView) findViewById(R.id.RV_Choose_Categories_For_Daily_Dose);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        secondLayoutManager = new LinearLayoutManager(getApplicationContext());
        // This replaces the layout manager set two lines above, so the list is laid out by
        // secondLayoutManager.
        recyclerView.setLayoutManager(secondLayoutManager);

        loaderTask = new CategoryLoaderTask();
        loaderThread = new Thread(loaderTask);
        loaderThread.start();

        // The catch covers only posting the delayed task. Exceptions thrown later inside its run
        // are not caught here.
        try {
            initSearchView();
        } catch (Exception ex) {
            Log.e("MST_SM_Choose_Category", "Exception 17.10.2018 00:58:39: " + ex.toString());
        }

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveSchedule();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_choose_categories_for_daily_dose, menu);
        // Stored for the delayed task in initSearchView, which returns early while this is still
        // null.
        this.menu = menu;
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView(); // getActionView() is available only for honeycomb and above
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("MST_SM_Choose_Category", "Activity Destroyed: Daily Dose Category Chooser");
    }

    @Override
    protected void onResume() {
        super.onResume();
        prefSetting = applyTheme(context, prefSetting);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    public class CategoryLoaderTask implements Runnable {
        public CategoryLoaderTask() {
            Log.i("MST_SM_Choose_Category", "Inside Thread Constructor");
        }

        @Override
        public void run() {
            Log.i("MST_SM_Choose_Category", "Starting Thread");
            // This local list shadows the categories field, so the adapter gets the data only
            // through handler.
            ArrayList<String> categories = getFavouriteCategoriesFirst(context);
            Message messageToMain = Message.obtain();
            messageToMain.what = 0;
            // An empty result sends what 0, which handler ignores, so the list stays empty.
            if (categories.isEmpty() == false) {
                messageToMain.what = 1;
                messageToMain.obj = categories;
            }
            Log.i("MST_SM_Choose_Category", "Ending Thread");
            handler.sendMessage(messageToMain);
        }
    }

    /**
     * Created on the main thread with the activity, so addCategories runs there and not on the
     * loader thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 1 for Success
            if (msg.what == 1) {
                ArrayList<String> c = (ArrayList<String>) msg.obj;
                adapter.addCategories(c);
            }
        }
    };
}
