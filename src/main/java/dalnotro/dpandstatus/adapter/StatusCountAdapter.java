/*
 * Lists status categories as numbered rows, each with a count line, built from every StatusItem's
 * value and extra fields. Tapping a row hands the item's value and key to the caller's
 * OnStatusItemClickListener, which decides what opens next. RecyclerView's standard callbacks hand
 * off to createHolder and bindItem, which build and fill the rows.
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

public class StatusCountAdapter extends RecyclerView.Adapter{
    Activity activity;
    /**
     * The empty initial list is replaced by the constructor argument, so the caller's list is
     * shared.
     */
    ArrayList<StatusItem> statuses = new ArrayList<>();
    OnStatusItemClickListener listener;
    public StatusCountAdapter(Activity activity, ArrayList<StatusItem> statuses, OnStatusItemClickListener listener) {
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
        bindItem((StatusCountViewHolder) holder, position);
    }

    public void bindItem(StatusCountViewHolder holder, final int position) {
        // Rows are numbered from 1: position 4 with value "Love" reads "5. Love".
        holder.nameText.setText((position + 1) + ". " + statuses.get(position).getValue());
        // The extra is shown as it is, with " Status" appended. An extra of "12" reads "12
        // Status", and a null extra reads "null Status".
        holder.countText.setText(statuses.get(position).getExtra() + " Status");
        holder.categoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Value and key are read from the list at tap time, but the index is the position
                // captured at bind time.
                listener.onItemClick(statuses.get(position).getValue(), statuses.get(position).getKey());
            }
        });
    }

    public StatusCountViewHolder createHolder(ViewGroup parent, int viewType) {
        View holderView = LayoutInflater.from(activity).inflate(R.layout.item_status, parent, false);
        StatusCountViewHolder holder = new StatusCountViewHolder(holderView);
        return holder;
    }
    public interface OnStatusItemClickListener {
        /**
         * Called with the tapped item's value first and its key second.
         */
        void onItemClick(String value, String key);
    }

    public class StatusCountViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView countText;
        LinearLayout categoryLayout;

        public StatusCountViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.status_name);
            countText = itemView.findViewById(R.id.status_number);
            categoryLayout = itemView.findViewById(R.id.ll_cat);

        }
    }
}
