/*
 * Mutable holder that pairs one wallpaper with an integer count, plus a flag recording whether
 * that count has been added; the flag starts false.
 */
package beldenia.apps.wallpaperlibrary;

public class OBJ_Category_Count {
    private boolean isCountAdded = false;
    public OBJ_Wallpapers wallpaper;
    public int count;

    public OBJ_Category_Count() {
    }

    public OBJ_Category_Count(OBJ_Wallpapers wallpapers, int count) {
        this.wallpaper = wallpapers;
        this.count = count;
    }

    public boolean isCountAdded() {
        return isCountAdded;
    }

    public void setCountAdded(boolean countAdded) {
        isCountAdded = countAdded;
    }

}
