/*
 * Shows a two-column image grid for one sub-category. onCreate reads the "name" and "id" extras,
 * sets the title, and asks ImageApiClient to fetch that sub-category's images with this activity
 * as callback. onImagesLoaded then swaps in the result.
 */
package dalnotro.dpandstatus.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sevenstar.dpandstatus.R;

import java.util.ArrayList;

import dalnotro.dpandstatus.adapter.LatestDpAdapter;
import dalnotro.dpandstatus.network.AppUtils;
import dalnotro.dpandstatus.parser.ImageApiClient;
import dalnotro.dpandstatus.parser.ImageItem;

public class SubCategoryActivity extends AppCompatActivity implements ImageApiClient.ImagesCallback {

    private RecyclerView recyclerView;
    private ImageApiClient parser;
    private LatestDpAdapter adapter;
    private TextView titleView;
    private ImageView backButton;
    String subCategoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_category);
        setupViews();
        // Both "name" and "id" are read from the intent extras.
        String subCategoryName = getIntent().getExtras().getString("name");
        titleView.setText(subCategoryName);
        subCategoryId = getIntent().getExtras().getString("id");
        parser.fetchSubCategoryImages(this, subCategoryId);
        // Shows whatever AppUtils.dpImages holds right now, possibly from another screen, until
        // onImagesLoaded replaces it.
        showSubCategories(AppUtils.dpImages);
    }

    /**
     * Each call builds a new LatestDpAdapter for the given list and installs it, rather than
     * updating the existing adapter.
     */
    private void showSubCategories(ArrayList<ImageItem> subItemList) {
        recyclerView.setVisibility(View.VISIBLE);
        adapter = new LatestDpAdapter(this, subItemList);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Creates the ImageApiClient used by onCreate and sets a two-column grid; parser must exist
     * before onCreate starts the fetch.
     */
    private void setupViews() {
        parser = new ImageApiClient();
        recyclerView = findViewById(R.id.sub_category);
        titleView = findViewById(R.id.txt_subcat);
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
        recyclerView.setHasFixedSize(true);
        GridLayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        recyclerView.setLayoutManager(mLayoutManager);
    }

    @Override
    public void onImagesLoaded(ArrayList<ImageItem> imageItems) {
        // Null or empty results are ignored, so the earlier list stays. Non-empty results also
        // replace the shared AppUtils.dpImages.
        if (imageItems != null && imageItems.size() > 0) {
            AppUtils.dpImages = imageItems;
            showSubCategories(imageItems);
        }
    }
}
