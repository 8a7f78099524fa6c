/*
 * Retrofit interface that fetches a list of wallpapers from classWallpaper.php, resolved against
 * BASE_URL and filtered by the type and value query parameters.
 */
package beldenia.apps.wallpaperlibrary;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import java.util.List;

public interface API_Wallpapers {
	String BASE_URL = "https://www.wallpaper-service.example/firebase/wallpapers/";

	@GET("classWallpaper.php")
	Call<List<OBJ_Wallpapers>> getWallpapersFromCategory(@Query("type") String type, @Query("value") String value);
}
