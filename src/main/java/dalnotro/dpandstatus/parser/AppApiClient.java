/*
 * Fetches promoted-app lists from the server for the splash and exit screens and hands them back
 * to the calling context. Each fetch builds a GET URL from AppUtils.serverBaseUrl, the screen
 * segment and AppUtils.appId, and queues it on a new Volley queue. On a response it caches the raw
 * JSON in PrefsManager, parses the "data" array through parseApps and calls the matching
 * AppsCallback method. The context passed to a fetch is cast to AppsCallback, so it must implement
 * that interface, and every failure path reports null instead of a list.
 */
package dalnotro.dpandstatus.parser;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import dalnotro.dpandstatus.network.AppUtils;

public class AppApiClient {

    /**
     * Set from the context inside each listener just before it is called; the caller never assigns
     * it.
     */
    AppsCallback callback;
    /**
     * Looked up again at the start of each fetch and read later by the response listener when it
     * caches JSON.
     */
    private PrefsManager prefs;

    /**
     * Implemented by the context given to a fetch; a null list means the request, the response or
     * its parsing failed.
     */
    public interface AppsCallback {
        void onSplashLoaded(ArrayList<AppItem> list);
        void onExitLoaded(ArrayList<AppItem> list);

    }

    /**
     * Maps each object of array to an AppItem from its application_name, application_link and
     * icon_link keys. The result is all-or-nothing: one element missing any of the three keys
     * makes the whole return null, while an empty array gives an empty list.
     */
    public ArrayList<AppItem> parseApps(JSONArray array) {
        ArrayList<AppItem> list = new ArrayList<>();
        try {
            for (int i = 0; i < array.length(); i++) {
                AppItem appItem = new AppItem();
                appItem.setAppName(array.getJSONObject(i).getString("application_name"));
                appItem.setAppLink(array.getJSONObject(i).getString("application_link"));
                appItem.setIconLink(array.getJSONObject(i).getString("icon_link"));
                list.add(appItem);
            }
        } catch (Exception e) {
            list = null;
        }
        return list;
    }

    /**
     * screen becomes the path segment between serverBaseUrl and appId; the response arrives
     * asynchronously through Volley, so this method returns before onSplashLoaded fires.
     */
    public void fetchSplashApps(final Context context, String screen) {
        prefs = PrefsManager.getInstance(context);

        try {
            String postUrl = AppUtils.serverBaseUrl + screen + "/" + AppUtils.appId;

            JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET,
                    postUrl,
                    new JSONObject(),
                    new Response.Listener<JSONObject>() {

                        JSONArray jsonArray = null;

                        @Override
                        public void onResponse(JSONObject response) {

                            try {
                                Log.e("reponse v splash", response.toString());
                                if (response != null) {
                                    // The raw response is cached before any key is read, so it is
                                    // stored even when privacy_link, ac_link or data is missing
                                    // and the catch below reports null.
                                    prefs.writePref("splash1_json", response.toString());
                                    // These shared static links are set before the list is parsed,
                                    // so they are updated even if parseApps later returns null.
                                    AppUtils.privacyLink = response.getString("privacy_link");
                                    AppUtils.moreAppsLink = response.getString("ac_link");
                                    jsonArray = response.getJSONArray("data");
                                    if (jsonArray != null) {
                                        callback = (AppsCallback) context;
                                        callback.onSplashLoaded(parseApps(jsonArray));
                                    }
                                } else {
                                    callback = (AppsCallback) context;
                                    callback.onSplashLoaded(null);
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                                callback = (AppsCallback) context;
                                callback.onSplashLoaded(null);
                            }

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                    Log.e("Error", "Error: " + error.getMessage());

                    callback = (AppsCallback) context;
                    callback.onSplashLoaded(null);
                }
            }
            );

            Volley.newRequestQueue(context).add(jsObjRequest);


        } catch (Exception e) {
            e.printStackTrace();
            callback = (AppsCallback) context;
            callback.onSplashLoaded(null);
        }
    }


    /**
     * Same flow as fetchSplashApps, but it caches under "exit_json", leaves the shared links
     * untouched and reports through onExitLoaded.
     */
    public void fetchExitApps(final Context context, String screen) {
        prefs = PrefsManager.getInstance(context);
        try {
            String postUrl = AppUtils.serverBaseUrl + screen + "/" + AppUtils.appId;

            JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET,
                    postUrl,
                    new JSONObject(),
                    new Response.Listener<JSONObject>() {

                        JSONArray jsonData = null;

                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                Log.e("reponse v exit", response.toString());
                                if (response != null) {
                                    prefs.writePref("exit_json", response.toString());
                                    jsonData = response.getJSONArray("data");
                                    if (jsonData != null) {
                                        callback = (AppsCallback) context;
                                        callback.onExitLoaded(parseApps(jsonData));
                                    }
                                } else {
                                    callback = (AppsCallback) context;
                                    callback.onExitLoaded(null);
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                                callback = (AppsCallback) context;
                                callback.onExitLoaded(null);
                            }

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                    Log.e("Error", "Error: " + error.getMessage());

                    callback = (AppsCallback) context;
                    callback.onExitLoaded(null);
                }
            }
            );

            Volley.newRequestQueue(context).add(jsObjRequest);


        } catch (Exception e) {
            e.printStackTrace();
            callback = (AppsCallback) context;
            callback.onExitLoaded(null);
        }
    }


}
