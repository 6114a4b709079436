/*
 * Pages through a copy of AppUtils.dpImages, opened at the "position" intent extra, with buttons
 * for share, download, wallpaper, favourite and back. The static currentPosition is updated by the
 * page callbacks and read by share, wallpaper and favourite. Glide loads the current page into the
 * shared AppUtils.bitmap, which download and favourite then save. Favourites are ImageItem rows in
 * Realm looked up by image path, each row's title holding the path of a saved copy, and the heart
 * icon shows whether such a row exists.
 */
package dalnotro.dpandstatus.activity;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.sevenstar.dpandstatus.R;
import com.tiagosantos.enchantedviewpager.EnchantedViewPager;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import dalnotro.dpandstatus.adapter.DpPagerAdapter;
import dalnotro.dpandstatus.parser.ImageApiClient;
import dalnotro.dpandstatus.parser.ImageItem;
import dalnotro.dpandstatus.realm.RealmManager;
import dalnotro.dpandstatus.network.AppUtils;

/**
 * Pages through the images in AppUtils.dpImages, starting at the "position" extra. Offers share,
 * download, wallpaper and favourite actions for the current page.
 */
public class DpViewActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private EnchantedViewPager viewPager;
    private ImageView wallpaperButton,shareButton,downloadButton,backButton, favouriteButton;
    private ImageApiClient dataLoader;
    /**
     * The adapter actually set on the pager is the one built over images in onCreate.
     */
    DpPagerAdapter pagerAdapter;
    private FrameLayout rootLayout;
    private Realm realmInstance;
    int startPosition;
    private String currentImagePath;
    /**
     * Static, so it is shared by every instance of this activity and outlives them; onCreate
     * resets it from the intent extra.
     */
    static int currentPosition;

    /**
     * Filled in onCreate from AppUtils.dpImages; page selection and favourites index into this
     * list, while share and wallpaper index into AppUtils.dpImages directly.
     */
    ArrayList<ImageItem> images = new ArrayList<>();


    /**
     * Loads the image at currentPosition in AppUtils.dpImages, requested at 800 by 2000 pixels,
     * and makes it the system wallpaper once the bitmap arrives.
     */
    private void setWallpaper(String title, final String imgpath) {

        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        // The wallpaper is set inside the callback onResourceReady, using the bitmap it receives,
        // and "Wallpaper Set" shows once it is. An IOException there is only printed.
        Glide.with(getApplicationContext())
                .load(AppUtils.dpImages.get(currentPosition).getAppImage())
                .asBitmap()
                .into(new SimpleTarget<Bitmap>(800,2000) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                        try {
                            wallpaperManager.setBitmap(resource);
                            Toast.makeText(DpViewActivity.this, "Wallpaper Set", Toast.LENGTH_LONG).show();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });


        // Runs as soon as the load is started, without waiting for the callback; on a 1080 by 1920
        // display it asks for 540 by 960.
        wallpaperManager.suggestDesiredDimensions(width / 2, height / 2);
    }


    private void initViews() {
        rootLayout = findViewById(R.id.ll_main);
        dataLoader = new ImageApiClient();
        viewPager = findViewById(R.id.viewpager);
        pagerAdapter = new DpPagerAdapter(this, AppUtils.dpImages);
        viewPager.setOnPageChangeListener(this);
        viewPager.a(new EnchantedViewPager.a() {
            @Override
            public void a(int status) {

            }
        });
        pagerAdapter.notifyDataSetChanged();
        backButton = findViewById(R.id.back);
        favouriteButton = findViewById(R.id.iv_favourite);
        wallpaperButton = findViewById(R.id.iv_wallpaper);
        shareButton = findViewById(R.id.iv_share);
        downloadButton = findViewById(R.id.iv_download);

        favouriteButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        wallpaperButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        backButton.setOnClickListener(this);


        RealmManager.initFromActivity(this).closeRealm();

        RealmManager.initFromActivity(this).findAllItems();

    }


    /**
     * Writes the current page's image, requested at 500 by 500, as a PNG named image.png in the
     * external cache directory, overwriting the previous share, then opens a chooser with that
     * file as the stream and a text extra built from the package name.
     */
    private void shareImage() {
        Glide.with(getApplicationContext())
                .load(AppUtils.dpImages.get(currentPosition).getAppImage())
                .asBitmap()
                .into(new SimpleTarget<Bitmap>(500, 500) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {

                        File file = new File(getExternalCacheDir() + "/image.png");
                        try (FileOutputStream out = new FileOutputStream(file)) {
                            resource.compress(Bitmap.CompressFormat.PNG, 100, out);
                            out.flush();
                        } catch (Exception e) {
                            // A failed write is printed, and no share intent is sent.
                            e.printStackTrace();
                            return;
                        }

                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("image/*");
                        share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                        startActivity(Intent.createChooser(share, "Share Image using"));

                    }
                });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a drag this reports the leftmost visible page, so currentPosition can still point
        // at the page being left until onPageSelected sets it.
        currentPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * AppUtils.bitmap is replaced only when Glide's callback runs, so until then it still holds
     * the previous page's bitmap.
     */
    @Override
    public void onPageSelected(int position) {
        currentPosition = position;

        Glide.with(getApplicationContext())
                .load(images.get(currentPosition).getAppImage())
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                       AppUtils.bitmap = resource;
                    }
                });


        // An empty query means no favourite row exists for this image path and shows the outlined
        // heart; one or more rows show the filled heart.
        if (RealmManager.initFromApplication(getApplication()).queryByAppImage(images.get(currentPosition).getAppImage()).size() == 0) {
            favouriteButton.setImageResource(R.mipmap.heart_strock);
        } else
            favouriteButton.setImageResource(R.mipmap.heart_fill);
    }

    @Override
    public void onClick(View v) {


        switch (v.getId()) {

            case R.id.iv_share:

                shareImage();
                break;

            case R.id.back:
                finish();

                break;

            case R.id.iv_download:

                // Saves whatever AppUtils.bitmap holds, the last bitmap Glide delivered; the toast
                // appears only when the save returns true.
                if(AppUtils.saveBitmapAndScan(AppUtils.bitmap,this)){
                    Toast.makeText(this,
                            "Image downloaded successfully"
                    + AppUtils.storageRoot + "/"
                    + AppUtils.appFolderName,Toast.LENGTH_SHORT)
                    .show();
                }
                break;

            case R.id.iv_wallpaper:

                setWallpaper("set Wallpaper", images.get(0).getAppImage());

                break;

            case R.id.iv_favourite:
                // Both the add and the remove branch write to Realm between this beginTransaction
                // and the commitTransaction below.
                realmInstance.beginTransaction();
                if (RealmManager.initFromActivity(this).queryByAppImage(images.get(currentPosition).getAppImage()).size() == 0) {
                    ImageItem item = new ImageItem();
                    // The timestamp is the current time in milliseconds plus the number of stored
                    // items, so 1,000 ms with 3 rows already stored gives 1,003.
                    item.setTimestamp(System.currentTimeMillis() + RealmManager.getInstance().queryAllItems().size());
                    item.setFavorite(true);
                    item.setAppImage(images.get(currentPosition).getAppImage());
                    // The saved copy's path is kept as the title, which the remove branch reads
                    // back to delete the file.
                    currentImagePath = AppUtils.saveBitmapToFavorites(AppUtils.bitmap);
                    item.setTitle(currentImagePath);
                    realmInstance.copyToRealm(item);
                    favouriteButton.setImageResource(R.mipmap.heart_fill);

                } else {
                    // Already a favourite: delete the saved copy and the stored entry
                    RealmResults<ImageItem> results = RealmManager.initFromActivity(this).queryByAppImage(images.get(currentPosition).getAppImage());
                    // This branch runs only when the query found at least one row, so index 0
                    // exists; only that first row and its file are removed.
                    File file = new File(results.get(0).getTitle());
                    file.delete();
                    results.deleteFromRealm(0);
                    favouriteButton.setImageResource(R.mipmap.heart_strock);
                }
                realmInstance.commitTransaction();
                break;

        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dp_view);
        Intent intent = getIntent();
        // Defaults to 0 when the extra is missing.
        startPosition = intent.getIntExtra("position", 0);
        currentPosition = startPosition;
        // realmInstance must be set here, before the favourite handler in onClick opens a
        // transaction on it.
        realmInstance = RealmManager.initFromActivity(this).getRealm();
        initViews();
        realmInstance.beginTransaction();

        // images must be filled before the index lookups below. An empty AppUtils.dpImages makes
        // images.get throw here.
        images.addAll(AppUtils.dpImages);
        if (RealmManager.initFromActivity(this).queryByAppImage(images.get(currentPosition).getAppImage()).size() == 0) {
            favouriteButton.setImageResource(R.mipmap.heart_strock);
        } else {
            favouriteButton.setImageResource(R.mipmap.heart_fill);
        }
        realmInstance.commitTransaction();


        // Loads the start page's bitmap into AppUtils.bitmap so download and favourite have a
        // bitmap before any page change.
        Glide.with(getApplicationContext())
                .load(images.get(currentPosition).getAppImage())
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                        AppUtils.bitmap = resource;
                    }
                });


        // Replaces the adapter built in initViews with one over the copied list, then moves the
        // pager to the requested start page.
        pagerAdapter = new DpPagerAdapter(this,images);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(startPosition);

    }

}
