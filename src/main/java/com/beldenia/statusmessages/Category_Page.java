/*
 * Lists the statuses for one category or one author, taken from the extra the activity was started
 * with. onCreate sets filterType and filterValue from those extras, wires the RecyclerView to an
 * empty CategoryAdapter, and starts StatusLoaderTask on a new thread. The task queries
 * StatusDatabase, spaces null entries through the result and posts it to handler. The handler
 * either fills the adapter or swaps in the no-content view. The floating button opens
 * Single_Status for a random entry matching the same filter, and the Starred filter gets its own
 * drawer selection.
 */
package com.beldenia.statusmessages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import beldenia.apps.mylibrary.PreferenceHelper;
import beldenia.apps.mylibrary.ViewUtils;

public class Category_Page extends StatusMessagesDrawerActivity {
    Context context;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    CategoryAdapter adapter = new CategoryAdapter(new ArrayList<Status>());
    Thread loaderThread;
    StatusLoaderTask loaderTask;
    String categoryName = null, authorName = null, filterType = null, filterValue = "";
    String prefSetting = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        prefSetting = getThemeName(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category__page);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Bundle extras = getIntent().getExtras();
        // Without extras, or below without a non-empty category or author, onCreate stops here and
        // the list, button and drawer are never set up.
        if (extras == null) return;

        categoryName = extras.getString("category");
        authorName = extras.getString("author");

        if (categoryName != null && !categoryName.isEmpty()) {
            filterType = "category";
            filterValue = categoryName;
        }

        // Checked after the category, so when both extras are non-empty the author wins.
        if (authorName != null && !authorName.isEmpty()) {
            filterType = "author";
            filterValue = authorName;
        }

        if (filterType == null) return;

        setTitle(filterValue);
        layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView = (RecyclerView) findViewById(R.id.RV_Category_Page);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        loaderTask = new StatusLoaderTask();
        loaderThread = new Thread(loaderTask);
        loaderThread.start();

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent single_status = new Intent(context, Single_Status.class);
                // Starred asks for any random status. Other filters send random_category or
                // random_author, with the filter value under that same key.
                if (filterValue.equals("Starred")) {
                    single_status.putExtra("Requirement", "random");
                } else {
                    single_status.putExtra("Requirement", "random_" + filterType);
                    single_status.putExtra("random_" + filterType, filterValue);
                }
                startActivity(single_status);
            }
        });

        adapter.setCategory(categoryName);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String introViewID = "";

        if (filterValue.equals("Starred")) {
            introViewID = "Intent_Main_Starred_Quotes";
        }

        com.mikepenz.materialdrawer.Drawer drawer = setupDrawer(context, toolbar, introViewID);
        if (filterValue.equals("Starred")) {
            drawer.setSelection(3, false);
        } else {
            drawer.setSelection(99);
        }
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

    public class StatusLoaderTask implements Runnable {
        public StatusLoaderTask() {
            Log.i("Beldenia", "Inside Thread Constructor");
        }

        @Override
        public void run() {
            Log.i("Beldenia", "Inside Thread");
            // Runs on the loader thread, so the database query stays off the main thread. The
            // popularity preference, true by default, is passed through as showPopular.
            StatusDatabase db = new StatusDatabase(context);
            Boolean showPopular = PreferenceHelper.getBooleanPref(context, "pref_sort_by_popularity", true);
            ArrayList<Status> Result = db.getStatuses(context, filterType, filterValue, showPopular, null);
            Message messageToMain = Message.obtain();
            messageToMain.what = 0;
            // Insert a null entry every ten items, starting at position 2
            for (int i = 2; i < Result.size(); i += 10) {
                Log.i("MST_SM_Functions", "19-02-2019: Adding null status at " + i);
                // Each insert shifts the later items right. With 25 statuses, nulls land at 2, 12
                // and 22 (size 28), with nine statuses between each pair. A list of two or fewer
                // gets none.
                Result.add(i, null);
            }
            // The size is checked after the inserts, but those only happen with three or more
            // statuses, so an empty query still sends what 0.
            if (Result.size() > 0) {
                messageToMain.what = 1;
                messageToMain.obj = Result;
            }
            handler.sendMessage(messageToMain);
        }
    }

    /**
     * Created while the activity is constructed, so its messages are handled on the main thread.
     * The adapter and views are updated there, not on the loader thread. For what 1, msg.obj holds
     * the padded list, nulls included.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 1 for Success
            switch (msg.what) {
                case 0:
                    // Nothing found: hide the list page and show the no content page.
                    ViewUtils.setVisible(findViewById(R.id.content_category__page), Boolean.FALSE);
                    ViewUtils.setVisible(findViewById(R.id.content_category__page_no_content), Boolean.TRUE);
                    break;
                case 1:
                    ArrayList<Status> Result = (ArrayList<Status>) msg.obj;
                    adapter.setStatuses(Result);
                    break;
            }
        }
    };
}
