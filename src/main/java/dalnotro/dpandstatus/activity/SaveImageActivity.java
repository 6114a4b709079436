/*
 * Lists image files on shared storage and opens a tapped one in an external viewer. The fromFav
 * extra picks either the favorites subfolder or the app folder. When the listing is empty, only
 * the no-image text is shown and no adapter is set.
 */
package dalnotro.dpandstatus.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sevenstar.dpandstatus.R;

import java.io.File;
import java.util.ArrayList;

import dalnotro.dpandstatus.adapter.SavedImageAdapter;
import dalnotro.dpandstatus.network.AppUtils;

public class SaveImageActivity extends AppCompatActivity
        implements View.OnClickListener,
        SavedImageAdapter.OnItemClickListener {

    TextView titleView;
    RecyclerView imageRecycler;
    SavedImageAdapter imageAdapter;
    ArrayList<String> imagePaths = new ArrayList<>();
    TextView noImageView;
    /**
     * Boxed flag that defaults to false; readFavFlag also falls back to false when the extra is
     * absent.
     */
    Boolean fromFav = false;

    private void readFavFlag() {
        fromFav = getIntent().getBooleanExtra("fromFav", false);
    }

    /**
     * With fromFav true the folder is storageRoot/appFolderName/subFolderName/, otherwise it is
     * storageRoot/appFolderName/, and the title follows the same choice. The returned list
     * replaces imagePaths, which onItemClick later indexes.
     */
    private void loadImages() {
        imagePaths.clear();
        if (fromFav) {
            titleView.setText(getResources().getString(R.string.fav_images));
            imagePaths = AppUtils.listImages(
                    new File(AppUtils.storageRoot
                            + "/" + AppUtils.appFolderName
                            + "/" + AppUtils.subFolderName + "/"), "image");
        } else {
            titleView.setText(getResources().getString(R.string.saved_images));
            imagePaths = AppUtils.listImages(
                    new File(AppUtils.storageRoot
                            + "/" + AppUtils.appFolderName + "/"), "image");
        }
        if (imagePaths.size() == 0) {
            noImageView.setVisibility(View.VISIBLE);
        } else {
            noImageView.setVisibility(View.GONE);
            imageAdapter
                    = new SavedImageAdapter(this, imagePaths, this);
            imageRecycler.setAdapter(imageAdapter);
        }
    }

    private void initViews() {
        noImageView = findViewById(R.id.noimage);
        titleView = findViewById(R.id.txtname);
        imageRecycler = findViewById(R.id.save_img);
        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        imageRecycler.setHasFixedSize(true);
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(imagePaths.get(position))), "image/*");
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_images);
        // The flag must be read before loadImages, which picks the folder from it, and the views
        // must exist before loadImages sets the title.
        readFavFlag();
        initViews();
        loadImages();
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
