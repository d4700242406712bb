/*
 * Hosts the category list and muscle list fragments in a one-pane or two-pane layout, plus a
 * full-screen expanded_muscle area that shows one muscle's details. On first creation it adds the
 * fragments with tags, so that a recreated activity can find them again. After recreation it
 * reapplies the full-screen layout if the details fragment is still present. onBackPressed undoes
 * that layout and pops the details fragment, and the ad object is passed the resume, pause and
 * final back events.
 */
package com.dortazo.muscleatlas;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

public class MainActivity extends AppCompatActivity {

    private StartAppAd  startAppAd = new StartAppAd(this);
    private GroupListFragment mGroupListFragment;
    private MuscleListFragment mMuscleListFragment;
    private boolean doubleBackToExitPressedOnce;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", true);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);

        Muscles.changeLanguage(getApplicationContext());

        View secondary_container = findViewById(R.id.secondary_container);

        FragmentManager fm = getSupportFragmentManager();
        FragmentManager.enableDebugLogging(true);

        // After recreation the fragment manager restores the fragments itself, so new ones are
        // created only when there is no saved state.
        if (savedInstanceState == null) {
            mGroupListFragment = new GroupListFragment();
            fm.beginTransaction()
                .add(R.id.primary_container, mGroupListFragment, GroupListFragment.TAG)
                .commit();
            if (secondary_container != null) {
                // In the two-pane layout the second pane starts on the first category, index 0.
                mMuscleListFragment = (MuscleListFragment) MuscleListFragment.newInstance(0);
                fm.beginTransaction()
                        .add(R.id.secondary_container, mMuscleListFragment, MuscleListFragment.TAG)
                        .commit();
            }
        } else {
            mGroupListFragment = (GroupListFragment) fm.findFragmentByTag(GroupListFragment.TAG);
            mMuscleListFragment = (MuscleListFragment) fm.findFragmentByTag(MuscleListFragment.TAG);
            Fragment muscleInfo = fm.findFragmentByTag(MuscleInformationFragment.TAG);
            // Repeats the hide and show done in MuscleListFragment.showMuscleInfo, so the restored
            // details fragment is shown full-screen again.
            if (muscleInfo != null) {
                View expanded_muscle = findViewById(R.id.expanded_muscle);
                expanded_muscle.setVisibility(View.VISIBLE);
                View primary_container = findViewById(R.id.primary_container);
                primary_container.setVisibility(View.GONE);
                if (secondary_container != null) {
                    secondary_container.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        startAppAd.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        startAppAd.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returning true lets the menu appear; its items are added by
        // MuscleListFragment.onCreateOptionsMenu.
        return true;
    }

    @Override
    public void onBackPressed() {
        View expanded_muscle = findViewById(R.id.expanded_muscle);
        // While a muscle's details are shown, Back restores the list panes instead of leaving the
        // activity.
        if (expanded_muscle.getVisibility() == View.VISIBLE) {
            expanded_muscle.setVisibility(View.GONE);
            View primary_container = findViewById(R.id.primary_container);
            View secondary_container = findViewById(R.id.secondary_container);
            primary_container.setVisibility(View.VISIBLE);
            if (secondary_container != null) {
                secondary_container.setVisibility(View.VISIBLE);
            }
            FragmentManager fm = getSupportFragmentManager();
            // Removes the details fragment, whose transaction showMuscleInfo put on the back
            // stack.
            fm.popBackStack();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // Rebuilds the menu, so MuscleListFragment now finds expanded_muscle hidden and
                // inflates the main menu again.
                invalidateOptionsMenu();
            }
        }else {
            // With an empty back stack this Back press leaves the activity, so the ad object is
            // told first.
            if (this.getSupportFragmentManager().getBackStackEntryCount() < 1)
                startAppAd.onBackPressed();

            super.onBackPressed();
        }
    }
}
