/*
 * Shows a grid of favourite pictures. Glide loads each item's getAppImage() value as a bitmap into
 * a single ImageView per cell, and cells have no click handling. The standard RecyclerView
 * callbacks hand off to createHolder and bindItem, and each cell is sized from the screen
 * dimensions rather than the parent.
 */
package dalnotro.dpandstatus.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sevenstar.dpandstatus.R;

import java.util.ArrayList;

import dalnotro.dpandstatus.parser.ImageItem;

public class FavDpAdapter extends RecyclerView.Adapter{
    private Context context;
    /**
     * Stored as passed, so the caller's list and this adapter share one instance.
     */
    private ArrayList<ImageItem> favDps;

    public FavDpAdapter(Context context, ArrayList<ImageItem> favDps) {
        this.favDps = favDps;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return this.favDps.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        this.bindItem((FavDpAdapter.FavDpViewHolder)viewHolder, position);
    }

    public void bindItem(FavDpAdapter.FavDpViewHolder holder, int position) {
        // asBitmap() makes Glide decode the source as a still bitmap, so an animated source shows
        // a single frame.
        Glide.with(context).load(favDps.get(position).getAppImage()).asBitmap().into(holder.favImage);
    }

    public FavDpAdapter.FavDpViewHolder createHolder(ViewGroup parent, int viewType) {
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        View holderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fav_dps_selection, parent, false);
        // Half the screen width by a third of the height less 60 pixels. A 720x1280 screen gives
        // 360 wide and 1280 / 3 = 426, minus 60, = 366 high.
        holderView.setLayoutParams(new ViewGroup.LayoutParams(screenWidth / 2, (screenHeight/3) - 60));
        FavDpAdapter.FavDpViewHolder holder = new FavDpAdapter.FavDpViewHolder(holderView);
        return holder;
    }

    public class FavDpViewHolder extends RecyclerView.ViewHolder {
        private ImageView favImage;

        public FavDpViewHolder(View itemView) {
            super(itemView);
            favImage = itemView.findViewById(R.id.favdp);
        }
    }
}
