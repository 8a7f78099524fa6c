/*
 * Builds a framed dialog view. The constructor inflates a shared layout into this FrameLayout and
 * wires the layout's close button to the OnCloseListener. Callers then fill the dialog through
 * setTitle, setTopIcon and setContent, and each of these looks up a child view by id in the
 * inflated tree. The click handler reads the listener at click time through getListener, so a
 * listener replaced with setListener is the one that gets notified.
 */
package beldenia.apps.mylibrary.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import beldenia.apps.mylibrary.LayoutIds;
import beldenia.apps.mylibrary.ViewIds;

/**
 * Lint expects custom views to have the standard inflation constructors. This view has only a
 * constructor that needs a listener, so it can only be created in code.
 */
@SuppressLint("ViewConstructor")
public final class DialogLayout extends FrameLayout {
    private Context mContext;
    private OnCloseListener listener;

    public DialogLayout(Context mContext, OnCloseListener listener) {
        super(mContext);
        // Kotlin's Intrinsics check throws a NullPointerException that names the parameter, so a
        // null context or listener fails here before any inflation.
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.mContext=mContext;
        this.listener=listener;

        LayoutInflater inflater=LayoutInflater.from(getContext());
        // With attachToRoot set to true, the inflated views become children of this FrameLayout,
        // which lets the later findViewById calls on this view find them.
        inflater.inflate(LayoutIds.dialogLayout,this,true);

        // The lambda passes this layout along rather than the listener, so a later setListener
        // call still takes effect for close clicks.
        findViewById(ViewIds.closeButton).setOnClickListener(v -> handleCloseClick(this,v));
    }

    private static final void handleCloseClick(DialogLayout layout, View view) {
        Intrinsics.checkNotNullParameter(layout, "this$0");
        layout.getListener().onClose();
    }

    public final OnCloseListener getListener() {
        return this.listener;
    }

    public final Context getMContext() {
        return this.mContext;
    }

    /**
     * Each call appends another child to the content container, so calling it twice shows both
     * views. The cast fails with ClassCastException if that id is not a LinearLayout.
     */
    public final void setContent(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        ((LinearLayout)findViewById(ViewIds.contentContainer)).addView(view);
    }

    public final void setListener(OnCloseListener onCloseListener) {
        Intrinsics.checkNotNullParameter(onCloseListener, "<set-?>");
        this.listener=onCloseListener;
    }

    public final void setMContext(Context context) {
        Intrinsics.checkNotNullParameter(context, "<set-?>");
        this.mContext=context;
    }

    public final void setTitle(String title) {
        // Hide the title when it is null or blank
        if(title==null || StringsKt.isBlank(title)) {
            findViewById(ViewIds.title).setVisibility(View.GONE);
        }else {
            findViewById(ViewIds.title).setVisibility(View.VISIBLE);
            ((TextView)findViewById(ViewIds.title)).setText(title);
        }
    }

    /**
     * A null id hides both the icon and its container. Any other id sets the image and shows the
     * container, for example setTopIcon(R.drawable.x). The Unit value only serves as a flag for
     * which branch ran.
     */
    public final void setTopIcon(Integer iconId) {
        Unit iconShown;
        if(iconId==null) {
            iconShown=null;
        }else {
            ((ImageView)findViewById(ViewIds.topIcon)).setImageResource(iconId);
            findViewById(ViewIds.topIconContainer).setVisibility(View.VISIBLE);
            iconShown=Unit.INSTANCE;
        }
        // iconShown stays null only when no id was given.
        if(iconShown==null) {
            ImageView imageView=findViewById(ViewIds.topIcon);
            Intrinsics.checkNotNullExpressionValue(imageView,"topIcon");
            imageView.setVisibility(View.GONE);
            findViewById(ViewIds.topIconContainer).setVisibility(View.GONE);
        }
    }
}
