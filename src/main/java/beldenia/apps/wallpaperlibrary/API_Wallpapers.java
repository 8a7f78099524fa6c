package beldenia.apps.wallpaperlibrary;

import j.b0.f_2;
import j.b0.t;
import j.d_2;

import java.util.List;

/**
 * The trailing slash on BASE_URL makes relative paths resolve below it instead of replacing its
 * last segment.
 */
public interface API_Wallpapers {
	String BASE_URL = "https://www.wallpaper-service.example/firebase/wallpapers/";

	@f_2("classWallpaper.php")
	d_2<List<OBJ_Wallpapers>> getWallpapersFromCategory(@t("type") String type, @t("value") String value);
}
