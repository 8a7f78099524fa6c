/*
 * Binds a list of Status objects to RecyclerView cards. A null entry in the list marks a banner ad
 * slot, and every other entry becomes a status card with copy, share, wallpaper and star buttons.
 * getItemViewType picks the layout from that null check, onCreateViewHolder inflates it, and
 * onBindViewHolder fills it, handing each action to a fresh StatusMessagesDrawerActivity instance.
 * A category of "Starred", set through setCategory, makes each card show its category as a link,
 * and unstarring a card then removes it from the list.
 */
package com.beldenia.statusmessages;

import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import beldenia.apps.mylibrary.MiscUtils;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    Context context;
    /**
     * Only the value "Starred" changes behaviour. setCategory does not notify the adapter, so a
     * new value affects only rows bound after it is set.
     */
    String category = "";
    private static String logTag = "MST_SM_Category_Adapter";

    /**
     * May hold null entries, and each of those is rendered as an ad row rather than a status.
     */
    ArrayList<Status>  statuses;


    CategoryAdapter(ArrayList<Status>  statuses) {
        this.statuses = statuses;
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        TextView statusView, authorView, categoryView;
        ImageButton copyButton, shareButton, starButton, wallpaperButton;
        AdView adView;

        CategoryViewHolder(View itemView) {
            super(itemView);

            cardView = (CardView) itemView.findViewById(R.id.cv_category_page);
            statusView = (TextView) itemView.findViewById(R.id.Category_Page_TV_Status);
            authorView = (TextView) itemView.findViewById(R.id.Category_Page_TV_Author);
            categoryView = (TextView) itemView.findViewById(R.id.Category_Page_TV_Category);
            copyButton = (ImageButton) itemView.findViewById(R.id.Action_IB_Copy);
            shareButton = (ImageButton) itemView.findViewById(R.id.Action_IB_Share);
            starButton = (ImageButton) itemView.findViewById(R.id.Action_IB_Star);
            wallpaperButton = (ImageButton) itemView.findViewById(R.id.Action_IB_Wallpaper);
            // findViewById returns null for views the inflated layout lacks; onBindViewHolder
            // touches only adView for type 1 and only the card views for type 0.
            adView = (AdView) itemView.findViewById(R.id.adView);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = null;

        // i is the view type from getItemViewType, which returns only 0 or 1, so v is always
        // assigned: 0 inflates the status card and 1 the ad card.
        switch (i) {
            case 0:
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_view_category_page, viewGroup, false);
                break;

            case 1:
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_view_category_page_adview, viewGroup, false);
                break;
        }

        CategoryViewHolder pvh = new CategoryViewHolder(v);
        return pvh;
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, final int position) {
        MiscUtils.logInfo(logTag, "Binding View holder with item: " + Integer.toString(position));

        if(getItemViewType(position) == 0) {
            context = holder.cardView.getContext();
            final Status status = statuses.get(position);

            // Text and author are first cleared and hidden because holders are recycled; otherwise
            // a previous row's values would stay when this status has none.
            holder.statusView.setText("");
            holder.statusView.setVisibility(View.GONE);
            if (status.text != null && !status.text.equals("")) {
                holder.statusView.setText(statuses.get(position).text);
                holder.statusView.setVisibility(View.VISIBLE);
            }

            holder.authorView.setText("");
            holder.authorView.setVisibility(View.GONE);
            if (status.author != null && !status.author.equals("")) {
                holder.authorView.setText(statuses.get(position).author);
                holder.authorView.setVisibility(View.VISIBLE);
            }

            // In Starred mode the card shows its category, and tapping it opens Category_Page with
            // that name as the "category" extra.
            if (category != null && category.equals("Starred")) {
                TextView categoryView = holder.categoryView;

                // If the layout has no category view, binding stops here and none of the listeners
                // below are attached for this row.
                if (categoryView == null)
                    return;

                categoryView.setVisibility(View.VISIBLE);
                holder.categoryView.setText(status.category);
                holder.categoryView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent openCategoryIntent = new Intent(context, Category_Page.class);
                        openCategoryIntent.putExtra("category", holder.categoryView.getText().toString());
                        context.startActivity(openCategoryIntent);
                    }
                });
            }

            final StatusMessagesDrawerActivity sm = new StatusMessagesDrawerActivity();
            // The star icon is drawn without animation on bind; animation is passed only after a
            // tap.
            if (sm.isFavourite(context, status.id))
                sm.setStarImage(context, holder.starButton, true, false);
            else
                sm.setStarImage(context, holder.starButton, false, false);

            // Set on click listener for cardView
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the card opens Single_Status with Requirement "ID", which loads this
                    // one status by its id.
                    Intent openSingleStatusPage = new Intent(context, Single_Status.class);
                    openSingleStatusPage.putExtra("Requirement", "ID");
                    openSingleStatusPage.putExtra("ID", status.id);
                    context.startActivity(openSingleStatusPage);
                }
            });

            // Set on click listener for action buttons
            holder.copyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sm.copyQuote(context, status);
                }
            });

            holder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sm.shareQuote(context, status);
                }
            });

            // Below API 21 the wallpaper button gets no listener and keeps the visibility its
            // layout gives it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.wallpaperButton.setVisibility(View.VISIBLE);
                holder.wallpaperButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sm.openCreateImage(context, status.text);
                    }
                });
            }


            // The status is stored on the button's tag and read back in onClick, so the handler
            // acts on the status last bound to this button.
            holder.starButton.setTag(status);
            holder.starButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Status status = (Status) view.getTag();
                    Boolean changed = false;
                    // The favourite flag is toggled first. After that, either the row is removed
                    // (Starred mode) or the icon is redrawn from the fresh isFavourite value.
                    sm.toggleFavourite(context, status.id);

                    // When showing starred statuses, remove the item from the list once its star button is clicked.
                    if (category != null && category.equals("Starred")) {
                        try {
                            // position is the value captured at bind time. The range change after
                            // the removal rebinds rows from there on, so their listeners capture
                            // the shifted positions: removing row 2 of 6 leaves 5 rows, and rows 2
                            // onward are rebound.
                            statuses.remove(position);
                            notifyItemRemoved(position);
                            notifyItemRangeChanged(position, getItemCount());
                        } catch (SQLException e) {
                            e.printStackTrace();
                        } finally {
                            // finally sets changed whenever Starred mode is active, so in that
                            // mode the star icon is never redrawn for the removed card.
                            changed = true;
                        }
                    }

                    if (!changed)
                        sm.setStarImage(context, holder.starButton, sm.isFavourite(context, status.id), true);
                }
            });

        } else if (getItemViewType(position) == 1) {
            // Load the banner ad
            AdRequest adRequest = new AdRequest.Builder().build();
            // Each bind of an ad row sends a new AdRequest to that holder's AdView.
            holder.adView.loadAd(adRequest);

            final StatusMessagesDrawerActivity sm = new StatusMessagesDrawerActivity();
            Log.i(logTag, "19-02-2019: I am an advertisement");
        }
    }


    @Override
    public int getItemViewType(int position) {
        // A null list entry selects view type 1 (ad) and any Status selects 0; onCreateViewHolder
        // and onBindViewHolder both branch on these two values.
        if (statuses.get(position) == null) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        if(statuses != null)
            return (statuses.size());
        else
            return 0;
    }


    public void setStatuses(ArrayList<Status>  statuses) {
        // Replaces the list reference and redraws every row. The passed list is used directly, not
        // copied.
        this.statuses = statuses;
        notifyDataSetChanged();
    }

    public void setCategory(String category) {
        this.category = category;
    }

}
