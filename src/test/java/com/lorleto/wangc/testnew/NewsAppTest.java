/*
 * Runs the app under Robolectric against a local server that NewsServer builds from a data file,
 * with the JVM's HTTP proxy set to that server before each test. Tests start an activity and then
 * poll with waitFor, which lets posted main-looper work and network threads advance between
 * checks. Helpers lay rows out, send pulls and taps to the list's parent, and wait for the spinner
 * beside the list to hide.
 */
package com.lorleto.wangc.testnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorleto.wangc.testnew.model.MyLoader;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import newsserver.NewsServer;

/** The app against the news stand-in, which the app's fixed address reaches as its proxy. */
@RunWith(RobolectricTestRunner.class)
public class NewsAppTest {

    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back for the proxy setting.
        server = NewsServer.start(new File("stubs/newsserver/news.txt"), 0);
        // OkHttp's default proxy selector reads these properties, so the app's plain HTTP requests
        // reach this server whatever host they name.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Allows up to 500 waits, each running main-looper work due within 20 ms of the paused clock
     * and sleeping 10 ms so OkHttp threads can answer; the next miss then fails as timed out.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; !condition.call(); i++) {
            assertTrue("timed out", i < 500);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Waits until a content_list view exists and then until its adapter holds ten rows, one page
     * in these tests.
     */
    private static RecyclerView firstPage() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> activity.findViewById(R.id.content_list) != null);
        RecyclerView list = activity.findViewById(R.id.content_list);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return list.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Relies on the list being child 0 of its parent and the spinner child 1.
     */
    private static View spinner(RecyclerView list) {
        return ((ViewGroup) list.getParent()).getChildAt(1);
    }

    /**
     * Down, move and up share one time and x 10. Down is at y and the rest at y + dy, so a
     * positive dy pulls down, a negative one pulls up and 0 taps.
     */
    private static void touch(RecyclerView list, float y, float dy) {
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            ((View) list.getParent()).dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, action == 0 ? y : y + dy, 0));
        }
    }

    /**
     * With the last row shown the list cannot scroll further, so the pull up starts a load; if
     * none starts, the spinner is already hidden and the wait ends at once.
     */
    private static void pullUpAtTheEnd(RecyclerView list) throws Exception {
        row(list, list.getAdapter().getItemCount() - 1);
        touch(list, 300, -200);
        waitFor(() -> spinner(list).getVisibility() == View.GONE);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void homeScreenShowsOneTabPerCategory() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ViewGroup tabs = activity.findViewById(R.id.home_indicator);
        ViewPager pager = activity.findViewById(R.id.home_view_pager);
        waitFor(() -> tabs.getChildCount() == 3);
        // A success callback whose body has code 10001 comes after the tabs are built, and the
        // checks below still expect them.
        activity.onHttpSuccess(520, "{\"code\":10001}");
        assertEquals("科技", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertEquals(3, pager.getAdapter().getCount());
        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        // NATIVE mode draws real pixels. With three equal tabs, say 300 pixels wide, the selected
        // middle tab spans 100 to 200, so the bottom pixel at 150 is the bar and the one at 50 is
        // transparent.
        pager.setCurrentItem(1);
        Bitmap bitmap = Bitmap.createBitmap(tabs.getWidth(), tabs.getHeight(), Bitmap.Config.ARGB_8888);
        tabs.draw(new Canvas(bitmap));
        assertEquals(0xFF00B2EE, bitmap.getPixel(tabs.getWidth() / 2, tabs.getHeight() - 1));
        assertEquals(0, bitmap.getPixel(tabs.getWidth() / 6, tabs.getHeight() - 1));
    }

    @Test
    public void categoryPageShowsItsFirstRows() throws Exception {
        View row = row(firstPage(), 0);
        assertEquals("要闻1 2026-12-01", text(row, R.id.item_title) + " " + text(row, R.id.item_time));
        // The content is shown as styled text: no markup is left, and one StyleSpan overlaps its
        // first five characters.
        Spanned content = (Spanned) ((TextView) row.findViewById(R.id.item_content)).getText();
        assertEquals("第1条要闻", content.toString().trim());
        assertEquals(1, content.getSpans(0, 5, StyleSpan.class).length);
        waitFor(() -> ((ImageView) row.findViewById(R.id.item_img)).getDrawable() != null);
    }

    @Test
    public void pullDownAtTheTopRefreshes() throws Exception {
        RecyclerView list = firstPage();
        pullUpAtTheEnd(list);
        row(list, 0);
        // With row 0 in view the list is at its top, so a 200 pixel pull down refreshes; the page
        // loaded just before lets the count be seen falling back to ten.
        touch(list, 100, 200);
        assertEquals(View.VISIBLE, spinner(list).getVisibility());
        waitFor(() -> spinner(list).getVisibility() == View.GONE);
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("要闻1", text(row(list, 0), R.id.item_title));
        // With the server stopped the refresh fails, after which the list is expected to have no
        // child views.
        server.stop(0);
        touch(list, 100, 200);
        waitFor(() -> spinner(list).getVisibility() == View.GONE);
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void pullUpAtTheEndAppendsTheNextRows() throws Exception {
        RecyclerView list = firstPage();
        // The first pull adds ten rows, the second the three left, and the third adds none and
        // ends with a toast; each time the last row's title number equals the count.
        for (int count : new int[]{20, 23, 23}) {
            pullUpAtTheEnd(list);
            assertEquals(count, list.getAdapter().getItemCount());
            assertEquals("要闻" + count, text(row(list, count - 1), R.id.item_title));
        }
        assertEquals("没有更多新闻了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapOnARowOpensItsDetail() throws Exception {
        RecyclerView list = firstPage();
        touch(list, row(list, 1).getTop() + 10, 0);
        // Runs the click the view posts on ACTION_UP before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("id"));
    }

    /**
     * Starts DetailActivity for the id, checks its loading dialog, waits for the dialog to close
     * and returns the window's root view.
     */
    private static View detail(String id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("id", id);
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("加载中...", text(dialog.getWindow().getDecorView(), R.id.tipTextView));
        waitFor(() -> !dialog.isShowing());
        return activity.getWindow().getDecorView();
    }

    @Test
    public void detailShowsTheItem() throws Exception {
        View view = detail("3");
        assertEquals("要闻3 2026-12-03", text(view, R.id.detail_title) + " " + text(view, R.id.detail_time));
        WebView web = view.findViewById(R.id.detail_web_content);
        assertEquals("第3条<b>要闻</b>", shadowOf(web).getLastLoadDataWithBaseURL().data);
        waitFor(() -> ((ImageView) view.findViewById(R.id.detail_img)).getDrawable() != null);
    }

    @Test
    public void detailOfAnUnknownIdToastsItsMessage() throws Exception {
        assertEquals("", text(detail("99"), R.id.detail_title));
        assertEquals("没有这条新闻", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myLoaderLoadsTheImageWithGlide() throws Exception {
        ImageView image = new ImageView(RuntimeEnvironment.getApplication());
        // The view is never laid out, so fixed layout params give the loader a size.
        image.setLayoutParams(new ViewGroup.LayoutParams(16, 12));
        new MyLoader().displayImage(RuntimeEnvironment.getApplication(), "http://203.0.113.10/wapnews/img/red.png", image);
        waitFor(() -> image.getDrawable() != null);
    }
}
