/*
 * Shows one news category as a pull-to-refresh list with a single column. The category comes from
 * the fragment arguments. A refresh or load-more sends a request to NEW_LIST_URL with the category
 * and a row offset. Each response is parsed into ContentModel and appended to mList, the list the
 * adapter was built on, and the adapter is then notified. Tapping a row opens DetailActivity with
 * that row's id. refresh and loadMore use the adapter and the HttpModel created in onCreateView.
 */
package com.lorleto.wangc.testnew.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.lorleto.wangc.testnew.Api;
import com.lorleto.wangc.testnew.DetailActivity;
import com.lorleto.wangc.testnew.R;
import com.lorleto.wangc.testnew.coment.HttpCallback;
import com.lorleto.wangc.testnew.coment.HttpModel;
import com.lorleto.wangc.testnew.model.ContentModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link NewContentFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class NewContentFragment extends Fragment implements BaseRefreshListener,Api,HttpCallback {
    /**
     * Bundle keys for the arguments written by newInstance and read in onCreate.
     */
    private static final String ARG_CATEGORY = "mParam1";
    private static final String ARG_POSITION = "mParam2";
    /**
     * Row offset sent to the server as "num": 0 on refresh, otherwise the number of rows already
     * held.
     */
    int currentDataSum=0;
    private String mCategory;
    private int mPosition;
    private PullToRefreshLayout refreshLayout;
    private MyFragmentAdapter adapter;
    private HttpModel httpModel;

    /**
     * Handed to the adapter, so the fragment changes this list and then notifies the adapter.
     */
    private List<ContentModel.ResultBean> mList = new ArrayList<>();

    public NewContentFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param category the news category to request
     * @param position the category tab's position
     * @return A new instance of fragment NewContentFragment.
     */
    public static NewContentFragment newInstance(String category, int position) {
        NewContentFragment fragment = new NewContentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CATEGORY, category);
        args.putInt(ARG_POSITION, position);
        // Values stored in the arguments bundle survive the system recreating the fragment, which
        // is why they are not set as fields here.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mCategory stays null and every request sends a null category.
        if (getArguments() != null) {
            mCategory = getArguments().getString(ARG_CATEGORY);
            mPosition = getArguments().getInt(ARG_POSITION);
        }

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_new_content, container, false);
        refreshLayout = view.findViewById(R.id.pull_refresh);
        refreshLayout.setRefreshListener(this);
        refreshLayout.autoRefresh();
        RecyclerView content = view.findViewById(R.id.content_list);
        // A span count of 1 lays the items out as a single vertical column.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 1);
        content.setLayoutManager(manager);
        adapter = new MyFragmentAdapter(mList);
        content.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent=new Intent(getActivity(),DetailActivity.class);
                // The cast assumes every item is a ResultBean, which holds because the adapter is
                // typed on ResultBean.
                intent.putExtra("id",((ContentModel.ResultBean)adapter.getItem(position)).getId());
                getActivity().startActivity(intent);
            }
        });
        initData();
        return view;
    }

    private void initData() {
        httpModel=new HttpModel();
    }

    @Override
    public void refresh() {
        // A refresh starts again from the first row, so the offset is reset and the list is
        // emptied before the request is sent.
        currentDataSum=0;
        Map<String,Object> map=new HashMap<>();
        map.put("category",mCategory);
        map.put("num",0);
        mList.clear();
        adapter.notifyDataSetChanged();
        // The same request code is used for refresh and load-more, and onHttpSuccess appends in
        // both cases. For example, after 20 rows a load-more sends num=20 and adds the next page
        // below them.
        httpModel.getHttp(1,NEW_LIST_URL,map,null,this);
    }

    @Override
    public void loadMore() {
        // The offset is the number of rows held, so a failed load-more skips none.
        currentDataSum=mList.size();
        Map<String,Object> map=new HashMap<>();
        map.put("category",mCategory);
        map.put("num",currentDataSum);
        httpModel.getHttp(1,NEW_LIST_URL,map,null,this);
    }

    @Override
    public void onHttpSuccess(int requestCode, String result) {
        try {
            ContentModel model = JSON.parseObject(result, ContentModel.class);
            // Only a response whose code equals REQUEST_URL_OK adds rows; any other code shows the
            // server's message and leaves the list unchanged.
            if(model.getCode()==REQUEST_URL_OK){
                mList.addAll(model.getResult());
                adapter.notifyDataSetChanged();
            }else{
                Toast.makeText(getActivity(), model.getMsg(), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // A parse error, a null model or a null result list throws here and is caught, so the
            // list keeps its previous rows.
            e.printStackTrace();
        }
    }

    @Override
    public void onHttpFail(Throwable t) {

    }

    @Override
    public void onHttpFinish() {
        // One callback serves both gestures, so both indicators are stopped whichever request just
        // ended.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }
}
