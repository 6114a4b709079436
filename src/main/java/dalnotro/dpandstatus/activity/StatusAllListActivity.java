/*
 * Loads every status of one category and language into the static statuses list and shows it.
 * Tapping a row opens ShowStatusActivity at that row's position. The static list is shared:
 * ShowStatusActivity reads its items and changes their labels, and onResume refreshes the adapter
 * so changed favourite marks show on return. onCreate runs resolveTableName before loadStatuses
 * and setupAdapter, because both need tableName.
 */
package dalnotro.dpandstatus.activity;

import android.content.Intent;
import android.database.SQLException;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sevenstar.dpandstatus.R;

import java.io.IOException;
import java.util.ArrayList;

import dalnotro.dpandstatus.adapter.FavStatusAdapter;
import dalnotro.dpandstatus.database.StatusDatabase;
import dalnotro.dpandstatus.model.StatusItem;

public class StatusAllListActivity extends AppCompatActivity implements View.OnClickListener, FavStatusAdapter.OnFavItemClickListener {

    /**
     * ShowStatusActivity indexes this list by the position passed to it, so its contents must stay
     * as loaded while that screen is open.
     */
    public static ArrayList<StatusItem> statuses = new ArrayList<>();
    RecyclerView recyclerView;
    TextView titleView;
    ImageView backButton;
    FavStatusAdapter adapter;
    String categoryId, languageId, categoryName, tableName;
    StatusDatabase database;

    /**
     * Maps the language index strings "0" to "8" to table names kept in string resources. Any
     * other value leaves tableName unset.
     */
    private void resolveTableName() {
        switch (languageId) {
            case "0": {
                tableName = getString(R.string.english_status);
                Log.i("vvbb", "setArrayList: " + statuses.size());
                break;
            }
            case "1": {
                tableName = getString(R.string.hindi_status);
                break;
            }
            case "2": {
                tableName = getString(R.string.tamil_status);
                break;
            }
            case "3": {
                tableName = getString(R.string.bangle_status);
                break;
            }
            case "4": {
                tableName = getString(R.string.kannad_status);
                break;
            }
            case "5": {
                tableName = getString(R.string.marathi_status);
                break;
            }
            case "6": {
                tableName = getString(R.string.punjabi_status);
                break;
            }
            case "7": {
                tableName = getString(R.string.guj_status);
                break;
            }
            case "8": {
                tableName = getString(R.string.telugu_status);
                break;
            }
        }
    }

    private void readIntentExtras() {
        categoryId = getIntent().getStringExtra("cat_id");
        categoryName = getIntent().getStringExtra("name");
        languageId = getIntent().getStringExtra("lan_id");
    }

    /**
     * loadStatuses assigns a new list to statuses, so this must run after it for the adapter to
     * hold the loaded rows.
     */
    private void setupAdapter() {
        adapter = new FavStatusAdapter(this, statuses, this, tableName);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Reads the statuses of categoryId from tableName. An SQLException on open is only logged; an
     * IOException from createDatabase becomes an Error.
     */
    private void loadStatuses() {
        database = new StatusDatabase(this);
        try {
            database.createDatabase();
            try {
                database.openDatabase();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            statuses = database.getStatuses(tableName, categoryId);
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
        titleView.setText(categoryName + " Status");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_all);
        readIntentExtras();
        bindViews();
        resolveTableName();
        loadStatuses();
        setupAdapter();
    }

    @Override
    public void onFavItemClick(int position, String langName) {
        // Passes the table name so ShowStatusActivity can read and write favourites, and the
        // category name for its title. position indexes the static statuses list.
        Intent intent = new Intent(StatusAllListActivity.this, ShowStatusActivity.class);
        intent.putExtra("lan_table", tableName);
        intent.putExtra("pos", position);
        intent.putExtra("name", categoryName);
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

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the rows so that labels changed in ShowStatusActivity are shown.
        adapter.notifyDataSetChanged();
    }
}
