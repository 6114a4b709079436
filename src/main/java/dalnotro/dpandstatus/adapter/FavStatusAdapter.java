/*
 * Lists statuses as numbered text rows, each with a heart icon that shows and toggles the item's
 * favourite flag. The flag is kept as the label string "1" or "0". Tapping the row body passes the
 * position and text to the OnFavItemClickListener supplied by the caller. Tapping the heart writes
 * the new flag for the item under the adapter's keyword through a StatusDatabase, then updates the
 * in-memory label and the icon. Each heart tap creates, opens and closes its own StatusDatabase.
 */
package dalnotro.dpandstatus.adapter;

import android.app.Activity;
import android.database.SQLException;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sevenstar.dpandstatus.R;

import java.io.IOException;
import java.util.ArrayList;

import dalnotro.dpandstatus.database.StatusDatabase;
import dalnotro.dpandstatus.model.StatusItem;

public class FavStatusAdapter extends RecyclerView.Adapter {
    Activity activity;
    /**
     * The empty initial list is replaced by the constructor argument, so the caller's list is
     * shared rather than copied.
     */
    ArrayList<StatusItem> statuses = new ArrayList<>();
    OnFavItemClickListener listener;
    /**
     * Replaced by a new instance on every heart tap rather than kept open across taps.
     */
    private StatusDatabase database;
    /**
     * Passed unchanged to updateStatusFavorite with every flag change.
     */
    String keyword;
    public FavStatusAdapter(Activity activity, ArrayList<StatusItem> statuses, OnFavItemClickListener listener, String keyword) {
        this.activity = activity;
        this.statuses = statuses;
        this.listener = listener;
        this.keyword = keyword;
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
        bindItem((FavStatusViewHolder) holder, position);
    }

    public void bindItem(final FavStatusViewHolder holder, final int position) {
        // Rows are numbered from 1: position 0 with value "Hello" shows "1. Hello".
        holder.nameText.setText((position + 1) + ". " + statuses.get(position).getValue() );
        // Only the exact label "1" shows the filled heart; any other value, including "0", shows
        // the outline.
        if(statuses.get(position).getLabel().equals("1")) {
            holder.favImage.setImageResource(R.mipmap.heart_fill);
        }else {
            holder.favImage.setImageResource(R.mipmap.heart_strock);
        }
        holder.categoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is the one captured when the row was bound, not one read at tap
                // time.
                listener.onFavItemClick(position, statuses.get(position).getValue());
            }
        });
        holder.favImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Label "0" switches to "1". Any other label falls to the else branch and switches
                // to "0".
                if(statuses.get(position).getLabel().equals("0")) {
                    database = new StatusDatabase(activity);
                    try {
                        // An IOException from createDatabase becomes an Error below and leaves the
                        // click handler. An SQLException from openDatabase is only printed, and
                        // the update still runs.
                        database.createDatabase();
                        try {
                            database.openDatabase();
                        }catch (SQLException e) {
                            e.printStackTrace();
                        }
                        StatusItem item = statuses.get(position);
                        // The database is written before the label and icon change. If
                        // updateStatusFavorite throws, the screen keeps its old state.
                        database.updateStatusFavorite(item, keyword, "1");
                        statuses.get(position).setLabel("1");
                        database.close();
                        holder.favImage.setImageResource(R.mipmap.heart_fill);
                    } catch (IOException ioe) {
                        throw new Error("Unable to create database");
                    }
                }else {
                    database = new StatusDatabase(activity);
                    try {
                        database.createDatabase();
                        try {
                            database.openDatabase();
                        }catch (SQLException e) {
                            e.printStackTrace();
                        }
                        StatusItem item = statuses.get(position);
                        database.updateStatusFavorite(item, keyword, "0");
                        statuses.get(position).setLabel("0");
                        database.close();
                        holder.favImage.setImageResource(R.mipmap.heart_strock);
                    } catch (IOException ioe) {
                        throw new Error("Unable to create database");
                    }

                }
            }
        });
    }

    public FavStatusViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated with the activity rather than the parent's context, and left at the layout's
        // own size.
        View holderView = LayoutInflater.from(activity).inflate(R.layout.item_status_list, parent, false);
        FavStatusViewHolder holder = new FavStatusViewHolder(holderView);
        return holder;
    }
    /**
     * Implemented by the caller; gets the row position and status text when a row body is tapped.
     */
    public interface OnFavItemClickListener {
        void onFavItemClick(int position, String value);
    }
    public class FavStatusViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        LinearLayout categoryLayout;
        ImageView favImage;

        public FavStatusViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.status_name);
            categoryLayout = itemView.findViewById(R.id.ll_cat);
            favImage = itemView.findViewById(R.id.img_fav);
        }
    }
}
