/*
 * Builds ViewPager pages by hand from Safety entries. It uses the same list_single_feature layout
 * as the Performance pages but adds custom fonts: bold for the title and caption, thin for the
 * description. Each page is added to the pager and returned as its own key. isViewFromObject
 * therefore compares by identity, and destroyItem removes that same view.
 */
package com.belrerel.montero.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrerel.montero.R;
import com.belrerel.montero.db.entity.Safety;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SafetyPagerAdapter extends PagerAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<Safety> carItem;

    public SafetyPagerAdapter(Context context, List<Safety> carItem) {
        mContext = context;
        this.carItem = carItem;
    }

    @Override
    public int getCount() {
        return carItem.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The cast needs the inflated layout's root to be a LinearLayout. A different root throws
        // ClassCastException here and in destroyItem.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Both typefaces are read from the app assets every time a page is created.
        // createFromAsset throws if either font file is missing.
        Typeface fontBold = Typeface.createFromAsset(mContext.getAssets(),
                "fonts/ZonaPro-Bold.ttf" );
        Typeface fontThin = Typeface.createFromAsset(mContext.getAssets(),
                "fonts/ZonaPro-Thin.ttf" );

        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.list_single_feature, container, false);

        TextView title = (TextView) view.findViewById(R.id.id_feature_title);
        TextView caption = (TextView) view.findViewById(R.id.id_feature_caption);
        TextView description = (TextView) view.findViewById(R.id.id_feature_description);
        ImageView img = (ImageView) view.findViewById(R.id.id_feature_image);
        title.setTypeface(fontBold);
        caption.setTypeface(fontBold);
        description.setTypeface(fontThin);

        Safety safety = carItem.get(position);
        title.setText(safety.getTitle());
        caption.setText(safety.getCaption());
        description.setText(safety.getDescription());
        // Only a non-empty image URL triggers a Picasso load, which fetches the full URL.
        // Otherwise the image view keeps the layout's content.
        if (!safety.getImageUrl().isEmpty()) {
            Picasso.with(mContext).load(safety.getImageFullUrl()).into(img);
        }

        ((ViewPager) container).addView(view);

        return view;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((LinearLayout) object);
    }
}
