/*
 * Backs a grid of gallery tiles. Each row shows one Gallery entry, and its title is hidden when
 * blank. The three-argument constructor puts three entries at the front of the list. getView gives
 * positions 0 to 2 fixed drawables, and a click on one of them starts VideoPlayerActivity with
 * that position. Any later tile loads its image through Picasso and opens GalleryDialogActivity on
 * click. Rows are reused through a GalleryViewHolder kept as the row's tag.
 */
package com.belrerel.montero.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrerel.montero.GalleryDialogActivity;
import com.belrerel.montero.R;
import com.belrerel.montero.VideoPlayerActivity;
import com.belrerel.montero.db.entity.Gallery;
import com.belrerel.montero.notify.ActivityTransition;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class GalleryImageAdapter extends BaseAdapter {

    private List<Gallery> galleryList;
    private Context context;
    private List<Gallery> galleryListItems;
    private Activity activity;
    private final String VIDEO_2 = "video2";

    String[] title = {
            "Montero 1",
            "Montero 2",
            "Montero 3"
    };

    public GalleryImageAdapter(Context context) {
        this.context = context;
        galleryListItems = new ArrayList<>();
    }

    public GalleryImageAdapter(Context context, List<Gallery> galleryListItems) {
        this.context = context;
        this.galleryListItems = galleryListItems;
    }

    /**
     * Inserts three entries at indexes 0, 1 and 2 of the caller's own list and shifts its items up
     * by three. A list of 5 therefore gives getCount 8, and its first item sits at position 3. The
     * list must accept add, and calling this twice on one list adds six. Only this constructor
     * sets activity, which the click handlers hand to ActivityTransition.
     */
    public GalleryImageAdapter(Context context, List<Gallery> galleryListItems, Activity activity) {
        this.context = context;
        this.activity = activity;
        this.galleryListItems = galleryListItems;
        this.galleryListItems.add(0, new Gallery(9090, "", "", "", ""));
        this.galleryListItems.add(1, new Gallery(8080, "", "", "", ""));
        this.galleryListItems.add(2, new Gallery(7070, "", "", "", ""));
    }

    @Override
    public int getCount() {
        return galleryListItems.size();
    }

    @Override
    public Gallery getItem(int position) {
        return galleryListItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        final GalleryViewHolder holder;
        View row = v;

        // A null row means there is nothing to reuse. The new row stores its holder as its tag, so
        // later binds skip the findViewById lookups.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.grid_single_image_gallery_layout, parent, false);

            holder = new GalleryViewHolder(row);
            row.setTag(holder);
        } else {
            holder = (GalleryViewHolder) row.getTag();
        }

        final Gallery gallery = getItem(position);
        holder.img.setTag(gallery);
        // Calls equals on the title, so getTitle must not return null. A blank title hides the
        // text view instead of leaving an empty line.
        if (gallery.getTitle().equals("")) {
            holder.title.setVisibility(View.GONE);
        } else {
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(gallery.getTitle());
        }

        // The drawable comes from the position, not from the entry. Whatever sits at 0, 1 or 2
        // shows these images, which lines up with the three entries the three-argument constructor
        // inserts.
        if (position == 0) {
            holder.img.setImageResource(R.drawable.monterovideo1);
        }else if(position == 1){
            holder.img.setImageResource(R.drawable.monterovideo2);
        }else if(position == 2){
            holder.img.setImageResource(R.drawable.monterovideo3);
        }else {
            if (!gallery.getImageUrl().isEmpty()) {
                Picasso.with(context).load(gallery.getImageFullUrl()).placeholder(R.drawable.progress_animation).into(holder.img);
            } else {
                // A recycled row must not keep the image of the item it showed before.
                Picasso.with(context).cancelRequest(holder.img);
                holder.img.setImageDrawable(null);
            }
        }

        // Runs for every row after the position branch, so an entry with a non-empty image URL
        // gets its Picasso image here even at positions 0 to 2.
        if (!gallery.getImageUrl().isEmpty()) {
            Picasso.with(context).load(gallery.getImageFullUrl())
                    .placeholder(R.drawable.progress_animation)
                    .into(holder.img);
        }

        // A new listener is set on each bind so that a reused row acts on its current position and
        // entry, which the anonymous class captures through the final variables.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(position==0) {
                    playVideoIntent(position);
                }
                else if(position==1){
                    playVideoIntent(position);
                }
                else if(position==2){
                    playVideoIntent(position);
                }else{
                    // Passes the relative image URL, not the full one used for display, and -1 as
                    // imageLocation.
                    Intent intent = new Intent(context, GalleryDialogActivity.class);
                    intent.putExtra("imageURL", gallery.getImageUrl());
                    intent.putExtra("imageLocation", -1);
                    context.startActivity(intent);
                    ActivityTransition.openFromBottom(activity);
                }
            }
        });
        return row;
    }

    /**
     * Sends the tapped position, 0 to 2, as the videoPlay extra. activity is null unless the
     * three-argument constructor was used.
     */
    public void playVideoIntent(int pos){
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra("videoPlay",pos);
        context.startActivity(intent);
        ActivityTransition.openFromBottom(activity);
    }

    class GalleryViewHolder {
        ImageView img;
        TextView title;

        public GalleryViewHolder(View view) {
            img = (ImageView) view.findViewById(R.id.gallery_image);
            title = (TextView) view.findViewById(R.id.gallery_image_title);
        }
    }
}
