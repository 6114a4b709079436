/*
 * Shows images in a two-column grid once onImagesLoaded receives a non-empty list, and keeps that
 * list in the shared AppUtils.dpImages. onCreate opens a Realm through RealmManager, sets up the
 * grid and turns on the RealmSettings flag. The grid stays empty until a result arrives.
 */
package dalnotro.dpandstatus.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sevenstar.dpandstatus.R;

import java.util.ArrayList;

import io.realm.Realm;

import dalnotro.dpandstatus.adapter.FavDpAdapter;
import dalnotro.dpandstatus.network.AppUtils;
import dalnotro.dpandstatus.parser.ImageApiClient;
import dalnotro.dpandstatus.parser.ImageItem;
import dalnotro.dpandstatus.realm.RealmManager;
import dalnotro.dpandstatus.realm.RealmSettings;

public class FavouriteDpsActivity extends AppCompatActivity
        implements ImageApiClient.ImagesCallback {

    private RecyclerView dpRecycler;
    private FavDpAdapter dpAdapter;
    private Realm realm;

    /**
     * Builds a new adapter for each result instead of updating the old one, so the grid always
     * shows exactly the list it was given.
     */
    private void showDps(ArrayList<ImageItem> newItems) {
        dpRecycler.setVisibility(View.VISIBLE);
        dpAdapter = new FavDpAdapter(this, newItems);
        dpRecycler.setAdapter(dpAdapter);
        dpAdapter.notifyDataSetChanged();
    }

    /**
     * Only enables the setting in RealmSettings; no images are requested here.
     */
    private void loadDps() {
        RealmSettings.load(this).setEnabled(true);
    }

    private void initRecycler() {
        dpRecycler = findViewById(R.id.fav_dp_rec);
        dpRecycler.setHasFixedSize(true);
        GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 2);
        dpRecycler.setLayoutManager(manager);
    }

    @Override
    public void onImagesLoaded(ArrayList<ImageItem> imageItems) {
        // A null or empty result is ignored and keeps the current grid. A non-empty one is also
        // stored in AppUtils.dpImages, which LatestDpActivity shows on start.
        if (imageItems != null && imageItems.size() > 0) {
            AppUtils.dpImages = imageItems;
            showDps(imageItems);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite_dps);
        realm = RealmManager.initFromActivity(this).getRealm();
        initRecycler();
        loadDps();
    }
}
