/*
 * Feeds a RecyclerView with one card per author name from a list it holds by reference. Each bind
 * writes the name, asks StatusMessagesDrawerActivity.getAuthorQuoteCount for that name's count,
 * and wires the card so a tap calls openAuthorPage with the same name. addAuthors appends names
 * and reports only the new range.
 */
package com.beldenia.statusmessages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class AuthorAdapter extends RecyclerView.Adapter<AuthorAdapter.AuthorViewHolder> {

    /**
     * The caller's list is stored as is, so addAuthors also grows the list the caller passed in; a
     * null list reads as zero items in getItemCount.
     */
    ArrayList<String> authors;
    Context context;

    AuthorAdapter(ArrayList<String> authors) {
        this.authors = authors;
    }

    public static class AuthorViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        TextView nameView, countView;

        AuthorViewHolder(View itemView) {
            super(itemView);


            cardView = (CardView) itemView.findViewById(R.id.cv_author_list_page);
            nameView = (TextView) itemView.findViewById(R.id.AUTHOR_CV_TV_AUTHOR_Name);
            countView = (TextView) itemView.findViewById(R.id.AUTHOR_CV_TV_AUTHOR_COUNT);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public AuthorViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_view_author_list, viewGroup, false);
        AuthorViewHolder pvh = new AuthorViewHolder(v);
        return pvh;
    }

    @Override
    public void onBindViewHolder(final AuthorViewHolder holder, final int position) {

        // The context comes from the bound view and is kept in a field, so the click listener
        // below uses whatever context the latest bind stored.
        context = holder.nameView.getContext();
        holder.nameView.setText(authors.get(position));
        final StatusMessagesDrawerActivity sm = new StatusMessagesDrawerActivity();
        // Set on click listener for cardView
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sm.openAuthorPage(context, holder.nameView.getText().toString());
            }
        });

        // The count is looked up by the text just written to nameView, so it belongs to the author
        // at this position; the count view is then made visible.
        Integer count = sm.getAuthorQuoteCount(context, holder.nameView.getText().toString());
        holder.countView.setText(count.toString());
        holder.countView.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        if(authors != null)
            return (authors.size());
        else
            return 0;
    }

    // Add more authors to recycler view
    public void addAuthors(ArrayList<String> newAuthors) {
        // oldCount is the index of the first new row: with 5 authors and 3 added, rows 5 to 7 are
        // reported as inserted.
        int oldCount = authors.size();
        authors.addAll(newAuthors);
        notifyItemRangeInserted(oldCount, newAuthors.size());
    }

}
