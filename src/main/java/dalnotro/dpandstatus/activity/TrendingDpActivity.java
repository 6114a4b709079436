/*
 * Shows a two-column grid of images from ImageApiClient's random-image request. It displays the
 * shared AppUtils.dpImages until onImagesLoaded delivers a non-empty list, which then replaces
 * both the grid and the shared list.
 */
package dalnotro.dpandstatus.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sevenstar.dpandstatus.R;

import java.util.ArrayList;

import dalnotro.dpandstatus.adapter.LatestDpAdapter;
import dalnotro.dpandstatus.network.AppUtils;
import dalnotro.dpandstatus.parser.ImageApiClient;
import dalnotro.dpandstatus.parser.ImageItem;

public class TrendingDpActivity extends AppCompatActivity implements
        ImageApiClient.ImagesCallback {

    private RecyclerView recyclerView;
    private ImageApiClient parser;
    private LatestDpAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trending_dp);
        setupViews();
        parser.fetchRandomImages(this);
        // Shows the shared AppUtils.dpImages at once, which may still hold another screen's
        // images, until the fetch returns.
        showDps(AppUtils.dpImages);
    }

    private void showDps(ArrayList<ImageItem> subItemList) {
        recyclerView.setVisibility(View.VISIBLE);
        adapter = new LatestDpAdapter(this, subItemList);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Creates the client that onCreate uses for the fetch and sets a fixed-size grid with two
     * columns.
     */
    private void setupViews() {
        parser = new ImageApiClient();
        recyclerView = findViewById(R.id.trending_dps);
        recyclerView.setHasFixedSize(true);
        GridLayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        recyclerView.setLayoutManager(mLayoutManager);
    }

    @Override
    public void onImagesLoaded(ArrayList<ImageItem> imageItems) {
        // Null or empty results keep the current grid. Others overwrite the shared
        // AppUtils.dpImages that SubCategoryActivity also reads.
        if (imageItems != null && imageItems.size() > 0) {
            AppUtils.dpImages = imageItems;
            showDps(imageItems);
        }
    }
}
