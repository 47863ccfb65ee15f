/*
 * Pages through six tutorial images, creating a TutorialImageFragment for each position and
 * passing it the drawable resource id under the ImageId argument key.
 */
package app.ui.extras;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.deeplink.TutorialImageFragment;

import java.util.ArrayList;

import jp.co.valvilio.pointpartner.app.R;

public class TutorialPagerAdapter extends FragmentPagerAdapter {
    /**
     * Page order is fixed in the constructor: position 0 is tutorial1 and position 5 is tutorial6.
     */
    public ArrayList<TutorialPage> pages;

    public static class TutorialPage {
        public int imageResId;

        public TutorialPage(int i) {
            this.imageResId = i;
        }
    }

    public TutorialPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        this.pages = new ArrayList();
        this.pages.add(0, new TutorialPage(R.drawable.tutorial1));
        this.pages.add(1, new TutorialPage(R.drawable.tutorial2));
        this.pages.add(2, new TutorialPage(R.drawable.tutorial3));
        this.pages.add(3, new TutorialPage(R.drawable.tutorial4));
        this.pages.add(4, new TutorialPage(R.drawable.tutorial5));
        this.pages.add(5, new TutorialPage(R.drawable.tutorial6));
    }

    @Override
    public int getCount() {
        return this.pages.size();
    }

    @Override
    public Fragment getItem(int i) {
        // Example: position 2 reads tutorial3's id and passes it as ImageId.
        int imageResId = ((TutorialPage) this.pages.get(i)).imageResId;
        // A new fragment is built on each call; FragmentPagerAdapter calls getItem only when it
        // has no fragment for that position yet.
        Fragment fragment = new TutorialImageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("ImageId", imageResId);
        fragment.setArguments(bundle);
        return fragment;
    }
}
