/*
 * Checks the main screen, its dashboard, search and account tabs, the category video lists and the
 * player against the test backend. Helpers find the shown fragment, wait for list rows, type into
 * a toolbar search, open a category list by its category_id extra, and read a row's progress or
 * the intent its click starts. Player tests use videos 101 and 102 of category 1. The first plays
 * a counted ad before it, and the second is bought and resumes from a stored position. View
 * counts, ad counts and stored positions are read back from the backend to prove each call
 * happened the expected number of times.
 */
package com.qualetra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.qualetra.activities.CategoryVideoListActivity1;
import com.qualetra.activities.NoInternetActivity;
import com.qualetra.activities.PlayVideoActivity;
import com.qualetra.activities.SplashActivity;
import com.qualetra.activities.TechnicalErrorActivity;
import com.qualetra.fragment.AccountFragment;
import com.qualetra.fragment.DashBoardFragment;
import com.qualetra.fragment.SearchFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Main screen, dashboard, search, category video list and the player. */
public class VideoTest extends AppTestCase {

    /**
     * Selecting the item only queues the fragment transaction; idling the main looper commits it,
     * so the fragment in frame_layout is the new tab's.
     */
    private static Fragment tab(MainActivity main, int item) {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(item);
        shadowOf(getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    /** The list's row at position i, once loaded and laid out. */
    private static View row(RecyclerView list, int i) {
        // A holder exists only once the adapter is set and the row is laid out, so this waits for
        // both before reading the view.
        await(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(i) != null);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private static void query(Activity screen, String text) {
        MenuItem search = ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        // Waits until the search item is visible, then sets the query without submitting it; the
        // tests below expect the list to filter on this text change alone.
        await(search::isVisible);
        ((SearchView) search.getActionView()).setQuery(text, false);
    }

    /** Opens a category's list as the dashboard and a search row do. */
    private static CategoryVideoListActivity1 list(String category) {
        // The category goes in as the string extra category_id, the same key the dashboard and
        // search intents are checked for below.
        return launch(CategoryVideoListActivity1.class,
                new Intent(context(), CategoryVideoListActivity1.class).putExtra("category_id", category));
    }

    private static int progress(CategoryVideoListActivity1 list, int i) {
        // Reads the row's timeline bar. Unplayed rows read 0, and after 90000 ms is stored for
        // video 102 its row reads 90.
        return ((ProgressBar) row(list.findViewById(R.id.recyclerView), i).findViewById(R.id.timeline)).getProgress();
    }

    private static Intent open(CategoryVideoListActivity1 list, int i) {
        // Clicks the whole row and returns the player intent it starts, which the player tests
        // then launch themselves.
        row(list.findViewById(R.id.recyclerView), i).performClick();
        return awaitStarted(list, PlayVideoActivity.class);
    }

    /**
     * Android filters off the main thread (the host here filters inline), so the filtering step
     * alone may not change what the list counts while it lays out.
     */
    private static void assertFilteringKeepsTheCount(RecyclerView list, String text) {
        int count = list.getAdapter().getItemCount();
        Filter filter = ((Filterable) list.getAdapter()).getFilter();
        // performFiltering is protected, so reflection calls it with the query and leaves out the
        // publishing step; the adapter must not change its count from this step alone.
        ReflectionHelpers.callInstanceMethod(filter, "performFiltering", ClassParameter.from(CharSequence.class, text));
        assertEquals(count, list.getAdapter().getItemCount());
    }

    private static int listeners(SimpleExoPlayer player) throws Exception {
        // Reads the player's private listeners list by reflection to count how many listeners are
        // registered.
        Field listeners = SimpleExoPlayer.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        return ((List<?>) listeners.get(player)).size();
    }

    private static String extras(Intent intent) {
        String out = "";
        // Joins seven extras in a fixed order with spaces, and a missing extra shows as "null".
        // For the second video of category 1 this gives type tvvideo, the video URL, played no,
        // video_id 102, duration 0, pop_image images/video.png and bought_by_me yes.
        for (String key : new String[]{"type", "video", "played", "video_id", "duration", "pop_image", "bought_by_me"}) {
            out += intent.getStringExtra(key) + " ";
        }
        // trim drops the space after the last value.
        return out.trim();
    }

    @Test
    public void mainShowsTheIdSwitchesTabsAndClosesOnTheSecondBack() throws Exception {
        String id = signIn("9000000001", "asha@mail.example");
        MainActivity main = launch(MainActivity.class);
        TextView txtId = main.findViewById(R.id.txtId);
        // The ID line is the prefix plus the id signIn returned, and it appears only after the
        // profile reply, hence the wait.
        await(() -> ("Profism ID:" + id).equals(txtId.getText().toString()));
        // Items 2, 3 and 1 map to the search, account and dashboard fragments.
        assertTrue(tab(main, R.id.action_item2) instanceof SearchFragment);
        assertTrue(tab(main, R.id.action_item3) instanceof AccountFragment);
        assertTrue(tab(main, R.id.action_item1) instanceof DashBoardFragment);
        // The first back only warns with a toast and keeps the activity; the second one finishes
        // it.
        main.onBackPressed();
        assertEquals("Press again to close Profism TV", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void failedProfileShowsTechnicalErrorFirstThenSplash() throws Exception {
        signIn("9000000001", "asha@mail.example");
        backendDown();
        // As with the splash, a first failure shows the error screen and a second launch in the
        // same test goes to the splash.
        awaitStarted(launch(MainActivity.class), TechnicalErrorActivity.class);
        awaitStarted(launch(MainActivity.class), SplashActivity.class);
    }

    @Test
    public void emptyOrSuccessLessProfileReplyLeavesTheIdLine() throws Exception {
        signIn("9000000001", "asha@mail.example");
        // Both an empty body and an empty JSON object must leave the line without the ID prefix.
        for (String reply : new String[] {"", "{}"}) {
            backend.answer("get_profile", reply);
            MainActivity main = launch(MainActivity.class);
            // settle lets the reply be handled before the negative check, which would otherwise
            // pass too early.
            settle();
            assertFalse(((TextView) main.findViewById(R.id.txtId)).getText().toString().startsWith("Profism ID:"));
        }
    }

    @Test
    public void dashboardBannersAndCategoryRowsOpenTheirScreens() throws Exception {
        signIn("9000000001", "asha@mail.example");
        MainActivity main = launch(MainActivity.class);
        DashBoardFragment dash = (DashBoardFragment) main.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        // Two banners in the pager; the one for category 2 is found by its content description
        // once it is rendered.
        await(() -> dash.pager.getAdapter() != null && dash.pager.getAdapter().getCount() == 2);
        ArrayList<View> banner = new ArrayList<>();
        await(() -> {
            // findViewsWithText appends into banner, so the wait ends as soon as any match is
            // collected.
            dash.pager.findViewsWithText(banner, "Plan your career", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            return !banner.isEmpty();
        });
        banner.get(0).performClick();
        assertEquals("2", awaitStarted(main, CategoryVideoListActivity1.class).getStringExtra("category_id"));

        RecyclerView rows = main.findViewById(R.id.recycler);
        RecyclerView first = row(rows, 0).findViewById(R.id.recyclerCategory1);
        RecyclerView second = row(rows, 1).findViewById(R.id.recyclerCategory1);
        // The first category row holds two videos and the second holds one; waiting for both
        // counts means both nested lists have loaded.
        await(() -> first.getAdapter() != null && first.getAdapter().getItemCount() == 2
                && second.getAdapter() != null && second.getAdapter().getItemCount() == 1);
        TextView title = row(rows, 1).findViewById(R.id.txtCategory1);
        assertEquals("Career Guidance", title.getText().toString());
        // The category title opens the same list as the banner, category 2.
        title.performClick();
        assertEquals("2", awaitStarted(main, CategoryVideoListActivity1.class).getStringExtra("category_id"));
        // llDetails of the first category's second video opens the player; extras() shows which
        // values the expected string stands for.
        row(first, 1).findViewById(R.id.llDetails).performClick();
        assertEquals("tvvideo https://videohost.example/videos/102.mp4 no 102 0 images/video.png yes",
                extras(awaitStarted(main, PlayVideoActivity.class)));

        // Switching to the search tab leaves the dashboard, and its banner page must then stay put
        // for 3000 ms of wall time.
        tab(main, R.id.action_item2);
        int page = dash.currentPage;
        long end = System.currentTimeMillis() + 3000;
        await(() -> System.currentTimeMillis() > end);
        assertEquals(page, dash.currentPage);
    }

    @Test
    public void rowsBoundAfterTheNetworkDropsShowOneScreenAndKeepTheirCategory() throws Exception {
        signIn("9000000001", "asha@mail.example");
        MainActivity main = launch(MainActivity.class);
        RecyclerView rows = main.findViewById(R.id.recycler);
        RecyclerView first = row(rows, 0).findViewById(R.id.recyclerCategory1);
        await(() -> first.getAdapter() != null && first.getAdapter().getItemCount() == 2);
        settle();
        // The adapter and the holder of row 0 are kept so they can be bound by hand below.
        RecyclerView.Adapter adapter = rows.getAdapter();
        RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(0);
        // The first row is recycled for the second category and, with that reply still on its way
        // and the network gone, back for the first; then every row is bound again offline.
        adapter.bindViewHolder(holder, 1);
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Rebinding position 0 offline must restore the first category instead of keeping the
        // second one's data.
        adapter.bindViewHolder(holder, 0);
        adapter.notifyDataSetChanged();
        settle();
        // The recycled row shows the first category again, and its inner list still holds that
        // category's two videos.
        assertEquals("Programming", ((TextView) holder.itemView.findViewById(R.id.txtCategory1)).getText().toString());
        assertEquals(2, first.getAdapter().getItemCount());
        // Several offline binds must start the no-internet screen only once.
        awaitStarted(main, NoInternetActivity.class);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void searchFiltersCategoriesByTitleIgnoringCaseAndOpensTheRowShown() throws Exception {
        signIn("9000000001", "asha@mail.example");
        MainActivity main = launch(MainActivity.class);
        tab(main, R.id.action_item2);
        RecyclerView list = main.findViewById(R.id.recyclerView);
        row(list, 1);
        // Unfiltered, the search tab lists both categories by title.
        assertEquals(Arrays.asList("Programming", "Career Guidance"), texts(list));
        assertFilteringKeepsTheCount(list, "CAREER");
        // An upper-case query must still match "Career Guidance", so matching ignores case.
        query(main, "CAREER");
        await(() -> texts(list).equals(Collections.singletonList("Career Guidance")));
        // Position 0 of the filtered list is category 2, so the click must use the filtered data,
        // not the original first row.
        row(list, 0).performClick();
        assertEquals("2", awaitStarted(main, CategoryVideoListActivity1.class).getStringExtra("category_id"));
    }

    @Test
    public void categoryListShowsUnplayedProgressFiltersByDescriptionAndOpensThePlayer() throws Exception {
        signIn("9000000001", "asha@mail.example");
        CategoryVideoListActivity1 list = list("1");
        // Neither video of category 1 has a stored position yet, so both bars read 0.
        assertEquals(0, progress(list, 0));
        assertEquals(0, progress(list, 1));
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        assertFilteringKeepsTheCount(rows, "LAYOUTS");
        // LAYOUTS matches one video by its description, ignoring case.
        query(list, "LAYOUTS");
        await(() -> rows.getAdapter().getItemCount() == 1);
        // The one remaining row is video 102, not the unfiltered first row.
        assertEquals("tvvideo https://media-host.example/videos/102.mp4 no 102 0 images/video.png yes",
                extras(open(list, 0)));
    }

    @Test
    public void emptyCategoryShowsTheEmptyView() throws Exception {
        signIn("9000000001", "asha@mail.example");
        // Category 9 has no videos.
        CategoryVideoListActivity1 list = list("9");
        TextView empty = list.findViewById(R.id.tvEmptyView);
        await(empty::isShown);
        assertEquals("No videos found", empty.getText().toString());
        // The empty view replaces the list instead of showing beside it.
        assertFalse(list.findViewById(R.id.recyclerView).isShown());
    }

    @Test
    public void unboughtVideoPlaysTheCountedAdWithACountdownThenTheVideo() throws Exception {
        signIn("9000000001", "asha@mail.example");
        PlayVideoActivity play = launch(PlayVideoActivity.class, open(list("1"), 0));
        TextView countdown = play.findViewById(R.id.tv);
        // Row 0 of category 1 is video 101. Starting it counts one view of ad 201 and one of the
        // video, and shows the countdown.
        await(() -> backend.adViews("201") == 1 && backend.videoViews("101") == 1 && countdown.isShown());
        // The countdown has between one and five seconds left when first read.
        assertTrue(countdown.getText().toString().matches("Advertise Will Close In 00:0[1-5]"));
        // The ad and the video are queued together, ad first.
        assertEquals("[https://streaming.example/ads/201.mp4, https://media-host.example/videos/101.mp4]",
                play.player.getMediaUris().toString());
        // Five seconds of looper time runs the countdown out.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(countdown.isShown());
        // Once the ad ends it is dropped, and only the video stays queued.
        assertEquals("[https://media-host.example/videos/101.mp4]", play.player.getMediaUris().toString());
        // Only one listener remains, so switching to the video did not add another.
        assertEquals(1, listeners(play.player));
        settle();
        // Moving from the ad to the video must not count a second view.
        assertEquals(1, backend.videoViews("101"));
    }

    @Test
    public void boughtVideoResumesWhereLeavingItLeftOff() throws Exception {
        String user = signIn("9000000001", "asha@mail.example");
        // Built through a controller so the test can pause it, which triggers the position save.
        ActivityController<PlayVideoActivity> play = Robolectric.buildActivity(PlayVideoActivity.class, open(list("1"), 1)).setup();
        await(() -> backend.videoViews("102") == 1);
        assertEquals("[https://media-host.example/videos/102.mp4]", play.get().player.getMediaUris().toString());
        // Video 102 is bought, so it has no ad and no countdown.
        assertFalse(play.get().findViewById(R.id.tv).isShown());
        play.get().player.seekTo(90000);
        // Pausing saves the 90000 ms position for this user and video, which is read back from the
        // backend.
        play.pause();
        await(() -> Long.valueOf(90000).equals(backend.played(user, "102")));

        CategoryVideoListActivity1 list = list("1");
        // The list now shows the stored position on row 1's bar.
        assertEquals(90, progress(list, 1));
        Intent resume = open(list, 1);
        // played turns to yes once a position is stored.
        assertEquals("yes", resume.getStringExtra("played"));
        PlayVideoActivity again = launch(PlayVideoActivity.class, resume);
        await(() -> backend.videoViews("102") == 2);
        // The second start counts a second view and resumes at the saved 90000 ms.
        assertEquals(90000, again.player.getCurrentPosition());
        settle();
        // A resumed bought video shows no ad, so ad 202 is never counted.
        assertEquals(0, backend.adViews("202"));
    }

    @Test
    public void leavingDuringTheAdKeepsTheNextVideoAndItsPosition() throws Exception {
        String user = signIn("9000000001", "asha@mail.example");
        // Stores 90000 ms for video 102 before any player runs.
        post("add_video_played", new JSONObject().put("user_id", user).put("video_id", "102")
                .put("duration", 90000).put("type", "tvvideo").toString());
        CategoryVideoListActivity1 list = list("1");
        // Both player intents are collected from the same list before either player starts.
        Intent unbought = open(list, 0);
        Intent bought = open(list, 1);
        ActivityController<PlayVideoActivity> ad = Robolectric.buildActivity(PlayVideoActivity.class, unbought).setup();
        await(() -> ad.get().findViewById(R.id.tv).isShown());
        // The first player is torn down two seconds into the ad, leaving its countdown unfinished.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        ad.pause().stop().destroy();

        ActivityController<PlayVideoActivity> play = Robolectric.buildActivity(PlayVideoActivity.class, bought).setup();
        await(() -> backend.videoViews("102") == 1);
        // Five seconds covers what was left of the torn-down ad's countdown, which must not change
        // this player's queue.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("[https://media-host.example/videos/102.mp4]", play.get().player.getMediaUris().toString());
        // The bought video starts at its stored position.
        assertEquals(90000, play.get().player.getCurrentPosition());
        play.pause();
        settle();
        // Pausing saves the same position again, unchanged.
        assertEquals(Long.valueOf(90000), backend.played(user, "102"));
    }
}
