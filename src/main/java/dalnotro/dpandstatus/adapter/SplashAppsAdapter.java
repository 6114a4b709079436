/*
 * Shows promoted apps in a RecyclerView, using the same item_app layout as the exit grid: the name
 * as text and an icon loaded by Glide. Each holder sets its click listener once and finds the
 * tapped app from its current adapter position. It then opens that app's link with an ACTION_VIEW
 * intent. When no activity can handle the link, a long toast is shown and the exception goes no
 * further.
 */
package dalnotro.dpandstatus.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.sevenstar.dpandstatus.R;

import java.util.ArrayList;

import dalnotro.dpandstatus.parser.AppItem;

/**
 * Promoted apps on the launcher screen: icon and name. A tap opens the app's link.
 */
public class SplashAppsAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<AppItem> apps;

    /**
     * The list is kept by reference, so item count and order always follow the caller's list.
     */
    public SplashAppsAdapter(Context context, ArrayList<AppItem> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View holderView = LayoutInflater.from(context).inflate(R.layout.item_app, parent, false);
        return new SplashAppViewHolder(holderView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SplashAppViewHolder holder = (SplashAppViewHolder) viewHolder;
        holder.nameText.setText(apps.get(position).getAppName());
        // Glide ties each request to its target view, so a reused holder's new icon load replaces
        // the load for its previous row.
        Glide.with(context).load(apps.get(position).getIconLink()).into(holder.iconImage);
    }

    public class SplashAppViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconImage;
        private TextView nameText;

        public SplashAppViewHolder(View itemView) {
            super(itemView);
            iconImage = itemView.findViewById(R.id.iv_app_icon);
            nameText = itemView.findViewById(R.id.tv_app_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(apps.get(getAdapterPosition()).getAppLink()));
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }
}
