/*
 * A star toggle view that inflates its layout into itself and, when the starred state changes,
 * swaps the star image with a short fade. setStarred picks the drawable for the new state and
 * calls animateImageChange. That method fades the image out over 50 ms, sets the new resource when
 * the fade ends, then fades the image back in over another 50 ms.
 */
package beldenia.apps.mylibrary.feature.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import beldenia.apps.mylibrary.DrawableIds;
import beldenia.apps.mylibrary.LayoutIds;
import beldenia.apps.mylibrary.ViewIds;

public final class FavoriteStarView extends LinearLayout {
    /**
     * Starts false, so calling setStarred(false) before any true call does nothing and the image
     * stays as the layout set it.
     */
    private boolean starred;

    public FavoriteStarView(Context context) {
        super(context);

        LayoutInflater inflater =
                LayoutInflater.from(context);

        // With attachToRoot true, the inflated children are added to this layout, which is what
        // lets setStarred find star_image through findViewById.
        inflater.inflate(LayoutIds.favorite_star, this, true);
    }

    public final void animateImageChange(Context c, final ImageView view, final int resId) {
        final Animation fadeOut =
                AnimationUtils.loadAnimation(c, android.R.anim.fade_out);

        fadeOut.setDuration(50);
        final Animation fadeIn =
                AnimationUtils.loadAnimation(c, android.R.anim.fade_in);

        fadeIn.setDuration(50);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                view.setImageResource(resId);
                fadeIn.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation animation) {
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationEnd(Animation animation) {
                    }
                });
                view.startAnimation(fadeIn);
            }
        });
        view.startAnimation(fadeOut);
    }

    public final void setStarred(boolean value) {
        if (this.starred != value) {
            this.starred = value;
            Context c = this.getContext();
            ImageView view = this.findViewById(ViewIds.star_image);
            int resId = value ? DrawableIds.ICON_SECONDARY : DrawableIds.ICON_PRIMARY;
            this.animateImageChange(c, view, resId);
        }

    }
}
