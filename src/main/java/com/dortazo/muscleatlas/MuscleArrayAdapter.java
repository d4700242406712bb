/*
 * Backs the muscle list. Each row shows a muscle's name and thumbnail in a header, above a details
 * block (description, origin, insertion, function) that can be expanded. Two lists are kept:
 * mOriginalValues holds every muscle, and mFilteredValues holds what the list shows. MuscleFilter
 * builds a new list from the originals on each query, and publishResults swaps it in. getCount,
 * getItem and getView all read the filtered list, so positions refer to the rows currently on
 * screen.
 */
package com.dortazo.muscleatlas;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class MuscleArrayAdapter extends BaseAdapter implements Filterable {
    private MuscleFilter mFilter;
    private final Context mContext;
    private List<Muscles.Muscle> mFilteredValues;
    private List<Muscles.Muscle> mOriginalValues;
    /**
     * The default state given to every row when it is bound; tapping a header changes only that
     * one row's views.
     */
    private boolean mToExpandAll;

    public MuscleArrayAdapter(Context context, List<Muscles.Muscle> values) {
        mOriginalValues = values;
        mFilteredValues = values;
        mContext = context;
        mToExpandAll = false;
    }

    /**
     * Caches a row's child views in the row's tag, so recycled rows skip repeated findViewById
     * lookups.
     */
    private class ViewHolder {
        TextView description;
        ImageView expand;
        TextView function;
        LinearLayout header;
        ImageView icon;
        TextView insertion;
        LinearLayout muscleContent;
        TextView name;
        TextView origin;
    }

    @Override
    public Filter getFilter() {
        if (mFilter == null)
            mFilter = new MuscleFilter();

        return mFilter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row already carries its ViewHolder; only new rows are inflated.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.muscle_row, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.header = (LinearLayout) convertView.findViewById(R.id.header);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.expand = (ImageView) convertView.findViewById(R.id.expand);
            viewHolder.muscleContent = (LinearLayout) convertView.findViewById(R.id.muscle_content);
            viewHolder.description = (TextView) convertView.findViewById(R.id.description);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
            viewHolder.origin = (TextView) convertView.findViewById(R.id.origin);
            viewHolder.insertion = (TextView) convertView.findViewById(R.id.insertion);
            viewHolder.function = (TextView) convertView.findViewById(R.id.function);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.name.setText(mFilteredValues.get(position).name);
        // Every bind resets the details block to the global flag. A row opened by tapping its
        // header therefore returns to this state whenever it is bound again, for example after
        // scrolling away and back.
        if (mToExpandAll) {
            viewHolder.muscleContent.setVisibility(View.VISIBLE);
            viewHolder.expand.setImageResource(R.drawable.navigation_collapse);
        } else {
            viewHolder.muscleContent.setVisibility(View.GONE);
            viewHolder.expand.setImageResource(R.drawable.navigation_expand);
        }

        viewHolder.description.setText(mFilteredValues.get(position).description);
        viewHolder.origin.setText(mFilteredValues.get(position).origin);
        viewHolder.insertion.setText(mFilteredValues.get(position).insertion);
        viewHolder.function.setText(mFilteredValues.get(position).function);
        viewHolder.icon.setImageResource(mFilteredValues.get(position).drawable_thumb);

        // The listener is set again on each bind. It acts on the clicked views rather than on a
        // position, so a recycled row still toggles its own block.
        viewHolder.header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up muscle_content through the header's parent, the view that holds it.
                LinearLayout layoutChild = (LinearLayout) ((View) v.getParent()).findViewById(R.id.muscle_content);
                ImageView iv = (ImageView) v.findViewById(R.id.expand);
                if (layoutChild.getVisibility() == View.GONE) {
                    layoutChild.setVisibility(View.VISIBLE);
                    iv.setImageResource(R.drawable.navigation_collapse);
                } else {
                    layoutChild.setVisibility(View.GONE);
                    iv.setImageResource(R.drawable.navigation_expand);
                }
            }
        });

        return convertView;
    }

    public boolean getExpandAll() {
        return mToExpandAll;
    }

    /**
     * Only stores the flag; rows change when they are next bound, which is why MuscleListFragment
     * sets the adapter again after calling this.
     */
    public void setExpandAll(boolean toExpandAll) {
        mToExpandAll = toExpandAll;
    }

    public int getCount() {
        return mFilteredValues.size();
    }

    public Muscles.Muscle getItem(int position) {
        return mFilteredValues.get(position);
    }

    public long getItemId(int position) {
        // Ids are plain positions in the filtered list, so they shift whenever the filter changes.
        return position;
    }

    public class MuscleFilter extends Filter {
        /**
         * Following the Filter contract, this runs off the main thread; it reads mOriginalValues
         * and leaves it unchanged.
         */
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // Null or empty text returns the full original list itself, not a copy.
            if ((constraint == null) || (constraint.length() == 0)) {
                results.values = MuscleArrayAdapter.this.mOriginalValues;
                results.count = mOriginalValues.size();
            } else {
                List<Muscles.Muscle> filteredList = new ArrayList();
                // Upper-casing both sides makes the substring match ignore case. For example,
                // typing "ce" becomes "CE", which is found inside "BICEPS".
                String filterString = constraint.toString().toUpperCase();
                for (Muscles.Muscle muscle : mOriginalValues) {
                    if (muscle.name.toUpperCase().contains(filterString)) {
                        filteredList.add(muscle);
                    }
                }

                results.values = filteredList;
                results.count = filteredList.size();
            }

            return results;
        }

        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Called on the main thread with the result, so the shown list is replaced and the
            // ListView is told to refresh on that thread.
            mFilteredValues = (List) results.values;
            notifyDataSetChanged();
        }
    }
}
