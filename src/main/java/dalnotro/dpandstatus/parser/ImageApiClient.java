/*
 * Requests image data from AppUtils.imageBaseUrl over Volley and reports it to the calling context
 * through ImagesCallback. Three fetches hit /randomimage, /categoryimage and /categorylist; each
 * listener reads the response's "data" array, picks the matching parse method, casts the context
 * to ImagesCallback and calls onImagesLoaded. All three share that single callback, so the caller
 * must know which request it started. A response without "data", or a network error, is only
 * logged and the callback is never called, so the caller sees no result at all rather than null.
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
import org.json.JSONException;
import org.json.JSONObject;

import dalnotro.dpandstatus.network.AppUtils;

public class ImageApiClient {

    /**
     * Reassigned from the context inside every successful response before use.
     */
    ImagesCallback listener;

    public interface ImagesCallback {
        void onImagesLoaded(ArrayList<ImageItem> list);
    }

    /**
     * Turns each element into an ImageItem whose appImage is the element's toString(), so string
     * elements are kept as-is and nested objects become their JSON text; any exception makes the
     * result null.
     */
    public ArrayList<ImageItem> parseRandomImages(JSONArray array) {
        ArrayList<ImageItem> list = new ArrayList<>();
        try {
            for (int i = 0; i < array.length(); i++) {
                ImageItem imgItem = new ImageItem();
                imgItem.setAppImage(array.get(i).toString());
                list.add(imgItem);
            }
        } catch (Exception e) {
            list = null;
        }
        return list;
    }

    public void fetchRandomImages(Context context) {

        String postUrl = AppUtils.imageBaseUrl + "/randomimage";

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET,
                postUrl,
                new JSONObject(),
                new Response.Listener<JSONObject>() {

                    // Held per listener instance, so each request keeps its own value; it stays
                    // null when getJSONArray throws, which skips the callback.
                    JSONArray jsonData = null;

                    @Override
                    public void onResponse(JSONObject response) {
                        // The tag "response cat" is shared with fetchCategories, so log lines from
                        // the two cannot be told apart by tag.
                        Log.e("response cat", response.toString());
                        try {
                            jsonData = response.getJSONArray("data");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (jsonData != null) {
                            Log.i("vv", "onResponse: " + jsonData);
                            listener = (ImagesCallback) context;
                            listener.onImagesLoaded(parseRandomImages(jsonData));

                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Error", "Error: " + error.getMessage());

            }
        });
        Volley.newRequestQueue(context).add(jsObjRequest);

    }

    public void fetchSubCategoryImages(final Context context, String categoryId) {

        // categoryId is appended to the query string exactly as given, with no encoding.
        String postUrl = AppUtils.imageBaseUrl + "/categoryimage?category_id=" + categoryId;

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET,
                postUrl,
                new JSONObject(),
                new Response.Listener<JSONObject>() {

                    JSONArray jsonData = null;

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("response sub cat", response.toString());
                        try {
                            jsonData = response.getJSONArray("data");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (jsonData != null) {
                            Log.i("vv", "onResponse: " + jsonData);
                            listener = (ImagesCallback) context;
                            listener.onImagesLoaded(parseSubCategoryImages(jsonData));

                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Error", "Error: " + error.getMessage());
            }
        });
        Volley.newRequestQueue(context).add(jsObjRequest);

    }

    public void fetchCategories(final Context context) {

        String postUrl = AppUtils.imageBaseUrl + "/categorylist";

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET,
                postUrl,
                new JSONObject(),
                new Response.Listener<JSONObject>() {

                    JSONArray jsonData = null;

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("response cat", response.toString());
                        try {
                            jsonData = response.getJSONArray("data");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Categories reuse ImageItem and the same onImagesLoaded callback,
                        // carrying only categoryId, categoryName and count, with appImage left
                        // null.
                        if (jsonData != null) {
                            Log.i("vv", "onResponse: " + jsonData);
                            listener = (ImagesCallback) context;
                            listener.onImagesLoaded(parseCategories(jsonData));

                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Error", "Error: " + error.getMessage());
            }
        });
        Volley.newRequestQueue(context).add(jsObjRequest);

    }

    /**
     * Builds display-ready items: category_id gets a trailing "." and count gets "  Images" with
     * two spaces. For {"category_id":"3","category_name":"Nature","count":"12"} this yields
     * categoryId "3." and count "12  Images". A missing key in any element makes the whole list
     * null.
     */
    public ArrayList<ImageItem> parseCategories(JSONArray array) {
        ArrayList<ImageItem> list = new ArrayList<>();
        try {
            for (int i = 0; i < array.length(); i++) {
                ImageItem imgItem = new ImageItem();
                imgItem.setCategoryId(array.getJSONObject(i).getString("category_id") + ".");
                imgItem.setCategoryName(array.getJSONObject(i).getString("category_name"));
                imgItem.setCount(array.getJSONObject(i).getString("count") + "  Images");
                list.add(imgItem);
            }
        } catch (Exception e) {
            list = null;
        }
        return list;
    }

    /**
     * Same logic as parseRandomImages; each element's toString() becomes appImage.
     */
    public ArrayList<ImageItem> parseSubCategoryImages(JSONArray array) {
        ArrayList<ImageItem> list = new ArrayList<>();
        try {
            for (int i = 0; i < array.length(); i++) {
                ImageItem imgItem = new ImageItem();
                imgItem.setAppImage(array.get(i).toString());
                list.add(imgItem);
            }
        } catch (Exception e) {
            list = null;
        }
        return list;
    }
}
