package com.galrenor.dict.helper;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.galrenor.dict.Constants;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's Application. At start it hands Constants the part-of-speech labels of the dictionary's
 * tag keys (assets/tag_map.json), and it holds the one Volley queue for the app's requests.
 */
public class AppController extends Application {
    private static final String TAG_MAP_ASSET = "tag_map.json";
    private static AppController instance;
    private RequestQueue requestQueue;

    public static AppController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        try (InputStream inputStream = getAssets().open(TAG_MAP_ASSET)) {
            Scanner scanner = new Scanner(inputStream, "UTF-8").useDelimiter("\\A");
            Constants.setTagMap(new JSONObject(scanner.next()));
        } catch (IOException | JSONException e) {
            Log.e("cant read " + TAG_MAP_ASSET, e);
        }
    }

    /**
     * The queue is made on the first request.
     */
    public <T> void addToRequestQueue(Request<T> request) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        requestQueue.add(request);
    }
}
