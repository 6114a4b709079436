package dalnotro.dpandstatus.parser;

import android.content.Context;
import android.util.Log;

import com.a.a.a.h;
import com.a.a.a.k;
import com.a.a.n;
import com.a.a.s;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageApiClient {

    ImagesCallback listener;

    public interface ImagesCallback {
        void onImagesLoaded(ArrayList<ImageItem> list);
    }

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

        String postUrl = "http://images.example/app/randomimage";

        h jsObjRequest = new h(0,
                postUrl,
                new JSONObject(),
                new n.b<JSONObject>() {

                    JSONArray jsonData = null;

                    @Override
                    public void a(JSONObject response) {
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
                }, new n.a() {

            @Override
            public void a(s error) {
                Log.e("Error", "Error: " + error.getMessage());

            }
        });
        k.a(context).a(jsObjRequest);

    }

    public void fetchSubCategoryImages(final Context context, String categoryId) {

        String postUrl = "http://images.example/app/categoryimage?category_id=" + categoryId;

        h jsObjRequest = new h(0,
                postUrl,
                new JSONObject(),
                new n.b<JSONObject>() {

                    JSONArray jsonData = null;

                    @Override
                    public void a(JSONObject response) {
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
                }, new n.a() {

            @Override
            public void a(s error) {
                Log.e("Error", "Error: " + error.getMessage());
            }
        });
        k.a(context).a(jsObjRequest);

    }

    public void fetchCategories(final Context context) {

        String postUrl = "http://images.example/app/categorylist";

        h jsObjRequest = new h(0,
                postUrl,
                new JSONObject(),
                new n.b<JSONObject>() {

                    JSONArray jsonData = null;

                    @Override
                    public void a(JSONObject response) {
                        Log.e("response cat", response.toString());
                        try {
                            jsonData = response.getJSONArray("data");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (jsonData != null) {
                            Log.i("vv", "onResponse: " + jsonData);
                            listener = (ImagesCallback) context;
                            listener.onImagesLoaded(parseCategories(jsonData));

                        }

                    }
                }, new n.a() {

            @Override
            public void a(s error) {
                Log.e("Error", "Error: " + error.getMessage());
            }
        });
        k.a(context).a(jsObjRequest);

    }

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
