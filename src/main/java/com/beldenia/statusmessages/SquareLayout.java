package com.beldenia.statusmessages;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

/**
 * A card whose height follows its width. The height spec from the parent is ignored.
 */
public class SquareLayout extends CardView {

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Use the width spec for both dimensions to keep the layout square
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

}
