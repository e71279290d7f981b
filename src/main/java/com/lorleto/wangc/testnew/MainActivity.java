/*
 * Builds the home screen of tabbed pages. initData requests TITLE_URL and binds a
 * FixedIndicatorView to the ViewPager through MyAdapter, which is given mTitleList. When the
 * titles arrive, onHttpSuccess appends them to that same list and notifies the adapter, so the
 * tabs appear only after the response.
 */
package com.lorleto.wangc.testnew;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.lorleto.wangc.testnew.coment.HttpCallback;
import com.lorleto.wangc.testnew.coment.HttpModel;
import com.lorleto.wangc.testnew.model.TitleModel;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 软件主页.
 */
public class MainActivity extends AppCompatActivity implements Api,HttpCallback{

    private FixedIndicatorView mIndicator;

    private ViewPager mViewPager;

    private MyAdapter myAdapter;

    /**
     * Passed to MyAdapter at creation and later filled in place by onHttpSuccess.
     */
    private List<TitleModel.ResultBean> mTitleList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initView();
        initData();
    }

    void initView(){
        mIndicator = findViewById(R.id.home_indicator);
        mViewPager = findViewById(R.id.home_view_pager);

    }

    void initData(){

        HttpModel httpModel = new HttpModel();
        // The activity is both tag and callback; code 520 is not checked on success.
        httpModel.getHttp(520,TITLE_URL,null,this,this);

        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(mIndicator,mViewPager);

        myAdapter = new MyAdapter(getSupportFragmentManager(),mTitleList,this);

        indicatorViewPager.setAdapter(myAdapter);

        mIndicator.setScrollBar(new ColorBar(getApplicationContext(), Color.parseColor("#00B2EE"),5));

        // Keeps one page on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(1);

    }

    @Override
    public void onHttpSuccess(int requestCode, String body) {
        try {
            TitleModel model = JSON.parseObject(body,TitleModel.class);
            // Unlike DetailActivity, the response code is not checked; a null result makes addAll
            // throw, which the catch only prints.
            mTitleList.addAll(model.getResult());
            myAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHttpFail(Throwable e) {

    }

    @Override
    public void onHttpFinish() {

    }
}
