/*
 * Robolectric tests of the find tab's feed of posts inside MainActivity. They cover paging by
 * pull, likes, comments and replies, and publishing a post with a picture. They also cover an
 * empty feed, a lost network, a failed request, and a reply that arrives after the tab has gone.
 * openFindTab optionally logs a user in through SharedPreferences, starts MainActivity, taps the
 * tab and leaves main and find for the helpers. row() builds a feed row through the fragment's own
 * adapter, and the other helpers read text, comments and like icons out of it. Tests that change
 * StandInServer's tables put the rows back in finally blocks.
 */
package com.garbenor.rwxchina.aichediandian.find;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garbenor.rwxchina.aichediandian.Pull;
import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Wait;
import com.garbenor.rwxchina.aichediandian.home.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FindFragmentTest {
    /**
     * main and find are set by openFindTab and read by every helper below, so each test must call
     * openFindTab before using them.
     */
    private MainActivity main;
    private FindFragment find;

    @Before
    public void setUp() {
        StandInServer.start();
    }

    /** Logs uid 1 in (or nobody when uid is null), starts the app and taps the find tab. */
    private void openFindTab(String uid) {
        if (uid != null) {
            // These are the same userInfo entries LogIn.as writes. When uid is null nothing is
            // written, so the tab loads with nobody logged in.
            RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
                    .putBoolean("isLogin", true).putString("uid", uid).putString("usertype", "1").commit();
        }
        main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.activity_main_find).performClick();
        // Idling runs the pending fragment transaction, so the fragment tagged tab2 exists for the
        // lookup below.
        shadowOf(Looper.getMainLooper()).idle();
        find = (FindFragment) main.getSupportFragmentManager().findFragmentByTag("tab2");
    }

    private View row(int i) {
        // A new row view is built on each call, with nothing to recycle, so every read reflects
        // the adapter's current data rather than a child the list laid out earlier.
        return find.findAdpter.getView(i, null, find.find_listview.getRefreshableView());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String comment(View row, int i) {
        ListView comments = (ListView) row.findViewById(R.id.pinglun_list);
        // Each comment is also built through its own list's adapter, so it can be read without
        // being laid out.
        return text(comments.getAdapter().getView(i, null, comments), R.id.comments_name);
    }

    private static int zanIcon(View row) {
        // The resource the like icon was created from tells a liked post (zan_ok) from one that is
        // not liked (zan).
        return shadowOf(((ImageView) row.findViewById(R.id.img_zan)).getDrawable()).getCreatedFromResId();
    }

    /** Scrolls the feed to its top or its last post, then pulls. */
    private void pull(boolean down) {
        ListView list = find.find_listview.getRefreshableView();
        // For a pull up, selecting count - 2 moves the list to its end, so the gesture is taken as
        // a next-page pull; for a pull down, the list goes to its top.
        list.setSelection(down ? 0 : list.getCount() - 2);
        // Idling applies the selection before the touch events are sent.
        shadowOf(Looper.getMainLooper()).idle();
        Pull.pull(find.find_listview, down);
    }

    @Test
    public void feedShowsPostsWithCommentsNextPageOnPullUpAndFirstPageOnPullDown() {
        openFindTab("1");
        // The first page holds five posts.
        assertTrue(Wait.until(() -> find.findAdpter.getCount() == 5));
        View newest = row(0);
        assertEquals("洗车达人", text(newest, R.id.find_name));
        assertEquals("刚洗完车就下雨了……", text(newest, R.id.find_context));
        // zan shows the like count and num the comment count, both 2 for the newest post.
        assertEquals("2", text(newest, R.id.zan));
        assertEquals("2", text(newest, R.id.num));
        assertEquals("车友小王:哈哈，同病相怜", comment(newest, 0));
        // A reply shows the replier, then 回复:, then the comment it answers.
        assertEquals("洗车达人 回复: 车友小王:下次先看天气预报", comment(newest, 1));
        assertEquals(R.drawable.zan, zanIcon(newest));
        View liked = row(1);
        // Row 1 is a post uid 1 has already liked, so its icon starts as zan_ok, and its grid
        // holds three pictures.
        assertEquals(R.drawable.zan_ok, zanIcon(liked));
        assertEquals(3, ((GridView) liked.findViewById(R.id.find_grid)).getAdapter().getCount());

        // the next page comes after the first, which stays
        pull(false);
        // The next page adds two posts, so the count goes from 5 to 7, and row 5 is the first post
        // of the new page.
        assertTrue(Wait.until(() -> find.findAdpter.getCount() == 7 && "老司机".equals(text(row(5), R.id.find_name))));
        assertEquals("洗车达人", text(row(0), R.id.find_name));
        pull(false);
        // A third page has nothing, and the tab reports this with a toast while the list keeps its
        // seven posts.
        assertTrue(Wait.until(() -> "没有更多数据..".equals(ShadowToast.getTextOfLatestToast())));

        pull(true);
        // Pulling down reloads the first page alone, so the count drops from 7 back to 5.
        assertTrue(Wait.until(() -> find.findAdpter.getCount() == 5 && "洗车达人".equals(text(row(0), R.id.find_name))));
    }

    @Test
    public void likeUnlikeCommentAndReplyShowAndAreKept() throws Exception {
        openFindTab("1");
        assertTrue(Wait.until(() -> find.findAdpter.getCount() == 5));
        // row 2 is post 5 (no likes, no comments), row 3 is post 4 (a comment by 老司机)
        row(2).findViewById(R.id.img_zan).performClick();
        // The wait ends only when both the count and the icon have changed.
        assertTrue(Wait.until(() -> "1".equals(text(row(2), R.id.zan)) && zanIcon(row(2)) == R.drawable.zan_ok));
        JSONArray zans = StandInServer.table("find_zans");
        // The newest like row records post 5 and uid 1, joined here as find_id/uid, so 5/1.
        assertEquals("5/1", zans.getJSONObject(zans.length() - 1).getString("find_id") + "/" + zans.getJSONObject(zans.length() - 1).getString("uid"));
        row(2).findViewById(R.id.img_zan).performClick();
        // A second tap on the same post takes the like back: the count returns to 0 and the icon
        // to zan.
        assertTrue(Wait.until(() -> "0".equals(text(row(2), R.id.zan)) && zanIcon(row(2)) == R.drawable.zan));

        View lin = main.findViewById(R.id.Lin_ping);
        EditText input = (EditText) main.findViewById(R.id.pinglu);
        // A row's comment button shows the input bar, which belongs to MainActivity, not to the
        // row.
        row(2).findViewById(R.id.coll).performClick();
        assertEquals(View.VISIBLE, lin.getVisibility());
        input.setText("保养去哪家好");
        main.findViewById(R.id.pinglu_fasong).performClick();
        assertTrue(Wait.until(() -> "1".equals(text(row(2), R.id.num))));
        // The commenter's name comes before the colon, so only the text after it is fixed here.
        assertTrue(comment(row(2), 0).endsWith(":保养去哪家好"));

        ListView comments = (ListView) row(3).findViewById(R.id.pinglun_list);
        // Tapping the first comment of row 3 turns the next send into a reply to that comment,
        // which the input's hint shows.
        comments.performItemClick(null, 0, 0);
        assertEquals("回复:老司机", input.getHint().toString());
        input.setText("谢谢推荐");
        main.findViewById(R.id.pinglu_fasong).performClick();
        assertTrue(Wait.until(() -> "2".equals(text(row(3), R.id.num))));
        // The reply becomes the row's second comment, after the one it answers.
        assertTrue(comment(row(3), 1).endsWith(" 回复: 老司机:谢谢推荐"));
        JSONArray stored = StandInServer.table("find_comments");
        JSONObject reply = stored.getJSONObject(stored.length() - 1);
        assertEquals("4", reply.getString("find_id"));
        // parent_id 3 links the stored reply to the comment it answers on post 4.
        assertEquals("3", reply.getString("parent_id"));
        assertEquals("1", reply.getString("uid"));
    }

    @Test
    public void publishedPostShowsInFeedAndItsPictureOpens() throws Exception {
        openFindTab("1");
        assertTrue(Wait.until(() -> find.findAdpter.getCount() == 5));
        main.findViewById(R.id.release).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ReleaseActivity.class.getName(), started.getComponent().getClassName());
        // ReleaseActivity is built from the Intent the release button started, so it gets the same
        // extras.
        ReleaseActivity release = Robolectric.buildActivity(ReleaseActivity.class, started).setup().get();

        ((EditText) release.findViewById(R.id.activity_release_content)).setText("新装了行车记录仪");
        release.findViewById(R.id.activity_release_add).performClick();
        Intent pick = shadowOf(release).getNextStartedActivity();
        Uri picture = Uri.parse("content://media/external/images/media/42");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The picker's result is a content Uri whose stream is a small PNG registered with the
        // shadow resolver, so the screen reads real image bytes for it.
        shadowOf(release.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(release).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        // The grid holds exactly the one picked picture.
        assertEquals(1, ((GridView) release.findViewById(R.id.activity_release_grid)).getAdapter().getCount());
        release.findViewById(R.id.activity_release_send).performClick();
        // Sending finishes the screen, so isFinishing going true marks the end of the publish.
        assertTrue(Wait.until(release::isFinishing));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        JSONArray finds = StandInServer.table("finds");
        // The last finds row is the post just sent; finally removes it so the table is left with
        // its seeded rows.
        JSONObject post = finds.getJSONObject(finds.length() - 1);
        try {
            assertEquals("1", post.getString("uid"));
            assertEquals(1, post.getJSONArray("picture").length());
            // Pulling down reloads the first page, which puts the new post at row 0.
            pull(true);
            assertTrue(Wait.until(() -> "新装了行车记录仪".equals(text(row(0), R.id.find_context))));

            GridView grid = (GridView) row(0).findViewById(R.id.find_grid);
            grid.performItemClick(null, 0, 0);
            Intent details = shadowOf(main).getNextStartedActivity();
            // Tapping grid position 0 passes image_position 1, so the details screen counts
            // positions from one.
            assertEquals(1, details.getIntExtra("image_position", 0));
            ImageDetailsActivity images = Robolectric.buildActivity(ImageDetailsActivity.class, details).setup().get();
            ViewPager pager = (ViewPager) images.findViewById(R.id.activity_image_details_viewpager);
            assertEquals(1, pager.getAdapter().getCount());
            // The details screen gets the post's stored picture URLs in list_img.
            assertEquals(post.getJSONArray("picture").getString(0), details.getStringArrayListExtra("list_img").get(0));
        } finally {
            finds.remove(finds.length() - 1);
        }
    }

    @Test
    public void emptyFeedSaysSoAndPagingSurvivesALostNetwork() throws Exception {
        JSONArray finds = StandInServer.table("finds");
        List<Object> saved = new ArrayList<Object>();
        // Removing index 0 again and again empties the table and keeps the rows in their first
        // order in saved.
        while (finds.length() > 0) {
            saved.add(finds.remove(0));
        }
        try {
            openFindTab(null);
            assertTrue(Wait.until(() -> "发现列表为空".equals(ShadowToast.getTextOfLatestToast())));
            assertEquals(0, find.findAdpter.getCount());
        } finally {
            // The rows go back in their first order before the pulls below.
            for (Object row : saved) {
                finds.put(row);
            }
        }

        // With the rows back, a pull down loads the five-post first page.
        pull(true);
        assertTrue(Wait.until(() -> find.findAdpter.getCount() == 5));
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored for the last pull.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        pull(false);
        // With no connection the next-page pull ends in the 请检查网络 toast. The following pull, with
        // the network back, still brings page two (count 7), so the failed attempt did not move
        // the page on.
        assertTrue(Wait.until(() -> "请检查网络".equals(ShadowToast.getTextOfLatestToast())));
        shadowOf(cm).setActiveNetworkInfo(network);
        pull(false);
        assertTrue(Wait.until(() -> find.findAdpter.getCount() == 7));
    }

    @Test
    public void aFailedPullEndsItsRefreshAndAReplyAfterTheTabHasGoneIsDropped() throws Exception {
        openFindTab("1");
        assertTrue(Wait.until(() -> find.findAdpter.getCount() == 5));
        // The old port is kept and set back in finally; while it stays at 1, every request fails.
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1"); // nothing listens there: the request fails
        try {
            pull(false);
            assertTrue(Wait.until(() -> "服务器连接失败".equals(ShadowToast.getTextOfLatestToast())));
            // The failed request must also end the refresh, or the list would stay in its
            // refreshing state.
            assertFalse(find.find_listview.isRefreshing());
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        pull(false);
        // The same pull then succeeds and brings page two, taking the count from 5 to 7.
        assertTrue(Wait.until(() -> find.findAdpter.getCount() == 7));

        // the tab goes after its first request is sent and before the reply (an empty feed) is handled
        JSONArray finds = StandInServer.table("finds");
        List<Object> saved = new ArrayList<Object>();
        while (finds.length() > 0) {
            saved.add(finds.remove(0));
        }
        try {
            // A new MainActivity is built so the empty-feed reply goes to a new fragment.
            main = Robolectric.setupActivity(MainActivity.class);
            main.findViewById(R.id.activity_main_find).performClick();
            // executePendingTransactions adds the fragment without idling the main looper, so the
            // queued reply is not handled before the tab is removed.
            main.getSupportFragmentManager().executePendingTransactions();
            find = (FindFragment) main.getSupportFragmentManager().findFragmentByTag("tab2");
            main.getSupportFragmentManager().beginTransaction().remove(find).commitNow();
            // This polls for up to 500 × 20 ms (10 s) until the reply message (what 0) reaches the
            // handler's queue, without running the main looper.
            for (int i = 0; i < 500 && !find.handlerFocusDetail.hasMessages(0); i++) {
                Thread.sleep(20);
            }
            assertTrue(find.handlerFocusDetail.hasMessages(0));
            // Idling now delivers the reply to a fragment that has been removed; the test passes
            // if handling it throws nothing.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            for (Object row : saved) {
                finds.put(row);
            }
        }
    }
}
