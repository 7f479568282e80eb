/*
 * Robolectric tests that drive the app through its screens: MainActivity's book list,
 * IndexActivity's chapter list and ContentActivity's WebView page. Helpers tap a row, take the
 * intent the tap started, check its target class and build that activity from it, so each step
 * runs with the extras the app itself sets. Each test starts with no database copy and netCount at
 * 0. One test points the ping host property, which NetUtils reads, at a failing address. Expected
 * rows, titles and texts come from the bundled book data.
 */
package noone.store.python;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.concurrent.locks.LockSupport;

import noone.store.python.view.ContentActivity;
import noone.store.python.view.IndexActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Runs the jobs from MainActivity, the way the app joins its pages. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * IndexActivity is expected to copy book.db here. Deleting it before each test gives the
     * existence check meaning.
     */
    private static final File DB_COPY = new File("/data/data/noone.store.python/databases/book.db");

    @Before
    public void setUp() {
        DB_COPY.delete();
        // netCount is static and would otherwise carry over from one test to the next.
        MainActivity.netCount = 0;
    }

    /**
     * performItemClick with a null view still runs the list's click listener.
     * getNextStartedActivity takes the intent off the queue, so later calls see only newer ones.
     */
    private static <T extends Activity> T tap(Activity from, int listId, int position, Class<T> type) {
        ((ListView) from.findViewById(listId)).performItemClick(null, position, position);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs the activity through create, start and resume before it is returned.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        if (type == IndexActivity.class) {
            // The chapters load on a background thread, which logs under "debug" once it has posted them.
            for (int i = 0; i < 200 && ShadowLog.getLogsForTag("debug").isEmpty(); i++) {
                // Polls in 50 ms steps up to 200 times, so it waits at most about 10 seconds
                // before going on.
                LockSupport.parkNanos(50_000_000);
            }
            // Only the refresh on the UI thread may change the count.
            ListView list = activity.findViewById(R.id.lv_index_container);
            assertEquals(list.getCount(), list.getAdapter().getCount());
            // Running the main looper delivers the posted refresh, so the list shows the chapters
            // before the test reads it.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    private static IndexActivity openBook(int position) {
        return tap(Robolectric.setupActivity(MainActivity.class), R.id.lv_main_books, position, IndexActivity.class);
    }

    private static ContentActivity openChapter(IndexActivity index, int position) {
        return tap(index, R.id.lv_index_container, position, ContentActivity.class);
    }

    /**
     * Returns the list's count and the text of the row at position, e.g. "3 0、简介". No recycled
     * view is passed, so a fresh row is built.
     */
    private static String row(Activity activity, int id, int position) {
        ListView list = activity.findViewById(id);
        return list.getCount() + " " + ((TextView) list.getAdapter().getView(position, null, list)).getText();
    }

    private static ShadowWebView.LoadDataWithBaseURL page(ContentActivity page) {
        // This is null when the page never called loadDataWithBaseURL, which the missing-file case
        // relies on.
        return shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadDataWithBaseURL();
    }

    /**
     * Sends down, a move to halfway and up, 10 ms apart, starting at (500, 500). A negative dx is
     * a leftward swipe.
     */
    private static void fling(ContentActivity page, float dx, float dy) {
        WebView webView = page.findViewById(R.id.webView);
        webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 500, 0));
        webView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 500 + dx / 2, 500 + dy / 2, 0));
        webView.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 500 + dx, 500 + dy, 0));
    }

    @Test
    public void startListsBooksAndTapOpensIndexTitledWithBook() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Row 1 is the second book, so the text is the count 2 followed by its name.
        assertEquals("2 Python-Advanced", row(main, R.id.lv_main_books, 1));
        IndexActivity index = tap(main, R.id.lv_main_books, 1, IndexActivity.class);
        assertEquals("Python-Advanced", index.getSupportActionBar().getTitle());
    }

    @Test
    public void indexCopiesDatabaseAndListsChaptersInOrderAndUpCloses() {
        IndexActivity index = openBook(0);
        assertTrue(DB_COPY.exists());
        assertEquals("3 0、简介", row(index, R.id.lv_index_container, 0));
        assertEquals("3 2、循环", row(index, R.id.lv_index_container, 2));
        // The home item is the action bar's up arrow; on the index it finishes the activity.
        shadowOf(index).clickMenuItem(android.R.id.home);
        assertTrue(index.isFinishing());
    }

    @Test
    public void unknownBookGivesEmptyIndex() {
        // This is built directly, not through MainActivity, with a name missing from the database;
        // the result is an empty list, not an error.
        IndexActivity index = open(IndexActivity.class, new Intent().putExtra("bookName", "no such book"));
        assertEquals(0, ((ListView) index.findViewById(R.id.lv_index_container)).getCount());
    }

    @Test
    public void chapterShowsHtmlWithAdAndEventAndUpLeadsToIndex() throws Exception {
        IndexActivity index = openBook(1);
        ContentActivity chapter = openChapter(index, 1);
        assertEquals("1、类", chapter.getSupportActionBar().getTitle());
        assertTrue(page(chapter).data.contains("__init__"));
        // The base is the book's asset folder, so relative links in the chapter HTML resolve
        // inside it.
        assertEquals("file:///android_asset/book/Python-Advanced", page(chapter).baseUrl);
        // Exactly one ad request is made per opened page.
        assertEquals(1, ShadowLog.getLogsForTag("AdView").size());
        assertEquals("select_content Bundle[{item_name=Content}]", ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg);

        // Robolectric does not carry out navigateUpTo: the arrow must be handled and lead to the
        // parent IndexActivity, which is singleTop, so that the open index with its book is reused.
        assertTrue(shadowOf(chapter).clickMenuItem(android.R.id.home));
        assertEquals(index.getComponentName(), chapter.getSupportParentActivityIntent().getComponent());
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP,
                index.getPackageManager().getActivityInfo(index.getComponentName(), 0).launchMode);

        // A url with no file behind it leaves the WebView with nothing loaded.
        Intent missing = new Intent().putExtra("bookName", "Python-Advanced").putExtra("url", "missing.html");
        assertNull(page(open(ContentActivity.class, missing)));
    }

    @Test
    public void flingTurnsToNextAndPreviousChapter() {
        ContentActivity first = openChapter(openBook(0), 0);
        // A 300-pixel leftward swipe moves to the next chapter: this page finishes and starts
        // another ContentActivity.
        fling(first, -300, 0);
        assertTrue(first.isFinishing());
        ContentActivity second = open(ContentActivity.class, shadowOf(first).getNextStartedActivity());
        assertEquals("1、变量", second.getSupportActionBar().getTitle());
        assertTrue(page(second).data.contains("x = 1"));

        fling(second, 300, 0);
        assertTrue(second.isFinishing());
        // A rightward swipe moves back to the previous chapter; only the started intent is
        // checked.
        assertEquals("0、简介", shadowOf(second).getNextStartedActivity().getStringExtra("chapterName"));
    }

    @Test
    public void flingIgnoresShortOrSteepSwipesAndStopsAtBothEnds() {
        IndexActivity index = openBook(0);
        ContentActivity first = openChapter(index, 0);
        // 300 left with 250 down is too steep, and 250 left alone falls short; neither starts a
        // page or shows a toast.
        fling(first, -300, 250);
        fling(first, -250, 0);
        assertNull(shadowOf(first).getNextStartedActivity());
        assertNull(ShadowToast.getLatestToast());

        // A right swipe on the first chapter and a left swipe on the last (row 2 of three) show
        // the end toast instead of moving.
        fling(first, 300, 0);
        assertEquals("到头了儿~", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        fling(openChapter(index, 2), -300, 0);
        assertEquals("到头了儿~", ShadowToast.getTextOfLatestToast());
        assertFalse(first.isFinishing());
    }

    @Test
    public void sixthFailedPingInARowClosesPageAndSuccessResetsCount() {
        IndexActivity index = openBook(0);
        // Ping refuses the broadcast address at once, with no packet sent.
        System.setProperty("ping.host", "255.255.255.255");
        try {
            // Five failed pings in a row keep the page open; the sixth closes it with the network
            // toast.
            for (int i = 0; i < 5; i++) {
                assertFalse(openChapter(index, 0).isFinishing());
            }
            assertTrue(openChapter(index, 0).isFinishing());
            assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());
        } finally {
            // The loopback host is set in finally, so a failed assertion still leaves a reachable
            // host for the rest of the test.
            System.setProperty("ping.host", "127.0.0.1");
        }
        openChapter(index, 0);
        // One successful ping sets the counter back to 0.
        assertEquals(0, MainActivity.netCount);
    }
}
