/*
 * Adapts a list of drawable resource ids for a list or grid view, where each position shows that
 * id's image in the image view of the item layout.
 */
package com.km.photoblocks.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.km.photoblocks.R;

import java.util.ArrayList;

public class ResourceAdapter extends ArrayAdapter<Integer> {
    public ResourceAdapter(Context context, int resource, ArrayList<Integer> resourceIds) {
        super(context, resource, resourceIds);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Integer resourceId = getItem(position);
        // A fresh row is inflated on every call and the recycled view is ignored, so scrolling
        // never reuses rows.
        view = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_template, parent, false);
        ResourceHolder holder = new ResourceHolder();
        holder.imageView = ((ImageView) view.findViewById(R.id.image_view));
        holder.imageView.setImageResource(resourceId.intValue());
        return view;
    }

    private class ResourceHolder {
        public ImageView imageView;

    }
}
