/*
 * Checks the rules under the screens without starting an activity. These are Category lookups by
 * index and by localized name against the category_list array, Muscle parsing from a JSON object
 * into names and drawable ids, and the MuscleArrayAdapter filter called directly. Every test takes
 * its resources from the Robolectric application context.
 */
package com.dortazo.muscleatlas;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.res.Resources;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the screens rest on: category lookups, reading a muscle, the name filter. */
@RunWith(RobolectricTestRunner.class)
public class MusclesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void categoryLookupsByIndexAndByName() {
        Resources r = context.getResources();
        String[] names = r.getStringArray(R.array.category_list);
        Muscles.Category[] categories = Muscles.Category.values();
        for (int i = 0; i < categories.length; i++) {
            // For every enum value, the index, the name and the category must map to each other in
            // both directions, in the array's order.
            assertEquals(categories[i], Muscles.Category.get(i));
            assertEquals(categories[i], Muscles.Category.getByName(r, names[i]));
            assertEquals(names[i], Muscles.Category.getName(r, categories[i]));
        }
        // An index past the last value and an unknown name both fall back to ALL.
        assertEquals(Muscles.Category.ALL, Muscles.Category.get(categories.length));
        assertEquals(Muscles.Category.ALL, Muscles.Category.getByName(r, "Nothing"));
    }

    @Test
    public void muscleReadsItsDrawablesAndFallsBackWhenAFieldIsMissing() throws Exception {
        // The second entry lacks origin, insertion and function. It is still kept, but with "NO"
        // text even for the name it does have, and with a full drawable of 0.
        List<Muscles.Muscle> muscles = Muscles.Muscle.getMusclesFromJSON(context, new JSONObject(
                "{\"Muscles\":[{\"name\":\"Masseter\",\"description\":\"d\",\"origin\":\"o\","
                        + "\"insertion\":\"i\",\"function\":\"f\",\"image\":\"masseter.png\"},"
                        + "{\"name\":\"Broken\",\"description\":\"d\",\"image\":\"masseter.png\"}]}"));
        assertEquals(2, muscles.size());
        // The image name masseter.png maps to the masseter drawable and, with a full_ prefix, to
        // the full-size one.
        assertEquals(R.drawable.masseter, muscles.get(0).drawable_thumb);
        assertEquals(R.drawable.full_masseter, muscles.get(0).drawable_full);
        Muscles.Muscle broken = muscles.get(1);
        assertEquals("NO", broken.name);
        assertEquals("NO", broken.description);
        assertEquals(0, broken.drawable_full);
    }

    @Test
    public void nameFilterWithNoQueryOrNoMatch() {
        Muscles.changeLanguage(context);
        List<Muscles.Muscle> all = Muscles.getList(Muscles.Category.ALL);
        MuscleArrayAdapter adapter = new MuscleArrayAdapter(context, all);
        MuscleArrayAdapter.MuscleFilter filter = (MuscleArrayAdapter.MuscleFilter) adapter.getFilter();
        // performFiltering and publishResults run here on the test thread, so no looper draining
        // is needed; a query that matches nothing empties the adapter.
        filter.publishResults("zzz", filter.performFiltering("zzz"));
        assertEquals(0, adapter.getCount());
        // A null query restores every muscle.
        filter.publishResults(null, filter.performFiltering(null));
        assertEquals(all.size(), adapter.getCount());
    }
}
