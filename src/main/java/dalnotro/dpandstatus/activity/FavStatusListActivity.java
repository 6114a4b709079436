/*
 * Shows the favorite statuses of one category as a list, read from a language-specific database
 * table. onCreate reads the cat_id, name and lan_id extras, maps lan_id to a table name held in
 * string resources, queries StatusDatabase for that table and category into the static statusList,
 * and binds that list to FavStatusAdapter. Tapping a row opens FavShowStatusActivity with the
 * table name, the row position and the category name, and the back view finishes the activity.
 */
package dalnotro.dpandstatus.activity;

import android.content.Intent;
import android.database.SQLException;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sevenstar.dpandstatus.R;

import java.io.IOException;
import java.util.ArrayList;

import dalnotro.dpandstatus.adapter.FavStatusAdapter;
import dalnotro.dpandstatus.database.StatusDatabase;
import dalnotro.dpandstatus.model.StatusItem;

public class FavStatusListActivity extends AppCompatActivity
        implements FavStatusAdapter.OnFavItemClickListener,
        View.OnClickListener {

    /**
     * Public and static, so the list outlives this activity; each creation replaces it with a
     * fresh query result rather than adding to it.
     */
    public static ArrayList<StatusItem> statusList = new ArrayList<>();
    TextView titleView;
    RecyclerView statusRecycler;
    FavStatusAdapter statusAdapter;
    ImageView backButton;
    String catId;
    String name;

    String lanId;
    String lanTable;

    StatusDatabase statusDb;

    /**
     * Maps lan_id "0" to "8" onto table names from string resources, for example "2" gives
     * tamil_status. Any other id leaves lanTable unchanged, which is null on a fresh activity. A
     * null lanId makes the switch throw NullPointerException.
     */
    private void resolveTableName() {
        switch (lanId) {
            case "0":
                lanTable = this.getString(R.string.english_status);
                break;
            case "1":
                lanTable = this.getString(R.string.hindi_status);
                break;
            case "2":
                lanTable = this.getString(R.string.tamil_status);
                break;
            case "3":
                lanTable = this.getString(R.string.bangle_status);
                break;
            case "4":
                lanTable = this.getString(R.string.kannad_status);
                break;
            case "5":
                lanTable = this.getString(R.string.marathi_status);
                break;
            case "6":
                lanTable = this.getString(R.string.punjabi_status);
                break;
            case "7":
                lanTable = this.getString(R.string.guj_status);
                break;
            case "8":
                lanTable = this.getString(R.string.telugu_status);
                break;
        }
    }

    private void readIntentExtras() {
        catId = getIntent().getStringExtra("cat_id");
        name = getIntent().getStringExtra("name");
        lanId = getIntent().getStringExtra("lan_id");
    }

    private void setupAdapter() {
        statusAdapter = new FavStatusAdapter(this, statusList, this, lanTable);
        statusRecycler.setAdapter(statusAdapter);
    }

    /**
     * A failing createDatabase is turned into an Error. An SQLException from openDatabase is only
     * printed, and the query still runs. The database is closed right after the query.
     */
    private void loadStatusesFromDb() {
        statusDb = new StatusDatabase(this);
        try {
            statusDb.createDatabase();
            try {
                statusDb.openDatabase();
            } catch (SQLException sqle) {
                sqle.printStackTrace();
            }
            statusList = statusDb.getFavoriteStatuses(lanTable, catId);
            statusDb.close();
        } catch (IOException ioe) {
            throw new Error("Unable to create database");
        }
    }

    private void initViews() {
        titleView = findViewById(R.id.name);
        backButton = findViewById(R.id.back);
        statusRecycler = findViewById(R.id.status_recycler);
        statusRecycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        backButton.setOnClickListener(this);
        titleView.setText(name + " Status");
    }

    @Override
    public void onFavItemClick(int position, String link) {
        // Only the row position identifies the chosen status; the link argument is not passed on.
        Intent showIntent = new Intent(this, FavShowStatusActivity.class);
        showIntent.putExtra("lan_table", lanTable);
        showIntent.putExtra("pos", position);
        showIntent.putExtra("name", name);
        startActivity(showIntent);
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_all);
        // The extras are read first because initViews uses name and resolveTableName uses lanId.
        // The table name must exist before the query, and the adapter is built only after the list
        // is loaded.
        readIntentExtras();
        initViews();
        resolveTableName();
        loadStatusesFromDb();
        setupAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws from the list the adapter already holds; the database is not queried again.
        statusAdapter.notifyDataSetChanged();
    }
}
