/*
 * Shows a grid of the latest pictures and opens DpViewActivity when one is tapped, passing the
 * item's image and position. Every created holder also builds a fresh interstitial ad, stores it
 * in the shared field and starts loading it. The ad that may be shown is therefore the one built
 * for the most recently created holder. Taps use the static AppUtils.counter to show a loaded ad
 * on alternate openings, and a closed ad starts loading again right away.
 */
package dalnotro.dpandstatus.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.sevenstar.dpandstatus.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import dalnotro.dpandstatus.activity.DpViewActivity;
import dalnotro.dpandstatus.network.AppUtils;
import dalnotro.dpandstatus.parser.ImageItem;

public class LatestDpAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<ImageItem> latestDps;
    /**
     * Null until the first holder is created; each later createHolder call replaces it.
     */
    private InterstitialAd interstitialAd;
    public LatestDpAdapter(Context context, ArrayList<ImageItem> latestDps) {
        this.latestDps = latestDps;
        this.context = context;
    }
    /**
     * Builds an interstitial with the unit id from resources. Its onAdClosed() callback calls
     * loadInterstitialAd, which loads whatever instance the field holds at that moment.
     */
    private InterstitialAd createInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.admob_inter));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {}
            @Override
            public void onAdLoaded() {
                Log.i("rrrrr", "onAdLoaded: " + LatestDpAdapter.this.interstitialAd);
            }

            @Override
            public void onAdClosed() {
                loadInterstitialAd();
            }
        });
        return interstitialAd;
    }

    private void loadInterstitialAd() {
            // Needs the field to be set first. createHolder assigns it just before calling this,
            // and onAdClosed can only fire on an ad that was already assigned.
            interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The null check covers taps before any holder has been created. The ad is shown only when isLoaded()
     * returns true.
     */
    private void showInterstitialAd() {
        if(interstitialAd != null) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
    }
    @Override
    public int getItemCount() {
        return this.latestDps.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        this.bindItem((LatestDpViewHolder)viewHolder, position);
    }

    public void bindItem(LatestDpViewHolder holder, int position) {
        // Glide decodes the item's getAppImage() value as a still bitmap into the holder's
        // ImageView.
        Glide.with(context).load(latestDps.get(position).getAppImage()).asBitmap().into(holder.latestImage);
    }

    public LatestDpViewHolder createHolder(ViewGroup parent, int viewType) {
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Runs once per created holder, not once per adapter. If ten holders are created, ten ads
        // are built and loaded, and the field keeps the tenth.
        interstitialAd = createInterstitialAd();
        loadInterstitialAd();
        View holderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.latest_dps_selection, parent, false);
        // A 1440x2560 screen gives tiles 720 wide and 793 high (2560 / 3 = 853, minus 60).
        holderView.setLayoutParams(new ViewGroup.LayoutParams(screenWidth / 2, (screenHeight/3) - 60));
        LatestDpViewHolder holder = new LatestDpViewHolder(holderView);
        return holder;
    }

    public class LatestDpViewHolder extends RecyclerView.ViewHolder {
        private ImageView latestImage;
        private final AVLoadingIndicatorView loader;

        public LatestDpViewHolder(View itemView) {
            super(itemView);
            loader = itemView.findViewById(R.id.avi);
            latestImage = itemView.findViewById(R.id.latestdp);
            latestImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, DpViewActivity.class);
                    // getAdapterPosition() is read when the tap happens, not when the holder is created. Its value
                    // is used both as the index into latestDps and as the "position" extra.
                    intent.putExtra("image", latestDps.get(getAdapterPosition()).getAppImage());
                    intent.putExtra("position", getAdapterPosition());
                    view.getContext().startActivity(intent);
                    // Show an interstitial on every other opening.
                    if (AppUtils.counter % 2 != 0) {
                        showInterstitialAd();
                    }
                    // The increment comes after the check, so counter values 1, 3 and 5 try to
                    // show an ad and 0, 2 and 4 do not. An ad that has not finished loading is
                    // skipped either way.
                    AppUtils.counter++;
                }
            });
        }
    }
}
