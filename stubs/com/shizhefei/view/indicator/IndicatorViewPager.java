package com.shizhefei.view.indicator;

import android.database.DataSetObserver;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/** Stand-in for the indicator library's IndicatorViewPager: a tab for each page, selected together. */
public class IndicatorViewPager extends DataSetObserver implements View.OnClickListener {

    private final FixedIndicatorView indicatorView;
    private final ViewPager viewPager;

    public IndicatorViewPager(FixedIndicatorView indicatorView, ViewPager viewPager) {
        this.indicatorView = indicatorView;
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    public void setAdapter(IndicatorFragmentPagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        adapter.registerDataSetObserver(this);
        onChanged();
    }

    @Override
    public void onChanged() {
        IndicatorFragmentPagerAdapter adapter = (IndicatorFragmentPagerAdapter) viewPager.getAdapter();
        indicatorView.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab = adapter.getViewForTab(i, null, indicatorView);
            tab.setOnClickListener(this);
            indicatorView.addView(tab, new LinearLayout.LayoutParams(0, -1, 1));
        }
        select(viewPager.getCurrentItem());
    }

    @Override
    public void onClick(View tab) {
        viewPager.setCurrentItem(indicatorView.indexOfChild(tab));
    }

    private void select(int position) {
        indicatorView.selected = position;
        indicatorView.invalidate();
    }

    public static abstract class IndicatorFragmentPagerAdapter extends FragmentPagerAdapter {

        public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        public abstract Fragment getFragmentForPage(int position);

        @Override
        public Fragment getItem(int position) {
            return getFragmentForPage(position);
        }
    }
}
