package com.lorleto.wangc.testnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
    static void waitFor(Callable<Boolean> condition) throws Exception {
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
}
