/*
 * Lets the user lay a status text over a downloaded background picture and style it with a font
 * face from the downloadable-fonts provider, a size, a colour, a shadow tint, blur, a dimension
 * preset and optional dragging. The result can then be saved, shared or set as the wallpaper.
 * Loading takes two steps: loadImage resolves a small probe URL on a worker thread and posts the
 * outcome to a main-thread handler. That handler either asks the change-image button for another
 * picture or calls displayImage, whose Picasso target reports to onImageLoaded or onImageFailed.
 * The fields refreshing, lastUrl and localSource are shared by these steps and the refresh button
 * so that a stalled load can be retried. onCreate assigns the view fields before the setup methods
 * run, because those methods read them.
 */
package com.beldenia.statusmessages;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.core.widget.TextViewCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.skydoves.colorpickerview.ColorPickerView;
import com.skydoves.colorpickerview.listeners.ColorListener;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import jp.wasabeef.blurry.Blurry;
import beldenia.apps.mylibrary.BitmapUtils;
import beldenia.apps.mylibrary.DensityUtils;
import beldenia.apps.mylibrary.MiscUtils;
import beldenia.apps.mylibrary.PreferenceHelper;
import beldenia.apps.mylibrary.PreferenceUtils;
import beldenia.apps.mylibrary.Prefs;
import beldenia.apps.mylibrary.ViewUtils;
import beldenia.apps.mylibrary.WallpaperHelper;
import beldenia.apps.wallpaperlibrary.OBJ_Wallpapers;
import beldenia.apps.wallpaperlibrary.lib_wallpaper_functions;

public class Create_Image extends StatusMessagesDrawerActivity {

    /**
     * Shows the background picture; its measured width and height also size quoteView, so the text
     * box covers the image.
     */
    ImageView wallpaperView;
    FrameLayout imageViewFrame;
    TextView quoteView;
    private Handler fontHandler = null;
    /**
     * Copy of the last loaded bitmap; showImage redraws from it, so blur can be applied again
     * without downloading the image again.
     */
    Bitmap img = null;
    Target imageTarget;
    /**
     * Text received in the "Status" intent extra; it fills quoteView and the edit box.
     */
    String statusText;
    EditText textInput;

    /**
     * Gap between the view's position and the raw touch point, set on ACTION_DOWN and added on
     * each move so the text keeps its place under the finger instead of jumping.
     */
    float touchOffsetX;
    float touchOffsetY;
    int dragAction;

    RadioGroup imageTypeGroup;
    /**
     * The first selection callback after the adapter is set only flips this flag; later selections
     * save the category and fetch a new picture.
     */
    Boolean spinnerInitialized = false;
    /**
     * True while the image frame is halved, so the scroll listener changes the layout only when
     * the 100px threshold is crossed, not on every scroll step.
     */
    Boolean scrollMinimized = false;
    ProgressBar progressBar;
    ColorPickerView colorPickerView;
    /**
     * Source of the last displayImage call; the refresh button and dimension changes reload it
     * with these values.
     */
    private Boolean localSource = true;
    /**
     * Updated only for remote loads, so a local load leaves the last remote URL in place.
     */
    private String lastUrl = "";
    /**
     * Zero means no blur; the blur seek bar sets it and showImage applies it.
     */
    int blurRadius = 0;
    Context context;
    String userId ="";

    int pendingCount = 0, pendingStep = 0;
    /**
     * True from Picasso's onPrepareLoad until success or failure; while true, the change-image
     * button triggers a refresh instead of a new pick, and the watchdog in prepareImageLoad
     * retries.
     */
    Boolean refreshing = false;

