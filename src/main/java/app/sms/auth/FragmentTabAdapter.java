package app.sms.auth;

import androidx.fragment.app.Fragment;

/**
 * Both arrays start empty, and they are indexed in parallel.
 */
public class FragmentTabAdapter extends c.o.c.e0 {

    public Fragment[] fragments = new Fragment[0];

    public String[] titles = new String[0];

    public FragmentTabAdapter(c.o.c.z fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public int c() {
        return this.fragments.length;
    }

    @Override
    public CharSequence d(int position) {
        // titles must be at least as long as fragments or this throws
        // ArrayIndexOutOfBoundsException.
        return this.titles[position];
    }

    @Override
    public Fragment l(int position) {
        return this.fragments[position];
    }
}
