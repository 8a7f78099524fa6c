/*
 * Shows category names as checkable cards in a RecyclerView and lets the user filter them by text.
 * addCategories fills both the displayed list and a master list, and the Filter searches the
 * master list and swaps the displayed list for the result. Each bound card takes its checked state
 * from StatusMessagesDrawerActivity.isFavouriteCategory. A tap flips the checkbox and passes it to
 * toggleCategoryCheckbox, so the stored choice follows the view.
 */
package com.beldenia.statusmessages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class ChooseCategoryAdapter extends RecyclerView.Adapter<ChooseCategoryAdapter.ChooseCategoryViewHolder> implements Filterable {

    /**
     * Set from the card each time a row is bound, and read by that row's click handler.
     */
    Context context;

    public static class ChooseCategoryViewHolder extends RecyclerView.ViewHolder {
        CardView card;
        TextView title;
        AppCompatCheckBox checkBox;

        ChooseCategoryViewHolder(View itemView) {
            super(itemView);
            card = (CardView) itemView.findViewById(R.id.cv);
            title = (TextView) itemView.findViewById(R.id.CV_Title);
            checkBox = (AppCompatCheckBox) itemView.findViewById(R.id.CV_CheckBox);
        }
    }

    /**
     * categories is what the list shows and may be replaced by filter results. allCategories keeps
     * every added name and is the base that all filtering works on.
     */
    ArrayList<String> categories = new ArrayList<>();
    ArrayList<String> allCategories = new ArrayList<>();
    /**
     * Serves only as a helper for reading and changing favourite categories.
     */
    StatusMessagesDrawerActivity favourites = new StatusMessagesDrawerActivity();
    String logTag = "MST_SM_Choose Category Adapter";

    ChooseCategoryAdapter(ArrayList<String> categories) {
        this.categories = categories;
    }


    /**
     * Does a case-insensitive substring match over allCategories, skipping null and empty names
     * and keeping their order. For example, pattern "FUN" becomes "fun", which keeps "Funny" and
     * drops "Love".
     */
    protected ArrayList<String> filterCategories(String filterPattern) {

        ArrayList<String> filteredList = new ArrayList<String>();

        filterPattern = filterPattern.toLowerCase();
        for (String category : allCategories) {
            if (category != null && !category.equals("") && category.toLowerCase().contains(filterPattern.toLowerCase())) {
                filteredList.add(category);
            }
        }

        return filteredList;
    }


    @Override
    public void onBindViewHolder(final ChooseCategoryViewHolder holder, final int position) {

        context = holder.card.getContext();

        String item = categories.get(position);
        holder.title.setText(item);
        // Reset first because holders are reused; without it a recycled card could keep a previous
        // category's tick.
        holder.checkBox.setChecked(false);
        if (favourites.isFavouriteCategory(context, item))
            holder.checkBox.setChecked(true);
        // The tag carries the category name along with the checkbox handed to
        // toggleCategoryCheckbox.
        holder.checkBox.setTag(item);

        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggled before saving so that toggleCategoryCheckbox sees the new checked state.
                holder.checkBox.toggle();
                notifyItemChanged(position);
                favourites.toggleCategoryCheckbox(context, holder.checkBox);
            }
        });
    }


    @Override
    public ChooseCategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_view_choose_categories, viewGroup, false);
        return new ChooseCategoryViewHolder(v);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * A null array is ignored; otherwise the names go into both lists so a later filter can find
     * them.
     */
    public void addCategories(ArrayList<String> array) {
        if (array != null) {
            categories.addAll(array);
            allCategories.addAll(array);
            ChooseCategoryAdapter.this.notifyItemRangeInserted(0, categories.size());
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                ArrayList<String> filteredResults = null;
                // An empty constraint shows the whole master list again; anything else goes
                // through filterCategories.
                if (constraint.length() == 0) {
                    filteredResults = allCategories;
                } else {
                    filteredResults = filterCategories(constraint.toString().toLowerCase());
                }

                FilterResults results = new FilterResults();
                results.values = filteredResults;
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread, so the displayed list is swapped here and a full refresh
                // follows.
                categories = (ArrayList<String>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        return (categories != null ? categories.size() : 0);
    }
}
