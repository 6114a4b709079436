/*
 * Global static state and helpers shared across the app: server and image URLs, ad and image
 * lists, the selected status and a bitmap, plus screen width once initScreenWidth runs. The
 * preference helpers read and write one SharedPreferences file named after the package. The image
 * helpers write PNG data under storageRoot in the app folder, either in the .fav subfolder or in
 * the folder itself followed by a media scan. Each file is named by the current time in
 * milliseconds. buildLanguageList refills the shared languages list in place.
 */
package dalnotro.dpandstatus.network;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;

import com.sevenstar.dpandstatus.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import dalnotro.dpandstatus.model.StatusItem;
import dalnotro.dpandstatus.parser.AppItem;
import dalnotro.dpandstatus.parser.ImageItem;

public class AppUtils {

	public static String appId = "YOUR_APP_ID"; // id of this app on the server
	public static String serverBaseUrl = "http://apps.example/service";
	public static String imageBaseUrl = "http://images.example/app";
	public static String splashLinkPath = "/app_link/app_splash";
	public static String exitLinkPath = "/app_link/app_exit";
	/**
	 * Shared by every caller; this class fills only languages, and the other lists start empty
	 * here.
	 */
	public static ArrayList<AppItem> splashAds = new ArrayList<AppItem>();
	public static ArrayList<AppItem> exitAds = new ArrayList<AppItem>();
	public static ArrayList<ImageItem> categories = new ArrayList<ImageItem>();
	public static ArrayList<ImageItem> dpImages = new ArrayList<ImageItem>();
	public static ArrayList<StatusItem> languages = new ArrayList<StatusItem>();
	public static String storageRoot;
	public static String privacyLink = "";
	public static int screenWidth;
	public static int counter = 1;
	public static String moreAppsLink = "";
	public static String appFolderName = "Dp and Status";
	public static String subFolderName = ".fav";
	public static boolean rateDialogEnabled = true;
	public static Bitmap bitmap;
	public static String selectedStatus;

	static {
		// Resolved once when the class loads; every path helper builds on this root.
		storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();

	}

	/**
	 * Mode 0 keeps the file private to the app; a key that was never stored reads as 1, not 0.
	 */
	public static int getPreferenceInt(Context context, String key) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), 0);
		int value = sharedPreferences.getInt(key, 1);
		return value;
	}

	/**
	 * False when there is no active network or when it is not yet connected.
	 */
	public static Boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	/**
	 * Creates the app folder and its subfolder on demand; the name is the current millisecond
	 * count, so two calls in the same millisecond give the same path.
	 */
	private static String createFavImagePath() {
		String filePath = storageRoot + "/" + appFolderName;
		File file = new File(filePath, subFolderName);
		if (!file.exists()) {
			file.mkdirs();
		}
		String imagePath = file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
		return imagePath;
	}

	/**
	 * Writes PNG data (the quality 100 is ignored for PNG) and returns the path even when the
	 * write fails, with only a stack trace to show it.
	 */
	public static String saveBitmapToFavorites(Bitmap bitmap) {
		String path = createFavImagePath();
		try {
			FileOutputStream outputStream = new FileOutputStream(path);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
			outputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return path;
	}

	/**
	 * Collects files ending in .jpg only when type is "image", and returns an empty list when dir
	 * cannot be listed. Paths are sorted descending, so with millisecond names in one folder
	 * ".../200.jpg" comes before ".../100.jpg", newest first.
	 */
	public static ArrayList<String> listImages(File dir, String type) {
		ArrayList<String> pictureUrls = new ArrayList<String>();
		File[] files = dir.listFiles();
		if (files != null && files.length > 0) {
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					listImages(files[i], type);
				} else if ("image".equals(type) && files[i].getName().endsWith(".jpg")) {
					pictureUrls.add(files[i].toString());
				}
			}
			Collections.sort(pictureUrls, Collections.reverseOrder());
		}
		return pictureUrls;
	}

	/**
	 * Stores the width in pixels in screenWidth as well as returning it.
	 */
	public static int initScreenWidth(Activity activity) {
		screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
		return screenWidth;
	}

	public static void setPreferenceInt(Context context, String key, int value) {
		SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(key, value);
		editor.apply();
	}

	/**
	 * apply writes to disk asynchronously, but the new value can be read at once from the same
	 * SharedPreferences.
	 */
	public static void setPreferenceBoolean(Context context, String key, boolean value) {
		SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(key, value);
		editor.apply();
	}
	
     /**
      * Saves into the visible app folder, then asks the media scanner to index the file so
      * galleries list it. Returns false only when the file cannot be written.
      */
     public static boolean saveBitmapAndScan(Bitmap bitmap, Activity activity){
		 String path = createImagePathInStorage();
		 boolean saved = true;
		 try {
			 FileOutputStream outputStream = new FileOutputStream(path);
			 bitmap.compress(Bitmap.CompressFormat.PNG,100, outputStream);
			 outputStream.close();
			 // The scan runs after the stream closes, so the scanner sees the whole file; both
			 // callbacks are empty, so the scan result is not used.
			 MediaScannerConnection.scanFile(activity, new String[] { path }, null,
					 new MediaScannerConnection.MediaScannerConnectionClient() {
						 public void onMediaScannerConnected() {
						 }

						 public void onScanCompleted(String path, Uri uri) {
						 }
					 });
		 } catch (IOException e) {
			 e.printStackTrace();
			 saved = false;
		 }
		 return saved;
	 }

	/**
	 * Same naming as createFavImagePath, but without the subfolder.
	 */
	private static String createImagePathInStorage(){
		String filePath = storageRoot + "/" + appFolderName;
		File file = new File(filePath);
		if (!file.exists()) {
			file.mkdirs();
		}
		String imagePath = file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
		return imagePath;
	}
	/**
	 * Clears and refills the shared static list, so earlier references see the new contents; each
	 * label goes to value and each number to extra.
	 */
	public static ArrayList<StatusItem> buildLanguageList(Activity activity){
		languages.clear();
		languages.add(new StatusItem(activity.getString(R.string.english), "10"));
		languages.add(new StatusItem(activity.getString(R.string.hindi), "15"));
		languages.add(new StatusItem(activity.getString(R.string.tamil), "12"));
		languages.add(new StatusItem(activity.getString(R.string.bangal), "20"));
		languages.add(new StatusItem(activity.getString(R.string.kannad), "13"));
		languages.add(new StatusItem(activity.getString(R.string.marathi), "12"));
		languages.add(new StatusItem(activity.getString(R.string.punjabi), "5"));
		languages.add(new StatusItem(activity.getString(R.string.gujarati), "10"));
		languages.add(new StatusItem(activity.getString(R.string.telugu), "12"));
		return languages;
	}

	/**
	 * A key that was never stored reads as false.
	 */
	public static boolean getPreferenceBoolean(Context context, String key) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), 0);
		boolean value = sharedPreferences.getBoolean(key, false);
		return value;
	}

}
