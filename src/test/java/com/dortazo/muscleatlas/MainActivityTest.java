/*
 * Drives MainActivity under Robolectric the way a user would. The helpers start the activity, tap
 * list rows, pick toolbar menu items, type into the search box and rotate the screen. Each one
 * drains the main looper so that fragment transactions and filter results land before the
 * assertions run. The controller and activity fields are set by start; recreate replaces the
 * activity, so views must be looked up again after it. The tests cover the category list, phone
 * and large-screen layouts, row expansion, search, the detail screen and back navigation.
 */
package com.dortazo.muscleatlas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Each job a user runs, through MainActivity as the app joins its fragments. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The muscles of category row 3, in list order; several tests compare against this list.
     */
    private static final List<String> UPPER_LIMB = Arrays.asList("Biceps brachii", "Triceps brachii");

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    private void start() {
        // setup runs create, start, resume and visible, so the group list is laid out when this
        // returns.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private void recreate() {
        // Recreating under a landscape qualifier imitates a rotation, so the screen state must
        // come back through the saved instance state.
        RuntimeEnvironment.setQualifiers("+land");
        controller.recreate();
        // The old activity is destroyed, so the field must point at the new one before any lookup.
        activity = controller.get();
        idle();
    }

    private static void idle() {
        // Runs every task now due on the main looper, such as posted fragment commits, so the
        // assertions see the settled UI.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(int listId, int position) {
        ListView list = activity.findViewById(listId);
        // getChildAt takes an index among the visible children, so position is shifted by the
        // first visible position; without scrolling the shift is 0.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                list.getItemIdAtPosition(position));
        idle();
    }

    private void menu(int itemId) {
        // Invokes the toolbar menu item with this id as if the user picked it; the flag 0 asks for
        // no special handling.
        toolbar().getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    private Toolbar toolbar() {
        return activity.findViewById(R.id.toolbar);
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private List<String> muscleNames() {
        // Reads from the adapter, so the result holds every filtered item, including rows not laid
        // out on screen.
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.muscle_list)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((Muscles.Muscle) adapter.getItem(i)).name);
        }
        return names;
    }

    /** Rows of the muscle list whose content is shown. */
    private int expandedRows() {
        // Only laid-out children are checked, so in a long list the rows off screen are not
        // counted.
        ListView list = activity.findViewById(R.id.muscle_list);
        int count = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.muscle_content).getVisibility() == View.VISIBLE) {
                count++;
            }
        }
        return count;
    }

    private void type(String text) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.inputSearch)).setText(text);
        // The filter runs on its own thread and publishes on the main looper.
        for (int i = 0; i < 100; i++) {
            // This always runs all 100 rounds, about one second in total, which gives the filter
            // time to finish and its result time to post.
            Thread.sleep(10);
            idle();
        }
    }

    private boolean keyboardShown() {
        // Asks Robolectric's shadow of the input method manager whether the soft keyboard is
        // currently shown.
        return shadowOf((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .isSoftInputVisible();
    }

    @Test
    public void startShowsToolbarAndSixCategoryRows() {
        start();
        assertEquals("Muscles", toolbar().getTitle().toString());
        ListView list = activity.findViewById(R.id.group_list);
        String[] names = activity.getResources().getStringArray(R.array.category_list);
        // The expected thumbnails follow the order of the string array; the sixth row is the entry
        // for all muscles.
        int[] thumbs = {R.drawable.category0, R.drawable.category1, R.drawable.category2,
                R.drawable.category3, R.drawable.category4, R.drawable.category_all};
        assertEquals(6, list.getChildCount());
        for (int i = 0; i < 6; i++) {
            View row = list.getChildAt(i);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.row_text)).getText().toString());
            ImageView thumb = row.findViewById(R.id.row_thumbnail);
            // getCreatedFromResId names the resource the drawable came from, so no pixels are
            // compared.
            assertEquals(thumbs[i], shadowOf(thumb.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void openCategoryOnPhoneReplacesListAndBackReturns() {
        start();
        tap(R.id.group_list, 3);
        // On a phone the muscle list replaces the category list, so the group list view no longer
        // exists.
        assertEquals(UPPER_LIMB, muscleNames());
        assertNull(activity.findViewById(R.id.group_list));

        // Back pops the muscle list transaction instead of closing the activity.
        activity.onBackPressed();
        idle();
        assertNotNull(activity.findViewById(R.id.group_list));
        assertNull(activity.findViewById(R.id.muscle_list));
        assertFalse(activity.isFinishing());

        tap(R.id.group_list, 5);
        List<String> all = muscleNames();
        // Row 5 lists all ten muscles, and their order must already equal String order as
        // Collections.sort gives it.
        assertEquals(10, all.size());
        List<String> sorted = new ArrayList<>(all);
        java.util.Collections.sort(sorted);
        assertEquals(sorted, all);
    }

    @Test
    @Config(qualifiers = "sw800dp-w800dp-h1280dp")
    public void openCategoryOnLargeScreenShowsListBeside() {
        start();
        // The large-screen layout adds a secondary container, which shows the first category's
        // muscles before any tap.
        assertNotNull(activity.findViewById(R.id.secondary_container));
        assertEquals(Arrays.asList("Masseter", "Sternocleidomastoid"), muscleNames());

        tap(R.id.group_list, 3);
        assertEquals(UPPER_LIMB, muscleNames());
        assertNotNull(activity.findViewById(R.id.group_list));
        // Changing the category beside the list adds no back stack entry, unlike the phone flow.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void headerTapExpandsAndCollapsesOneRow() {
        start();
        tap(R.id.group_list, 3);
        ListView list = activity.findViewById(R.id.muscle_list);
        View row = list.getChildAt(0);
        ImageView expand = row.findViewById(R.id.expand);

        // The first row is Biceps brachii. One header tap shows its content and swaps the arrow
        // for the collapse icon, and a second tap reverses both.
        row.findViewById(R.id.header).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.muscle_content).getVisibility());
        assertEquals("Two-headed muscle at the front of the arm.",
                ((TextView) row.findViewById(R.id.description)).getText().toString());
        assertEquals(R.drawable.navigation_collapse, shadowOf(expand.getDrawable()).getCreatedFromResId());
        assertEquals(1, expandedRows());

        row.findViewById(R.id.header).performClick();
        assertEquals(View.GONE, row.findViewById(R.id.muscle_content).getVisibility());
        assertEquals(R.drawable.navigation_expand, shadowOf(expand.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void expandAllTogglesEveryRowAndSurvivesRotation() {
        start();
        tap(R.id.group_list, 5);
        // expand_all toggles every row, and its title names the next action.
        menu(R.id.expand_all);
        ListView list = activity.findViewById(R.id.muscle_list);
        assertEquals(list.getChildCount(), expandedRows());
        assertEquals("Collapse all", toolbar().getMenu().findItem(R.id.expand_all).getTitle().toString());

        // After the rotation, both the expanded rows and the menu title must be restored rather
        // than reset.
        recreate();
        list = activity.findViewById(R.id.muscle_list);
        // Without this check, an empty list would make the expanded count match trivially.
        assertTrue(list.getChildCount() > 0);
        assertEquals(list.getChildCount(), expandedRows());
        assertEquals("Collapse all", toolbar().getMenu().findItem(R.id.expand_all).getTitle().toString());

        menu(R.id.expand_all);
        assertEquals(0, expandedRows());
        assertEquals("Expand all", toolbar().getMenu().findItem(R.id.expand_all).getTitle().toString());
    }

    @Test
    public void searchFiltersByNameAndEnterHidesKeyboard() throws Exception {
        start();
        tap(R.id.group_list, 5);
        // The search box stays hidden until the search item is chosen, and choosing it also shows
        // the keyboard.
        assertEquals(View.GONE, visibility(R.id.inputSearch));

        menu(R.id.action_search);
        assertEquals(View.VISIBLE, visibility(R.id.inputSearch));
        assertTrue(keyboardShown());

        // The uppercase query matches "ceps" inside both names, so the filter ignores case and
        // matches inside a name.
        type("CEPS");
        assertEquals(UPPER_LIMB, muscleNames());
        activity.findViewById(R.id.inputSearch)
                .dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertFalse(keyboardShown());

        // An empty query restores all ten muscles.
        type("");
        assertEquals(10, muscleNames().size());

        // Choosing the search item a second time hides the box again.
        menu(R.id.action_search);
        assertEquals(View.GONE, visibility(R.id.inputSearch));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tappedMuscleOpensDetailAndBackClosesIt() throws Exception {
        // Native graphics mode gives the rounded picture real pixels, so their alpha can be read.
        start();
        tap(R.id.group_list, 5);
        menu(R.id.action_search);
        type("gastro");
        // Filtering for "gastro" leaves Gastrocnemius as the only row, at position 0.
        tap(R.id.muscle_list, 0);

        assertEquals(View.VISIBLE, visibility(R.id.expanded_muscle));
        assertEquals(View.GONE, visibility(R.id.primary_container));
        View detail = activity.findViewById(R.id.expanded_muscle);
        assertEquals("Gastrocnemius", ((TextView) detail.findViewById(R.id.name)).getText().toString());
        assertEquals("Calcaneus through the Achilles tendon.",
                ((TextView) detail.findViewById(R.id.insertion)).getText().toString());
        Bitmap picture = ((BitmapDrawable) ((ImageView) detail.findViewById(R.id.expanded_image))
                .getDrawable()).getBitmap();
        // The corner pixel has alpha 0 because of the rounded mask, while the centre at (120, 120)
        // is opaque; an unsigned shift of the ARGB int by 24 keeps only the alpha.
        assertEquals(240, picture.getWidth());
        assertEquals(0, picture.getPixel(0, 0) >>> 24);
        assertEquals(0xFF, picture.getPixel(120, 120) >>> 24);
        // The detail screen shows no toolbar menu items.
        assertEquals(0, toolbar().getMenu().size());
        // One entry comes from opening the category and one from opening the detail.
        assertEquals(2, activity.getSupportFragmentManager().getBackStackEntryCount());

        // Back pops only the detail, which brings back the list and its menu.
        activity.onBackPressed();
        idle();
        assertEquals(View.GONE, visibility(R.id.expanded_muscle));
        assertEquals(View.VISIBLE, visibility(R.id.primary_container));
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertNotNull(toolbar().getMenu().findItem(R.id.expand_all));
    }

    @Test
    @Config(qualifiers = "es-rES")
    public void spanishLocaleLoadsSpanishData() {
        // The es-rES qualifier makes the same category load Spanish names.
        start();
        tap(R.id.group_list, 3);
        assertEquals(Arrays.asList("Bíceps braquial", "Tríceps braquial"), muscleNames());
    }

    @Test
    public void rotationKeepsDetailShown() {
        start();
        // Row 1 of the first category is Sternocleidomastoid.
        tap(R.id.group_list, 0);
        tap(R.id.muscle_list, 1);

        recreate();
        assertEquals(View.VISIBLE, visibility(R.id.expanded_muscle));
        assertEquals(View.GONE, visibility(R.id.primary_container));
        assertEquals("Sternocleidomastoid", ((TextView) activity.findViewById(R.id.expanded_muscle)
                .findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void backAtRootLeavesActivity() {
        start();
        // With nothing on the back stack, back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
