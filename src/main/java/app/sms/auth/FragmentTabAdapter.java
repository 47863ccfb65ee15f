/*
 * Supplies pager pages and tab titles from two parallel arrays that callers assign directly.
 */
package app.sms.auth;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class FragmentTabAdapter extends FragmentPagerAdapter {

    /**
     * Empty by default, so the pager shows no pages until it is set. titles must be at least as
     * long as fragments, or getPageTitle throws ArrayIndexOutOfBoundsException.
     */
    public Fragment[] fragments = new Fragment[0];

    public String[] titles = new String[0];

    public FragmentTabAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public int getCount() {
        return this.fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments[position];
    }
}
