/*
 * Lists the languages that AppUtils.buildLanguageList builds and opens StatusAllCatActivity for
 * the tapped one. The adapter reports clicks through onStatusClick, and this activity forwards the
 * position as "lan_id" and the name as "name". Its own back button just finishes.
 */
package dalnotro.dpandstatus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.sevenstar.dpandstatus.R;

import java.util.ArrayList;

import dalnotro.dpandstatus.adapter.StatusNameAdapter;
import dalnotro.dpandstatus.model.StatusItem;
import dalnotro.dpandstatus.network.AppUtils;

public class StatusActivity extends AppCompatActivity implements View.OnClickListener, StatusNameAdapter.OnStatusClickListener {
    RecyclerView recyclerView;
    StatusNameAdapter adapter;
    ArrayList<StatusItem> languageList = new ArrayList<>();
    ImageView backButton;

    private void setupAdapter() {
        adapter = new StatusNameAdapter(this, languageList, this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Replaces the list with the one AppUtils builds. This has to run before setupAdapter, which
     * hands the current languageList reference to the adapter.
     */
    private void loadLanguages() {
        languageList.clear();
        languageList = AppUtils.buildLanguageList(this);
    }

    private void bindViews() {
        backButton = findViewById(R.id.back);
        recyclerView = findViewById(R.id.status_recycler);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        backButton.setOnClickListener(this);
    }

    @Override
    public void onStatusClick(int position, String langName) {
        Intent intent = new Intent(StatusActivity.this, StatusAllCatActivity.class);
        intent.putExtra("lan_id", position);
        intent.putExtra("name", langName);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status);
        bindViews();
        loadLanguages();
        setupAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
