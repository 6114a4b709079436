/*
 * Shows an exit screen where the user confirms or cancels leaving, can open the store page to rate
 * the app, and sees promoted apps in up to three grids. onCreate binds the views, loads the app
 * list and schedules a rate prompt from the stored "dialog_count" and "isRated" preferences. The
 * app list comes from AppUtils.exitAds or a network fetch through AppApiClient when online, and
 * from the cached "exit_json" preference when offline. Every loaded list goes through
 * distributeApps, which splits it by index into the recommended, awesome and like lists, and
 * showAppLists hands each list to its grid. A NetworkChangeReceiver is registered in onResume and
 * unregistered in onPause, so those two calls must stay paired.
 */
package dalnotro.dpandstatus.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sevenstar.dpandstatus.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import dalnotro.dpandstatus.adapter.RecommendedAppAdapter;
import dalnotro.dpandstatus.network.AppUtils;
import dalnotro.dpandstatus.parser.AppApiClient;
import dalnotro.dpandstatus.parser.AppItem;
import dalnotro.dpandstatus.parser.NetworkChangeReceiver;
import dalnotro.dpandstatus.parser.PrefsManager;

/**
 * Acts as its own AppApiClient callback; only onExitLoaded does anything with the results.
 */
public class ExitActivity extends Activity implements AppApiClient.AppsCallback {

    /**
     * Backing lists for the three grids. Grid click positions index straight into these, so each
     * list must hold the same items as the adapter built from it.
     */
    ArrayList<AppItem> recommendedApps;
    ArrayList<AppItem> awesomeApps;
    ArrayList<AppItem> likeApps;

    private PrefsManager store;
    private TextView yesButton;
    private TextView noButton;
    private TextView rateButton;
    ExpandableGridView recommendedGrid;
    ExpandableGridView awesomeGrid;
    ExpandableGridView likeGrid;
    AppApiClient parser;
    private LinearLayout appsLayout;
    int totalCount;
    BroadcastReceiver networkReceiver;
    /**
     * In-memory copy of the "dialog_count" preference. scheduleRateDialog loads it and the rate
     * button writes it back after changing it.
     */
    int dialogCount;
    private TextView recommendedTitle;
    private TextView awesomeTitle;
    private TextView likeTitle;
    /**
     * Exclusive end index of the awesome slice, between 6 and 10. distributeApps sets it before
     * showAppLists reads it.
     */
    int awesomeEnd;
    /**
     * Number of leading apps placed in the recommended grid, never more than 6.
     */
    int recommendedCount;

