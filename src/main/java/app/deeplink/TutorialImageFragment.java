/*
 * Shows one tutorial page as an ImageView built in code, with no layout file, sized to fill its
 * container and scaled to fit whole; the drawable id comes from the fragment's arguments.
 */
package app.deeplink;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

/**
 * One tutorial page: the drawable given under "ImageId", filling the page.
 */
public class TutorialImageFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(inflater.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // requireArguments throws when no arguments were set, and getInt returns 0 for a missing
        // "ImageId" key.
        imageView.setImageResource(requireArguments().getInt("ImageId"));
        return imageView;
    }
}
