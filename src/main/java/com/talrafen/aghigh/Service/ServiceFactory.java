package com.talrafen.aghigh.Service;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talrafen.aghigh.Interfaces.WebService;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit proxy of WebService. The class passed in is the one StringAdapter is
 * registered for, so its placeholder values ("NODATA", "", "[]" and, for String, "0") arrive as null.
 */
public class ServiceFactory {

    /** Setting that points the app at another server, e.g. http://127.0.0.1:8080; without it SERVICE_BASE_URL stays. */
    public static final String BASE_URL_SETTING = "aghigh.service.url";

    /**
     * Builds a new Gson and Retrofit on each call and reads the setting each time, so a changed
     * URL applies to the next service made.
     */
    public static WebService createWebService(Class<?> anyClass) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(anyClass, new StringAdapter())
                .create();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_SETTING, WebService.SERVICE_BASE_URL))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        // The proxy's methods return RxJava 2 types and parse their JSON with the Gson above.
        return retrofit.create(WebService.class);
    }
}
