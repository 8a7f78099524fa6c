/*
 * Copies the library's layout resource ids into public constants, each field holding the matching
 * R.layout value, so they can be named through LayoutIds as well as R.layout.
 */
package beldenia.apps.mylibrary;

public final class LayoutIds {
    public static final int activityDisableBatteryOptimize = R.layout.activity_disable_battery_optimize;
    public static final int activityFeedback = R.layout.activity_feedback;
    public static final int dialogLayout = R.layout.dialog_layout;
    public static final int favorite_star = R.layout.favorite_star;
    public static final int fragmentFirst = R.layout.fragment_first;
    public static final int fragmentSecond = R.layout.fragment_second;
    public static final int rating_view = R.layout.rating_view;
}
