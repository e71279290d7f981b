package com.shizhefei.view.indicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/** Stand-in for the indicator library's IndicatorViewPager: keeps the tabs and the pages of one adapter in step. */
public class IndicatorViewPager {

    private final FixedIndicatorView indicatorView;
    private final ViewPager viewPager;

    public IndicatorViewPager(FixedIndicatorView indicatorView, ViewPager viewPager) {
        this.indicatorView = indicatorView;
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                IndicatorViewPager.this.indicatorView.select(position);
            }
        });
    }

    public void setAdapter(IndicatorFragmentPagerAdapter adapter) {
        adapter.indicatorViewPager = this;
        viewPager.setAdapter(adapter.pagerAdapter);
        showTabs(adapter);
    }

    private void showTabs(IndicatorFragmentPagerAdapter adapter) {
        indicatorView.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tab = adapter.getViewForTab(i, null, indicatorView);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            indicatorView.addTab(tab);
        }
        indicatorView.select(viewPager.getCurrentItem());
    }

    public static abstract class IndicatorFragmentPagerAdapter {

        private final FragmentPagerAdapter pagerAdapter;
        private IndicatorViewPager indicatorViewPager;

        public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
            pagerAdapter = new FragmentPagerAdapter(fragmentManager) {
                @Override
                public Fragment getItem(int position) {
                    return getFragmentForPage(position);
                }

                @Override
                public int getCount() {
                    return IndicatorFragmentPagerAdapter.this.getCount();
                }
            };
        }

        public abstract int getCount();

        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        public abstract Fragment getFragmentForPage(int position);

        public void notifyDataSetChanged() {
            pagerAdapter.notifyDataSetChanged();
            if (indicatorViewPager != null) {
                indicatorViewPager.showTabs(this);
            }
        }
    }
}
