/*
 * Shows the statuses held in StatusAllListActivity.statuses in a swipeable pager, opening at the
 * position passed in the intent, and lets the user copy, share or toggle the favourite flag of the
 * page on screen. currentPosition tracks the visible page. onPageSelected updates it and
 * AppUtils.selectedStatus, then runs LoadStatusTask to read that status's favourite value from
 * StatusDatabase and set the heart icon. The favourite toggle writes the database and also
 * relabels the shared list item, so the list screen shows the change when it resumes.
 * readIntentExtras must run before loadFavouriteStatus, because the lookup needs langTable and
 * currentPosition.
 */
package dalnotro.dpandstatus.activity;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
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

public class ShowStatusActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    ImageView favouriteButton, copyButton, shareButton, backButton;
    TextView nameView;
    private ShowStatusPagerAdapter pagerAdapter;
    private String langTable, statusName, favouriteStatus;
    private StatusDatabase database;
    int initialPosition, currentPosition;

    /**
     * "pos" falls back to 0 when absent. currentPosition starts equal to initialPosition, so every
     * lookup before the first swipe refers to the opening page.
     */
    private void readIntentExtras() {
        langTable = getIntent().getStringExtra("lan_table");
        statusName = getIntent().getStringExtra("name");
        initialPosition = getIntent().getIntExtra("pos", 0);
        currentPosition = initialPosition;
    }

    /**
     * Opens a StatusDatabase, reads the favourite value for the key of statuses[currentPosition]
     * in table langTable, and closes it again. An SQLException on open is only logged and the read
     * still runs; an IOException from createDatabase is rethrown as an Error. It is called on the
     * main thread from onCreate and on a worker thread from LoadStatusTask.
     */
    private void loadFavouriteStatus() {
        database = new StatusDatabase(this);
        try {
            database.createDatabase();
            try {
                database.openDatabase();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            favouriteStatus = database.getFavoriteValue(langTable, StatusAllListActivity.statuses.get(currentPosition).
                    getKey());
            database.close();
        } catch (IOException e) {
            throw new Error("Unable to create database");
        }
    }

    /**
     * Builds the title from the category name, so "Love" becomes "Love Status". All four buttons
     * share this activity as listener, and onClick tells them apart by view id.
     */
    private void bindViews() {
        favouriteButton = findViewById(R.id.favourite);
        nameView = findViewById(R.id.name);
        copyButton = findViewById(R.id.copy);
        backButton = findViewById(R.id.back);
        shareButton = findViewById(R.id.share);
        nameView.setText(statusName + " Status");
        backButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        favouriteButton.setOnClickListener(this);
    }

    /**
     * Sends the current page's text through the system share chooser. It reads the text straight
     * from the shared list at currentPosition rather than from AppUtils.selectedStatus.
     */
    private void shareStatus() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/*");
        String shareBody = StatusAllListActivity.statuses.get(currentPosition).getValue();
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share Status using"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_status);
        readIntentExtras();
        bindViews();
        EnchantedViewPager viewPager = findViewById(R.id.viewPager);
        loadFavouriteStatus();
        // Only "1" counts as favourite; any other value shows the outline heart.
        favouriteButton.setImageResource(favouriteStatus.equals("1") ? R.mipmap.heart_fill : R.mipmap.heart_strock);
        // The copy button reads AppUtils.selectedStatus, so it has to hold the visible page's text
        // from the start and after every page change.
        AppUtils.selectedStatus = StatusAllListActivity.statuses.get(currentPosition).getValue();
        pagerAdapter = new ShowStatusPagerAdapter(this, StatusAllListActivity.statuses);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(initialPosition);
        // The listener is registered after setCurrentItem, so the jump to the opening page does
        // not reach onPageSelected and its background reload; onCreate has already loaded that
        // page's flag itself.
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Keeps currentPosition and selectedStatus in step with the page now shown, then reloads the
     * favourite flag off the main thread.
     */
    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        AppUtils.selectedStatus = StatusAllListActivity.statuses.get(position).getValue();
        new LoadStatusTask().execute();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.favourite:
                // The toggle is decided by the label on the shared StatusItem, not by
                // favouriteStatus. "0" becomes "1", and any other label becomes "0". Both branches
                // write the database first, then update the in-memory label and the icon.
                if (StatusAllListActivity.statuses.get(currentPosition).getLabel().equals("0")) {
                    database = new StatusDatabase(ShowStatusActivity.this);
                    try {
                        database.createDatabase();
                        try {
                            database.openDatabase();
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        database.updateFavorite(StatusAllListActivity.statuses.get(currentPosition).getKey(), langTable, "1");
                        // Relabelling the shared item lets StatusAllListActivity show the new
                        // state when its onResume refreshes the adapter.
                        StatusAllListActivity.statuses.get(currentPosition).setLabel("1");
                        database.close();
                        favouriteButton.setImageResource(R.mipmap.heart_fill);
                    } catch (IOException e) {
                        throw new Error("Unable to create database");
                    }
                } else {
                    database = new StatusDatabase(ShowStatusActivity.this);
                    try {
                        database.createDatabase();
                        try {
                            database.openDatabase();
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        database.updateFavorite(StatusAllListActivity.statuses.get(currentPosition).getKey(), langTable, "0");
                        StatusAllListActivity.statuses.get(currentPosition).setLabel("0");
                        database.close();
                        favouriteButton.setImageResource(R.mipmap.heart_strock);
                    } catch (IOException e) {
                        throw new Error("Unable to create database");
                    }
                }
                break;
            case R.id.share:
                shareStatus();
                break;
            case R.id.copy:
                // Copies the visible page's text as plain text and confirms with a short toast.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the text of the current page, kept in AppUtils.selectedStatus.
                ClipData clip = ClipData.newPlainText("vv", AppUtils.selectedStatus);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(ShowStatusActivity.this, "Status copied to clipboard..", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Shows a progress dialog that can't be cancelled, reloads favouriteStatus on a worker thread,
     * and then on the main thread dismisses the dialog and sets the heart icon from the value
     * read. onPageSelected executes a new instance for each page change.
     */
    public class LoadStatusTask extends AsyncTask<Void, Void, Void> {

        ProgressDialog progressDialog = new ProgressDialog(ShowStatusActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
            progressDialog.setMessage("Loading..");
            progressDialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            loadFavouriteStatus();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // As in onCreate, only "1" gives the filled heart.
            if (favouriteStatus.equals("1")) {
                favouriteButton.setImageResource(R.mipmap.heart_fill);
            } else {
                favouriteButton.setImageResource(R.mipmap.heart_strock);
            }
        }
    }
}
