package RetrofitInstance;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for the shop's server. The server's address is a setting: the Java
 * system property shop.server.url, with the shop's own address as its default.
 */
public class retofit_instance {

    public static final String SERVER_URL_SETTING = "shop.server.url";
    private static Retrofit retrofit;

    public static String getBaseUrl() {
        return System.getProperty(SERVER_URL_SETTING, "http://shop.example/api/");
    }

    /**
     * Callbacks are posted to the main thread, as on a device, because every caller touches its
     * views from them.
     */
    public static synchronized Retrofit getRetrofit() {
        String base_url = getBaseUrl();
        if (retrofit == null || !retrofit.baseUrl().toString().equals(base_url)) {
            final Handler main_thread = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(base_url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(main_thread::post)
                    .build();
        }
        return retrofit;
    }
}
