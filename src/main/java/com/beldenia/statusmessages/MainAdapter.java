/*
 * Feeds a RecyclerView with a mix of category cards and quote rows, laid out in a "Tidy" or
 * "Spacious" style chosen at construction. Each ListItem's type picks the branch in
 * onBindViewHolder. Categories get an asset image, a favourite star and a tap that opens
 * Category_Page. Quotes get text, search highlighting and a tap that opens Single_Status. setItems
 * loads rows and can add them to allItems, the base the Filter searches, and filtering matches
 * category names and then appends quotes from QuoteHelper.searchQuotes.
 */
package com.beldenia.statusmessages;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import beldenia.apps.mylibrary.MiscUtils;
import beldenia.apps.mylibrary.ViewUtils;
import beldenia.apps.wallpaperlibrary.lib_wallpaper_functions_static;

public class MainAdapter extends RecyclerView.Adapter<MainAdapter.MainViewHolder> implements Filterable {

    /**
     * Assigned only when a Category row is bound; the click handlers and filterItems use whatever
     * was set last.
     */
    Context context;

    /**
     * Looks up every view used by both row types, so one holder can show either a category or a
     * quote.
     */
    public static class MainViewHolder extends RecyclerView.ViewHolder {
        CardView card;
        SquareLayout squareLayout;
        TextView categoryText;
        RelativeLayout categoryLayout;
        AppCompatImageButton favouriteButton;
        ImageView image;

        TextView quoteText;

        LinearLayout spaciousLayout;
        FrameLayout tidyLayout;

        MainViewHolder(View itemView) {
            super(itemView);
            squareLayout = (SquareLayout) itemView.findViewById(R.id.SL_categories);
            card = (CardView) itemView.findViewById(R.id.CV_categories);
            categoryText = (TextView) itemView.findViewById(R.id.CV_category);
            categoryLayout = (RelativeLayout) itemView.findViewById(R.id.CV_RL_category);
            favouriteButton = (AppCompatImageButton) itemView.findViewById(R.id.mark_favourite);
            image = (ImageView) itemView.findViewById(R.id.MA_IV_Image);

            quoteText = (TextView) itemView.findViewById(R.id.CV_Main_Quote);

            spaciousLayout = (LinearLayout) itemView.findViewById(R.id.Main_LL_Spacious);
            tidyLayout = (FrameLayout) itemView.findViewById(R.id.Main_FL_Tidy);
        }
    }

    /**
     * items is what is shown and is replaced on each filter. allItems is the search base and is
     * filled only by setItems with addToAll true.
     */
    ArrayList<ListItem> items = new ArrayList<>();
    ArrayList<ListItem> allItems = new ArrayList<>();
    Integer counter = 0;
    String layoutStyle;
    /**
     * An empty value means quote rows get no highlighting.
     */
    private String searchText = "";

    MainAdapter(ArrayList<ListItem> items, String layoutStyle) {
        this.items = items;
        this.layoutStyle = layoutStyle;
    }

    /**
     * With isClicked false this only shows the current state. With true it first toggles the name
     * under "favourite_cat" and then reads it back, so the icon matches what was stored. Both
     * calls pass the same key and ",," argument.
     */
    private void updateFavouriteButton(Context context, ImageButton favouriteButton, String name, Boolean isClicked) {

        StatusMessagesDrawerActivity favourites = new StatusMessagesDrawerActivity();
        if (isClicked)
            favourites.toggleCategory(context, "favourite_cat", name, ",,");
        ViewUtils.setButtonDrawable(context, favouriteButton, favourites.isInPreferenceList(context, "favourite_cat", name, ",,") ? R.drawable.ic_action_star_filled : R.drawable.ic_action_star_empty);

    }

    /**
     * Category names are matched case-insensitively, so "lov" keeps "Love". Quotes from
     * QuoteHelper.searchQuotes are then appended after all matching categories.
     */
    protected ArrayList<ListItem> filterItems(String filterPattern) {

        ArrayList<ListItem> filteredList = new ArrayList<>();

        filterPattern = filterPattern.toLowerCase();
        for (ListItem category : allItems) {
            if (category != null && !category.text.equals("") && category.text.toLowerCase().contains(filterPattern.toLowerCase())) {
                filteredList.add(category);
            }
        }

        filteredList.addAll(QuoteHelper.searchQuotes(context, filterPattern));
        MiscUtils.logInfo("MST_SM_Main_Adapter", "Categories Found: " + filteredList.size());

        return filteredList;
    }


