/*
 * Builds ViewPager pages by hand from Performance entries. Each page inflates list_single_feature,
 * fills in the title, caption and description, and loads an image through Picasso when the entry
 * has an image URL. The inflated view is added to the pager and also returned as the page key,
 * which isViewFromObject and destroyItem rely on.
 */
package com.belrerel.montero.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrerel.montero.R;
import com.belrerel.montero.db.entity.Performance;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PerformancePagerAdapter extends PagerAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<Performance> carItem;

    public PerformancePagerAdapter(Context context, List<Performance> carItem) {
        mContext = context;
        this.carItem = carItem;
    }

    @Override
    public int getCount() {
        return carItem.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key is the page view itself, so this identity check pairs each page with its key.
        // The cast requires the layout's root to be a LinearLayout.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without attaching so that the layout gets the container's parameters; it is
        // added to the pager by hand below.
        View view = mInflater.inflate(R.layout.list_single_feature, container, false);

        TextView title = (TextView) view.findViewById(R.id.id_feature_title);
        TextView caption = (TextView) view.findViewById(R.id.id_feature_caption);
        TextView description = (TextView) view.findViewById(R.id.id_feature_description);
        ImageView img = (ImageView) view.findViewById(R.id.id_feature_image);

        Performance performance = carItem.get(position);
        title.setText(performance.getTitle());
        caption.setText(performance.getCaption());
        description.setText(performance.getDescription());
        // Only an entry with a non-empty image URL gets a load, and that load fetches
        // getImageOriginal. Otherwise the image view keeps whatever the layout gives it.
        if (!performance.getImageUrl().isEmpty()) {
            Picasso.with(mContext).load(performance.getImageOriginal()).into(img);
        }

        ((ViewPager) container).addView(view);

        return view;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((LinearLayout) object);
    }
}
