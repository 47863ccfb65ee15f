/*
 * Holds a view pager, its adapter, a data-set observer and a page-change listener together as the
 * attachable state for RPCPagerIndicator; it has no logic of its own.
 */
package app.jalritix.ui;

import android.database.DataSetObserver;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import jp.co.valvilio.pointpartner.app.jalritix.view.RPCPagerIndicator;

public class PagerIndicatorState<T> implements RPCPagerIndicator.Attachable<ViewPager> {
	public DataSetObserver dataSetObserver;
	public ViewPager viewPager;

	public ViewPager.OnPageChangeListener pageChangeListener;
	public PagerAdapter pagerAdapter;
}
