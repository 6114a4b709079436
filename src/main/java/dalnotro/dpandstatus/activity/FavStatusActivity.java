/*
 * Lists the status languages from AppUtils.buildLanguageList and, when one is tapped, opens
 * FavStatusCatActivity with the tapped position as the int extra "lan_id" and the language name as
 * "name". FavStatusCatActivity maps that position to a category table, so the order of the
 * language list must match its switch.
 */
package dalnotro.dpandstatus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DividerItemDecoration;
import android.view.View;
import android.widget.ImageView;

import com.sevenstar.dpandstatus.R;

import java.util.ArrayList;

import dalnotro.dpandstatus.adapter.StatusNameAdapter;
import dalnotro.dpandstatus.model.StatusItem;
import dalnotro.dpandstatus.network.AppUtils;

public class FavStatusActivity extends AppCompatActivity implements View.OnClickListener, StatusNameAdapter.OnStatusClickListener {


    ImageView backButton;
    RecyclerView statusRecycler;
    StatusNameAdapter adapter;

    ArrayList<StatusItem> statuses = new ArrayList<>();

    /**
     * Passes the list position rather than any id, so reordering the language list changes which
     * table the next screen reads.
     */
    @Override
    public void onStatusClick(int position, String statusName) {
        Intent i = new Intent(FavStatusActivity.this, FavStatusCatActivity.class);
        i.putExtra("lan_id", position);
        i.putExtra("name", statusName);
        startActivity(i);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    private void setupAdapter() {
        adapter = new StatusNameAdapter(FavStatusActivity.this, statuses,FavStatusActivity.this);
        statusRecycler.setAdapter(adapter);
    }

    /**
     * buildLanguageList returns a list that replaces the field, so setupAdapter must run after
     * this to see the new items.
     */
    private void loadStatuses() {
        statuses.clear();
        statuses = AppUtils.buildLanguageList(FavStatusActivity.this);
    }

    private void bindViews() {
        backButton = findViewById(R.id.back);
        statusRecycler = findViewById(R.id.status_recycler);
        statusRecycler.addItemDecoration(new DividerItemDecoration(FavStatusActivity.this, DividerItemDecoration.VERTICAL));

        backButton.setOnClickListener(this);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status);

        bindViews();
        // Order matters: the views must exist before the adapter is set, and the list must be
        // loaded before the adapter is built from it.
        loadStatuses();
        setupAdapter();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


}
