/*
 * Fills a grid of menu tiles from a list of IndexedLabel items. Each tile shows the label's text
 * and a drawable that Glide loads from the label's index. RecyclerView calls onCreateViewHolder
 * and onBindViewHolder, which hand off to createHolder and bindItem. Each holder sets its click
 * listener once, when it is created. The list contents decide what a tile shows, and the tile's
 * position decides which activity starts.
 */
package dalnotro.dpandstatus.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sevenstar.dpandstatus.R;

import java.util.ArrayList;

import dalnotro.dpandstatus.activity.CategoriesActivity;
import dalnotro.dpandstatus.activity.FavStatusActivity;
import dalnotro.dpandstatus.activity.LatestDpActivity;
import dalnotro.dpandstatus.activity.SaveImageActivity;
import dalnotro.dpandstatus.activity.StatusActivity;
import dalnotro.dpandstatus.activity.TrendingDpActivity;
import dalnotro.dpandstatus.model.IndexedLabel;

/**
 * Menu grid. Each label gets an image, and tapping the image opens a screen chosen only by the
 * value of getAdapterPosition().
 */
public class CategoryAdapter extends RecyclerView.Adapter {
    /**
     * Used for Glide, for display metrics, and as the source context of every Intent started from
     * a tile.
     */
    private Context context;
    /**
     * Stored as passed, not copied; getItemCount and bindItem read it directly.
     */
    private ArrayList<IndexedLabel> categories;

    public CategoryAdapter(Context context, ArrayList<IndexedLabel> categories) {
        this.categories = categories;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // The tile count follows the list, but only positions 0 to 6 have a click target.
        return this.categories.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because createHolder is the only place this adapter builds holders.
        this.bindItem((CategoryViewHolder)viewHolder, position);
    }

    /**
     * The image source is the item's index, a drawable id, rather than an image string as in the
     * other adapters.
     */
    public void bindItem(CategoryViewHolder holder, int position) {
        holder.nameText.setText(categories.get(position).getLabel());
        Glide.with(context).load(categories.get(position).getIndex()).into(holder.categoryImage);
    }

    public CategoryViewHolder createHolder(ViewGroup parent, int viewType) {
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        View holderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_status_selection, parent, false);
        // Sized from the whole screen, not from the parent: half the screen width, and a third of
        // the screen height minus 60 pixels. A 1080x1920 display gives 1080 / 2 = 540 wide and
        // 1920 / 3 - 60 = 580 high.
        holderView.setLayoutParams(new ViewGroup.LayoutParams(screenWidth / 2, (screenHeight/3) - 60));
        CategoryViewHolder holder = new CategoryViewHolder(holderView);
        return holder;
    }



    /**
     * An inner (non-static) class, so the click listener can reach the adapter's context.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        private ImageView categoryImage;
        private TextView nameText;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.txtdpname);
            categoryImage = itemView.findViewById(R.id.ivStatus);
            // Only the image gets a listener, so tapping the label text does nothing.
            categoryImage.setOnClickListener(new View.OnClickListener() {
                // Each branch reads getAdapterPosition() again at tap time.
                // RecyclerView.NO_POSITION (-1), or any position above 6, matches no branch, so
                // the tap is ignored.
                @Override
                public void onClick(View view) {
                    // Latest Dps
                    if(getAdapterPosition() == 0) {
                        Intent intent = new Intent(context, LatestDpActivity.class);
                        view.getContext().startActivity(intent);

                        // Trending Dps
                    } else if (getAdapterPosition() == 1) {

                        Intent intent = new Intent(context, TrendingDpActivity.class);
                        view.getContext().startActivity(intent);

                        // Dps Categories
                    }else if (getAdapterPosition() == 2) {

                        Intent intent = new Intent(context, CategoriesActivity.class);
                        view.getContext().startActivity(intent);

                        // Status
                    }else if (getAdapterPosition() == 3) {
                        Intent intent = new Intent(context, StatusActivity.class);
                        view.getContext().startActivity(intent);

                        // Fav status
                    }else if (getAdapterPosition() == 4) {
                        Intent intent = new Intent(context, FavStatusActivity.class);
                        view.getContext().startActivity(intent);

                        // Download dps
                    }else if (getAdapterPosition() == 5) {
                        Intent intent = new Intent(context, SaveImageActivity.class);
                        view.getContext().startActivity(intent);

                        // favourite dps
                    }else if (getAdapterPosition() == 6) {
                        // Positions 5 and 6 open the same activity. The only difference is the
                        // boolean "fromFav" extra, set to true here and absent for position 5.
                        Intent intent = new Intent(context, SaveImageActivity.class);
                        intent.putExtra("fromFav", true);
                        view.getContext().startActivity(intent);
                    }
                }
            });
        }
    }
}
