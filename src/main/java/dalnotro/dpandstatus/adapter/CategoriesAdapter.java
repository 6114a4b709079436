/*
 * Binds a list of ImageItem categories to rows that show number, name and image count, and starts
 * SubCategoryActivity when a row is tapped. The adapter keeps the caller's list by reference, so
 * the caller must notify it after changing that list. A tap sends the category's name and its id,
 * with the display dot removed, as the extras "name" and "id".
 */
package dalnotro.dpandstatus.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sevenstar.dpandstatus.R;

import java.util.ArrayList;

import dalnotro.dpandstatus.activity.SubCategoryActivity;
import dalnotro.dpandstatus.parser.ImageItem;

/**
 * Image categories with number, name and image count. A tap opens that category's images.
 */
public class CategoriesAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<ImageItem> categories;

    public CategoriesAdapter(Context context, ArrayList<ImageItem> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so that the row's layout params are built.
        View holderView = LayoutInflater.from(context).inflate(R.layout.item_dp_category, parent, false);
        return new CategoriesViewHolder(holderView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CategoriesViewHolder holder = (CategoriesViewHolder) viewHolder;
        // The parser already ends the id with "." and the count with "  Images".
        holder.numberText.setText(categories.get(position).getCategoryId());
        holder.nameText.setText(categories.get(position).getCategoryName());
        holder.countText.setText(categories.get(position).getCount());
    }

    public class CategoriesViewHolder extends RecyclerView.ViewHolder {
        private TextView numberText, nameText, countText;

        public CategoriesViewHolder(View itemView) {
            super(itemView);
            numberText = itemView.findViewById(R.id.tv_cat_number);
            nameText = itemView.findViewById(R.id.tv_cat_name);
            countText = itemView.findViewById(R.id.tv_cat_count);
            itemView.findViewById(R.id.ll_category).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is set once per holder, so it reads the row's position at tap
                    // time. That way it follows the holder as it is rebound to other rows.
                    ImageItem category = categories.get(getAdapterPosition());
                    Intent intent = new Intent(context, SubCategoryActivity.class);
                    intent.putExtra("name", category.getCategoryName());
                    // Every dot is removed, not only the last one. For example, an id shown as
                    // "1." is sent as "1".
                    intent.putExtra("id", category.getCategoryId().replace(".", ""));
                    context.startActivity(intent);
                }
            });
        }
    }
}
