/*
 * Lists the muscles of one category, with a hidden search box, an expand-all toggle and a tap that
 * opens a muscle's details. The category index comes from the arguments set by newInstance, and
 * onCreateView uses it to build the adapter, passing in the current expand flag. The options menu
 * holds the expand-all and search actions. It is inflated only while expanded_muscle is hidden;
 * showMuscleInfo and MainActivity.onBackPressed change that visibility before the menu is rebuilt.
 * The expand flag is saved in onSaveInstanceState and read back in onCreate.
 */
package com.dortazo.muscleatlas;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import java.util.List;

public class MuscleListFragment extends Fragment {
    private static final String EXTRA_EXPAND_ALL = "extra_expand_all";
    private static final String EXTRA_CATEGORY_INDEX = "extra_lesson_number";
    public static final String TAG = "MUSCLE_LIST_FRAGMENT";

    private int categoryIndex;
    private MuscleArrayAdapter mAdapter = null;
    private boolean toExpandAll = false;

    public static Fragment newInstance(int categoryIndex) {
        MuscleListFragment mFragment = new MuscleListFragment();
        Bundle bundle = new Bundle(1);
        bundle.putInt(EXTRA_CATEGORY_INDEX, categoryIndex);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // categoryIndex is the index passed to Muscles.Category.get in onCreateView.
        categoryIndex = getArguments().getInt(EXTRA_CATEGORY_INDEX);

        // newInstance never sets this key, so the flag reads false unless a saved state overrides
        // it below.
        toExpandAll = getArguments().getBoolean(EXTRA_EXPAND_ALL);
        // Restore the expand-all state saved in onSaveInstanceState
        if (savedInstanceState != null) {
            // The current value serves as the default, so a saved bundle that lacks the key leaves
            // it unchanged.
            toExpandAll = savedInstanceState.getBoolean(EXTRA_EXPAND_ALL, toExpandAll);
        }
        if (mAdapter != null) {
            mAdapter.setExpandAll(toExpandAll);
        }

        // Required for this fragment's onCreateOptionsMenu, onPrepareOptionsMenu and
        // onOptionsItemSelected to be called.
        setHasOptionsMenu(true);
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The flag is written only once onCreateView has built the adapter.
        if (mAdapter != null) {
            boolean bExpandAll = mAdapter.getExpandAll();
            outState.putBoolean(EXTRA_EXPAND_ALL, bExpandAll);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_muscle_list, container, false);

        Muscles.Category cat = Muscles.Category.get(categoryIndex);
        List<Muscles.Muscle> list = Muscles.getList(cat);

        // A new adapter is built each time the view is created, and it takes the flag restored in
        // onCreate.
        mAdapter = new MuscleArrayAdapter(getActivity(), list);
        mAdapter.setExpandAll(toExpandAll);

        ListView lv = (ListView) rootView.findViewById(R.id.muscle_list);
        lv.setAdapter(mAdapter);
        lv.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showMuscleInfo(position);
            }
        });

        final EditText inputSearch = (EditText) rootView.findViewById(R.id.inputSearch);
        inputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // When user changed the Text
                mAdapter.getFilter().filter(cs);
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

        inputSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {

                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(inputSearch.getWindowToken(), 0);

                    handled = true;
                }
                return handled;
            }
        });

        // The search box stays hidden until the search menu action shows it.
        inputSearch.setVisibility(View.GONE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Asks for the menu to be rebuilt, so that onCreateOptionsMenu runs against the
            // current expanded_muscle visibility.
            getActivity().invalidateOptionsMenu();
        }

        return rootView;
    }

    private void showMuscleInfo(int number) {
        // The position is resolved through the adapter's filtered list, so it names the tapped row
        // even while a search is active.
        Muscles.Muscle muscle = mAdapter.getItem(number);

        // Made visible before the transaction so that, when MuscleInformationFragment.onCreate
        // rebuilds the menu, onCreateOptionsMenu finds it visible and leaves the menu empty.
        getActivity().findViewById(R.id.expanded_muscle).setVisibility(View.VISIBLE);
        View primary_container = getActivity().findViewById(R.id.primary_container);
        View secondary_container = getActivity().findViewById(R.id.secondary_container);
        primary_container.setVisibility(View.GONE);
        if (secondary_container != null) {
            secondary_container.setVisibility(View.GONE);
        }

        // Create new fragment and transaction
        Fragment newFragment = MuscleInformationFragment.newInstance(number, categoryIndex, muscle);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        // Show this fragment in the expanded_muscle view,
        // and add the transaction to the back stack
        transaction.replace(R.id.expanded_muscle, newFragment, MuscleInformationFragment.TAG);
        // MainActivity.onBackPressed pops this entry to remove the details and restore the lists.
        transaction.addToBackStack(null);

        // Commit the transaction
        transaction.commit();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first stops repeated calls from stacking items and leaves the menu empty while
        // details are shown.
        menu.clear();
        View expanded_muscle = getActivity().findViewById(R.id.expanded_muscle);
        if (expanded_muscle.getVisibility() != View.VISIBLE) {
            inflater.inflate(R.menu.main, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.expand_all);
        if (item != null) {
            // Keeps the item's title in step with toExpandAll each time the menu is about to be
            // shown.
            if (toExpandAll) {
                item.setTitle(R.string.collapse_all);
            } else {
                item.setTitle(R.string.expand_all);
            }
        }
        super.onPrepareOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        // Handle item selection
        int id = item.getItemId();
        if (id == R.id.expand_all) {
            handled = true;
            // For example, going from false to true sets the title to collapse_all and opens every
            // row's details.
            toExpandAll = !toExpandAll;
            item.setChecked(toExpandAll);
            if (toExpandAll) {
                item.setTitle(R.string.collapse_all);
            } else {
                item.setTitle(R.string.expand_all);
            }
            ListView lv = (ListView) getView().findViewById(R.id.muscle_list);
            mAdapter.setExpandAll(toExpandAll);
            // Setting the same adapter again makes the list rebuild its rows, so each visible row
            // is bound with the new flag.
            lv.setAdapter(mAdapter);

        } else if (id == R.id.action_search) {
            handled = true;
            EditText inputSearch = (EditText) getView().findViewById(R.id.inputSearch);

            // The action toggles the box. Hiding it also closes the keyboard but leaves the
            // current filter in place. Showing it opens the keyboard only if the box gained focus.
            if (inputSearch.getVisibility() == View.VISIBLE) {
                inputSearch.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getActivity().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(inputSearch.getWindowToken(), 0);
            } else {
                inputSearch.setVisibility(View.VISIBLE);
                if (inputSearch.requestFocus()) {
                    InputMethodManager imm = (InputMethodManager) getActivity().
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(inputSearch, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }

        // Returns false for any other item, so the activity or other fragments can handle it.
        return handled;
    }
}
