/*
 * Pages through statuses, with one TextView per page showing the item's value. ViewPager calls
 * instantiateItem to build and attach a page and destroyItem to detach it. isViewFromObject
 * matches them because the page view itself serves as the key object.
 */
package dalnotro.dpandstatus.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sevenstar.dpandstatus.R;

import java.util.ArrayList;

import dalnotro.dpandstatus.model.StatusItem;

public class ShowStatusPagerAdapter extends PagerAdapter {

    final ArrayList<StatusItem> statuses;
    Context context;
    LayoutInflater inflater;

    public ShowStatusPagerAdapter(Context context, ArrayList<StatusItem> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        statuses = items;
    }

    @Override
    public int getCount() {
        return statuses.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes ViewPager destroy and rebuild all pages after
        // notifyDataSetChanged, so changed text appears.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {

        TextView itemView = (TextView) inflater.inflate(R.layout.item_show_status, view, false);
        itemView.setText(statuses.get(position).getValue());
        // Tag the view with its position so it can be found again later.
        itemView.setTag("ENCHANTED_VIEWPAGER_POSITION" + position);
        view.addView(itemView);
        // Return the view in order to show it.
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
