package dalnotro.dpandstatus.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.b.a.g_2;
import com.google.android.gms.ads.a_2;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.h;
import com.sevenstar.dpandstatus.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import dalnotro.dpandstatus.activity.DpViewActivity;
import dalnotro.dpandstatus.network.AppUtils;
import dalnotro.dpandstatus.parser.ImageItem;

/**
 * Grid of latest images. Tapping one opens DpViewActivity and, on alternate taps, shows an
 * interstitial.
 */
public class LatestDpAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<ImageItem> latestDps;
    private h interstitialAd;
    public LatestDpAdapter(Context context, ArrayList<ImageItem> latestDps) {
        this.latestDps = latestDps;
        this.context = context;
    }
    /**
     * Builds an interstitial with the unit id from resources. Its c() callback calls
     * loadInterstitialAd, which loads whatever instance the field holds at that moment.
     */
    private h createInterstitialAd() {
        h interstitialAd = new h(context);
        interstitialAd.a(context.getString(R.string.admob_inter));
        interstitialAd.a(new a_2() {
            @Override
            public void a() {}
            @Override
            public void b() {
                Log.i("rrrrr", "onAdLoaded: " + LatestDpAdapter.this.interstitialAd);
            }

            @Override
            public void c() {
                loadInterstitialAd();
            }
        });
        return interstitialAd;
    }

    private void loadInterstitialAd() {
            interstitialAd.a(new c_2.a().a());
    }

    /**
     * The null check covers taps before any holder has been created. The ad is shown only when a()
     * returns true.
     */
    private void showInterstitialAd() {
        if(interstitialAd != null) {
            if (interstitialAd.a()) {
                interstitialAd.b();
            }
        }
    }
    @Override
    public int getItemCount() {
        return this.latestDps.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int position) {
        return this.createHolder(recyclerView, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        this.bindItem((LatestDpViewHolder)viewHolder, position);
    }

    public void bindItem(LatestDpViewHolder holder, int position) {
        g_2.b(context).a(latestDps.get(position).getAppImage()).h().a(holder.latestImage);
    }

    public LatestDpViewHolder createHolder(ViewGroup parent, int viewType) {
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Every holder creation replaces interstitialAd and requests a fresh load. The field
        // therefore always holds the most recently created instance.
        interstitialAd = createInterstitialAd();
        loadInterstitialAd();
        View holderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.latest_dps_selection, parent, false);
        // Same sizing as the other grids: half the screen width by a third of the height minus 60
        // px.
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
                    // f() is read when the tap happens, not when the holder is created. Its value
                    // is used both as the index into latestDps and as the "position" extra.
                    intent.putExtra("image", latestDps.get(f()).getAppImage());
                    intent.putExtra("position", f());
                    view.getContext().startActivity(intent);
                    // Show an interstitial on every other opening.
                    if (AppUtils.counter % 2 != 0) {
                        showInterstitialAd();
                    }
                    AppUtils.counter++;
                }
            });
        }
    }
}
