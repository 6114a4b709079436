/*
 * Feeds a grid of promoted apps. Each cell is an inflated item_app layout with the app name and an
 * icon loaded by Glide. getItem returns the AppItem so that the grid's own click handler can read
 * it, and item ids are simply positions.
 */
package dalnotro.dpandstatus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sevenstar.dpandstatus.R;

import java.util.ArrayList;

import dalnotro.dpandstatus.parser.AppItem;

/**
 * Promoted apps in an exit screen grid: icon and name. The grid handles taps.
 */
public class RecommendedAppAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<AppItem> apps;

    public RecommendedAppAdapter(Context context, ArrayList<AppItem> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        // A recycled cell is reused when the grid offers one, and a new one is inflated only when
        // convertView is null. No holder is kept, so the two views are looked up again on every
        // call.
        if (itemView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_app, parent, false);
        }
        TextView nameText = itemView.findViewById(R.id.tv_app_name);
        ImageView iconImage = itemView.findViewById(R.id.iv_app_icon);
        nameText.setText(apps.get(position).getAppName());
        Glide.with(context).load(apps.get(position).getIconLink()).into(iconImage);
        return itemView;
    }
}
