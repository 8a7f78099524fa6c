/*
 * Copies the library's view ids into public constants, each field holding the matching R.id value,
 * so they can be named through ViewIds as well as R.id.
 */
package beldenia.apps.mylibrary;

public final class ViewIds {
    public static final int actionFirstToSecond = R.id.action_FirstFragment_to_SecondFragment;
    public static final int actionSecondToFirst = R.id.action_SecondFragment_to_FirstFragment;
    public static final int buttonFirst = R.id.button_first;
    public static final int buttonSecond = R.id.button_second;
    /**
     * The test looks up closeButton, title, stars_container and star_image inside the rating
     * dialog, resultText and settingsButton on the battery screen, and webView on the Feedback
     * screen.
     */
    public static final int closeButton = R.id.closeButton;
    public static final int contentContainer = R.id.contentContainer;
    public static final int resultText = R.id.resultText;
    public static final int settingsButton = R.id.settingsButton;
    public static final int star_image = R.id.star_image;
    public static final int stars_container = R.id.stars_container;
    public static final int title = R.id.title;
    public static final int toolbar = R.id.toolbar;
    public static final int topIcon = R.id.topIcon;
    public static final int topIconContainer = R.id.topIconContainer;
    public static final int webView = R.id.webView;
}
