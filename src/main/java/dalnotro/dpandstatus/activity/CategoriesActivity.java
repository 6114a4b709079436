package dalnotro.dpandstatus.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.sevenstar.dpandstatus.R;

import java.util.ArrayList;

import dalnotro.dpandstatus.adapter.CategoriesAdapter;
import dalnotro.dpandstatus.parser.ImageApiClient;
import dalnotro.dpandstatus.parser.ImageApiClient.ImagesCallback;
import dalnotro.dpandstatus.parser.ImageItem;
import dalnotro.dpandstatus.network.AppUtils;

/**
 * Lists image categories in a single-column grid. The list first comes from AppUtils.categories
 * and is replaced when the loader calls back.
 */
public class CategoriesActivity extends AppCompatActivity implements
        ImagesCallback {
    private RecyclerView categoryList;
    private ImageApiClient categoryLoader;
    private CategoriesAdapter adapter;
    private ImageView backButton;

    private void showCategories(ArrayList<ImageItem> categories) {
        categoryList.setVisibility(View.VISIBLE);
        adapter = new CategoriesAdapter(this, categories);
        categoryList.setAdapter(adapter);

    }

    private void initViews() {
        categoryLoader = new ImageApiClient();
        backButton = findViewById(R.id.img_back);
        categoryList = findViewById(R.id.dp_categories);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        categoryList.setHasFixedSize(true);
        // A span count of 1 makes the grid a single vertical column.
        GridLayoutManager mlayoutManager = new GridLayoutManager(getApplicationContext(),1);
        categoryList.setLayoutManager(mlayoutManager);

    }

    @Override
    public void onImagesLoaded(ArrayList<ImageItem> results) {
        // Null or empty results leave both the shown list and AppUtils.categories unchanged, so a
        // failed load does not blank the screen.
        if (results != null && results.size() > 0) {
            // Keeping the results here lets the next onCreate show them at once.
            AppUtils.categories = results;
            showCategories(results);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categories);
        initViews();
        categoryLoader.fetchCategories(this);
        // Show the cached list right away; the callback replaces it once loading finishes
        showCategories(AppUtils.categories);
    }

}
