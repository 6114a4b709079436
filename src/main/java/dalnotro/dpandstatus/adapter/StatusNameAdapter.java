/*
 * Lists status groups as numbered rows. Each row is titled with the item's value plus " Status",
 * and a second line shows the extra followed by " Categories". It uses the same item_status layout
 * and view ids as StatusCountAdapter but reports taps differently. The caller's
 * OnStatusClickListener receives the bound position and the item's value.
 */
package dalnotro.dpandstatus.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sevenstar.dpandstatus.R;

import java.util.ArrayList;

import dalnotro.dpandstatus.model.StatusItem;

public class StatusNameAdapter extends RecyclerView.Adapter {
    Activity activity;
    /**
     * The empty initial list is replaced by the constructor argument, so the caller's list is
     * shared.
     */
    ArrayList<StatusItem> statuses = new ArrayList<>();
    OnStatusClickListener listener;
    public StatusNameAdapter(Activity activity, ArrayList<StatusItem> statuses, OnStatusClickListener listener) {
        this.activity = activity;
        this.statuses = statuses;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return statuses.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((StatusNameViewHolder) holder, position);
    }

    public void bindItem(StatusNameViewHolder holder, final int position) {
        // Position 0 with value "Love" reads "1. Love Status".
        holder.nameText.setText((position + 1) + ". " + statuses.get(position).getValue() + " Status");
        // The extra is appended as it is, so an extra of "8" reads "8 Categories".
        holder.countText.setText(statuses.get(position).getExtra() + " Categories");
        holder.categoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position was fixed when the row was bound; the value is read from the list
                // at tap time.
                listener.onStatusClick(position, statuses.get(position).getValue());
            }
        });
    }

    public StatusNameViewHolder createHolder(ViewGroup parent, int viewType) {
        View holderView = LayoutInflater.from(activity).inflate(R.layout.item_status, parent, false);
        StatusNameViewHolder holder = new StatusNameViewHolder(holderView);
        return holder;
    }
    public interface OnStatusClickListener {
        /**
         * Gets the bound row position and the status text of the tapped row.
         */
        void onStatusClick(int position, String value);
    }
    public class StatusNameViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView countText;
        LinearLayout categoryLayout;

        public StatusNameViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.status_name);
            countText = itemView.findViewById(R.id.status_number);
            categoryLayout = itemView.findViewById(R.id.ll_cat);

        }
    }
}
