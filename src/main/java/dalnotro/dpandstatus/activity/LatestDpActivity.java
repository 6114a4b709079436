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

/**
 * Shows a two-column grid of images. It starts with the list held in AppUtils.dpImages and is
 * replaced when fresh results arrive.
 */
public class LatestDpActivity extends AppCompatActivity
        implements ImageApiClient.ImagesCallback {

    private RecyclerView latestRecycler;
    private LatestDpAdapter latestAdapter;
    private ImageApiClient dpParser;

    private void showLatestDps(ArrayList<ImageItem> imageItems) {
        latestRecycler.setVisibility(View.VISIBLE);
        latestAdapter = new LatestDpAdapter(this, imageItems);
        latestRecycler.setAdapter(latestAdapter);
    }

    private void initViews() {

        dpParser = new ImageApiClient();

        latestRecycler = findViewById(R.id.latest_dps);
        latestRecycler.setHasFixedSize(true);
        GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 2);
        latestRecycler.setLayoutManager(manager);
    }

    @Override
    public void onImagesLoaded(ArrayList<ImageItem> imageItems) {
        // A null or empty result keeps the current grid. A non-empty one is cached for the next
        // time this screen opens.
        if (imageItems != null && imageItems.size() > 0) {
            AppUtils.dpImages = imageItems;
            showLatestDps(imageItems);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latest_dp);
        initViews();
        // The fetch is started first. The grid is then filled at once with whatever
        // AppUtils.dpImages holds, and onImagesLoaded swaps in a new adapter for a non-empty
        // result.
        dpParser.fetchRandomImages(this);
        showLatestDps(AppUtils.dpImages);
    }
}