    /**
     * Runs from the Picasso target's onPrepareLoad. The toast appears only on a first attempt,
     * because later retries find refreshing already true. Each call fades the refresh button in
     * and arms a 4-second watchdog; a retry that reaches onPrepareLoad again arms another, so
     * checks repeat until a result clears the flag.
     */
    private void prepareImageLoad(){
        MiscUtils.logInfo("MST_SM_Create_IMG","myOnPrepareLoad");
        if (refreshing == false){
            Toast.makeText(context, "Changing Image", Toast.LENGTH_LONG).show();
        }
        final Button refreshButton =  findViewById(R.id.CI_BT_Refresh);
        fadeRefreshButton(refreshButton, true);
        refreshing = true;

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                //if the image is still loading after the delay, force a refresh click
                if (refreshing == true){
                findViewById(R.id.CI_BT_Refresh).performClick();
                    MiscUtils.logInfo("MST_SM_Create_IMG","Refreshing Image Load");
                }
                }
        }, 4000);
    }

    /**
     * A listener that returns false consumes nothing, so it replaces the drag listener and touches
     * pass through.
     */
    private void disableTextDrag(){

        quoteView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    /**
     * Builds a provider query for the family and weight (the font spinner passes 900), with
     * best-effort matching turned on. The fetch runs through the handler from getFontHandler, and
     * a successful result is applied to quoteView. On failure the user is asked to check the
     * connection.
     */
    private void loadFont(String fontName, Integer boldInt){

        Boolean boldValue = true;
        String query = new QueryBuilder(fontName).withWeight(boldInt).
                withBestEffort(boldValue).build();

        Log.d("MST_SM_Create_IMG", "Requesting a font. Query: " + query);
        FontRequest request = new FontRequest("com.google.android.gms.fonts", "com.google.android.gms", query, R.array.com_google_android_gms_fonts_certs);
        FontsContractCompat.FontRequestCallback callback = new FontsContractCompat.FontRequestCallback() {
            @Override

            public void onTypefaceRequestFailed(int reason) {
                Toast.makeText(context, getString(R.string.request_failed, reason) + ". Please check that internet is working.", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onTypefaceRetrieved(Typeface typeface) {

                quoteView.setTypeface(typeface);
            }
        };

        FontsContractCompat.requestFont(context, request, callback, getFontHandler());
    }

    /**
     * Uniform autosizing fits text into the view's current bounds, so the height is matched to the
     * image first. The range is 18 to 40 in steps of 1, and unit 1 is dp. The seek bar is then
     * moved to the size the autosizer picked.
     */
    private void autoSizeText(){
        Log.i("MST_SM_Create_IMG", "Text Size: Setting text size to auto from 12 to 40");
        //do match height before autosizing text
        matchTextHeight();
        Log.i("MST_SM_Create_IMG", "TV HEIGHT: "+quoteView.getHeight());
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(quoteView, 18, 40, 1, 1);

        syncFontSizeSeekBar();
    }

    /**
     * Inverse of changeFontSize: the text size is converted from px to dp and 12 is subtracted.
     * For example, 30dp puts the bar at 18. The listener ignores this change because it does not
     * come from the user.
     */
    private void syncFontSizeSeekBar(){
        final SeekBar seekBar = (SeekBar) findViewById(R.id.CI_SB_Seek_Bar_Font_Size);
        if (seekBar == null){
        return;}
        int fontSize = DensityUtils.pxToDp(context, (int) quoteView.getTextSize());
        Log.i("MST_SM_Create_IMG", "Text Size: Setting seek bar to " +fontSize);
        seekBar.setProgress(fontSize - 12);
    }

    /**
     * Each colour the picker reports, whether or not it came from the user, is applied directly to
     * the text.
     */
    private void setupColorPicker() {
        colorPickerView = (ColorPickerView) findViewById(R.id.colorPickerView);
        if (colorPickerView != null) {
            colorPickerView.setColorListener(new ColorListener() {
                @Override
                public void onColorSelected(int color, boolean fromUser) {
                    quoteView.setTextColor(color);
                }
            });
        }
    }

    /**
     * Refreshes the wallpaper button for the saved preset, then draws img blurred through Blurry
     * when blurRadius > 0, or plain otherwise. It waits 200ms so the image view has a measured
     * width, then gives the text that width. It autosizes the font only when asked.
     */
    private void showImage(final Boolean autoSizeFont) {
        updateFabIcon(Prefs.getPref(context,"String_Create_Image_Dimensions","square"));
        if (wallpaperView != null && img != null) {
            if (blurRadius > 0) {//blur only if it is set
                Blurry.with(context).radius(blurRadius).from(img).into(wallpaperView);
            } else {
                wallpaperView.setImageBitmap(img);
            }
        }
        //the view needs some time to be measured, so wait before reading its width
        new Handler().postDelayed(new Runnable() {
            public void run() {
                int imageW;
                imageW = wallpaperView.getMeasuredWidth();
                quoteView.setWidth(imageW);

                if (autoSizeFont) {autoSizeText();}
            }
        }, 200);
    }

    /**
     * Request code 121 ties a permission prompt to onRequestPermissionsResult, which calls this
     * method again once access is granted. The whole composed frame is shared, not just the
     * picture.
     */
    private void shareImage() {
        if (!checkPermission(context, "WRITE_EXTERNAL_STORAGE", true, 121)){
            return;
        }
        BitmapUtils.shareViewAsImage(context, findViewById(R.id.FL_create_image_view));
    }



    /**
     * Showing starts from alpha 0 so the button fades in. setListener(null) removes a hide
     * listener left by an earlier fade-out; without it, that listener would set the button back to
     * GONE at the end of the fade-in.
     */
    private void fadeRefreshButton(final Button button, Boolean show){
        if (show){
            button.setAlpha(0f);
            button.setVisibility(View.VISIBLE);
            button.animate().alpha(1f).setDuration(400)
                    .setListener(null);
        }else {
            button.setAlpha(1f);
            button.animate().alpha(0f).setDuration(400)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override public void onAnimationEnd(Animator animation) {
                            button.setVisibility(View.GONE);}
                    });
        }
    }

    /**
     * Only "pref_text_draggable" is handled. Enabling it drops the gravity and wraps the height,
     * so the box shrinks to the text and can be moved. Disabling it puts the view back at 0,0 and
     * detaches the drag listener.
     */
    private void onPreferenceChanged(final Context context, final String prefName, final Boolean value, final Boolean notify) {
        switch (prefName){
            case "pref_text_draggable":

                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) quoteView.getLayoutParams();
                if (value){//if enabled
                    layoutParams.gravity = Gravity.NO_GRAVITY;
                    layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT; //Make sure the height is set to wrap content
                    quoteView.setLayoutParams(layoutParams);

                    enableTextDrag();
                }else {
                    quoteView.setX(0);
                    quoteView.setY(0);
                    disableTextDrag();
                }
                break;
        }

    }

    /**
     * The seek bar value is an offset above 12dp; the autosize range is pinned to one step. For
     * example, progress 18 gives 30 to 31dp. The height is matched afterwards so the box still
     * covers the image.
     */
    private void changeFontSize(int progressChangedValue){
        int textsize = progressChangedValue + 12;
        if (quoteView == null) {return;}
        Log.i("MST_SM_Create_IMG", "Text Size: Change Font fun: Changing font size to " +textsize+"dp");
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(quoteView, textsize, textsize + 1, 1, 1);

        matchTextHeight();
    }

    /**
     * The set-wallpaper button shows only for the "phone" preset and hides for square and
     * landscape; other values leave it as it is.
     */
    private void updateFabIcon(String size){

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab_set_wallpaper);
        if (fab == null) {return;}

        switch (size) {
            case "landscape":
                fab.hide();
                break;
            case "square":
                fab.hide();
                break;
            case "phone":
                fab.show();
                break;
        }
    }

    /**
     * Saves the level, then looks up a colour resource named "black_shadow_" plus the level
     * (progress 4 gives black_shadow_4) and tints the image with it. Each value the shadow bar can
     * produce needs a matching colour resource. updateSeekBar is false when the bar itself is the
     * caller.
     */
    private void applyShadow(int progress, Boolean updateSeekBar){

        if (updateSeekBar) {
            final SeekBar seekBar = (SeekBar) findViewById(R.id.CI_SB_Seek_Bar_Black_Shadow);
            if (seekBar != null) {seekBar.setProgress(progress);}
        }

        PreferenceUtils.putIntPref(context, "Integer_Create_Image_Shadow", progress);
        if (wallpaperView == null) {return;}

        Log.i("MST_SM_Create_IMG", "Changing tint to black_shadow_" +progress);
        int colorId;
        int color;
        colorId = getResources().getIdentifier("black_shadow_" + progress, "color", getPackageName());
        color = ContextCompat.getColor(context, colorId);
        ImageViewCompat.setImageTintList(wallpaperView, ColorStateList.valueOf(color));
    }
    /**
     * Matching is by case-insensitive name, falling back to index 0. The spinner's selection
     * listener then loads the font and saves it.
     */
    private void selectFontFace(String font, Boolean task){
        if (task) {
            final Spinner sItems = (Spinner) findViewById(R.id.CI_SPINNER_Font_Face);
            if (sItems != null) {
                sItems.setSelection(indexOfItem(sItems, font));
            }
        }
    }



    /**
     * Items come from the category string array. The saved category is selected in a posted
     * runnable, after the spinner is laid out, and index 0 is used when the saved value is not in
     * the array.
     */
    private void configure_spinner_image_category(){
        Spinner spinner = (Spinner) findViewById(R.id.CI_SPINNER_Image_Category);

        final String savedCategory = Prefs.getPref(context,"Spinner_Pref_Image_Category","Abstract");
        ArrayList<String>l = new ArrayList();
        Collections.addAll(l, getResources().getStringArray(R.array.string_array_wallpaper_categories));
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, l);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);

        spinner.post(new Runnable()
        {
            public void run()
            {

                Log.i("MST_SM_Create_IMG", "Spinner default selection String: " +savedCategory);
                String[]stringArray = getResources().getStringArray(R.array.string_array_wallpaper_categories);
                Integer defaultValue = 0;
                defaultValue = (Arrays.asList(stringArray).contains(savedCategory))
                        ? Arrays.asList(stringArray).indexOf(savedCategory) : 0;
                spinner.setSelection(defaultValue);

            }
        });


        // The first callback, which comes from setting up the spinner rather than from the user,
        // only sets spinnerInitialized, so opening the screen does not fetch a second picture.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                if (spinnerInitialized) {
                    Log.v("MST_SM_Create_IMG", "Spinner Item Selected: " + (String) parent.getItemAtPosition(position));
                    Prefs.setPref(context,"Spinner_Pref_Image_Category", (String) parent.getItemAtPosition(position));
                    change_image(null);
                }else {
                    spinnerInitialized = true;}
            }
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }



    /**
     * url is a base ending in "/". A worker thread resolves url + "100x100/" (for example .../abc/
     * becomes .../abc/100x100/). If the redirect target contains "source-404", the change-image
     * button is clicked to pick another picture; otherwise displayImage loads the full size. The
     * handler runs on the main looper, so both outcomes touch views on the UI thread.
     */
    private void loadImage(final Context context, final ImageView imageView, final String url, final ProgressBar progressBar, final Boolean local, final Boolean showOnLoad) {

        setProgressBarVisibility(progressBar, View.VISIBLE);
        final Handler image_handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    case 0: Log.i("MST_SM_Create_IMG", "25-02-2019: Image Not Found. Fetching new image"); findViewById(R.id.fab_change_image).performClick();

                        break;
                    case 1: displayImage(context, imageView, url, progressBar, local, showOnLoad);
                        break;

                }
            }
        };

        Runnable image_runnable = new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                String url_final = url+100+"x"+100+"/";
                String url_redirected = MiscUtils.resolveRedirectUrl(url_final);
                Log.i("MST_SM_Create_IMG", "25-02-2019: Org: "+url_final+", Redirected: "+url_redirected);
                if (url_redirected.contains("source-404"))
                {message.what = 0;} else {message.what = 1;}

                image_handler.sendMessage(message);
            }
        };
        Thread t = new Thread(image_runnable);
        t.start();


    }

    /**
     * Wires the two floating buttons. Change-image picks a new picture, or triggers a refresh
     * while a load is pending. Set-wallpaper renders the frame on a worker thread and reports back
     * through a handler.
     */
    private void setupButtons(){
        ImageButton change_image = (FloatingActionButton) findViewById(R.id.fab_change_image);
        if (change_image == null) {
            Toast.makeText(context, "fab_change_image is null", Toast.LENGTH_LONG).show();
        }else {
            change_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (refreshing == true){
                        findViewById(R.id.CI_BT_Refresh).performClick();
                    }else {
                        change_image(view);
                    }
                }
            });
        }

        ImageButton set_wallpaper = (FloatingActionButton) findViewById(R.id.fab_set_wallpaper);
        if (set_wallpaper == null) {
            Toast.makeText(context, "fab_set_wallpaper is null", Toast.LENGTH_LONG).show();
        }else {
            set_wallpaper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Toast.makeText(context, "Setting Wallpaper", Toast.LENGTH_LONG).show();
                    final Handler setWallpaper_handler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);

                            switch (msg.what) {
                                case 1:
                                    String returnValue = (String) msg.obj;
                                    // WallpaperHelper returns an empty string on success; any
                                    // other string is treated as a failure.
                                    if (returnValue.equals("")) {
                                        Toast.makeText(context, "Wallpaper Set", Toast.LENGTH_LONG).show();
                                        showInterstitialAd();

                                    } else {
                                        Toast.makeText(context, "Not able to set wallpaper, please try again.", Toast.LENGTH_LONG).show();
                                    }
                                    break;
                            }
                        }
                    };

                    Runnable setWallpaper_runnable = new Runnable() {
                        @Override
                        public void run() {
                            String returnValue = "";
                            Message message = new Message();
                            message.what = 1;
                            returnValue = WallpaperHelper.setWallpaper(context, BitmapUtils.viewToBitmap(findViewById(R.id.FL_create_image_view)));
                            message.obj = returnValue;
                            setWallpaper_handler.sendMessage(message);
                        }
                    };
                    Thread t = new Thread(setWallpaper_runnable);
                    t.start();


                }
            });
        }
    }

    /**
     * The radio is checked before the listener is attached, so restoring the saved preset does not
     * start a reload. Later changes save the preset and reload lastUrl with showOnLoad true, so
     * the text autosizes to the new frame.
     */
    private void setupDimensionRadio(){
        String savedDimensionString = Prefs.getPref(context,"String_Create_Image_Dimensions","square");

        switch (savedDimensionString) {
            case "square":
                RadioButton radioButton;
                radioButton = (RadioButton) findViewById(R.id.CI_RB_Image_Type_Square);
                if (radioButton != null) {radioButton.setChecked(true);}
                break;

            case "landscape":
                RadioButton radio_button_landscape = (RadioButton) findViewById(R.id.CI_RB_Image_Type_Landscape);
                if (radio_button_landscape != null) {radio_button_landscape.setChecked(true);}
                break;
            case "phone":
                RadioButton radio_button_phone = (RadioButton) findViewById(R.id.CI_RB_Image_Type_Phone);
                if (radio_button_phone != null) {radio_button_phone.setChecked(true);}
                break;
        }
        if (imageTypeGroup == null) {return;}
        imageTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.CI_RB_Image_Type_Square:
                        Prefs.setPref(context, "String_Create_Image_Dimensions", "square");
                        break;

                    case R.id.CI_RB_Image_Type_Landscape:
                        Prefs.setPref(context, "String_Create_Image_Dimensions", "landscape");
                        break;

                    case R.id.CI_RB_Image_Type_Phone:
                        Prefs.setPref(context, "String_Create_Image_Dimensions", "phone");
                        break;
                }
                loadImage(context, wallpaperView,lastUrl, progressBar,localSource, true);
            }
        });
    }

    /**
     * The shadow is applied on each step of the bar, and updateSeekBar is false because the bar
     * itself is the source.
     */
    private void setupShadowSeek(){
        final SeekBar seekBar = (SeekBar) findViewById(R.id.CI_SB_Seek_Bar_Black_Shadow);
        seekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                        applyShadow(progresValue, false);

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
    }

    /**
     * The bar starts at 0 on each launch. Dragging only records the radius; the image is redrawn
     * once on release, so Blurry runs once per gesture rather than on every step.
     */
    private void setupBlurSeek(){
        final SeekBar seekBar = (SeekBar) findViewById(R.id.CI_SB_Seek_Bar_Blur);
        seekBar.setProgress(0);
        seekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                        blurRadius = progresValue;

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        showImage(false);
                    }
                });
    }

    /**
     * changeFontSize runs only for user changes. syncFontSizeSeekBar also moves this bar, and
     * reacting to that would pin the size again.
     */
    private void setupFontSizeSeek(){
        final SeekBar seekBar = (SeekBar) findViewById(R.id.CI_SB_Seek_Bar_Font_Size);
        seekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                        if (!fromUser){return;}//prevents recursive calls
                        changeFontSize(progresValue);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });
    }

    /**
     * Fills the font spinner from the font array. Each selection, including the one made by
     * selectFontFace in onCreate, loads that family at weight 900 and saves its name.
     */
    private void setupFontSpinner(){
        Spinner spinner = (Spinner) findViewById(R.id.CI_SPINNER_Font_Face);
        Prefs.getPref(context,"String_Create_Image_Font_Face","Slabo 27px");
        ArrayList<String>l = new ArrayList();
        Collections.addAll(l, getResources().getStringArray(R.array.array_fonts));

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, l);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);


        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                Log.v("item", (String) parent.getItemAtPosition(position));
                loadFont((String) parent.getItemAtPosition(position), 900);
                Prefs.setPref(context,"String_Create_Image_Font_Face", (String) parent.getItemAtPosition(position));
            }
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }

    /**
     * Consuming the touch with true keeps the gesture stream going to onDrag.
     */
    private void enableTextDrag(){
        quoteView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("MST_SM_Create_IMG", "Drag");
                onDrag(v, event);
                //return true so the following move events are delivered to this view
                return true;

            }});
    }

    /**
     * Prefills the edit box with the received text; the "CI_BT_Update_Text" button copies edits
     * back into quoteView.
     */
    private void setupTextInput(){
        textInput = (EditText) findViewById(R.id.CI_ET_Text);
        ViewUtils.setEditTextHtml(textInput, statusText, false,true);
    }

    /**
     * Starts the "fonts" HandlerThread on first use and reuses it after that; onDestroy quits its
     * looper.
     */
    private Handler getFontHandler() {
        if (fontHandler == null) {
            HandlerThread handlerThread = new HandlerThread("fonts");
            handlerThread.start();
            fontHandler = new Handler(handlerThread.getLooper());
        }
        return fontHandler;
    }

    /**
     * Linear, case-insensitive scan over the adapter items. The first match wins, and 0 is
     * returned when nothing matches or the spinner is empty.
     */
    private int indexOfItem(Spinner spinner, String str) {
        int resultat = 0;
        for (int j = 0; j < spinner.getCount(); j = j + 1) {
            if (spinner.getItemAtPosition(j).toString().equalsIgnoreCase(str)) {
                resultat = j;
                break;
            }
        }
        return resultat;
    }

    /**
     * Returns {width, height} for the saved preset: landscape gives {1080, 1920}, square gives
     * {1920, 1920} and phone gives {2304, 1296}, which is 1920 and 1080 scaled by 1.2. An unknown
     * value gives {0, 0}.
     */
    private int[] computeTargetSize(){
        String savedDimensionString = Prefs.getPref(context,"String_Create_Image_Dimensions","square");
        int[]screenDimensions = MiscUtils.getScreenDimensions(context, true);
        int screenHeight = screenDimensions[0];
        int screenWidth = screenDimensions[1];
        int width = 1920, height = 1920;
        switch (savedDimensionString) {

            case "landscape":
                width = 1080;
                height = 1920;
                break;
            case "square":
                width = 1920;
                height = 1920;
                break;

            case "phone":
                width = (int) (1920*1.2);
                height = (int) (1080*1.2);

                break;
            default:
                width = 0;
                height = 0;
                break;
        }
        return new int[]{width, height};
    }

    //define interstitial ads
    private InterstitialAd interstitialAd;

    /**
     * Initializes the Mobile Ads SDK and starts preloading the interstitial that
     * showInterstitialAd uses after a save or a wallpaper set.
     */
    private void initAds(){
        MobileAds.initialize(Create_Image.this,
                new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                    }
                });

        loadInterstitialAd();
    }



    /**
     * A shown ad is used up, so loading the next one starts straight away. If nothing has loaded
     * yet, nothing is shown.
     */
    private void showInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.show(this);
            loadInterstitialAd();
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
    }



    /**
     * The dialog cannot be cancelled, and its single button starts newActInten; displayImage
     * passes getIntent(), so the screen reopens with the same extras. The button colour is set in
     * onShow because AlertDialog buttons exist only once the dialog is shown.
     */
    private static void showMemoryDialog(final Context context, String title, String message, String positiveButtonName, final Intent newActInten) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message)
                .setTitle(title)
                .setCancelable(false)
                .setPositiveButton(positiveButtonName,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                context.startActivity(newActInten);
                            }
                        });
        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ViewUtils.resolveThemeAttribute(context, R.attr.myAccentColor));
            }
        });
        dialog.show();
    }

    /**
     * Gives the text box the image's measured height, which is the bound autosizing fits the text
     * into.
     */
    private void matchTextHeight(){
        quoteView.setHeight(wallpaperView.getMeasuredHeight());
    }

    /**
     * Clearing refreshing stops the watchdog from retrying; the refresh button stays visible for a
     * manual retry.
     */
    private void onImageFailed(ImageView imageView, ProgressBar progressBar)
    {
        MiscUtils.logInfo("MST_SM_Create_IMG","myOnBitmapFailed");
        Toast.makeText(context, "Not able to download the image, make sure your device has active internet connection.", Toast.LENGTH_LONG).show();
        onImageLoadResult(false, imageView, progressBar);

        //stop animations and reset
        refreshing = false;
    }

    /**
     * The bitmap is kept as a mutable copy in img so showImage can redraw it. Clearing refreshing
     * after the fade-out disarms any pending watchdog.
     */
    private void onImageLoaded(ImageView imageView, ProgressBar progressBar, Bitmap bitmap, Boolean showOnLoad)
    {
        MiscUtils.logInfo("MST_SM_Create_IMG","myOnBitmapLoad");
        onImageLoadResult(true, imageView, progressBar);
        img = bitmap.copy(bitmap.getConfig(), true);
        showImage(showOnLoad);
        //stop animations and reset
        Button resetButton =  findViewById(R.id.CI_BT_Refresh);
        fadeRefreshButton(resetButton, false);
        refreshing = false;
    }

    /**
     * Clears the current ad first, so showInterstitialAd does not show a used one while the next
     * one is loading.
     */
    public void loadInterstitialAd() {
        interstitialAd = null;
        InterstitialAd.load(Create_Image.this,
                "ca-app-pub-0000000000000000/0000000000",
                new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        Log.i("MST_SM_Create_IMG", loadAdError.getMessage());
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(
                            InterstitialAd ad) {
                        interstitialAd = ad;
                        Log.i("MST_SM_Create_IMG", "onAdLoaded");
                    }
                });
    }



    /**
     * Renders the composed frame and saves it as "downloaded_status.png" in the "Status Messages"
     * folder. The handler expects what 0 for a folder failure and 1 for success. Request code 111
     * lets onRequestPermissionsResult call this method again once access is granted.
     */
    public void saveImage(){

        final Handler handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {

                switch (msg.what) {
                    case 0: Toast.makeText(context, "Not able to create the folder to save files. Please open the app again.", Toast.LENGTH_LONG).show();
                        break;
                    case 1:

                        Toast.makeText(context, "File Saved", Toast.LENGTH_LONG).show();
                        showInterstitialAd();
                        break;
                }
            }
        };

        if (!checkPermission(context, "WRITE_EXTERNAL_STORAGE", true, 111)){
            return;
        }

        try {


            Bitmap b = BitmapUtils.viewToBitmap(findViewById(R.id.FL_create_image_view));
            BitmapUtils.saveBitmapAsync(b, false, "Status Messages", "downloaded_status.png", handler, true, true);
        } catch (OutOfMemoryError e){
            Toast.makeText(context, "Your device is low on memory. Please close some apps and try again.", Toast.LENGTH_LONG).show();
        }catch (Exception e) {
            Log.e("MST_SM_Create_IMG", "Exception 23.01.2019 00:15:24: " + e.toString());
        }
    }

    /**
     * Picks a random wallpaper id for the saved category from the wallpaper library and builds a
     * base URL ending in "/"; loadImage appends the size. If the category is empty, no lookup
     * happens and the id stays empty. showOnLoad is false, so the text keeps its size.
     */
    public void change_image(View view){
        String category = Prefs.getPref(context,"Spinner_Pref_Image_Category","Abstract");
        String imageURL =  "", imageId = "";
        if (!category.equals("")) {
            if (lib_wallpaper_functions.fun_fireBase_DB_get_random_wallpapers(context, category, 1).size() == 0){
                Toast.makeText(context, "No wallpapers found for this category.", Toast.LENGTH_LONG).show();
                return;
            }else {
                imageId = ((OBJ_Wallpapers) lib_wallpaper_functions.fun_fireBase_DB_get_random_wallpapers(context, category, 1).get(0)).image_id;
            }
        }

        imageURL = "https://source.unsplash.com/"+imageId+"/";
        Log.i("MST_SM_Create_IMG", "imageURL: "+imageURL);
        loadImage(context, wallpaperView, imageURL,progressBar, false, false);


    }

    /**
     * Dispatches on the clicked view's tag rather than its id; views without a tag match no case.
     */
    @Override
    public void click_function(View v) {
        android.content.Context context = v.getContext();
        String tag = "";
        if (v.getTag() != null) {tag = v.getTag().toString(); }

        switch (tag) {

            case "BT_REFRESH_IMAGE":
                loadImage(context, wallpaperView,lastUrl, progressBar,localSource, true);
                break;
            case "CI_BT_Update_Text":
                if (textInput != null) {
                quoteView.setText(textInput.getText().toString());}
                break;
        }
    }

    /**
     * Prefixes the name with "android.permission.". A request is asynchronous, so this returns
     * false at once and the answer arrives in onRequestPermissionsResult under the given
     * requestCode.
     */
    public Boolean checkPermission(android.content.Context context, String permissionName, Boolean requestPermission, Integer requestCode) {
        String permString = "android.permission." + permissionName;
        if (ContextCompat.checkSelfPermission(context,permString) == android.content.pm.PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (requestPermission) {
            ActivityCompat.requestPermissions(this, new String[]{permString}, requestCode);
        }
        return false;
    }

    /**
     * Finds the switch by id name and applies the stored value before attaching the listener, so
     * the initial setChecked neither writes the preference nor runs the listener. Each toggle
     * after that saves the value and applies it.
     */
    public void bindPreferenceSwitch(final android.content.Context context, final String switchId, final String switchTag, final Boolean defVal) {

        final Switch switch_view = (Switch) findViewById(getResources().getIdentifier(switchId, "id", getPackageName()));
        if (null == switch_view) {
            return;
        }

        Boolean prefValue = PreferenceHelper.getBooleanPref(context, switchTag, defVal);
        if (prefValue) {
            switch_view.setChecked(true);
            onPreferenceChanged(context, switchTag, true, false);
        } else {
            switch_view.setChecked(false);
            onPreferenceChanged(context, switchTag, false, false);
        }
        switch_view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceHelper.setBooleanPref(context, switchTag, isChecked);
                onPreferenceChanged(context, switchTag, isChecked, true);
            }

        });
    }

    /**
     * For example, with the view at x=50 and the finger at rawX=200, the offset is -150; a move to
     * rawX=260 puts the view at x=110. Raw coordinates are used so the view's own movement does
     * not shift the touch point. Other actions are ignored.
     */
    public void onDrag(View v, MotionEvent event) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)v.getLayoutParams();

            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    //offset between the view position and the touch point
                    touchOffsetX = v.getX() - event.getRawX();
                    touchOffsetY = v.getY() - event.getRawY();
                    dragAction = MotionEvent.ACTION_DOWN;
                    break;
                case MotionEvent.ACTION_MOVE:
                    v.setY(event.getRawY() + touchOffsetY);
                    v.setX(event.getRawX() + touchOffsetX);
                    dragAction = MotionEvent.ACTION_MOVE;
                    break;
                case MotionEvent.ACTION_UP:

                default:
                    return;
            }
    }






    /**
     * Sets up the screen in order: context and layout first, then the view fields, then the
     * handlers that read them, and finally the first picture fetch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        context = this;
        userId = getThemeName(this);
        setContentView(R.layout.activity_create__image);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initAds();

        imageViewFrame = (FrameLayout) findViewById(R.id.FL_create_image_view);
        quoteView = (TextView) findViewById(R.id.TV_create_image_wallpaper);
        imageTypeGroup = (RadioGroup) findViewById(R.id.CI_RG_Image_Type);
        wallpaperView = (ImageView) findViewById(R.id.IV_create_image_wallpaper);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);


        // Without the "Status" extra the screen is finished; otherwise the extra becomes the
        // displayed and editable text.
        if (!getIntent().hasExtra("Status")) {
            Toast.makeText(context, "Quote not received. Please open the app again.", Toast.LENGTH_LONG).show();
            finish();
        }else {
            statusText = getIntent().getExtras().getString("Status");
        }
        quoteView.setText(statusText);

        setupDimensionRadio();
        setupButtons();

        configure_spinner_image_category();
        setupFontSpinner();
        setupFontSizeSeek();
        setupShadowSeek();
        setupBlurSeek();
        bindPreferenceSwitch(context, "pref_text_draggable", "pref_text_draggable", false);
        // Restores the saved shadow level, defaulting to 4, and moves the shadow bar to it.
        applyShadow(PreferenceUtils.getIntPref(context, "Integer_Create_Image_Shadow", 4),true);
        syncFontSizeSeekBar();
        selectFontFace(Prefs.getPref(context,"String_Create_Image_Font_Face","Slabo 27px"), true);

        progressBar = (ProgressBar) findViewById(R.id.progressBar1);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // View.setOnScrollChangeListener requires API 23. Past 100px of scroll the frame is halved
        // once (for example, 800px becomes 400px), and it goes back to wrap_content below that;
        // scrollMinimized keeps the halving from repeating.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ){
            //shrink the image frame while the page is scrolled down
            ScrollView scrollView = (ScrollView)findViewById(R.id.CI_SV_Main);
            if (scrollView != null) {
                scrollView.setOnScrollChangeListener(new ScrollView.OnScrollChangeListener(){
                    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY)
                    {
                        Log.d("ScrollView", "scrollX_"+scrollX+"_scrollY_"+scrollY+"_oldScrollX_"+oldScrollX+"_oldScrollY_"+oldScrollY);
                        if (imageViewFrame != null) {
                            if (scrollY > 100) {
                                if (!scrollMinimized) {
                                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageViewFrame.getLayoutParams();
                                    layoutParams.height = imageViewFrame.getHeight()/2;
                                    imageViewFrame.setLayoutParams(layoutParams);
                                    scrollMinimized = true;
                                    Log.d("ScrollView", "Minimize");}
                            }else {
                                if (scrollMinimized) {
                                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageViewFrame.getLayoutParams();
                                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                    imageViewFrame.setLayoutParams(layoutParams);
                                    scrollMinimized = false; Log.d("ScrollView", "Maximize");}
                            }
                        }
                    }
                });
            }
        }


        // Clicking the change-image button starts the first download through the same path the
        // user takes.
        if (findViewById(R.id.fab_change_image)!= null) {
        findViewById(R.id.fab_change_image).performClick();}

        // The download is asynchronous, so img is still null here. After 200ms the text box is
        // made a square with the smaller screen side (for example, 1080 on a 1080x2340 screen)
        // until the picture arrives.
        if (img == null) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    int width = MiscUtils.getScreenHeight(context, false);
                    int height = MiscUtils.getScreenWidth(context, false);
                    MiscUtils.logInfo("MST_SM_Create_IMG","Frame H: " + height + ", W: " + width);

                    width = (width>height)?height:width;
                    quoteView.setWidth(width);
                    quoteView.setHeight(width);
                }
            }, 200);
        }

        setupTextInput();
        setupColorPicker();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_create_image, menu);
        return true;
    }

    /**
     * Quitting the looper lets the "fonts" HandlerThread end with the activity.
     */
    @Override
    protected void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd = null;
        }
        if (fontHandler != null) {
            fontHandler.getLooper().quit();
        }
        super.onDestroy();
    }

    /**
     * Share and save both check storage permission first and may only prompt this time.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch(id){
            case R.id.menu_share:
                shareImage();
                break;
            case R.id.menu_save:
                saveImage();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The permission is checked again without prompting. If it was granted, the action runs again
     * after 50ms through a posted runnable; if not, a toast explains why it is needed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 121: {
                if (!checkPermission(context, "WRITE_EXTERNAL_STORAGE", false, 121)){
                    Toast.makeText(getApplicationContext(), "We need storage permission to share the image.", Toast.LENGTH_LONG).show();
                }else {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                        shareImage();
                        }
                    }, 50);
                }
                break;

            }
            case 111: {
                if (!checkPermission(context, "WRITE_EXTERNAL_STORAGE", false, 111)){
                    Toast.makeText(getApplicationContext(), "We need storage permission to save the image.", Toast.LENGTH_LONG).show();
                }else {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                        saveImage();
                        }
                    }, 50);
                }
                break;

            }
        }
    }

    /**
     * Up navigation closes this screen.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }



    /**
     *
     * @param imageUrlOrFilePath
     * can be a normal http url or a filepath to be loaded in local files in device.
     * @param isLocalSource
     * true when imageUrlOrFilePath is the path of a local image file
     */
    public void displayImage(final Context context, final ImageView imageView, String imageUrlOrFilePath, final ProgressBar progressBar, Boolean isLocalSource, final Boolean showOnLoad){

        // Cancels any Picasso request still tied to imageView before starting a new one.
        Picasso.get().cancelRequest(imageView);

        localSource = isLocalSource;
        if (!isLocalSource){
            lastUrl = imageUrlOrFilePath;
        }

        try {

            // Element 0 goes into h and element 1 into w, and the suffix is w x h. For example,
            // landscape gives h=1080 and w=1920, so the suffix is "1920x1080/".
            int h =  computeTargetSize()[0];
            int w = computeTargetSize()[1];

            if (!isLocalSource) {imageUrlOrFilePath += w+"x"+h+"/";}

            // Only remote loads need the network; local files skip this check.
            if (!isLocalSource && !MiscUtils.NetworkChecker.isConnectedToNetwork(context)){
                Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();
                return;}

            try {
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                Log.e("MST_SM_Create_IMG", "Exception 25.02.2019 16:37:04: " + e.toString());
            }

            MiscUtils.logInfo("MST_SM_Create_IMG","Final URL: " + imageUrlOrFilePath + ", Height: " + h + ", Width: " + w);
            RequestCreator request;

            Target request_callback;

            // A local path is loaded as a File. Both branches route the target callbacks to the
            // same three handlers.
            if(isLocalSource){
                final File toLoad = new File(imageUrlOrFilePath);
                request = Picasso.get().load(toLoad);
                request_callback = new Target() {
                    @Override
                    public void onPrepareLoad(Drawable drawable) {
                        prepareImageLoad();
                    }

                    @Override
                    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                        onImageFailed(imageView, progressBar);
                    }

                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        onImageLoaded(imageView, progressBar, bitmap, showOnLoad);
                    }
                };
            }else  {
                request = Picasso.get().load(imageUrlOrFilePath);
                request_callback = new Target() {
                    @Override
                    public void onPrepareLoad(Drawable drawable) {
                        prepareImageLoad();
                    }

                    @Override
                    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                        onImageFailed(imageView, progressBar);
                    }

                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        onImageLoaded(imageView, progressBar, bitmap, showOnLoad);
                    }
                };

            }
            // Picasso holds its target weakly: the field keeps it until the image arrives
            imageTarget = request_callback;
            request.into(request_callback);
        } catch (OutOfMemoryError e){
            String outOfMemoryMessage = "The device is receiving out of memory errors. This happens when available memory is low.\n\nTo increase the memory, please close some apps from the recent applications menu.";
            if (blurRadius > 0){
                outOfMemoryMessage += "\n\nWe have also removed blur from the image, to make sure the images are processed with the least memory possible.";
                setupFontSizeSeek();
                final SeekBar seekBar = (SeekBar) findViewById(R.id.CI_SB_Seek_Bar_Blur);
                if (seekBar != null)seekBar.setProgress(0);
            }

            showMemoryDialog(context,"Out of memory",outOfMemoryMessage,"CLOSE", getIntent());
        }catch (Exception e){
            Log.e("MST_SM_Create_IMG", "Exception 05.02.2019 14:18:39: "+e.toString());

        }

    }

}
