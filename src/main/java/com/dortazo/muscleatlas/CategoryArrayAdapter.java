/*
 * Shows category names as list rows, each with a thumbnail, using the thumbnail_row layout for
 * both the closed and the drop-down views. The constructor records each name's position so that
 * getItemId can return stable ids. populateRowView finds the row's image by looking up the
 * category from the displayed name.
 */
package com.dortazo.muscleatlas;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

public class CategoryArrayAdapter extends ArrayAdapter<String> {
    private final Context mContext;
    private final List<String> mCategoryList;
    /**
     * Maps each name to its position and is built once in the constructor; if a name appears
     * twice, the later position overwrites the earlier one, so both rows report the same id.
     */
    HashMap<String, Integer> mIdMap = new HashMap<String, Integer>();

    public CategoryArrayAdapter(Activity context, int resource, List<String> objects) {
        super(context, resource, objects);
        for (int i = 0; i < objects.size(); ++i) {
            mIdMap.put(objects.get(i), i);
        }

        mContext = context;
        mCategoryList = objects;
    }

    private void populateRowView(int position, View rowView) {
        TextView textView = (TextView) rowView.findViewById(R.id.row_text);
        textView.setText(mCategoryList.get(position));
        ImageView imageView = (ImageView) rowView.findViewById(R.id.row_thumbnail);
        // The category is found from the displayed string through the app resources, so every
        // string in the list must be a name that Muscles.Category.getByName recognizes.
        Muscles.Category cat = Muscles.Category.getByName(mContext.getResources(), mCategoryList.get(position));
        imageView.setImageResource(Muscles.Category.getDrawableId(cat));
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.thumbnail_row, parent, false);
        populateRowView(position, rowView);
        return rowView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.thumbnail_row, parent, false);
        populateRowView(position, rowView);
        return rowView;
    }

    @Override
    public long getItemId(int position) {
        String item = getItem(position);
        // Returns the position recorded for this name when the adapter was built; for example, the
        // third name gets id 2. This mapping is what hasStableIds promises.
        return mIdMap.get(item);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

}
