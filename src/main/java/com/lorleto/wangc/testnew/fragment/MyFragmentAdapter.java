/*
 * Binds each news result to one row of the item_new layout, filling in the title, the time, the
 * content as rendered HTML, and an image that Glide loads into the row's image view.
 */
package com.lorleto.wangc.testnew.fragment;

import android.text.Html;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorleto.wangc.testnew.R;
import com.lorleto.wangc.testnew.model.ContentModel;

import java.util.List;

public class MyFragmentAdapter extends BaseQuickAdapter<ContentModel.ResultBean, BaseViewHolder> {


    public MyFragmentAdapter(List<ContentModel.ResultBean> data) {
        super(R.layout.item_new, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, ContentModel.ResultBean item) {

        helper.setText(R.id.item_title, item.getTitle());
        // The content field holds HTML markup, so it is parsed into styled text rather than shown
        // as raw tags.
        helper.setText(R.id.item_content, Html.fromHtml(item.getContent()));
        helper.setText(R.id.item_time, item.getAddtime());
        Glide.with(mContext).load(item.getImage()).into((ImageView) helper.getView(R.id.item_img));
    }

}
