/*
 * Backs a ViewPager with one ImageView per image item, built only when the pager asks for that
 * page. instantiateItem adds the view to the container and returns the view itself as the page
 * key, which isViewFromObject checks by identity. destroyItem removes that same view.
 */
package dalnotro.dpandstatus.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import dalnotro.dpandstatus.parser.ImageItem;

/**
 * Pager that shows one image per page, loaded from the item's image address.
 */
public class DpPagerAdapter extends PagerAdapter {

    private final ArrayList<ImageItem> images;
    private Context context;

    public DpPagerAdapter(Context context, ArrayList<ImageItem> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // Glide loads asynchronously, so a page can stay blank until its image arrives.
        Glide.with(context).load(images.get(position).getAppImage()).into(imageView);
        container.addView(imageView);
        return imageView;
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
