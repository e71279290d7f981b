/*
 * Feeds the home pager one tab and one page per category in the list it is given. getCount sizes
 * both from that list, getViewForTab turns a category's name into a centred TextView, and
 * getFragmentForPage builds a NewContentFragment from the category's id and position.
 */
package com.lorleto.wangc.testnew;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorleto.wangc.testnew.fragment.NewContentFragment;
import com.lorleto.wangc.testnew.model.TitleModel;
import com.shizhefei.view.indicator.IndicatorViewPager;

import java.util.List;

/** 主页的分类标签与新闻页. */
public class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

    /**
     * Kept by reference; a null list makes getCount throw.
     */
    private List<TitleModel.ResultBean> mTitleList;

    private Context mContext;

    public MyAdapter(FragmentManager fragmentManager, List<TitleModel.ResultBean> titleList, Context context) {
        super(fragmentManager);
        mTitleList = titleList;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mTitleList.size();
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        // convertView is ignored, so each call makes a new view.
        TextView tab = new TextView(mContext);
        tab.setGravity(Gravity.CENTER);
        tab.setText(mTitleList.get(position).getName());
        return tab;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        return NewContentFragment.newInstance(mTitleList.get(position).getId(), position);
    }
}
