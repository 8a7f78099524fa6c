/*
 * Holds one lazily created Retrofit client for the wallpaper API. getInstance returns the shared
 * WallpaperDependencies. getRetrofit builds the Retrofit object on first use, with a lenient Gson
 * converter and an OkHttp client limited to one TLS connection spec, and returns that same object
 * on later calls.
 */
package beldenia.apps.wallpaperlibrary;

import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.Collections;
import java.util.List;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;

public class WallpaperDependencies {
    private Retrofit retrofit = null;
    private static WallpaperDependencies SINGLE_INSTANCE = null;

    private WallpaperDependencies() {

    }

    public static WallpaperDependencies getInstance() {
        if (SINGLE_INSTANCE == null) {
            synchronized (WallpaperDependencies.class) {
                // Checked again inside the lock so that two threads passing the outer check
                // together still create only one instance.
                if (SINGLE_INSTANCE == null) {
                    SINGLE_INSTANCE = new WallpaperDependencies();
                }
            }
        }
        return SINGLE_INSTANCE;
    }

    public Retrofit getRetrofit() {
        if (this.retrofit == null) {
            synchronized (WallpaperDependencies.class) {
                // Lenient parsing accepts slightly malformed JSON that strict Gson would reject.
                Gson gson = new GsonBuilder()
                        .setLenient()
                        .create();

                List<ConnectionSpec> specs;
                ConnectionSpec spec = ConnectionSpec.MODERN_TLS;

                // Devices before API 21 fall back to the compatible TLS spec
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    spec = ConnectionSpec.COMPATIBLE_TLS;
                }

                specs = Collections.singletonList(spec);

                // With a single spec in the list, the client connects only with that spec's TLS
                // versions and cipher suites.
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectionSpecs(specs)
                        .build();

                // Relative endpoint paths in the service interface resolve against this base URL,
                // which ends in a slash as Retrofit requires.
                this.retrofit = new Retrofit.Builder()
                        .baseUrl("https://www.wallpaper-api.example/firebase/wallpapers/")
                        .client(client)
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .build();
            }
        }

        return this.retrofit;
    }
}
