/*
 * Holds two drawable resource ids as compile-time int constants.
 */
package beldenia.apps.mylibrary;

public final class DrawableIds {
    public static final int ICON_PRIMARY = 2131230841;
    public static final int ICON_SECONDARY = 2131230842;
}
