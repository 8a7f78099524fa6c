/*
 * Data record for one wallpaper, of the element type API_Wallpapers returns in its lists. It is
 * filled either field by field after the no-argument constructor, which leaves strings null and
 * ints 0, or through the ten-argument constructor.
 */
package beldenia.apps.wallpaperlibrary;

public class OBJ_Wallpapers {
    public String author_id;
    public String author_name;
    public String category;
    public String color;
    public int height;
    public String image_id;
    public int rating;
    public String service;
    /**
     * show is a boxed Boolean, so it can stay null when not set, unlike the int fields, which
     * default to 0.
     */
    public Boolean show;
    public int width;

    public OBJ_Wallpapers() {
    }

    /**
     * Assignments are matched to fields by name, so their order in the body does not matter.
     * Callers must follow the parameter order, which starts with author_id.
     */
    public OBJ_Wallpapers(String author_id, String author_name, String category, String color, int height, String image_id, int rating, String service, Boolean show, int width) {
        this.image_id = image_id;
        this.author_name = author_name;
        this.author_id = author_id;
        this.category = category;
        this.color = color;
        this.service = service;
        this.height = height;
        this.width = width;
        this.rating = rating;
        this.show = show;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, and null values print as null, for example
        // author_id='null'.
        return "OBJ_Wallpapers{author_id='" + this.author_id + '\'' + ", author_name='" + this.author_name + '\'' + ", category='" + this.category + '\'' + ", color='" + this.color + '\'' + ", height=" + this.height + ", image_id='" + this.image_id + '\'' + ", rating=" + this.rating + ", service='" + this.service + '\'' + ", show=" + this.show + ", width=" + this.width + '}';
    }
}
