/*
 * Shows the status categories of one language and opens StatusAllListActivity for the chosen
 * category. The "lan_id" index picks a category table in loadCategories, and its rows feed a
 * StatusCountAdapter. A click forwards the category id, its name and the language index, the index
 * sent as a string. An interstitial ad is loaded at creation and reloaded after each dismissal,
 * and it is offered each time a category is opened. onCreate reads the extras before bindViews and
 * loadCategories, because the title and the table choice depend on them.
 */
package dalnotro.dpandstatus.activity;

import android.content.Intent;
import android.database.SQLException;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.sevenstar.dpandstatus.R;

import java.io.IOException;
import java.util.ArrayList;

import dalnotro.dpandstatus.adapter.StatusCountAdapter;
import dalnotro.dpandstatus.database.StatusDatabase;
import dalnotro.dpandstatus.model.StatusItem;

public class StatusAllCatActivity extends AppCompatActivity implements
        View.OnClickListener, StatusCountAdapter.OnStatusItemClickListener {

    StatusCountAdapter adapter;
    RecyclerView recyclerView;
    TextView titleView;
    ImageView backButton;
    StatusDatabase database;
    /**
     * Defaults to 0 when the extra is missing, which selects the first (English) table.
     */
    int languageId;
    String languageName;
    ArrayList<StatusItem> categories = new ArrayList<>();
    private InterstitialAd interstitialAd;

    private void readIntentExtras() {
        languageId = getIntent().getIntExtra("lan_id", 0);
        languageName = getIntent().getStringExtra("name");
    }

    private void setupAdapter() {
        adapter = new StatusCountAdapter(this, categories, this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Opens the database, replaces categories with the rows of the table chosen by languageId, and
     * closes it. An index outside 0 to 8 matches no case and leaves the initial empty list, so the
     * screen shows no rows. An SQLException on open is only logged; an IOException from
     * createDatabase becomes an Error.
     */
    private void loadCategories() {
        database = new StatusDatabase(getApplication());
        try {
            database.createDatabase();
            try {
                database.openDatabase();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            switch (languageId) {
                case 0: {
                    categories = database.getCategories("english_cat");
                    break;
                }
                case 1: {
                    categories = database.getCategories("hindi_cat");
                    break;
                }
                case 2: {
                    categories = database.getCategories("tamil_cat");
                    break;
                }
                case 3: {
                    categories = database.getCategories("bangla_cat");
                    break;
                }
                case 4: {
                    categories = database.getCategories("Kannad_cat");
                    break;
                }
                case 5: {
                    categories = database.getCategories("marathi_cat");
                    break;
                }
                case 6: {
                    categories = database.getCategories("punjabi_cat");
                    break;
                }
                case 7: {
                    categories = database.getCategories("gujarati_cat");
                    break;
                }
                case 8: {
                    categories = database.getCategories("telugu_cat");
                    break;
                }
            }
            database.close();
        } catch (IOException e) {
            throw new Error("Unable to create database");
        }
    }

    private void bindViews() {
        titleView = findViewById(R.id.name);
        backButton = findViewById(R.id.back);
        recyclerView = findViewById(R.id.status_recycler);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        backButton.setOnClickListener(this);
        titleView.setText(languageName + " Status");
    }

    /**
     * Creates the ad with the placement id stored in the fb_interstitial string resource and
     * starts loading it.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, getResources().
                getString(R.string.fb_interstitial));
        // Only the onInterstitialDismissed callback acts: it repeats the call made at the end of this method.
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError error) {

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
                // Starts loading a fresh ad once the shown one is closed, so a later click can
                // show another.
                interstitialAd.loadAd();
            }
        });
        interstitialAd.loadAd();
    }

    private void showInterstitialAd() {
        // The null check covers a call before loadInterstitialAd has run; show() is only called when
        // isAdLoaded() returns true.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_cat);
        database = new StatusDatabase(getApplication());
        loadInterstitialAd();
        readIntentExtras();
        bindViews();
        loadCategories();
        setupAdapter();
    }

    @Override
    public void onItemClick(String name, String catId) {
        Intent intent = new Intent(StatusAllCatActivity.this, StatusAllListActivity.class);
        intent.putExtra("cat_id", catId);
        intent.putExtra("name", name);
        intent.putExtra("lan_id", languageId + "");
        startActivity(intent);
        showInterstitialAd();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:

                finish();
                break;
        }
    }
}
