/*
 * Loads muscle records from per-category JSON assets picked by the device locale and keeps them in
 * static lists sorted by name. It also maps each category constant to a name in the string array
 * and to a drawable. changeLanguage fills the lists, so size and getList report empty lists until
 * it has run. Muscle builds itself from one JSON object, finds its thumbnail and full image
 * drawables by name, and can travel through a Parcel.
 */
package com.dortazo.muscleatlas;

import android.content.Context;
import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Muscles {

    public enum Category {CATEGORY0, CATEGORY1, CATEGORY2, CATEGORY3, CATEGORY4, ALL;

        /**
         * Matches the name against R.array.category_list by position, so that array must follow
         * the enum order and hold at least as many entries as there are constants. A name that
         * matches nothing falls back to ALL.
         */
        public static Category getByName(Resources r, String name) {
            Category retVal = null;
            Category[] categories = values();
            String[] names = r.getStringArray(R.array.category_list);
            for (int i = 0; i < categories.length; ++i) {
                if (names[i].equals(name)) {
                    retVal = categories[i];
                    break;
                }
            }
            if (retVal == null) retVal = ALL;
            return retVal;
        }

        /**
         * An index at or past the constant count falls back to ALL, e.g. get(2) gives CATEGORY2
         * and get(9) gives ALL. A negative index still reaches the array and throws.
         */
        public static Category get(int index) {
            Category retVal = null;
            Category[] categories = values();
            if (index < categories.length) retVal = categories[index];
            else retVal = ALL;
            return retVal;
        }

        /**
         * Every case reads the entry at the constant's position, e.g. CATEGORY3 reads names[3] and
         * ALL reads names[5].
         */
        public static String getName(Resources r, Category cat) {
            String retVal = null;
            String[] names = r.getStringArray(R.array.category_list);
            switch (cat) {
                case CATEGORY0:
                    retVal = names[cat.getIndex()];
                    break;

                case CATEGORY1:
                    retVal = names[cat.getIndex()];
                    break;

                case CATEGORY2:
                    retVal = names[cat.getIndex()];
                    break;

                case CATEGORY3:
                    retVal = names[cat.getIndex()];
                    break;

                case CATEGORY4:
                    retVal = names[cat.getIndex()];
                    break;

                case ALL:
                    retVal = names[cat.getIndex()];
                    break;
            }
            return retVal;
        }

        /**
         * Each constant has its own drawable, and ALL uses the combined category image.
         */
        public static int getDrawableId(Category cat) {
            int retVal = 0;
            switch (cat) {
                case CATEGORY0:
                    retVal = R.drawable.category0;
                    break;

                case CATEGORY1:
                    retVal = R.drawable.category1;
                    break;

                case CATEGORY2:
                    retVal = R.drawable.category2;
                    break;

                case CATEGORY3:
                    retVal = R.drawable.category3;
                    break;

                case CATEGORY4:
                    retVal = R.drawable.category4;
                    break;

                case ALL:
                    retVal = R.drawable.category_all;
                    break;
            }
            return retVal;
        }

        /**
         * The linear search gives the same value as ordinal(), e.g. ALL gives 5.
         */
        public int getIndex() {
            int retVal = 0;
            Category[] categories = values();
            for (int i = 0; i < categories.length; ++i) {
                if (categories[i] == this) {
                    retVal = i;
                    break;
                }
            }
            return retVal;
        }
    };

    /**
     * Sorts by name and can be parcelled. Its fields are public and mutable.
     */
    public static class Muscle implements Comparable<Muscle>, Parcelable {
        public String name;
        public String description;
        public String origin;
        public String insertion;
        public String function;
        public int drawable_thumb;
        public int drawable_full;

        /**
         * Expects a top-level "Muscles" array. If the key is missing or an element is not an
         * object, the exception is printed and the muscles read up to that point are returned.
         */
        public static List<Muscle> getMusclesFromJSON(Context ctx, JSONObject obj) {
            List<Muscle> retVal = new ArrayList<>();
            try {
                JSONArray muscles = obj.getJSONArray("Muscles");
                for (int i = 0; i < muscles.length(); i++)
                    retVal.add(new Muscle(ctx, muscles.getJSONObject(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return retVal;
        }

        /**
         * Any missing text key makes the whole record fall back to placeholder values, and image
         * ids are looked up by resource name rather than stored in the JSON.
         */
        public Muscle(Context ctx, JSONObject obj) {
            Resources resources = ctx.getResources();
            try {
                name = obj.getString("name");
                description = obj.getString("description");
                origin = obj.getString("origin");
                insertion = obj.getString("insertion");
                function = obj.getString("function");
                String imageName = obj.getString("image");
                // Strips the extension, e.g. "biceps.png" becomes "biceps". The thumbnail is then
                // "biceps" and the full image is "full_biceps". A name with no dot makes
                // lastIndexOf return -1, and substring then throws outside the JSONException
                // handler.
                imageName = imageName.substring(0, imageName.lastIndexOf('.'));
                // getIdentifier returns 0 when no drawable of that name exists.
                drawable_thumb = resources.getIdentifier(imageName,
                        "drawable", ctx.getPackageName());
                drawable_full = resources.getIdentifier("full_" + imageName,
                        "drawable", ctx.getPackageName());
            } catch (JSONException e) {
                // Overwrites every field, including any read before the failing key, so a broken
                // record shows "NO" throughout with no images.
                e.printStackTrace();
                name = "NO";
                description = "NO";
                origin = "NO";
                insertion = "NO";
                function = "NO";
                drawable_thumb = 0;
                drawable_full = 0;
            }
        }

        @Override
        public int compareTo(Muscle another) {
            // String.compareTo orders by UTF-16 code units and is case-sensitive, so "Zygomaticus"
            // sorts before "biceps".
            return name.compareTo(another.name);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // The write order here must match the read order in the Parcel constructor, or fields
            // will land in the wrong members.
            out.writeString(name);
            out.writeString(description);
            out.writeString(origin);
            out.writeString(insertion);
            out.writeString(function);
            out.writeInt(drawable_thumb);
            out.writeInt(drawable_full);
        }

        public static final Parcelable.Creator<Muscle> CREATOR = new Parcelable.Creator<Muscle>() {
            public Muscle createFromParcel(Parcel in) {
                return new Muscle(in);
            }

            public Muscle[] newArray(int size) {
                return new Muscle[size];
            }
        };

        private Muscle(Parcel in) {
            name = in.readString();
            description = in.readString();
            origin = in.readString();
            insertion = in.readString();
            function = in.readString();
            drawable_thumb = in.readInt();
            drawable_full = in.readInt();
        }
    }

    /**
     * changeLanguage replaces these five lists with new objects, so a list obtained earlier from
     * getList keeps its old contents.
     */
    public static List<Muscle> mCategory0List = new ArrayList<>();
    public static List<Muscle> mCategory1List = new ArrayList<>();
    public static List<Muscle> mCategory2List = new ArrayList<>();
    public static List<Muscle> mCategory3List = new ArrayList<>();
    public static List<Muscle> mCategory4List = new ArrayList<>();
    /**
     * Final and filled in place, so references held by callers see each reload.
     */
    public static final List<Muscle> mAllList = new ArrayList<>();

    /**
     * Sorted here so each category list is ordered by name as soon as it is loaded.
     */
    private static List<Muscle>  populateMuscleList(Context ctx, String path) {
        JSONObject obj = UtilsJSON.loadJSONFromAsset(ctx, path);
        List<Muscle> list = Muscle.getMusclesFromJSON(ctx, obj);
        Collections.sort(list);
        return list;
    }

    public static void changeLanguage(Context ctx) {

        String language = "en_gb.json";
        // Locale strings such as "es_ES" lowercase to "es_es", which contains "es_" and selects
        // Spanish. Any other locale, e.g. "en_US", keeps the en_gb file.
        String localDefault = Locale.getDefault().toString().toLowerCase();
        if (localDefault.contains("es_")) language = "es_es.json";

        // Clearing first stops a repeated call from doubling the combined list.
        mAllList.clear();

        mCategory0List = populateMuscleList(ctx, "category0/" + language);
        mCategory1List = populateMuscleList(ctx, "category1/" + language);
        mCategory2List = populateMuscleList(ctx, "category2/" + language);
        mCategory3List = populateMuscleList(ctx, "category3/" + language);
        mCategory4List = populateMuscleList(ctx, "category4/" + language);

        mAllList.addAll(mCategory0List);
        mAllList.addAll(mCategory1List);
        mAllList.addAll(mCategory2List);
        mAllList.addAll(mCategory3List);
        mAllList.addAll(mCategory4List);

        // Joining five sorted lists does not give a sorted whole, so the combined list is sorted
        // again.
        Collections.sort(mAllList);
    }

    /**
     * Returns the size of whichever list getList would return for the same category.
     */
    public static int size(Category category) {
        int listSize = 0;
        switch (category) {
            case CATEGORY0:
                listSize = mCategory0List.size();
                break;
            case CATEGORY1:
                listSize = mCategory1List.size();
                break;
            case CATEGORY2:
                listSize = mCategory2List.size();
                break;
            case CATEGORY3:
                listSize = mCategory3List.size();
                break;
            case CATEGORY4:
                listSize = mCategory4List.size();
                break;
            case ALL:
                listSize = mAllList.size();
                break;
        }
        return listSize;
    }

    /**
     * Returns the live shared list rather than a copy, so changes a caller makes show up for every
     * other user.
     */
    public static List<Muscle> getList(Category category) {
        List<Muscle> result = null;
        switch (category) {
            case CATEGORY0:
                result = mCategory0List;
                break;
            case CATEGORY1:
                result = mCategory1List;
                break;
            case CATEGORY2:
                result = mCategory2List;
                break;
            case CATEGORY3:
                result = mCategory3List;
                break;
            case CATEGORY4:
                result = mCategory4List;
                break;
            case ALL:
                result = mAllList;
                break;
        }
        return result;
    }
}
