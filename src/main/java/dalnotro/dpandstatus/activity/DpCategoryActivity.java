/*
 * Shows a two-column grid of seven fixed menu entries, each pairing a name with a drawable
 * resource id. onCreate fills categoryImages before initRecycler, because buildCategories reads
 * the drawables by the same index as the names.
 */
package dalnotro.dpandstatus.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.sevenstar.dpandstatus.R;

import java.util.ArrayList;

import dalnotro.dpandstatus.adapter.CategoryAdapter;
import dalnotro.dpandstatus.model.IndexedLabel;

public class DpCategoryActivity extends AppCompatActivity {


    private RecyclerView recyclerView;

    /**
     * Names and categoryImages are matched by position, so both must keep the same length and
     * order; a name without a drawable at its index makes categoryImages.get throw
     * IndexOutOfBoundsException.
     */
    private final String[] categoryNames = {"Latest DPs","Trending DPs","Categories","Status(All)","Saved Status","Saved Image","Favourite Dps"};
    private final ArrayList<Integer> categoryImages = new ArrayList<>();


    /**
     * Appends rather than replaces, so it runs once per instance; buildCategories reads only the
     * first categoryNames.length entries.
     */
    private void initImages(){
        categoryImages.add(R.drawable.a1);
        categoryImages.add(R.drawable.a2);
        categoryImages.add(R.drawable.a3);
        categoryImages.add(R.drawable.a4);
        categoryImages.add(R.drawable.a5);
        categoryImages.add(R.drawable.a6);
        categoryImages.add(R.drawable.a7);



    }


    private void initRecycler() {

        recyclerView = findViewById(R.id.rstatus);
        recyclerView.setHasFixedSize(true);
        // Span count 2 puts two entries per row, so the seven entries fill four rows, the last
        // with one entry.
        GridLayoutManager mlayoutManager = new GridLayoutManager(getApplicationContext(),2);
        recyclerView.setLayoutManager(mlayoutManager);
        ArrayList<IndexedLabel> creds = buildCategories();
        CategoryAdapter adapter=new CategoryAdapter(getApplicationContext(),creds);
        recyclerView.setAdapter(adapter);
    }

    // Pairs each category name with the drawable at the same position
    private ArrayList<IndexedLabel> buildCategories() {
        ArrayList<IndexedLabel> list = new ArrayList<>();
        for (int i = 0; i < categoryNames.length; i++){
            IndexedLabel label = new IndexedLabel();
            label.setLabel(categoryNames[i]);
            // The index holds a drawable resource id; position 2, for example, pairs "Categories"
            // with R.drawable.a3.
            label.setIndex(categoryImages.get(i));
            list.add(label);
        }

        return list;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dp_category);
        initImages();
        initRecycler();
    }

}
