/*
 * Shows one news item. onCreate reads the "id" extra, shows a loading dialog and fetches
 * NEW_DETAIL_URL through HttpModel, with itself as callback. onHttpSuccess parses the body into
 * DetailModel. When its code equals REQUEST_URL_OK it fills the title, image, time and a WebView
 * holding the HTML content; otherwise it toasts the server message. onHttpFinish closes the dialog
 * that onCreate opened, so the loading state and the request share the loadingDialog field.
 */
package com.lorleto.wangc.testnew;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.lorleto.wangc.testnew.coment.HttpCallback;
import com.lorleto.wangc.testnew.coment.HttpModel;
import com.lorleto.wangc.testnew.model.DetailModel;

import java.util.HashMap;
import java.util.Map;

public class DetailActivity extends AppCompatActivity implements Api,HttpCallback{

    ImageView detail_img;

    WebView detail_web_content;

    TextView detail_title,detail_time;

    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        // initView runs before the request is sent, since onHttpSuccess writes into the views it
        // finds.
        HttpModel httpModel = new HttpModel();
        initView();
        Map map = new HashMap();
        // A missing extra gives null here; HttpModel matches no type for a null value and drops
        // the key, so the request goes out without an id.
        map.put("id",this.getIntent().getStringExtra("id"));
        startLoadingDialog("加载中...",true);
        // Request code 2 is passed through but onHttpSuccess does not check it; a null tag means
        // no tag is set on the request.
        httpModel.getHttp(2,NEW_DETAIL_URL,map,null,this);

    }

    private void initView(){
        detail_title = findViewById(R.id.detail_title);
        detail_img = findViewById(R.id.detail_img);
        detail_web_content = findViewById(R.id.detail_web_content);
        detail_time = findViewById(R.id.detail_time);

        detail_web_content.setWebChromeClient(new WebChromeClient());
        detail_web_content.setWebViewClient(new WebViewClient());
        detail_web_content.getSettings().setJavaScriptEnabled(true);// 支持js交互
        detail_web_content.getSettings().setDomStorageEnabled(true);
        detail_web_content.getSettings().setBlockNetworkImage(false);// 加载网络图片
        //使http和https都能加载
        if (Build.VERSION.SDK_INT >= 21) {
            detail_web_content.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

    }

    @Override
    public void onHttpSuccess(int requestCode, String body) {
        try {
            DetailModel detailModel = JSON.parseObject(body,DetailModel.class);
            // Any other code, that is anything but 10000, leaves the views empty and shows the
            // server's msg instead.
            if (detailModel.getCode() == REQUEST_URL_OK){
                detail_title.setText(detailModel.getResult().getTitle());
                Glide.with(this).load(detailModel.getResult().getImage()).into(detail_img);
                detail_time.setText(detailModel.getResult().getAddtime());
                // A null base URL loads the content as a standalone HTML document, decoded as
                // UTF-8.
                detail_web_content.loadDataWithBaseURL(null,detailModel.getResult().getContent(),
                        "text/html","UTF-8",null);

            }else {
                Toast.makeText(this,detailModel.getMsg(),Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            // A body that fails to parse, or a success code with a null result, throws here and is
            // only printed; the dialog is still closed by onHttpFinish.
            e.printStackTrace();
        }
    }

    /**
     * Failures leave the screen as it is; only onHttpFinish reacts, by closing the dialog.
     */
    @Override
    public void onHttpFail(Throwable e) {

    }

    @Override
    public void onHttpFinish() {
        this.closeLoadingDialog();
    }

    /**
     * 网络加载动画
     * @param msg 需要显示的信息
     * @param cancelable 是否可取消
     */
    private void startLoadingDialog(String msg,boolean cancelable) {

        //若dialog正在显示，就取消掉他
        if(loadingDialog != null && loadingDialog.isShowing()){
            // Dismissing first keeps a second call from stacking a new dialog over one still
            // showing, whose reference would otherwise be lost.
            loadingDialog.dismiss();
        }

        LayoutInflater inflater = LayoutInflater.from(this.getApplicationContext());
        View v = inflater.inflate(R.layout.dialog_loading, null);// 得到加载view
        LinearLayout dialog_loading_view = v.findViewById(R.id.dialog_loading_view);// 加载布局
        TextView   tipTextView = v.findViewById(R.id.tipTextView);// 提示文字

        //显示信息

        tipTextView.setText(msg);

        // 创建自定义样式dialog
        loadingDialog = new Dialog(this, R.style.MyDialogStyle);
        //是否能取消。
        loadingDialog.setCancelable(cancelable);
        // Back can cancel when cancelable is true, but a touch outside never does.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(dialog_loading_view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));// 设置布局

        Window window = loadingDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.FILL_PARENT;// 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; //高度
        window.setGravity(Gravity.CENTER);
        // The attributes are edited and written back so the dialog spans the full width at content
        // height, centered.
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.PopWindowAnimStyle);
        loadingDialog.show();
    }

    /**
     * 关闭加载动画
     */
    private void closeLoadingDialog() {

        if(loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }

    }
}
