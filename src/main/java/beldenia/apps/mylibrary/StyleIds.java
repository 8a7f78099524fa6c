/*
 * Holds a style id as a literal int constant and a string resource id taken from R.
 */
package beldenia.apps.mylibrary;

public final class StyleIds {
    public static final int APP_STyLE = 2131886294;
    public static final int company = R.string.company;
}
