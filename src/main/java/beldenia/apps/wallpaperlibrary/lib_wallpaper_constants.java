/*
 * String keys used across the library; the two Picasso type values choose between loading a URL
 * and loading a local file in lib_wallpaper_functions_static.
 */
package beldenia.apps.wallpaperlibrary;

public class lib_wallpaper_constants {
    public static final String STRING_INTENT_IMAGE_SAVED_AT_LOCATION = "STRING_INTENT_IMAGE_SAVED_AT_LOCATION";
    public static final String String_IMAGE_FILE_NAME = "String_IMAGE_FILE_NAME";
    public static final String String_IMAGE_FOLDER = "String_IMAGE_FOLDER";
    public static final String String_Picasso_Type_File = "String_Picasso_Type_File";
    public static final String String_Picasso_Type_URI = "String_Picasso_Type_URI";
}
