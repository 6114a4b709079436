/*
 * Runs the full-screen start screen. With a network it loads a Facebook interstitial and native ad
 * and fetches promoted app lists through AppApiClient, whose callbacks cache the lists in static
 * AppUtils fields. Offline it shows a banner image and rebuilds the app list from splash JSON
 * cached in PrefsManager. On Android M and later, the Start button and the Share item check
 * storage permission first and continue in onRequestPermissionsResult. Back opens ExitActivity
 * with request code 3, and a NetworkChangeReceiver is registered in onResume and unregistered in
 * onPause.
 */
package dalnotro.dpandstatus.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.sevenstar.dpandstatus.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import dalnotro.dpandstatus.adapter.SplashAppsAdapter;
import dalnotro.dpandstatus.network.AppUtils;
import dalnotro.dpandstatus.network.TokenRegistrationTask;
import dalnotro.dpandstatus.parser.AppApiClient;
import dalnotro.dpandstatus.parser.AppItem;
import dalnotro.dpandstatus.parser.NetworkChangeReceiver;
import dalnotro.dpandstatus.parser.PrefsManager;

public class MainActivity extends Activity
        implements View.OnClickListener,
        AppApiClient.AppsCallback {

    /**
     * Static, so these preference handles are shared by all instances; prefs is assigned in
     * loadSettings and uses the package name as the file name.
     */
    static SharedPreferences prefs;
    static SharedPreferences.Editor prefsEditor;
    private InterstitialAd interstitialAd;
    RecyclerView splashRecycler;
    private AppApiClient appClient;
    private PrefsManager settingsHelper;
    private NetworkChangeReceiver networkReceiver;
    private SplashAppsAdapter splashAdapter;
    private ImageView bannerImage;
    private LinearLayout startButton;
    private int launchCount;
    /**
     * Mirrors the gm preference: empty when unset, "0" while registration is pending, and "1" once
     * the task has been started.
     */
    String gmValue;
    RecyclerView.LayoutManager layoutManager;
    ImageView menuButton;
    private LinearLayout nativeAdContainer;
    private NativeAd nativeAd;
    private LinearLayout nativeAdView;

    /**
     * Runs token registration once. The gm preference moves from unset to "0", and then to "1"
     * once TokenRegistrationTask has been started with tokenKey. Offline launches leave it at "0",
     * so registration is tried again on the next launch that has a network.
     */
    private void loadSettings(String tokenKey) {
        prefs = getSharedPreferences(
                getPackageName(), MODE_PRIVATE);

        gmValue = prefs.getString("gm", "");
        // launchCount keeps its default 0 in this class, so seeding depends only on gm being
        // absent. commit writes synchronously, so the re-read returns "0".
        if (launchCount == 0 && gmValue.equals("")) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("gm", "0");
            editor.commit();
            gmValue = prefs.getString("gm", "");
        }
        if (AppUtils.isNetworkAvailable(this)) {
            try {
                // The flag is set right after execute, without waiting for the task's result. If
                // starting the task throws, the writes below are skipped and gm stays "0".
                if (gmValue.equals("0")) {
                    new TokenRegistrationTask(getApplicationContext()).execute(tokenKey);
                    prefsEditor = prefs.edit();
                    prefsEditor.putString("gm", "1");
                    prefsEditor.commit();
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Replaces the adapter on each call, so the list always shows exactly appsList.
     */
    private void showSplashApps(ArrayList<AppItem> appsList) {
        splashRecycler.setVisibility(View.VISIBLE);
        splashAdapter = new SplashAppsAdapter(this, appsList);
        splashRecycler.setAdapter(splashAdapter);
    }

    private void setupRecycler() {
        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        splashRecycler.setHasFixedSize(true);
        // With HORIZONTAL orientation, the span count of 2 gives two rows that scroll sideways.
        layoutManager = new GridLayoutManager(MainActivity.this,
                2, GridLayoutManager.HORIZONTAL, false);
        splashRecycler.setLayoutManager(layoutManager);
    }

    private void fetchSplashApps() {
        appClient.fetchSplashApps(MainActivity.this,
                AppUtils.splashLinkPath);
    }

    private void fetchExitApps() {
        appClient.fetchExitApps(MainActivity.this,
                AppUtils.exitLinkPath);
    }

    /**
     * Offline fallback that parses the splash JSON saved under splash1_json. optString returns ""
     * for a missing key, so an absent ac_link or privacy_link leaves the AppUtils value as it was.
     * Both links are stored before "data" is read, so they are still updated when data is missing;
     * getJSONArray then throws and the exception is only printed. An empty data array shows
     * nothing.
     */
    private void loadSplashJson() {
        String json = settingsHelper.readPref("splash1_json");
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                if (!(object.optString("ac_link") == null) && !TextUtils.isEmpty(object.optString("ac_link")))
                    AppUtils.moreAppsLink = object.optString("ac_link");
                if (!(object.optString("privacy_link") == null) && !TextUtils.isEmpty(object.optString("privacy_link")))
                    AppUtils.privacyLink = object.optString("privacy_link");
                JSONArray mainjsonArray = object.getJSONArray("data");
                if (mainjsonArray.length() != 0) {
                    ArrayList<AppItem> appsList = appClient.parseApps(mainjsonArray);
                    showSplashApps(appsList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Decodes the banner resource and writes it as PNG to image.png in the external cache
     * directory, overwriting any earlier copy. It then shares that file, with the app's Play Store
     * URL, through a chooser. Any failure while writing is rethrown as a RuntimeException.
     */
    private void shareImage() {
        Bitmap imgToShare
                = BitmapFactory.decodeResource(
                getResources(),
                R.mipmap.banner);
        File file = new File(getExternalCacheDir() + "/" + "image.png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the encoder ignores the quality value 100.
            imgToShare.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        startActivity(Intent.createChooser(share, "Share Image using"));
    }

    /**
     * Opens whatever URI AppUtils.moreAppsLink holds. The caller checks that it is non-null,
     * and the toast appears whenever no app can handle the link.
     */
    private void openMoreApps() {
        String link = AppUtils.moreAppsLink;
        Uri uri = Uri.parse(link);
        Intent apprate = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(apprate);
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(this, "You don't have Google Play installed",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The interstitial is shown after DpCategoryActivity is started. If no ad has loaded yet, only
     * the navigation happens.
     */
    private void openStartPage() {
        startActivity(new Intent(this,
                DpCategoryActivity.class));
        showInterstitial();
    }

    /**
     * Creates a new InterstitialAd on each call; refreshContent calls this every time it runs with
     * a network.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this,
                getResources().getString(R.string.fb_interstitial));
        interstitialAd.setAdListener(
                new InterstitialAdListener() {
                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Requests the next ad as soon as one is closed, so a later
                        // showInterstitial can find one ready.
                        interstitialAd.loadAd();
                    }
                });
        interstitialAd.loadAd();
    }

    private void showInterstitial() {
        // Does nothing when no ad exists or none has finished loading, so starting the next screen
        // never waits on an ad.
        if (!(interstitialAd == null) && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Online, ads are requested and the native ad area replaces the banner. The exit list is
     * fetched only while AppUtils.exitAds is empty, and a non-empty cached splash list is shown at
     * once. Offline, the cached splash JSON is used and the banner takes the ad area's place.
     * Example: with both lists already cached, the ads and a single splash fetch are requested,
     * and the cached splash list is shown immediately.
     */
    public void refreshContent() {
        if (AppUtils.isNetworkAvailable(this)) {
            loadInterstitial();
            loadNativeAd();
            fetchSplashApps();
            nativeAdContainer.setVisibility(View.VISIBLE);
            bannerImage.setVisibility(View.INVISIBLE);
            if (AppUtils.exitAds.size() <= 0)
                fetchExitApps();
            if (AppUtils.splashAds.size() > 0)
                showSplashApps(AppUtils.splashAds);
            else
                fetchSplashApps();
        } else {
            loadSplashJson();
            bannerImage.setVisibility(View.VISIBLE);
            nativeAdContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSplashLoaded(ArrayList<AppItem> appItems) {
        // A null or empty result is ignored, so a failed fetch keeps any list already shown or
        // cached.
        if (appItems != null && appItems.size() > 0) {
            AppUtils.splashAds = appItems;
            showSplashApps(appItems);
        }
    }

    public void loadNativeAd() {
        nativeAd = new NativeAd(this,
                getResources().getString(R.string.native_fb));

        nativeAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded(Ad ad) {
                // Create native UI using the ad metadata.
                LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
                // The container is passed only for layout params. The view is added below after
                // the container is emptied, so each loaded ad replaces the previous ad view.
                nativeAdView = (LinearLayout) inflater.inflate(R.layout.ad_unit, nativeAdContainer, false);
                // Add the Ad view into the ad container.
                if (nativeAdContainer != null) {
                    nativeAdContainer.removeAllViews();
                }
                nativeAdContainer.addView(nativeAdView);

                ImageView nativeAdIcon = nativeAdView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = nativeAdView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = nativeAdView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

                // Set the Text.
                nativeAdTitle.setText(nativeAd.getAdTitle());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBody());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                // Download and display the ad icon.
                NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);

                // Set the Media View.
                nativeAdMedia.setNativeAd(nativeAd);

                // Add adChoices icon
                AdChoicesView adChoicesView = new AdChoicesView(MainActivity.this, nativeAd, true);
                LinearLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
                adChoicesContainer.addView(adChoicesView);

                // Register the Title and CTA button to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                nativeAd.registerViewForInteraction(nativeAdContainer, clickableViews);
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

        });

        // Initiate a request to load an ad.
        nativeAd.loadAd();
    }

    @Override
    public void onExitLoaded(ArrayList<AppItem> appItems) {
        // Only caches a non-empty list in AppUtils.exitAds and shows nothing. Once this list is
        // filled, refreshContent stops fetching exit apps.
        if (appItems != null && appItems.size() > 0) {
            AppUtils.exitAds = appItems;
        }
    }

    public void openStorePage() {
        String appPackageName = getPackageName(); // package name of the app
        Uri uri = Uri.parse("market://details?id=" + appPackageName);
        Intent apprate = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(apprate);
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(this, "You don't have Google Play installed",
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 comes from onBackPressed. When ExitActivity returns RESULT_OK this screen
        // finishes too; any other result keeps it open.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 3:
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back never closes this screen directly; ExitActivity's result decides.
        Intent openExit = new Intent(this, ExitActivity.class);
        startActivityForResult(openExit, 3);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu:
                showPopup(view);
                break;
            case R.id.ll_Start:
                // Below Android M, storage permission is granted at install, so Start proceeds
                // directly. On M and later, a missing grant triggers request code 45, which
                // onRequestPermissionsResult handles.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        openStartPage();
                    } else {
                        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{
                                    Manifest.permission.READ_EXTERNAL_STORAGE}, 45);
                        }
                    }
                } else {
                    openStartPage();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow()
                .setFlags(WindowManager
                                .LayoutParams
                                .FLAG_FULLSCREEN,
                        WindowManager
                                .LayoutParams
                                .FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        nativeAdContainer = findViewById(R.id.native_ad_container);
        appClient = new AppApiClient();
        settingsHelper = PrefsManager.getInstance(this);
        splashRecycler = findViewById(R.id.rv_splash_apps);
        menuButton = findViewById(R.id.menu);
        menuButton.setOnClickListener(this);
        bannerImage = findViewById(R.id.banner);
        startButton = findViewById(R.id.ll_Start);
        startButton.setOnClickListener(this);
        // The recycler, the banner and the ad container must be found before refreshContent, which
        // toggles their visibility and may fill the list.
        setupRecycler();
        refreshContent();
        // The app name string is the key passed to token registration.
        loadSettings(getResources().getString(R.string.app_name));
    }

    /**
     * Each onResume registers a new receiver and each onPause unregisters it, so registrations
     * stay paired across pause and resume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // unregister network change receiver
        unregisterReceiver(networkReceiver);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        // Code 45 comes from the Start button and code 1001 from the Share menu item. A grant
        // resumes that action; a denial asks again with the same code, unless the user chose
        // not to be asked again. An interrupted request gives empty arrays and counts as denied.
        switch (requestCode) {
            case 45:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openStartPage();
                } else {
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED && shouldShowRequestPermissionRationale(
                            Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        requestPermissions(new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE}, 45);
                    }
                }
                break;
            case 1001:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    shareImage();
                } else {
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED && shouldShowRequestPermissionRationale(
                            Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        requestPermissions(new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE}, 1001);
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(
                        requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // register network change receiver
        networkReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Builds the menu from splash_menu on each tap. Every item click returns true, so the click
     * counts as handled even for ids not listed.
     */
    public void showPopup(View view) {
        PopupMenu popup = new PopupMenu(this, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.splash_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.share:
                        // Same permission flow as Start, but with request code 1001, so the result
                        // handler resumes sharing rather than navigation.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                                    == PackageManager.PERMISSION_GRANTED) {
                                shareImage();
                            } else {
                                if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    requestPermissions(new String[]{
                                            Manifest.permission.READ_EXTERNAL_STORAGE}, 1001);
                                }
                            }
                        } else {
                            shareImage();
                        }
                        break;
                    case R.id.rate:
                        openStorePage();
                        break;
                    case R.id.more:
                        // Needs network and a non-null AppUtils.moreAppsLink, which this class
                        // sets only from the cached splash JSON.
                        if (AppUtils.isNetworkAvailable(MainActivity.this)
                                && !(AppUtils.moreAppsLink == null)) {
                            openMoreApps();
                        } else
                            Toast.makeText(MainActivity.this,
                                    "No Internet Connection..",
                                    Toast.LENGTH_SHORT).show();
                        break;
                    case R.id.privacy_policy:
                        // Opens WebActivity without extras, only when a privacy link has been
                        // cached in AppUtils.privacyLink.
                        if (AppUtils.isNetworkAvailable(MainActivity.this)
                                && !(AppUtils.privacyLink == null)) {
                            Intent web = new Intent(MainActivity.this,
                                    WebActivity.class);
                            startActivity(web);
                        } else
                            Toast.makeText(MainActivity.this,
                                    "No Internet Connection..",
                                    Toast.LENGTH_SHORT).show();
                        break;
                }
                return true;
            }
        });
        popup.show();
    }
}
