/*
 * Shows the favourite status categories of one language and opens FavStatusListActivity for a
 * tapped category. The int extra "lan_id" picks one of nine category tables in loadCategories,
 * which reads them through StatusDatabase. onResume reloads the categories and rebuilds the
 * adapter, so changes made in screens opened from here show on return. Because both onCreate and
 * onResume run on start, the categories are loaded twice the first time.
 */
package dalnotro.dpandstatus.activity;

import android.content.Intent;
import android.database.SQLException;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DividerItemDecoration;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sevenstar.dpandstatus.R;

import java.io.IOException;
import java.util.ArrayList;

import dalnotro.dpandstatus.adapter.StatusCountAdapter;
import dalnotro.dpandstatus.database.StatusDatabase;
import dalnotro.dpandstatus.model.StatusItem;

public class FavStatusCatActivity extends AppCompatActivity implements View.OnClickListener, StatusCountAdapter.OnStatusItemClickListener {

    int languageId;
    StatusDatabase database;

    ImageView backButton;
    RecyclerView statusRecycler;
    StatusCountAdapter categoryAdapter;

    ArrayList<StatusItem> categories = new ArrayList<>();
    String languageName;
    TextView titleText;

    @Override
    public void onItemClick(String name, String catId) {
        Intent intent = new Intent(FavStatusCatActivity.this, FavStatusListActivity.class);
        intent.putExtra("cat_id", catId);
        intent.putExtra("name",name);
        intent.putExtra("lan_id",""+languageId);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;

        }
    }

    private void readIntentExtras() {
        // Defaults to 0, which selects english_cat, when the extra is missing.
        languageId = getIntent().getIntExtra("lan_id",0);
        languageName = getIntent().getStringExtra("name");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_cat);

        readIntentExtras();
        bindViews();
        loadCategories();
        setupAdapter();
    }

    private void setupAdapter() {
        categoryAdapter = new StatusCountAdapter(FavStatusCatActivity.this,categories,FavStatusCatActivity.this);
        statusRecycler.setAdapter(categoryAdapter);
    }

    private void loadCategories() {
        database = new StatusDatabase(FavStatusCatActivity.this);

        try {
            database.createDatabase();

            try {
                database.openDatabase();
            } catch (SQLException e) {
                e.printStackTrace();
            }

            // Each case pairs a category table with a string resource passed to
            // getFavoriteCategories. An id outside 0–8 matches no case and leaves categories as it
            // was, which is an empty list on the first load.
            switch (languageId) {
                case 0:
                    categories = database.getFavoriteCategories("english_cat",getString(R.string.english_status));
                    break;
                case 1:
                    categories = database.getFavoriteCategories("hindi_cat",getString(R.string.hindi_status));
                    break;
                case 2:
                    categories = database.getFavoriteCategories("tamil_cat",getString(R.string.tamil_status));
                    break;
                case 3:
                    categories = database.getFavoriteCategories("bangla_cat",getString(R.string.bangle_status));
                    break;
                case 4:
                    categories = database.getFavoriteCategories("Kannad_cat",getString(R.string.kannad_status));
                    break;
                case 5:
                    categories = database.getFavoriteCategories("marathi_cat",getString(R.string.marathi_status));
                    break;
                case 6:
                    categories = database.getFavoriteCategories("punjabi_cat",getString(R.string.punjabi_status));
                    break;
                case 7:
                    categories = database.getFavoriteCategories("gujarati_cat",getString(R.string.guj_status));
                    break;
                case 8:
                    categories = database.getFavoriteCategories("telugu_cat",getString(R.string.telugu_status));
                    break;
            }
            database.close();
        } catch (IOException e) {
            throw new Error("Unable to create database");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // loadCategories replaces the categories object, so a new adapter is built around the new
        // list instead of reusing the old one.
        loadCategories();
        setupAdapter();
    }

    private void bindViews() {
        titleText = findViewById(R.id.name);
        backButton= findViewById(R.id.back);
        statusRecycler= findViewById(R.id.status_recycler);
        statusRecycler.addItemDecoration(new DividerItemDecoration(FavStatusCatActivity.this, DividerItemDecoration.VERTICAL));

        backButton.setOnClickListener(this);

        // languageName comes from the "name" extra; if it is missing the title reads "null
        // Status".
        titleText.setText(languageName+" Status");

    }
}
