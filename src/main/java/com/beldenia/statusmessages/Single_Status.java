/*
 * Shows a single status, chosen by the "Requirement" extra of the intent: either one picked by id,
 * or a random one from all statuses, an author or a category. onCreate starts a worker thread that
 * reads the intent and queries StatusDatabase. The results reach the UI through three Handlers
 * bound to the thread that constructs the activity: one sets the title, one shows random picks and
 * one shows id lookups. The floating button reruns the same intent logic with viewNextAllowed set,
 * which turns an id view into random browsing. The action buttons and the star state go through
 * StatusMessagesDrawerActivity helpers applied to currentStatus.
 */
package com.beldenia.statusmessages;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import beldenia.apps.mylibrary.BundleUtils;
import beldenia.apps.mylibrary.MiscUtils;
import beldenia.apps.mylibrary.ViewUtils;

public class Single_Status extends StatusMessagesDrawerActivity {
    String logTag = "MST_SM_Single_Status";

    String title = "";
    /**
     * requirement, category and author are filled by loadFromIntent, on the worker thread at
     * first, and later read by randomHandler on the main thread.
     */
    String requirement = null;
    String category = null;
    String author = null;
    /**
     * Set from the "Calling_Page" extra; the value "Notification" makes finishAndReturn start
     * MainActivity.
     */
    String caller = "";

    Context context;
    /**
     * The status on screen. The loaders write it before posting their message, and the handlers,
     * onCategoryClick, IB_CLICK and updateStarButton read it; they treat null as nothing loaded.
     */
    Status currentStatus = null;

    TextView randomMessageView, statusView, authorView;
    Button categoryButton;
    AdView adView;

    /**
     * Holds the value from getThemeName, read before super.onCreate, and is replaced by the result
     * of applyTheme on every resume.
     */
    String userId = "";

