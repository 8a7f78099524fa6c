/*
 * Adds equal spacing around RecyclerView items in pixels, either given directly or read from a
 * dimension resource, with a top margin only on the first item.
 */
package beldenia.apps.mylibrary;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

	private int spacing;

	public SpacingItemDecoration(int spacing) {
		this.spacing = spacing;
	}

	/**
	 * getDimensionPixelSize converts the dimension to whole pixels before it is stored.
	 */
	public SpacingItemDecoration(Context c, int resSpacingId) {
		this(c.getResources().getDimensionPixelSize(resSpacingId));
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
	                           RecyclerView.State state) {
		super.getItemOffsets(outRect, view, parent, state);
		outRect.left = spacing;
		outRect.right = spacing;
		outRect.bottom = spacing;

		// Add top margin only for the first item to avoid double space between items
		outRect.top = parent.getChildAdapterPosition(view) == 0 ? spacing : 0;
	}
}
