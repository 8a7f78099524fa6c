/*
 * Shows a five-star rating prompt inside a DialogLayout and records the outcome in the "apprater"
 * shared preferences. Closing the dialog, or picking one to four stars, stores a first launch time
 * pushed some days ahead so the prompt can come back later. Picking one to four stars also opens
 * feedback, while five stars opens the store listing and sets the don't-show-again flag. Every
 * path dismisses through the supplied listener.
 */
package beldenia.apps.mylibrary.feature.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import beldenia.apps.mylibrary.LayoutIds
import beldenia.apps.mylibrary.MiscUtils
import beldenia.apps.mylibrary.StyleIds
import beldenia.apps.mylibrary.ViewIds
import beldenia.apps.mylibrary.dialog.DialogLayout
import beldenia.apps.mylibrary.dialog.Dismissable
import beldenia.apps.mylibrary.dialog.OnCloseListener
import beldenia.apps.mylibrary.rating.RateLogger

@SuppressLint("ViewConstructor")
class RatingDialog(var mContext: Context, var listener: Dismissable) : FrameLayout(mContext) {
    private val logTag = "MST_LIB_RatingDialog"

    init {
        // Closing without a rating counts as a postponement only; the don't-show-again flag stays
        // untouched.
        val dialog = DialogLayout(context, object : OnCloseListener {
            override fun onClose() {
                postponeRating()
            }
        })

        val ratingView = LayoutInflater.from(context).inflate(LayoutIds.rating_view, dialog, false)

        val starsContainer = ratingView.findViewById<LinearLayout>(ViewIds.stars_container)
        addStarViews(starsContainer)

        dialog.setContent(ratingView)
        dialog.setTitle(context.resources.getString(StyleIds.company))
        addView(dialog)
    }

    companion object {
        private const val SHARED_PREF_FILE_NAME = "apprater"
        private const val PREF_KEY_FIRST_LAUNCH_TIME = "date_firstlaunch"
        private const val PREF_KEY_DONT_SHOW_AGAIN = "dontshowagain"
    }

    // Clicking a star fills it and every star before it, then rates with its position
    private fun addStarViews(ratingViewContainer: LinearLayout) {
        for (i in 0 until 5) {
            val star = FavoriteStarView(context)
            star.setOnClickListener {
                for (j in 0 until 5) {
                    // Assumes the container's first five children are exactly these stars, since
                    // each is cast to FavoriteStarView. Clicking the third star (i = 2) fills
                    // indexes 0 to 2, clears 3 and 4, and rates 3.
                    val child = ratingViewContainer.getChildAt(j)
                    (child as FavoriteStarView).setStarred(j <= i)
                }
                handleRatingSelected(i + 1)
            }
            ratingViewContainer.addView(star)
        }
    }

    private fun postponeRating() {
        saveFirstLaunchTime()
        listener.dismiss()
    }

    // Moves the stored first launch time into the future so the request comes back later
    private fun saveFirstLaunchTime() {
        // The delay in days depends on the app type parsed from the package name, falling back to
        // 10. Because of 24L the product is a Long, so 10 days adds 864,000,000 ms without Int
        // overflow.
        val rateInterval = RateLogger.companion.toPriority(RateLogger.companion.parseAppType(context.packageName)) ?: 10
        RateLogger.companion.logInfo(logTag, "App Rater: Delaying app rating request by $rateInterval days")

        val firstLaunchTime = (System.currentTimeMillis() + rateInterval * 24L * 60 * 60 * 1000)

        val editor = mContext.getSharedPreferences(SHARED_PREF_FILE_NAME, Context.MODE_PRIVATE).edit()
        editor.putLong(PREF_KEY_FIRST_LAUNCH_TIME, firstLaunchTime)
        editor.apply()
        RateLogger.companion.logInfo(logTag, "App Rater: Set First Launch Time: $firstLaunchTime")

    }

    private fun handleRatingSelected(rating: Int) {
        listener.dismiss()
        // Only a rating of 5 reaches the store and stops future prompts; 1 to 4 opens feedback and
        // reschedules the request.
        if (rating == 5) {
            MiscUtils.openPlayStoreListing(context, context.packageName)
            suppressFutureRequests()
        } else {
            RateLogger.companion.openFeedback(context)
            saveFirstLaunchTime()
        }
    }

    private fun suppressFutureRequests() {
        val editor = mContext.getSharedPreferences(SHARED_PREF_FILE_NAME, Context.MODE_PRIVATE).edit()
        editor.putBoolean(PREF_KEY_DONT_SHOW_AGAIN, true)
        editor.apply()
        RateLogger.companion.logInfo(logTag, "App Rater: Set do not show again.")
    }
}
