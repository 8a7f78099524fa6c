/*
 * Shows every author in a vertical staggered grid and lets the user switch the sort order between
 * Alpha and Count. onCreate attaches an empty AuthorAdapter, then calls loadAuthorsInBackground,
 * which reports back through handler, and the results are appended to the adapter on the main
 * thread. The order is kept in the Author_List_Sort_Order preference. The options menu reads it to
 * hide the choice already in effect, and picking the other choice saves it and restarts the
 * activity so the grid is built again.
 */
package com.beldenia.statusmessages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import beldenia.apps.mylibrary.Prefs;

public class AuthorList extends StatusMessagesDrawerActivity {
    Context context;
    RecyclerView recyclerView;
    StaggeredGridLayoutManager layoutManager;
    SpacingItemDecoration itemDecoration;
    /**
     * Starts empty so the RecyclerView can be attached before any data exists; rows arrive later
     * through the handler.
     */
    AuthorAdapter adapter = new AuthorAdapter(new ArrayList<>());
    /**
     * Receives the background load result: what 1 carries an ArrayList in obj. Any other code, or
     * an empty list, leaves the grid unchanged.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 1 for Success
            Log.i("MST_SM_Author List Page", "Inside Handler: Message:" + msg.what);
            if (msg.what == 1) {
                ArrayList Result = (ArrayList) msg.obj;
                Log.i("MST_SM_Author List Page", "Return Size:" + Result.size());
                if (Result.size() > 0) {
                    adapter.addAuthors(Result);
                }
            }
        }
    };
    String prefSetting = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        // Kept so onResume can pass it to applyTheme, whose return value replaces it for the next
        // resume.
        prefSetting = getThemeName(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_author_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Authors");
        recyclerView = (RecyclerView) findViewById(R.id.RV_Author_Page);
        // The column count comes from calculateSpanCount with these arguments, and every column
        // scrolls vertically.
        layoutManager = new StaggeredGridLayoutManager(calculateSpanCount(context, 300, 1), StaggeredGridLayoutManager.VERTICAL);
        layoutManager.offsetChildrenHorizontal(50);
        layoutManager.offsetChildrenVertical(50);
        itemDecoration = new SpacingItemDecoration(context, R.dimen.item_offset);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);
        // Called after the adapter is attached, so the handler has a list to append to whenever
        // the result comes back.
        loadAuthorsInBackground(context, 999999, handler);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent single_status = new Intent(context, Single_Status.class);
                single_status.putExtra("Requirement", "random");
                startActivity(single_status);
            }
        });

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        com.mikepenz.materialdrawer.Drawer drawer = setupDrawer(context, toolbar, "Intent_Main_Quotes_By_Authors");
        // Marks the drawer entry with identifier 2 as the current page; false selects it without
        // firing its click action.
        drawer.setSelection(2, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.author_list_menu, menu);
        // Hides the item for the order already in use, so only the other choice shows. With
        // nothing saved, the default Alpha hides the alphabetical item. Any other stored value
        // leaves both items visible.
        if (Prefs.getPref(context, "Author_List_Sort_Order", "Alpha").equals("Alpha")) {
            menu.findItem(R.id.menu_action_sort_alpha).setVisible(false);
        } else if (Prefs.getPref(context, "Author_List_Sort_Order", "Alpha").equals("Count")) {
            menu.findItem(R.id.menu_action_sort_count).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Store the chosen sort order and restart the page with it.
        int id = item.getItemId();
        Intent author_list_activity;
        if (id == R.id.menu_action_sort_alpha) {
            Prefs.setPref(context, "Author_List_Sort_Order", "Alpha");
            // Finishing and starting a fresh instance makes onCreate run again, so the grid is
            // rebuilt from an empty adapter after the new value is saved.
            finish();
            author_list_activity = new Intent(context, AuthorList.class);
            startActivity(author_list_activity);
        } else if (id == R.id.menu_action_sort_count) {
            Prefs.setPref(context, "Author_List_Sort_Order", "Count");
            finish();
            author_list_activity = new Intent(context, AuthorList.class);
            startActivity(author_list_activity);
        }
        return super.onOptionsItemSelected(item);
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
}
