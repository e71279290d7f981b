package com.lorleto.wangc.testnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ImageView;
import com.lorleto.wangc.testnew.model.MyLoader;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import newsserver.NewsServer;

/** The app as MainActivity starts it, against the news stand-in, which the app's fixed address reaches as a proxy. */
@RunWith(RobolectricTestRunner.class)
public class NewsAppTest {

    private static final String PAGE = "android:switcher:" + R.id.home_view_pager + ":0";

    private static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = NewsServer.start(new File("stubs/newsserver/news.txt"), 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    /** Runs the main looper until the condition holds, as answers arrive from other threads. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void homeScreenShowsOneTabPerCategory() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        final ViewGroup tabs = activity.findViewById(R.id.home_indicator);
        ViewPager pager = activity.findViewById(R.id.home_view_pager);
        waitFor(() -> tabs.getChildCount() == 3);
        assertEquals("科技", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertEquals(3, pager.getAdapter().getCount());

        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(1);
        assertTrue(tabs.getChildAt(1).isSelected());
        Bitmap bitmap = Bitmap.createBitmap(tabs.getWidth(), tabs.getHeight(), Bitmap.Config.ARGB_8888);
        tabs.draw(new Canvas(bitmap));
        View tab = tabs.getChildAt(1);
        assertEquals(Color.parseColor("#00B2EE"), bitmap.getPixel((tab.getLeft() + tab.getRight()) / 2, tabs.getHeight() - 1));
    }

    /** The first page of a started MainActivity, once its first answer is in. */
    private static RecyclerView firstPage() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(PAGE) != null);
        RecyclerView list = activity.getSupportFragmentManager().findFragmentByTag(PAGE).getView().findViewById(R.id.content_list);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        return list;
    }

    /** A touch gesture on the list's PullToRefreshLayout from y to y + dy. */
    private static void drag(RecyclerView list, float y, float dy) throws Exception {
        View layout = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, y + dy, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, y + dy, 0));
    }

    private static String title(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        View row = list.getLayoutManager().findViewByPosition(position);
        return ((TextView) row.findViewById(R.id.item_title)).getText().toString();
    }

    @Test
    public void categoryPageShowsItsFirstRows() throws Exception {
        RecyclerView list = firstPage();
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("要闻1", ((TextView) row.findViewById(R.id.item_title)).getText().toString());
        assertEquals("2026-12-01", ((TextView) row.findViewById(R.id.item_time)).getText().toString());
        Spanned content = (Spanned) ((TextView) row.findViewById(R.id.item_content)).getText();
        assertEquals("第1条要闻", content.toString().trim());
        assertEquals(1, content.getSpans(0, content.length(), StyleSpan.class).length);
        waitFor(() -> ((ImageView) row.findViewById(R.id.item_img)).getDrawable() != null);
    }

    @Test
    public void pullDownAtTheTopRefreshes() throws Exception {
        RecyclerView list = firstPage();
        title(list, 9);
        drag(list, 300, -200);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        title(list, 0);
        drag(list, 100, 200);
        View spinner = ((ViewGroup) list.getParent()).getChildAt(1);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        waitFor(() -> spinner.getVisibility() == View.GONE);
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("要闻1", title(list, 0));
    }

    @Test
    public void pullUpAtTheEndLoadsTheNextRowsUntilNoneAreLeft() throws Exception {
        RecyclerView list = firstPage();
        drag(list, 300, -200);
        assertEquals(10, list.getAdapter().getItemCount());
        for (int count : new int[]{20, 23}) {
            title(list, list.getAdapter().getItemCount() - 1);
            drag(list, 300, -200);
            waitFor(() -> list.getAdapter().getItemCount() == count);
        }
        assertEquals("要闻11", title(list, 10));
        assertEquals("要闻21", title(list, 20));
        title(list, 22);
        drag(list, 300, -200);
        waitFor(() -> "没有更多新闻了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(23, list.getAdapter().getItemCount());
    }

    @Test
    public void tapOnARowOpensItsDetail() throws Exception {
        RecyclerView list = firstPage();
        View row = list.getLayoutManager().findViewByPosition(1);
        drag(list, row.getTop() + 10, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("id"));
    }

    private static DetailActivity detail(String id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("id", id);
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("加载中...", ((TextView) dialog.findViewById(R.id.tipTextView)).getText().toString());
        waitFor(() -> !dialog.isShowing());
        return activity;
    }

    @Test
    public void detailShowsTheItem() throws Exception {
        DetailActivity activity = detail("3");
        assertEquals("要闻3", ((TextView) activity.findViewById(R.id.detail_title)).getText().toString());
        assertEquals("2026-12-03", ((TextView) activity.findViewById(R.id.detail_time)).getText().toString());
        assertEquals("<p>第3条<b>要闻</b></p>",
                shadowOf((WebView) activity.findViewById(R.id.detail_web_content)).getLastLoadDataWithBaseURL().data);
        waitFor(() -> ((ImageView) activity.findViewById(R.id.detail_img)).getDrawable() != null);
    }

    @Test
    public void detailOfAnUnknownIdToastsTheMessage() throws Exception {
        DetailActivity activity = detail("99");
        assertEquals("没有这条新闻", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) activity.findViewById(R.id.detail_title)).getText().toString());
    }

    @Test
    public void myLoaderLoadsTheImageWithGlide() throws Exception {
        ImageView image = new ImageView(RuntimeEnvironment.getApplication());
        image.setLayoutParams(new ViewGroup.LayoutParams(16, 12));
        new MyLoader().displayImage(RuntimeEnvironment.getApplication(), Api.BASE_URL.replaceAll("/interface.*", "/img/red.png"), image);
        waitFor(() -> image.getDrawable() != null);
    }
}
