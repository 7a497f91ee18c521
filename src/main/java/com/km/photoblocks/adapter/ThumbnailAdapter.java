/*
 * Shows saved creations as rows of a title and a thumbnail, loading each image from its local file
 * path through Universal Image Loader. getCount and getView read the adapter's own item list, so
 * setItems can swap in new data and trigger a redraw. Rows are recycled through a holder kept in
 * each view's tag. releaseLoader stops pending loads and clears both the memory and disk caches.
 */
package com.km.photoblocks.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.km.photoblocks.MainActivity;
import com.km.photoblocks.R;
import com.km.photoblocks.overlay.CreationItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ThumbnailAdapter extends ArrayAdapter<CreationItem> {
    private Context context;
    private ImageLoader imageLoader;
    private ArrayList<CreationItem> items = new ArrayList<>();
    private int itemLayout;
    private DisplayImageOptions displayOptions;

    public ThumbnailAdapter(Context context, int resource, ArrayList<CreationItem> items) {
        super(context, resource, items);
        // The layout id is kept so getView can inflate each row itself.
        itemLayout = resource;
        this.context = context;
        this.items = items;
        this.imageLoader = ImageLoader.getInstance();
        this.displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.loader)
                .showImageForEmptyUri(android.R.drawable.ic_menu_gallery)
                .showImageOnFail(android.R.drawable.ic_menu_gallery).build();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ThumbnailHolder viewHolder;
        if (view == null) {
            // The context is cast to Activity to reach its inflater, so the adapter must be built
            // with an Activity or the cast throws ClassCastException.
            view = ((Activity) this.context).getLayoutInflater().inflate(this.itemLayout, parent, false);
            viewHolder = new ThumbnailHolder();
            viewHolder.title = ((TextView) view.findViewById(R.id.text));
            viewHolder.thumbnail = ((ImageView) view.findViewById(R.id.image));
            view.setTag(viewHolder);
        } else {
            // A recycled row already carries its holder, so no lookups by id are repeated.
            viewHolder = (ThumbnailHolder) view.getTag();
        }
        CreationItem item = this.items.get(position);
        viewHolder.title.setText(item.getTitle());
        this.imageLoader.displayImage("file://" + item.getPath(), viewHolder.thumbnail, this.displayOptions);
        // Width fills the parent, and height is a third of MainActivity.screenHeight, so 1800
        // gives 600.
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MainActivity.screenHeight / 3));
        return view;
    }

    public void releaseLoader() {
        this.imageLoader.stop();
        this.imageLoader.clearMemoryCache();
        this.imageLoader.clearDiskCache();
    }

    public void setItems(ArrayList<CreationItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Overridden so the count follows the list last passed to setItems rather than the one given
     * to the base class.
     */
    @Override
    public int getCount() {
        return this.items.size();
    }

    static class ThumbnailHolder {
        TextView title;
        ImageView thumbnail;
    }
}
