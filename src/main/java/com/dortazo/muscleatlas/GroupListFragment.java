/*
 * Lists the category names from the category_list string array and opens the matching muscle list
 * when a row is tapped. The tap handler checks for secondary_container to tell the two-pane layout
 * from the single-pane one. In two-pane mode the muscle list fills the second pane; otherwise it
 * replaces this fragment in primary_container and is put on the back stack.
 */
package com.dortazo.muscleatlas;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class GroupListFragment extends Fragment {
    public static final String TAG = "GROUP_LIST_FRAGMENT";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_group_list, container, false);
        // The names are copied into an ArrayList because the adapter keeps the list and indexes
        // into it.
        String[] category_list = getResources().getStringArray(R.array.category_list);

        List<String> list = new ArrayList<>();
        for (String category : category_list) {
            list.add(category);
        }

        CategoryArrayAdapter adapter = new CategoryArrayAdapter(
                getActivity(), R.layout.thumbnail_row, list);

        ListView lv = (ListView) rootView.findViewById(R.id.group_list);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                View secondary_container = getActivity().findViewById(R.id.secondary_container);
                // Create new fragment and transaction
                Fragment newFragment;
                FragmentTransaction transaction = getFragmentManager().beginTransaction();

                // Two-pane layout: show the list in the secondary container;
                // otherwise replace the primary container and add the transaction to the back stack
                if (secondary_container != null) {
                    // The row position becomes the category index that MuscleListFragment later
                    // passes to Muscles.Category.get, so the order of category_list decides which
                    // category each row opens.
                    newFragment = MuscleListFragment.newInstance(position);
                    // No back stack entry is added here, so Back does not step through the
                    // categories picked earlier.
                    transaction.replace(R.id.secondary_container, newFragment, MuscleListFragment.TAG);
                } else {
                    newFragment = MuscleListFragment.newInstance(position);
                    transaction.replace(R.id.primary_container, newFragment, MuscleListFragment.TAG);
                    // Lets Back return from the muscle list to this category list.
                    transaction.addToBackStack(null);
                }

                // Commit the transaction
                transaction.commit();
            }
        });

        return rootView;
    }
}
