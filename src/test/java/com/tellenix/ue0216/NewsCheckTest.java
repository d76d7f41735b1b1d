/*
 * Runs GetHttpUpdateInfo against local HTTP servers and checks its result array, read through
 * RESULT_TITLE and RESULT_TEXT. news_url and updated_date are statics the tests rewrite, so
 * tearDown puts both back. check executes the task with a date, waits up to 20 s for getIsFinished
 * and returns getResult. The tests cover an update that is read and stored so the next check finds
 * none, a 404, and a 200 reply holding only a line break.
 */
package com.tellenix.ue0216;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The special-site news check (GetHttpUpdateInfo), its URL pointed at the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsCheckTest {
    /**
     * Read at class load so tearDown can restore the URL each test points elsewhere.
     */
    static final String NEWS_URL = GetHttpUpdateInfo.news_url;
    AppDriver d;

    @After
    public void tearDown() {
        GetHttpUpdateInfo.news_url = NEWS_URL;
        // Resetting the date keeps a date one test reached from becoming the next test's starting
        // point.
        GetHttpUpdateInfo.updated_date = "000000000000";
        d.finish();
    }

    private String[] check(String date) {
        GetHttpUpdateInfo task = new GetHttpUpdateInfo();
        // The task runs in the background; the wait below polls its finished flag.
        task.execute(date);
        assertTrue(AppDriver.idleUntil(task::getIsFinished, 20000));
        return task.getResult();
    }

    @Test
    public void anUpdateIsReadAndItsDateStoredSoTheNextCheckFindsNone() throws Exception {
        d = new AppDriver();
        d.launch("normal", null);
        // The driver's server URL without "api" is the base for both the news path and the site
        // link expected in the result.
        String base = d.server.url().replace("api", "");
        GetHttpUpdateInfo.news_url = base + "apps/news/news.php";
        // Nothing has been stored yet, so loading leaves the twelve-zero date.
        GetHttpUpdateInfo.LoadUpdate_Date(d.activity);
        assertEquals("000000000000", GetHttpUpdateInfo.updated_date);

        // the server's lines end in CRLF
        String[] result = check(GetHttpUpdateInfo.updated_date);
        assertTrue(d.server.log().contains("GET /apps/news/news.php?updated_date=000000000000"));
        // Only the first five fields are compared; copyOf cuts the array to that length.
        assertArrayEquals(new String[] {"特設サイト更新", base + "site/", "201612171000",
                "特設サイトを更新しました", "新しい攻略情報を掲載しています"}, java.util.Arrays.copyOf(result, 5));
        assertEquals("201612171000", GetHttpUpdateInfo.updated_date);

        // Zeroing the static and loading again shows the new date was stored, not just kept in
        // memory.
        GetHttpUpdateInfo.updated_date = "000000000000";
        GetHttpUpdateInfo.LoadUpdate_Date(d.activity);
        assertEquals("201612171000", GetHttpUpdateInfo.updated_date);
        result = check(GetHttpUpdateInfo.updated_date);
        assertEquals("サイト更新はありません", result[GetHttpUpdateInfo.RESULT_TEXT]);
    }

    @Test
    public void aFailedRequestShowsTheErrorCode() throws Exception {
        d = new AppDriver();
        d.launch("normal", null);
        // A path the driver's server answers with 404, which the result's text ends with.
        GetHttpUpdateInfo.news_url = d.server.url().replace("api", "apps/nonews.php");
        String[] result = check("000000000000");
        assertEquals("通信エラー", result[GetHttpUpdateInfo.RESULT_TITLE]);
        assertTrue(result[GetHttpUpdateInfo.RESULT_TEXT].endsWith("エラーコード:404"));
    }

    @Test
    public void anOkReplyWithoutALineIsAFailedFetch() throws Exception {
        d = new AppDriver();
        d.launch("normal", null);
        // a news server that answers 200 with only a line break
        HttpServer news = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        news.createContext("/", ex -> {
            byte[] body = "\r\n".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        news.start();
        try {
            GetHttpUpdateInfo.news_url = "http://127.0.0.1:" + news.getAddress().getPort() + "/apps/news/news.php";
            String[] result = check("000000000000");
            assertEquals("更新情報取得失敗", result[GetHttpUpdateInfo.RESULT_TITLE]);
            // A failed fetch leaves the stored date unchanged.
            assertEquals("000000000000", GetHttpUpdateInfo.updated_date);
        } finally {
            // Stopped in finally so the server is shut even when an assertion fails.
            news.stop(0);
        }
    }
}