    /**
     * Left empty, so the back key does nothing and the screen can only be left through the yes or
     * no buttons.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Builds a non-cancelable, full-screen rate prompt. It is shown only while
     * AppUtils.rateDialogEnabled is true. "Remind later" clears that flag, so the prompt stays away
     * until something sets it again.
     */
    public void showRateDialog() {
        // The translucent theme, together with a window sized to the full display metrics, makes
        // the dialog cover the whole screen over a dialog_back tint.
        final Dialog dialog = new Dialog(ExitActivity.this, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(R.color.dialog_back);
        dialog.getWindow().setLayout(metrics.widthPixels, metrics.heightPixels);
        dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        dialog.setContentView(R.layout.rate_dialog);
        TextView rate = dialog.findViewById(R.id.rate);
        TextView remind = dialog.findViewById(R.id.remindlater);
        TextView nothanks = dialog.findViewById(R.id.nothanks);
        ImageView divider = dialog.findViewById(R.id.img);
        // The blink animation is attached to the divider image only. It starts when the dialog is
        // shown.
        Animation slide = AnimationUtils.loadAnimation(this, R.anim.blink_splash);
        divider.setAnimation(slide);
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMarket();
                // Rating raises the counter above 1 and sets isRated, so scheduleRateDialog
                // advances it on later launches. From 1 it goes to 2 here, then 3, 4 and 5 on the
                // next launches, and wraps back to 1 so the prompt returns.
                dialogCount = dialogCount + 1;
                AppUtils.setPreferenceInt(ExitActivity.this, "dialog_count", dialogCount);
                AppUtils.setPreferenceBoolean(ExitActivity.this, "isRated", true);
                dialog.dismiss();
            }
        });
        remind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears rateDialogEnabled so this process shows no more prompts. Resetting the
                // counter to 1 with isRated false schedules the prompt again on every later
                // launch.
                AppUtils.rateDialogEnabled = false;
                AppUtils.setPreferenceBoolean(ExitActivity.this, "isRated", false);
                AppUtils.setPreferenceInt(ExitActivity.this, "dialog_count", 1);
                dialog.cancel();
            }
        });
        nothanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same reset as "remind later", but rateDialogEnabled is left as it is.
                AppUtils.setPreferenceBoolean(ExitActivity.this, "isRated", false);
                AppUtils.setPreferenceInt(ExitActivity.this, "dialog_count", 1);
                dialog.cancel();
            }
        });
        // The dialog is fully built either way. When the flag is false the built dialog is simply
        // never shown.
        if (AppUtils.rateDialogEnabled) {
            dialog.show();
        }
    }

    /**
     * Uses the market: scheme, which needs an installed app that handles it. Without one the toast
     * is shown instead of letting ActivityNotFoundException escape.
     */
    public void openMarket() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A null or empty result is ignored and leaves the grids as they are. A non-empty result is
     * stored in AppUtils.exitAds, so a later loadExitApps in the same process can lay out the
     * grids at once.
     */
    @Override
    public void onExitLoaded(ArrayList<AppItem> apps) {
        if (apps != null && apps.size() > 0) {
            AppUtils.exitAds = apps;
            distributeApps(apps);
        }
    }

    /**
     * Splash results are not used on this screen.
     */
    @Override
    public void onSplashLoaded(ArrayList<AppItem> apps) {

    }

    /**
     * Clears all three lists first, so a second load replaces the items instead of appending to
     * them. The size picks the visible grids: fewer than 6 apps shows only recommended, 6 to 10
     * shows recommended and awesome, and more than 10 shows all three. For example, 14 apps go to
     * recommended 0–5, awesome 6–9 and like 10–13.
     */
    private void distributeApps(ArrayList<AppItem> apps) {
        recommendedApps.clear();
        awesomeApps.clear();
        likeApps.clear();

        if (apps.size() < 6) {
            recommendedCount = apps.size();
            showAppLists(true, false, false, apps);
        } else {
            recommendedCount = 6;

            if (apps.size()<=10)
            {
                // With 8 apps awesomeEnd is 8, and the awesome loop takes indices 6 and 7. With
                // exactly 6 apps the awesome grid is shown but empty.
                awesomeEnd=apps.size();
                showAppLists(true, true, false, apps);
            }
            else {
                // Caps the awesome slice at index 9 and leaves index 10 onward for the like grid.
                awesomeEnd = 10;

                totalCount = apps.size();
                showAppLists(true, true, true, apps);
            }
        }

    }




    /**
     * Fills each enabled list from apps and hides the grid and title of each disabled one. Indices
     * up to recommendedCount-1 and awesomeEnd-1 must exist in apps, since get() is not guarded
     * here.
     */
    private void showAppLists(boolean isRecom, boolean isAwesome, boolean isLike, ArrayList<AppItem> apps) {
        if (isRecom) {
            // The container starts GONE in initViews. Every call from distributeApps enables
            // recommended, so any loaded list reveals it here.
            appsLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < recommendedCount; i++) {

                recommendedApps.add(apps.get(i));
                Log.d("size", "setRecyclerView: " + recommendedApps.size());
            }
            final RecommendedAppAdapter adapter = new RecommendedAppAdapter(ExitActivity.this, recommendedApps);

            // The call is posted to the UI thread if this method runs on another thread; on the UI
            // thread runOnUiThread runs it at once.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recommendedGrid.setAdapter(adapter);
                }
            });

            recommendedGrid.setVisibility(View.VISIBLE);
            recommendedTitle.setVisibility(View.VISIBLE);
        } else {
            recommendedGrid.setVisibility(View.GONE);
            recommendedTitle.setVisibility(View.GONE);
        }

        if (isAwesome) {
            // Starts at a fixed 6, which equals recommendedCount whenever the awesome grid is
            // enabled.
            for (int j = 6; j < awesomeEnd; j++) {
                awesomeApps.add(apps.get(j));
                Log.d("size", "setRecyclerView: " + awesomeApps.size());
            }
            final RecommendedAppAdapter adapter1 = new RecommendedAppAdapter(ExitActivity.this, awesomeApps);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    awesomeGrid.setAdapter(adapter1);
                }
            });

            awesomeGrid.setVisibility(View.VISIBLE);
            awesomeTitle.setVisibility(View.VISIBLE);
        } else {
            awesomeGrid.setVisibility(View.GONE);
            awesomeTitle.setVisibility(View.GONE);
        }

        if (isLike) {
            // Runs to the end of apps, so the like grid takes every item from index 10 on, with no
            // upper cap.
            for (int k = 10; k < apps.size(); k++) {
                likeApps.add(apps.get(k));
                Log.d("size", "setRecyclerView: " + likeApps.size());

            }

            final RecommendedAppAdapter adapter2 = new RecommendedAppAdapter(ExitActivity.this, likeApps);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    likeGrid.setAdapter(adapter2);
                }
            });

            likeGrid.setVisibility(View.VISIBLE);
            likeTitle.setVisibility(View.VISIBLE);
        } else {
            likeGrid.setVisibility(View.GONE);
            likeTitle.setVisibility(View.GONE);
        }

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before loadExitApps, because distributeApps writes into the lists and
        // grids that initViews creates.
        setContentView(R.layout.activity_exit);
        parser = new AppApiClient();
        store = PrefsManager.getInstance(ExitActivity.this);
        initViews();
        loadExitApps();
        scheduleRateDialog();

        // The three listeners are the same except for which backing list they read. A tap opens
        // the item's app link, but only while isOnline is true.
        recommendedGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isOnline()) {
                    // getAppLink is parsed as-is into a URI, so it must be a complete link that
                    // some installed app can view.
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(recommendedApps.get(position).getAppLink()));

                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(ExitActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        awesomeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isOnline()) {
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(awesomeApps.get(position).getAppLink()));

                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(ExitActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        likeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isOnline()) {
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(likeApps.get(position).getAppLink()));

                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(ExitActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Shows the prompt 3 seconds after launch when the stored counter equals 1. If isRated is
     * true, the counter then advances by one and wraps from 6 back to 1: a stored 5 becomes 6, is
     * reset to 1 and stored, so the next launch prompts. If isRated is false the counter is never
     * advanced, so it stays where it is.
     */
    private void scheduleRateDialog() {
        dialogCount = AppUtils.getPreferenceInt(ExitActivity.this, "dialog_count");

        if (dialogCount == 1) {
            // isFinishing is checked both when the task is posted and when it fires, because the
            // user may leave during the 3-second wait and no dialog should be built for a closing
            // activity.
            if(!isFinishing()) {
                // Created on the main thread in onCreate, so the delayed runnable also runs on the
                // main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            showRateDialog();
                        }
                    }
                }, 3000);
            }
        }

        boolean rateFlag = AppUtils.getPreferenceBoolean(ExitActivity.this, "isRated");

        if (rateFlag) {
            dialogCount = dialogCount + 1;

            if (dialogCount == 6) {
                dialogCount = 1;
            }

            AppUtils.setPreferenceInt(ExitActivity.this, "dialog_count", dialogCount);
        }

    }

    /**
     * Only starts the request. Results arrive later through onExitLoaded, not as a return value.
     */
    private void fetchAppList() {

        parser.fetchExitApps(ExitActivity.this, AppUtils.exitLinkPath);
    }

    /**
     * When online, a fetch is started and any apps already held in AppUtils.exitAds are laid out
     * at once; the fetched result redraws the grids later through onExitLoaded. When offline, the
     * JSON saved under "exit_json" is used instead.
     */
    public void loadExitApps() {
        if (isOnline()) {

            fetchAppList();

            if (AppUtils.exitAds.size() > 0) {
                distributeApps(AppUtils.exitAds);
            } else {
                fetchAppList();
            }
        } else {
            loadCachedApps();
        }
    }

    /**
     * Expects a JSON object with a "data" array of apps. An empty string, an empty array or
     * malformed JSON, which is only logged, leaves the app section hidden as initViews set it.
     */
    private void loadCachedApps() {
        String json = store.readPref("exit_json");
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject obj = new JSONObject(json);
                JSONArray js = obj.getJSONArray("data");

                if (js.length() != 0) {
                    ArrayList<AppItem> models = parser.parseApps(js);

                    distributeApps(models);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver is created on each resume, so the instance unregistered in onPause is
        // always the one registered last.
        networkReceiver = new NetworkChangeReceiver(ExitActivity.this);

        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(networkReceiver);
    }


    /**
     * Requires an active network that is connected or connecting, and then also that the Wi-Fi or
     * mobile network itself is. An active network of another type, with neither of those up,
     * therefore counts as offline.
     */
    private boolean isOnline() {
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
        if (isConnected) {
            NetworkInfo wifiNetLo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobNetLo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            if (mobNetLo != null && mobNetLo.isConnectedOrConnecting()) {
                haveConnectedMobile = true;
            }

            if (wifiNetLo != null && wifiNetLo.isConnectedOrConnecting()) {
                haveConnectedWifi = true;
            }

            return haveConnectedWifi || haveConnectedMobile;

        } else {
            return false;
        }
    }

    private void initViews() {
        noButton = findViewById(R.id.btnNo);
        yesButton = findViewById(R.id.btnYes);
        rateButton = findViewById(R.id.btnRate);
        recommendedGrid= findViewById(R.id.gvAppList);
        recommendedGrid.setExpanded(true);
        awesomeGrid= findViewById(R.id.gvAppList1);
        awesomeGrid.setExpanded(true);
        likeGrid= findViewById(R.id.gvAppList2);
        likeGrid.setExpanded(true);
        recommendedTitle= findViewById(R.id.tv_recomm_app);
        awesomeTitle= findViewById(R.id.tv_awsm_app);
        likeTitle= findViewById(R.id.tv_like_app);
        // The titles and the app container start hidden. showAppLists reveals only those that
        // belong to a loaded list.
        recommendedTitle.setVisibility(View.GONE);
        awesomeTitle.setVisibility(View.GONE);
        likeTitle.setVisibility(View.GONE);

        appsLayout= findViewById(R.id.loutApps);
        appsLayout.setVisibility(View.GONE);

        // The lists are created here, before any load, because distributeApps and the grid click
        // listeners rely on them.
        recommendedApps =new ArrayList<>();
        awesomeApps = new ArrayList<>();
        likeApps = new ArrayList<>();

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses an https store link rather than the market: scheme in openMarket, so a
                // browser can also open it. NEW_TASK together with CLEAR_TASK opens it in a fresh
                // task.
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id="
                        + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

                goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Yes finishes with RESULT_OK and No with the default RESULT_CANCELED, so a caller
                // that used startActivityForResult can tell the two apart.
                setResult(RESULT_OK);
                finish();
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