    @Override
    public void onBindViewHolder(final MainViewHolder holder, final int position) {

        MiscUtils.logInfo("MST_SM_Main_Adapter", "Binding View holder with item: " + position);

        if (items == null)
            return;

        final ListItem item = items.get(position);
        if(item == null)
            return;

        String type = item.type;
        final String text = item.text;

        // Only "Category" and "Quote" are handled; any other type leaves the holder as it was.
        switch (type) {

            case "Category":

                try {

                    //Quote visibilty
                    holder.quoteText.setVisibility(View.GONE);
                    // Shows the block for the active style and hides the quote text, undoing what
                    // the Quote branch sets on a holder.
                    if (layoutStyle.equals("Tidy"))
                        holder.tidyLayout.setVisibility(View.VISIBLE);
                    else if (layoutStyle.equals("Spacious"))
                        holder.spaciousLayout.setVisibility(View.VISIBLE);

                    new StatusMessagesDrawerActivity();
                    context = holder.categoryText.getContext();
                    holder.categoryText.setText(text);
                    // The image path comes from the category text with spaces turned into
                    // underscores, so "Good Morning" loads category_images/Good_Morning.jpg from
                    // assets.
                    lib_wallpaper_functions_static.load_image_in_view_using_picasso_with_fit("String_Picasso_Type_File", "//android_asset/category_images/" + text.replaceAll(" ", "_") + ".jpg", holder.image, ViewUtils.getThemeColorHex(context, R.attr.card_view_bg), null);
                    // false: only draws the star for the current stored state.
                    updateFavouriteButton(context, holder.favouriteButton, (String) holder.categoryText.getText().toString(), false);

                    // The tap target follows the style: the square layout in Tidy, the whole card
                    // in Spacious. The category name travels as the "category" extra.
                    if (layoutStyle.equals("Tidy")) {
                        holder.squareLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(context, Category_Page.class);
                                i.putExtra("category", holder.categoryText.getText().toString());
                                context.startActivity(i);
                            }
                        });
                    } else if (layoutStyle.equals("Spacious")) {
                        holder.card.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(context, Category_Page.class);
                                i.putExtra("category", holder.categoryText.getText().toString());
                                context.startActivity(i);
                            }
                        });
                    }

                    holder.favouriteButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            updateFavouriteButton(context, holder.favouriteButton, (String) holder.categoryText.getText().toString(), true);
                        }
                    });
                } catch (Exception e) {
                    // Any failure in this branch is reported as a low-memory toast and logged
                    // instead of ending the bind.
                    Toast.makeText(context, "The device is low on free memory. Close some apps to make sure this app works properly.", Toast.LENGTH_LONG).show();
                    Log.e("MST_SM_Main_Adapter", "Exception 28.01.2019 22:37:12: " + e.toString());
                }

                break;

            case "Quote":

                //Quote visibilty
                holder.quoteText.setVisibility(View.VISIBLE);
                // Mirrors the Category branch: the quote text is shown and the style's category
                // block is hidden.
                if (layoutStyle.equals("Tidy"))
                    holder.tidyLayout.setVisibility(View.GONE);
                else if (layoutStyle.equals("Spacious"))
                    holder.spaciousLayout.setVisibility(View.GONE);

                final String quote = text;

                if (holder.quoteText == null)
                    break;

                holder.quoteText.setTag(quote);

                holder.quoteText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the single-status screen by id, looked up from the quote text
                        // through QuoteHelper.getStatusId.
                        Intent i = new Intent(context, Single_Status.class);
                        i.putExtra("Requirement", "ID");
                        i.putExtra("ID", QuoteHelper.getStatusId(context, quote));
                        context.startActivity(i);
                    }
                });

                // Only the first case-insensitive occurrence is highlighted. For quote "Be Happy"
                // and search "happy", startPos is 3 and endPos is 8, so "Happy" turns red and
                // bold.
                if (searchText != null && !searchText.equals("") && quote.toLowerCase().contains(searchText.toLowerCase())) {
                    int startPos = quote.toLowerCase().indexOf(searchText.toLowerCase());
                    int endPos = startPos + searchText.length();

                    Spannable spanText = Spannable.Factory.getInstance().newSpannable(quote);
                    spanText.setSpan(new ForegroundColorSpan(Color.RED), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanText.setSpan(new StyleSpan(Typeface.BOLD), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.quoteText.setText(spanText);
                } else
                    holder.quoteText.setText(quote);

                break;
        }

    }


    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {

        // Tidy and any other style use card_view_main_1; only Spacious switches to
        // card_view_main_2.
        int layoutId = R.layout.card_view_main_1;
        if (layoutStyle.equals("Spacious"))
            layoutId = R.layout.card_view_main_2;

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false);
        return new MainViewHolder(v);
    }

    @Override
    public void onViewRecycled(MainViewHolder holder) {
        super.onViewRecycled(holder);
        Log.i("MST_SM_Main_Adapter", "19-02-2019: View Recycled: " + holder.getAdapterPosition());
    }

    /**
     * A null list is ignored. items is emptied and refilled with the given rows, while allItems
     * only grows, and only when addToAll is true, so filters keep searching earlier rows too.
     */
    public void setItems(ArrayList<ListItem> globalItems, Boolean addToAll) {

        if (globalItems == null)
            return;

        if (items != null) {
            items.clear();
        }

        MiscUtils.logInfo("MST_SM_Main_Adapter", "Global Items Received: " + globalItems.size());
        items.addAll(globalItems);
        MiscUtils.logInfo("MST_SM_Main_Adapter", "Global Items Set: " + items.size());
        if (addToAll)
            allItems.addAll(globalItems);

        this.notifyDataSetChanged();

    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                ArrayList<ListItem> filteredResults = null;
                if (constraint.length() == 0) {
                    // A copy of allItems, so clearing items in a later publishResults leaves the
                    // master list intact.
                    filteredResults = new ArrayList<>(allItems);
                } else {
                    filteredResults = filterItems(constraint.toString().toLowerCase());
                }

                FilterResults results = new FilterResults();
                results.values = filteredResults;
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // The old size is read before clearing so the removal notice covers the rows that
                // were on screen.
                final int currentSize = items.size();
                items.clear();

                if (currentSize != 0)
                    MainAdapter.this.notifyItemRangeRemoved(0, currentSize);

                items = (ArrayList<ListItem>) results.values;

                if (items == null)
                    return;

                if (items.size() > 0)
                    MainAdapter.this.notifyItemRangeChanged(0, items.size());

                // A full refresh follows the range notices and rebinds every row from the new
                // list.
                MainAdapter.this.notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        return (items != null ? items.size() : 0);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id does not stay with an item when the list changes.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so RecyclerView reuses a holder only for the same
        // position.
        return position;
    }

    /**
     * Read during bind, so it affects only rows bound after this call.
     */
    public void setSearchText(String text) {
        searchText = text;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
}
