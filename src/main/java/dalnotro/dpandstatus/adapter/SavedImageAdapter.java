/*
 * Shows saved images as square tiles. Glide loads each string from savedPaths, and taps are
 * reported by position to the caller's OnItemClickListener. RecyclerView's callbacks hand off to
 * createHolder, which sizes each tile from the screen width given by AppUtils, and to bindItem,
 * which loads the image and sets the listener.
 */
package dalnotro.dpandstatus.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sevenstar.dpandstatus.R;

import java.util.ArrayList;

import dalnotro.dpandstatus.network.AppUtils;

public class SavedImageAdapter extends RecyclerView.Adapter {
    private Activity activity;
    /**
     * Replaced by the constructor argument, so the list is shared with the caller, not copied.
     */
    private ArrayList<String> savedPaths = new ArrayList<>();
    OnItemClickListener listener;
    public SavedImageAdapter(Activity activity, ArrayList<String> savedPaths, OnItemClickListener listener) {
        this.activity = activity;
        this.savedPaths = savedPaths;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return savedPaths.size();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        this.bindItem((SavedImageViewHolder)viewHolder, position);

    }

    public void bindItem(SavedImageViewHolder holder, final int position) {
        Glide.with(activity).load(savedPaths.get(position)).into(holder.image);
        // The listener is set again on every bind, so a recycled view reports the position from
        // its latest binding.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(position);
            }
        });
    }

    public SavedImageViewHolder createHolder(ViewGroup parent, int viewType) {
        View holderView = LayoutInflater.from(activity).inflate(R.layout.item_saved, parent, false);
        int screenWidth = AppUtils.initScreenWidth(activity);
        // Square tiles of half the screen width: a 1080-pixel-wide screen gives 540 by 540.
        // FrameLayout.LayoutParams are used here, where the other grids use
        // ViewGroup.LayoutParams.
        holderView.setLayoutParams(new FrameLayout.LayoutParams(screenWidth / 2, screenWidth / 2));
        SavedImageViewHolder holder = new SavedImageViewHolder(holderView);
        return holder;
    }
    /**
     * The position passed is the one captured when the tile was bound.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
    public class SavedImageViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        public SavedImageViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imgIcon);
        }
    }
}