    Handler titleHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1 updates the title. loadData sends that after loadFromIntent has set
            // title, so the toolbar shows "Quote", "Random Quote" or the initial empty string.
            if(msg.what == 1) {
                getSupportActionBar().setTitle(title);
            }
            super.handleMessage(msg);
        }
    };

    Handler randomHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The caption names the source of the random pick: all quotes when there is no
            // requirement, otherwise the stored author or category; other requirement values leave
            // the caption as it was.
            if (requirement == null)
                randomMessageView.setText("Showing random quotes from all our quotes");
            else if (requirement.equals("random_author"))
                randomMessageView.setText("Showing random quotes from " + author);
            else if (requirement.equals("random_category"))
                randomMessageView.setText("Showing random quotes from " + category + " category");

            showStatus(currentStatus);

            super.handleMessage(msg);
        }
    };

    Handler statusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The id lookup passes its status in msg.obj and hides the random caption, since this
            // quote was not picked at random.
            Status status = (Status) msg.obj;

            randomMessageView.setVisibility(View.GONE);
            showStatus(status);

            super.handleMessage(msg);
        }
    };


    /**
     * Takes only the first row returned, and an empty result posts nothing, so the screen keeps
     * its previous content. column and value are the filter passed to getRandomStatuses; both are
     * null for all statuses.
     */
    private void loadRandomStatus(Boolean viewNextAllowed, String column, String value) {
        StatusDatabase statusDatabase = new StatusDatabase(context);
        ArrayList<Status> statuses = statusDatabase.getRandomStatuses(context, column, value);
        if (statuses.size() >= 1) {
            currentStatus = statuses.get(0);
            randomHandler.sendMessage(new Message());
        }
    }

    private void loadStatusById(Integer id) {
        StatusDatabase statusDatabase = new StatusDatabase(context);
        ArrayList<Status> statuses = statusDatabase.getStatusById(context, id);
        if (statuses.size() >= 1) {
            Status status = statuses.get(0);
            currentStatus = status;
            // A category given by the intent wins; otherwise the status's own category is kept.
            if (category == null)
                category = status.category;

            Message msg = new Message();
            msg.obj = status;

            statusHandler.sendMessage(msg);
        }
    }


    @Override
    public void onBackPressed() {
        finishAndReturn();
    }

    private void finishAndReturn() {
        // The intent is replaced with an empty one before finishing, so its extras are no longer
        // reachable through getIntent.
        setIntent(new Intent(""));
        finish();

        if (caller != null) {
            Log.i(logTag, "Caller: " + caller);

            // When opened from a notification, the activity starts MainActivity after finishing
            // itself.
            if (caller.equals("Notification"))
                context.startActivity(new Intent(context, MainActivity.class));
        }
    }

    private void loadData() {
        // Runs on the worker thread started in onCreate. Any exception from reading the intent or
        // the database is logged, and the title message is still sent.
        try {
            loadFromIntent(false);
        } catch (Exception e) {
            Log.i(logTag, "Exception: " + e.toString());
        }

        Message msg = new Message();
        msg.what = 1;
        titleHandler.sendMessage(msg);
    }

    private void onFabClick(View v) {
        // Called on the main thread. Passing true rewrites an "ID" request to "random", so each
        // tap loads a new random status.
        loadFromIntent(true);
    }

    private void onCategoryClick(View v) {
        // The checks run in order: nothing loaded, an empty category or the "Starred" category
        // each show a toast instead of opening Category_Page.
        if (currentStatus == null)
            Toast.makeText(context, "Please try again", Toast.LENGTH_SHORT).show();
        else if (currentStatus.category.equals(""))
            Toast.makeText(context, "Please try again", Toast.LENGTH_SHORT).show();
        else if (currentStatus.category.equals("Starred"))
            Toast.makeText(context, "Please try from the main screen.", Toast.LENGTH_SHORT).show();
        else {
            Intent openCategoryPage = new Intent(context, Category_Page.class);
            openCategoryPage.putExtra("category", currentStatus.category);
            startActivity(openCategoryPage);
        }
    }


    private void loadAdView() {
        adView = (AdView) findViewById(R.id.admob_adView_single);
        AdRequest adRequest =
                new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }


    private void loadFromIntent(Boolean viewNextAllowed) {
        Bundle mainData = getIntent().getExtras();

        // With no extras, or with a null or empty Requirement, a random status from all statuses
        // is loaded.
        if (mainData == null) {
            Log.i(logTag, "ENTRY: 1");
            loadRandomStatus(true, null, null);
            return;
        } else {
            Log.i(logTag, "mainData is not null");

            caller = MiscUtils.getStringExtra(getIntent(), "Calling_Page", "");
            Log.i(logTag, "Caller: " + caller);

            requirement = mainData.getString("Requirement");

            if (requirement == null) {
                loadRandomStatus(true, null, null);
                Log.i(logTag, "ENTRY: 2");
                return;
            } else if (requirement.equals("")) {
                Log.i(logTag, "ENTRY: 3");
                loadRandomStatus(true, null, null);
                return;
            } else {
                // With viewNextAllowed, "ID" becomes "random", and the field keeps that value for
                // later reads.
                if (viewNextAllowed && requirement.equals("ID")) {
                    requirement = "random";
                    Log.i(logTag, "ENTRY: 10");
                }

                if (requirement.equals("random")) {
                    Log.i(logTag, "ENTRY: 4");
                    loadRandomStatus(true, null, null);
                } else if (requirement.equals("random_category")) {
                    Log.i(logTag, "ENTRY: 5");
                    String cat = mainData.getString("random_category");
                    // The category is stored even when empty, for use in the caption; a missing or
                    // empty one falls back to all statuses.
                    category = cat;
                    if (cat == null || cat.equals(""))
                        loadRandomStatus(true, null, null);
                    else
                        loadRandomStatus(true, "random_category", cat);
                } else if (requirement.equals("random_author")) {
                    Log.i(logTag, "ENTRY: 6");
                    String auth = mainData.getString("random_author");
                    author = auth;
                    if (auth == null || auth.equals(""))
                        loadRandomStatus(true, null, null);
                    else
                        loadRandomStatus(true, "random_author", auth);
                } else if (requirement.equals("ID")) {
                    Log.i(logTag, "ENTRY: 7");
                    // Bundle.getInt yields 0 for a missing key, so a missing ID is looked up as id
                    // 0.
                    Integer id = mainData.getInt("ID");
                    if (id != null) {
                        loadStatusById(id);
                        // The id path returns early, so its title stays "Quote" rather than the
                        // "Random Quote" set below.
                        title = "Quote";
                        return;
                    } else
                        loadRandomStatus(true, null, null);
                } else {
                    // An unknown requirement loads nothing and leaves title unchanged.
                    return;
                }
            }

        }

        // Only the "random", "random_category" and "random_author" branches reach this line; the
        // no-extras and empty-requirement paths return first and keep the previous title.
        title = "Random Quote";
    }


    // This is the on click method for image buttons
    public void IB_CLICK(View view) {
        // Every action needs a loaded status, so a tap before loading finishes only shows a toast.
        if (currentStatus == null) {
            Toast.makeText(context, "Something went wrong. Please try again.", Toast.LENGTH_LONG).show();
            return;
        }

        // The button's tag string picks the action; tags other than the four cases below do
        // nothing.
        String tag = view.getTag().toString();
        StatusMessagesDrawerActivity sm = new StatusMessagesDrawerActivity();

        switch (tag) {
            case "action_wallpaper":
                sm.openCreateImage(context, currentStatus.text);
                break;
            case "action_copy":
                sm.copyQuote(context, currentStatus);
                break;
            case "action_share":
                sm.shareQuote(context, currentStatus);
                break;
            case "action_star":
                sm.toggleFavourite(context, currentStatus.id);
                // The star icon is redrawn with animation from the stored state right after the
                // toggle.
                updateStarButton(true);
                break;
        }
    }


    public void showStatus(Status status) {
        categoryButton.setText(status.category);
        statusView.setText(status.text);

        authorView.setText("");
        authorView.setVisibility(View.GONE);
        // The author line is shown with a "~ " prefix, and is hidden when the author is null or
        // empty.
        if (status.author != null && !status.author.equals("")) {
            authorView.setText("~ " + status.author);
            authorView.setVisibility(View.VISIBLE);
        }

        // updateStarButton reads currentStatus, not the status argument; both loaders set
        // currentStatus before posting, so the two match.
        updateStarButton(false);
    }

    public void updateStarButton(Boolean animate) {
        if (currentStatus == null)
            return;
        StatusMessagesDrawerActivity sm = new StatusMessagesDrawerActivity();
        ImageButton star = (ImageButton) findViewById(R.id.Action_IB_Star);

        sm.setStarImage(context, star, sm.isFavourite(this.context, currentStatus.id), animate);
    }


    @Override
    public boolean onSupportNavigateUp() {
        finishAndReturn();
        return true;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // context and userId are set before super.onCreate, so the theme name is read before the
        // base class setup runs.
        this.context = this;
        userId = getThemeName(context);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single__status);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Log.i(logTag, "Receive Intent: " + BundleUtils.intentToString(getIntent()));

        randomMessageView = (TextView) findViewById(R.id.SS_TV_Random_Message);
        statusView = (TextView) findViewById(R.id.SS_TV_Status);
        categoryButton = (Button) findViewById(R.id.SS_TV_Category);
        authorView = (TextView) findViewById(R.id.SS_TV_Author);

        // Load data in background
        Runnable task = () -> { loadData(); };
        // The views above must be found before this thread starts, because the handlers it
        // triggers write to them.
        new Thread(task).start();

        // Set FAB
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(v -> {
            onFabClick(v);
        });

        // Set category button on click listener
        categoryButton.setOnClickListener(v -> {
            onCategoryClick(v);
        });

        // Show the wallpaper button on API level 21 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ImageView IB_Wallpaper = (ImageView) findViewById(R.id.Action_IB_Wallpaper);
            ViewUtils.setVisible(IB_Wallpaper, true);
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Runnable task_2 = () -> { };
        new Thread(task_2).start();

        // Also assigns adView, which onDestroy releases.
        loadAdView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        userId = applyTheme(context, userId);
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    protected void onDestroy() {
        // adView is still null if onCreate ended before loadAdView ran.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
