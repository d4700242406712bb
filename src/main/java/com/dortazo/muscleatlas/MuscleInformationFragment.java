/*
 * Shows one muscle's details: a large image sized to the screen and, when the layout has the text
 * block, the muscle's name, description, origin, insertion and function. The muscle is passed as a
 * Parcelable in the fragment arguments. onCreate reads it back before onCreateView uses it.
 */
package com.dortazo.muscleatlas;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class MuscleInformationFragment extends Fragment {
    private static final String EXTRA_MUSCLE = "extra_muscle";
    public static final String TAG = "MUSCLE_INFORMATION_FRAGMENT";

    public Muscles.Muscle muscle;

    public static Fragment newInstance(int muscleNumber, int categoryIndex, Muscles.Muscle muscle) {
        MuscleInformationFragment mFragment = new MuscleInformationFragment();
        Bundle bundle = new Bundle(1);
        bundle.putParcelable(EXTRA_MUSCLE, muscle);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        muscle = getArguments().getParcelable(EXTRA_MUSCLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Rebuilds the menu; because showMuscleInfo has already made expanded_muscle visible,
            // MuscleListFragment.onCreateOptionsMenu leaves the menu empty.
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_muscle_info, container, false);

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size;
        int width, height;
        int currentapiVersion = Build.VERSION.SDK_INT;
        // Display.getSize exists from API 13 (HONEYCOMB_MR2); older versions read getWidth and
        // getHeight instead.
        if (currentapiVersion >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            size = new Point();
            display.getSize(size);
            width = size.x;
            height = size.y;
        } else {
            width = display.getWidth();
            height = display.getHeight();
        }
        // The shorter screen side is passed to BitmapUtils.decodeFile as the target size; for
        // example, a 1080x1920 screen gives 1080.
        int resXY = Math.min(width, height);

        ImageView expanded_image = (ImageView) rootView.findViewById(R.id.expanded_image);
        Bitmap bm = BitmapUtils.decodeFile(getActivity(), muscle.drawable_full, resXY);
        bm = BitmapUtils.getRoundedCornerBitmap(bm);
        expanded_image.setImageBitmap(bm);

        View muscle_content = rootView.findViewById(R.id.muscle_content);

        // The text fields are filled only if the inflated layout contains muscle_content;
        // otherwise only the image is set.
        if (muscle_content != null) {
            TextView name = (TextView) rootView.findViewById(R.id.name);
            name.setText(muscle.name);

            TextView description = (TextView) rootView.findViewById(R.id.description);
            description.setText(muscle.description);

            TextView origin = (TextView) rootView.findViewById(R.id.origin);
            origin.setText(muscle.origin);

            TextView insertion = (TextView) rootView.findViewById(R.id.insertion);
            insertion.setText(muscle.insertion);

            TextView function = (TextView) rootView.findViewById(R.id.function);
            function.setText(muscle.function);

        }

        return rootView;
    }
}
