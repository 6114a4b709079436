/*
 * Pages through the statuses in FavStatusListActivity.statusList one per page, starting at the
 * "pos" extra, and lets the user copy, share or favourite the one shown. The shown index is kept
 * in currentPosition, which onPageSelected updates together with AppUtils.selectedStatus before
 * reloading the favourite flag from StatusDatabase. The heart icon follows that flag, and tapping
 * it writes the opposite value to both the database row and the item's label. statusList must be
 * filled before this activity starts, because every path indexes into it.
 */
package dalnotro.dpandstatus.activity;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.database.SQLException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sevenstar.dpandstatus.R;
import com.tiagosantos.enchantedviewpager.EnchantedViewPager;

import java.io.IOException;

import dalnotro.dpandstatus.adapter.ShowStatusPagerAdapter;
import dalnotro.dpandstatus.database.StatusDatabase;
import dalnotro.dpandstatus.network.AppUtils;

public class FavShowStatusActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private StatusDatabase database;
    private ShowStatusPagerAdapter pagerAdapter;
    ImageView backButton;
    ImageView favouriteButton;
    TextView nameText;
    ImageView copyButton;
    ImageView shareButton;
    int startPosition;
    int currentPosition;
    private String statusName;
    private String lanTable;
    /**
     * Favourite value read from the database for the current status. "1" shows the filled heart
     * and any other value shows the empty heart.
     */
    private String favouriteFlag;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Keeps currentPosition and AppUtils.selectedStatus in step with the shown page. Copy reads
     * selectedStatus, so it must be refreshed here before the favourite flag is reloaded off the UI
     * thread.
     */
    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        AppUtils.selectedStatus = FavStatusListActivity.statusList.get(currentPosition).getValue();
        new LoadFavouriteTask().execute();
    }

    /**
     * Runs loadFavouriteStatus off the UI thread behind a non-cancelable progress dialog, then
     * sets the heart icon in onPostExecute on the UI thread. A new task is started on each page
     * change.
     */
    public class LoadFavouriteTask extends AsyncTask<Void, Void, Void> {

        ProgressDialog progressDialog = new ProgressDialog(FavShowStatusActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
            progressDialog.setMessage("Loading..");
            progressDialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... params) {
            loadFavouriteStatus();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            if (favouriteFlag.equals("1")) {
                favouriteButton.setImageResource(R.mipmap.heart_fill);
            } else {
                favouriteButton.setImageResource(R.mipmap.heart_strock);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share:
                shareStatus();
                break;
            case R.id.copy:
                ClipboardManager clipboard = (ClipboardManager)
                        getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("vv", AppUtils.selectedStatus);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(FavShowStatusActivity.this, "Status copied to clipboard..", Toast.LENGTH_SHORT).show();
                break;
            case R.id.favourite:

                // The toggle is decided by the in-memory label, not by favouriteFlag: a label of
                // "0" becomes "1", and any other label is set to "0". The database row, keyed by
                // the item's key in lanTable, and the label are both updated, so the list and the
                // database agree.
                if (FavStatusListActivity.statusList.get(currentPosition).getLabel().equals("0")) {
                    database = new StatusDatabase(FavShowStatusActivity.this);

                    try {
                        // Uses the same createDatabase-then-openDatabase setup as every database
                        // access here. An IOException from creation becomes an Error, which
                        // nothing here catches.
                        database.createDatabase();

                        try {
                            database.openDatabase();
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }

                        database.updateFavorite(FavStatusListActivity.statusList.get(currentPosition).getKey(), lanTable, "1");
                        FavStatusListActivity.statusList.get(currentPosition).setLabel("1");
                        database.close();
                        favouriteButton.setImageResource(R.mipmap.heart_fill);
                    } catch (IOException e) {
                        throw new Error("Unable to create database");
                    }
                } else {
                    database = new StatusDatabase(FavShowStatusActivity.this);

                    try {
                        database.createDatabase();

                        try {
                            database.openDatabase();
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }

                        database.updateFavorite(FavStatusListActivity.statusList.get(currentPosition).getKey(), lanTable, "0");
                        FavStatusListActivity.statusList.get(currentPosition).setLabel("0");
                        database.close();
                        favouriteButton.setImageResource(R.mipmap.heart_strock);
                    } catch (IOException e) {
                        throw new Error("Unable to create database");
                    }
                }

                break;

            case R.id.back:
                finish();
                break;
        }

    }

    private void bindViews() {
        favouriteButton = findViewById(R.id.favourite);
        nameText = findViewById(R.id.name);
        copyButton = findViewById(R.id.copy);
        backButton = findViewById(R.id.back);
        shareButton = findViewById(R.id.share);

        nameText.setText(statusName + " Status");

        backButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        favouriteButton.setOnClickListener(this);

    }

    /**
     * Shares the value from statusList at currentPosition as plain text through a chooser; unlike
     * copy, it does not read selectedStatus.
     */
    private void shareStatus() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/*");
        share.putExtra(Intent.EXTRA_TEXT, FavStatusListActivity.statusList.get(currentPosition).getValue());
        startActivity(Intent.createChooser(share, "Share Status using"));
    }

    /**
     * lan_table names the table used for favourite lookups and updates. pos defaults to 0 when it
     * is missing.
     */
    private void readIntentExtras() {
        lanTable = getIntent().getStringExtra("lan_table");
        statusName = getIntent().getStringExtra("name");
        startPosition = getIntent().getIntExtra("pos", 0);
        currentPosition = startPosition;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_status);

        readIntentExtras();
        bindViews();

        EnchantedViewPager viewPager = findViewById(R.id.viewPager);

        // The first flag is read on the UI thread before the pager is set up, so the icon is
        // already correct on the first draw.
        loadFavouriteStatus();
        favouriteButton.setImageResource(favouriteFlag.equals("1") ? R.mipmap.heart_fill : R.mipmap.heart_strock);

        AppUtils.selectedStatus = FavStatusListActivity.statusList.get(currentPosition).getValue();
        pagerAdapter = new ShowStatusPagerAdapter(FavShowStatusActivity.this,FavStatusListActivity.statusList);
        viewPager.setAdapter(pagerAdapter);

        // The listener is attached after setCurrentItem, so onPageSelected does not run for the
        // start page. That is why onCreate sets selectedStatus and the icon itself.
        viewPager.setCurrentItem(startPosition);
        viewPager.setOnPageChangeListener(this);
    }

    /**
     * Opens a new StatusDatabase, reads the flag for the current item's key from lanTable into
     * favouriteFlag, and closes the database. It runs on the UI thread in onCreate and on a
     * background thread from LoadFavouriteTask.
     */
    private void loadFavouriteStatus() {
        database = new StatusDatabase(FavShowStatusActivity.this);

        try {
            database.createDatabase();

            try {
                database.openDatabase();
            } catch (SQLException e) {
                e.printStackTrace();
            }

            favouriteFlag = database.getFavoriteValue(lanTable, FavStatusListActivity.statusList.get(currentPosition).getKey());
            database.close();
        } catch (IOException e) {
            throw new Error("Unable to create database");
        }
    }
}
