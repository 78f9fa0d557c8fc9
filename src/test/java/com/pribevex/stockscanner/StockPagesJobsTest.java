/*
 * Drives search, the stock page, the analysis page and the watch-list tab under Robolectric
 * against the stub BackendServer, whose answers a test can replace, hold back or cut off. Each
 * activity is built through start(), which records its controller in started; tearDown destroys
 * them newest first and clears sticky EventBus events and the answer overrides. Navigation is
 * followed by reading the intent Robolectric's shadow recorded and building that activity.
 * Assertions read view text, chart data sets, the latest toast, dialog or popup, and the
 * SharedPreferences-backed lists stored through ListDataSave.
 */
package com.pribevex.stockscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.anastr.speedviewlib.SpeedView;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.CandleStickChart;
import com.github.mikephil.charting.charts.LineChart;
import com.pribevex.stockscanner.model.bean.MyListBean;
import com.pribevex.stockscanner.model.bean.StatBean;
import com.pribevex.stockscanner.model.bean.WatchListNameBeen;
import com.pribevex.stockscanner.utils.member.PremiumMemberPurchaseType;
import com.pribevex.stockscanner.utils.sp.ListDataSave;
import com.pribevex.stockscanner.view.activity.AnalysisActivity;
import com.pribevex.stockscanner.view.activity.MainActivity;
import com.pribevex.stockscanner.view.activity.SearchActivity;
import com.pribevex.stockscanner.view.activity.StatActivity;
import com.pribevex.stockscanner.view.activity.WelcomeActivity;
import com.pribevex.stockscanner.view.activity.pay.PayAnalysisActivity;
import com.pribevex.stockscanner.view.adapter.WatchListRightAdapter;
import com.pribevex.stockscanner.view.fragment.WatchListFragment;
import com.robinhood.ticker.TickerView;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/** Search, the stock page, the analysis page and the watch list tab, driven as a user would. */
@RunWith(RobolectricTestRunner.class)
public class StockPagesJobsTest extends TestSupport {

    /**
     * The symbols the search screen and the first watch list are expected to show, in this order;
     * row indexes in the tests refer to this order.
     */
    private static final String[] DEFAULT_STOCKS = {"NVLT", "ZNTH", "QRTZ", "HLXA", "ORBT", "BRKW"};
    /** Three bars whose first close is missing. */
    private static final String GAPPY_QUOTE = "{\"code\":200,\"data\":{\"sym\":\"ZNTH\",\"ts\":[1700000000,1700000300,1700000600],"
            + "\"o\":[0.40,0.40,0.41],\"h\":[0.41,0.42,0.43],\"l\":[0.39,0.39,0.40],\"c\":[null,0.40,0.42],\"pc\":0.38}}";

    /**
     * Controllers in the order their activities were built, so tearDown can unwind them in
     * reverse.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() {
        // Clears sticky events before the test so none posted by an earlier test reach freshly
        // created screens.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @After
    public void tearDown() {
        // Newest first, so an activity is destroyed before the one that launched it.
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).pause().stop().destroy();
        }
        EventBus.getDefault().removeAllStickyEvents();
        // Clears the canned answers and the held symbol so the next test gets the server's own
        // answers.
        BackendServer.setAnswer("quote", null);
        BackendServer.setAnswer("stat", null);
        BackendServer.setHeld(null);
    }

    @Test
    public void searchListsDefaultsAndMatchesAndOpensTheStockAndPayPages() {
        // Search starts from the main screen's button, so the intent it produces is the one a user
        // would get.
        MainActivity main = firstLaunch();
        main.findViewById(R.id.search_but).performClick();
        SearchActivity search = followStarted(main, SearchActivity.class);
        RecyclerView list = search.findViewById(R.id.rec_seares);
        EditText box = search.findViewById(R.id.edit_search);
        // The list shows the defaults before anything is typed.
        assertEquals(asList(DEFAULT_STOCKS), symbols(list));
        assertTrue("the guide shows on the first search", guideShown(search));

        // "lith" matches the company name of only one stock, so exactly one row is expected.
        box.setText("lith");
        // Filtering is asynchronous, so the test polls until the list is visible and holds a
        // single row.
        TestSupport.idleUntil("the matches", () -> list.getVisibility() == View.VISIBLE && symbols(list).size() == 1);
        assertEquals("ZNTH", symbols(list).get(0));
        box.setText("zzz");
        // With no match the list is hidden rather than emptied.
        TestSupport.idleUntil("no match", () -> list.getVisibility() != View.VISIBLE);
        // The delete icon clears the box, which brings back the full default list.
        search.findViewById(R.id.img_delete).performClick();
        TestSupport.idleFor(500);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(asList(DEFAULT_STOCKS), symbols(list));

        // Row 2 is QRTZ; tapping a row opens its stock page with the symbol in the "SYM" extra.
        row(list, 2).performClick();
        StatActivity stat = followStarted(search, StatActivity.class);
        assertEquals("QRTZ", stat.getIntent().getStringExtra("SYM"));
        // Without the analysis purchase, the row's analysis link leads to the pay page instead of
        // the analysis page.
        row(list, 2).findViewById(R.id.txt_analysis).performClick();
        followStarted(search, PayAnalysisActivity.class);

        search.findViewById(R.id.txt_cancel).performClick();
        assertTrue(search.isFinishing());
        main.findViewById(R.id.search_but).performClick();
        // A fresh SearchActivity no longer shows the guide, so whether it was seen is stored
        // outside the activity.
        assertFalse("the guide shows once", guideShown(followStarted(main, SearchActivity.class)));
    }

    @Test
    public void stockPageShowsQuoteStatsChartsAndTheWatchStar() {
        StatActivity stat = openStock("ZNTH", "Zenith Lithium Corp");
        TickerView price = stat.findViewById(R.id.txt_price);
        // The stats arrive asynchronously; the ticker's price is the signal that the stats answer
        // has been applied.
        TestSupport.idleUntil("the stats", () -> "$0.4215".equals(price.getText()));
        assertEquals("Zenith Lithium Corp", text(stat.findViewById(R.id.title_bar), R.id.title_bar_name));
        assertEquals("ZNTH", text(stat, R.id.txt_stanam));
        assertEquals("$0.0403(10.57%)", text(stat, R.id.txt_regular_price));
        assertEquals("0.3812", text(stat, R.id.txt_previous_close));
        assertEquals("0.3790 - 0.4390", text(stat, R.id.txt_day_rng));
        assertEquals("2.45M", text(stat, R.id.txt_volume));
        assertEquals("18.50M", text(stat, R.id.txt_market_cap));
        assertEquals("N/A", text(stat, R.id.txt_PE));
        assertEquals("-0.1200", text(stat, R.id.txt_eps));

        LineChart line = stat.findViewById(R.id.lineChart_stat);
        CandleStickChart candle = stat.findViewById(R.id.candleChart_stat);
        // The default period is 1D, which the backend answers with 78 bars, and the candle chart
        // is filled from the same answer.
        TestSupport.idleUntil("the 1D bars", () -> bars(line) == 78);
        assertEquals(78, bars(candle));
        // Checks that the candle chart's left axis uses 7 price labels.
        assertEquals("the candle chart's price labels", 7, candle.getAxisLeft().getLabelCount());
        int[] tabs = {R.id.txt_per5D, R.id.txt_per1M, R.id.txt_per3M, R.id.txt_per6M, R.id.txt_per1Y, R.id.txt_per5Y, R.id.txt_perMax};
        String[] names = {"5D", "1M", "3M", "6M", "1Y", "5Y", "Max"};
        int before = bars(line);
        // Each tab is clicked in turn, and the test waits until the line chart's bar count changes
        // and the candle chart matches it. Starting with before = 78 for 1D, 5D and 1M only have
        // to differ; from 3M on, each period must have strictly more bars than the tab before it.
        for (int i = 0; i < tabs.length; i++) {
            stat.findViewById(tabs[i]).performClick();
            final int last = before;
            TestSupport.idleUntil("the " + names[i] + " bars", () -> bars(line) != last && bars(candle) == bars(line));
            if (i > 1) {
                assertTrue(names[i] + " is longer than the tab before", bars(line) > before);
            }
            before = bars(line);
        }

        // The switch hides the line chart as INVISIBLE rather than GONE while showing the candle
        // chart.
        View switchButton = stat.findViewById(R.id.img_switchchart);
        assertEquals(View.VISIBLE, line.getVisibility());
        switchButton.performClick();
        assertEquals(View.VISIBLE, candle.getVisibility());
        assertEquals(View.INVISIBLE, line.getVisibility());

        View star = stat.findViewById(R.id.img_collect);
        // The star toggles membership of the list whose storage signal is "1", announcing each
        // change in a toast.
        star.performClick();
        assertEquals("Add ZNTH to Watch List.", toast());
        assertEquals(asList("ZNTH"), watchList("1"));
        star.performClick();
        assertEquals("Delete ZNTH from Watch List.", toast());
        assertEquals(new ArrayList<String>(), watchList("1"));

        // Without the purchase the analysis panel stays hidden and the unlock panel leads to the
        // pay page.
        assertEquals(View.GONE, stat.findViewById(R.id.lock_layout).getVisibility());
        stat.findViewById(R.id.unLock_layout).performClick();
        followStarted(stat, PayAnalysisActivity.class);

        // the period and the chart kind are remembered
        StatActivity again = openStock("ZNTH", "Zenith Lithium Corp");
        LineChart line2 = again.findViewById(R.id.lineChart_stat);
        CandleStickChart candle2 = again.findViewById(R.id.candleChart_stat);
        // After the loop, before holds the Max tab's bar count; the reopened page must load Max
        // directly and show candles.
        final int max = before;
        TestSupport.idleUntil("the Max bars again", () -> bars(candle2) == max);
        assertEquals(View.VISIBLE, candle2.getVisibility());
        assertEquals(View.INVISIBLE, line2.getVisibility());
    }

    @Test
    public void stockPageDrawsAnswersWithGapsAndMissingFields() {
        // The quote has a null first close, and the stat answer carries only previousClose, so
        // every other stat field is missing.
        BackendServer.setAnswer("quote", GAPPY_QUOTE);
        BackendServer.setAnswer("stat", "{\"code\":200,\"data\":{\"sym\":\"ZNTH\","
                + "\"previousClose\":{\"raw\":0.3812,\"fmt\":\"0.3812\",\"longFmt\":\"0.3812\"}}}");
        StatActivity stat = openStock("ZNTH", "Zenith Lithium Corp");
        LineChart line = stat.findViewById(R.id.lineChart_stat);
        TestSupport.idleUntil("the chart", () -> bars(line) == 3);
        // The first close is null, so the first point is drawn at the next close, 0.40.
        assertEquals("a missing first close takes the next one", 0.40f, firstClose(line), 1e-6f);
        TestSupport.idleUntil("the stats", () -> "0.3812".equals(text(stat, R.id.txt_previous_close)));
        // Fields absent from the stat answer are shown as "N/A".
        assertEquals("N/A", ((TickerView) stat.findViewById(R.id.txt_price)).getText());
        assertEquals("N/A", text(stat, R.id.txt_regular_price));

        // Empty arrays produce no bars, so the test waits for the progress indicator to go instead
        // of a bar count, which would be 0 either way.
        BackendServer.setAnswer("quote", "{\"code\":200,\"data\":{\"sym\":\"ZNTH\",\"ts\":[],\"o\":[],\"h\":[],\"l\":[],\"c\":[],\"pc\":0.38}}");
        StatActivity empty = openStock("ZNTH", "Zenith Lithium Corp");
        TestSupport.idleUntil("the end of loading", () -> empty.findViewById(R.id.stat_progress).getVisibility() == View.GONE);
        assertEquals(0, bars((LineChart) empty.findViewById(R.id.lineChart_stat)));
    }

    @Test
    public void analysisPremiumOpensTheAnalysisPageAndItsChart() {
        MainActivity main = firstLaunch();
        // Owning the analysis purchase turns the row's analysis link into a way to the analysis
        // page itself.
        TestSupport.own(PremiumMemberPurchaseType.ANALYSIS);
        main.findViewById(R.id.search_but).performClick();
        SearchActivity search = followStarted(main, SearchActivity.class);
        RecyclerView list = search.findViewById(R.id.rec_seares);
        // Row 1 is ZNTH.
        row(list, 1).findViewById(R.id.txt_analysis).performClick();
        AnalysisActivity analysis = followStarted(search, AnalysisActivity.class);
        SpeedView gauge = analysis.findViewById(R.id.speedView);
        TestSupport.idleUntil("the analysis", () -> analysis.findViewById(R.id.linear_analysis).getVisibility() == View.VISIBLE);
        TestSupport.idleUntil("the price", () -> "$0.4215".equals(text(analysis, R.id.txt_stat_ana_price)));
        assertEquals("ZNTH", text(analysis, R.id.txt_symbol));
        assertEquals("Zenith Lithium Corp", text(analysis, R.id.txt_name));
        // The gauge reading, the support and resistance prices and the verdict all come from the
        // backend's analysis answer for ZNTH.
        assertEquals(234f, gauge.getSpeed(), 0.01f);
        assertEquals("$0.36", text(analysis, R.id.txt_stat_ana_support));
        assertEquals("$0.45", text(analysis, R.id.txt_stat_ana_resistant));
        assertEquals("Strong Buy", text(analysis, R.id.txt_ana_title));
        assertTrue(text(analysis, R.id.txt_nan_desc).startsWith("Price broke above"));

        // The analysis page links to the stock page, which with the purchase shows the analysis
        // panel in place of the unlock panel.
        analysis.findViewById(R.id.img_stat).performClick();
        StatActivity stat = followStarted(analysis, StatActivity.class);
        assertEquals(View.VISIBLE, stat.findViewById(R.id.lock_layout).getVisibility());
        assertEquals(View.GONE, stat.findViewById(R.id.unLock_layout).getVisibility());
        TestSupport.idleUntil("the stock page's analysis", () -> stat.findViewById(R.id.linear_analysis).getVisibility() == View.VISIBLE);
        assertEquals(234f, ((SpeedView) stat.findViewById(R.id.speedView)).getSpeed(), 0.01f);
        assertEquals("ZNTH", text(stat.findViewById(R.id.lock_layout), R.id.txt_symbol));
        assertEquals("Zenith Lithium Corp", text(stat.findViewById(R.id.lock_layout), R.id.txt_name));
        assertEquals("$0.36", text(stat, R.id.txt_stat_ana_support));
        assertEquals("$0.45", text(stat, R.id.txt_stat_ana_resistant));
    }

    @Test
    public void failedAnswersLeaveTheStockPagesEmptyAndOfferARetry() {
        TestSupport.own(PremiumMemberPurchaseType.ANALYSIS);
        // A symbol the backend does not know, so every request for it fails.
        StatActivity stat = openStock("NOSUCH", "No Such Corp");
        View failed = stat.findViewById(R.id.linear_load_failed);
        TestSupport.idleUntil("the analysis failure", () -> failed.getVisibility() == View.VISIBLE);
        // Extra idle time so any late answer would have landed before the defaults are checked.
        TestSupport.idleFor(500);
        assertEquals(View.INVISIBLE, stat.findViewById(R.id.linear_analysis).getVisibility());
        // After failures the page keeps its defaults: $0.00, "--" and an empty chart.
        assertEquals("$0.00", ((TickerView) stat.findViewById(R.id.txt_price)).getText());
        assertEquals("--", text(stat, R.id.txt_previous_close));
        assertEquals(0, bars((LineChart) stat.findViewById(R.id.lineChart_stat)));
        TestSupport.idleUntil("the chart's loading to end", () -> stat.findViewById(R.id.stat_progress).getVisibility() == View.GONE);
        // Right after the retry tap the loading panel is INVISIBLE; the failure panel shows again
        // once the retried request fails.
        failed.performClick();
        assertEquals(View.INVISIBLE, stat.findViewById(R.id.linear_loading).getVisibility());
        TestSupport.idleFor(500);
        assertEquals(View.VISIBLE, failed.getVisibility());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnalysisActivity.class);
        intent.putExtra("SYM", "NOSUCH");
        intent.putExtra("NAME", "No Such Corp");
        AnalysisActivity analysis = start(AnalysisActivity.class, intent);
        TestSupport.idleUntil("the analysis page's failure",
                () -> analysis.findViewById(R.id.linear_load_failed).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, analysis.findViewById(R.id.linear_analysis).getVisibility());

        // With the backend unreachable the page shows the failure panel and a check-network toast
        // instead of the stock.
        BackendServer.setUnreachable(true);
        StatActivity down = openStock("ZNTH", "Zenith Lithium Corp");
        TestSupport.idleUntil("the network warning", () -> down.findViewById(R.id.stat_progress).getVisibility() == View.GONE
                && down.findViewById(R.id.linear_load_failed).getVisibility() == View.VISIBLE);
        assertEquals(down.getString(R.string.checknet), toast());
    }

    @Test
    public void watchListTabShowsQuotesAndItsDrawerManagesLists() {
        MainActivity main = firstLaunch();
        RadioGroup tabs = main.findViewById(R.id.main_rg);
        tabs.check(5);
        TestSupport.idleFor(200);
        // The tab's view is found through the fragment manager, not through a view id.
        View tab = watchListView(main);
        ListView left = tab.findViewById(R.id.left_container_listview);
        ListView right = tab.findViewById(R.id.right_container_listview);
        assertEquals(asList(DEFAULT_STOCKS), listSymbols(left));
        // Waits for six quote rows and for row 4 to hold a value in place of the "--" placeholder.
        TestSupport.idleUntil("the quotes", () -> right.getChildCount() == 6 && !"--".equals(text(right.getChildAt(4), R.id.right_item_textview0)));
        // Row 4 is ORBT, whose quote fields fill the five columns in this order.
        View orbt = right.getChildAt(4);
        int[] columns = {R.id.right_item_textview0, R.id.right_item_textview1, R.id.right_item_textview2,
                R.id.right_item_textview3, R.id.right_item_textview4};
        String[] expected = {"12.40", "5.08%", "1,250,000", "18.30", "1.65B"};
        for (int i = 0; i < columns.length; i++) {
            assertEquals(expected[i], text(orbt, columns[i]));
        }
        TestSupport.idleUntil("the mini chart", () -> bars((LineChart) right.getChildAt(4).findViewById(R.id.lineChart_stat_right_adapter)) == 78);

        // Tapping a left-hand row opens that stock's page.
        left.performItemClick(left.getChildAt(4), 4, 4);
        StatActivity stat = followStarted(main, StatActivity.class);
        assertEquals("ORBT", stat.getIntent().getStringExtra("SYM"));

        // the drawer: add a list named, one unnamed, rename one, switch to it, delete one
        tab.findViewById(R.id.more_list).performClick();
        TestSupport.idleFor(200);
        RecyclerView lists = tab.findViewById(R.id.mylist_rec);
        assertEquals(asList("WatchList"), listNames(lists));
        // Three adds: one named, one cancelled, which creates nothing, and one left empty, which
        // gets the default name "Watch List2".
        tab.findViewById(R.id.mylist_add_but).performClick();
        dialogInput("Pennies");
        tab.findViewById(R.id.mylist_add_but).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_neg_btn).performClick();
        tab.findViewById(R.id.mylist_add_but).performClick();
        dialogInput("");
        TestSupport.idleFor(200);
        assertEquals(asList("WatchList", "Pennies", "Watch List2"), listNames(lists));
        // The drawer's names are also written to storage in the same order.
        assertEquals(asList("WatchList", "Pennies", "Watch List2"), storedListNames());

        // The row's menu icon opens a popup whose rename entry reuses the input dialog.
        row(lists, 2).findViewById(R.id.my_pop_img).performClick();
        popup().getContentView().findViewById(R.id.pop_rename).performClick();
        dialogInput("Miners");
        TestSupport.idleFor(200);
        assertEquals(asList("WatchList", "Pennies", "Miners"), listNames(lists));

        // Switching to the new, empty list shows its name in the title bar and the empty layout,
        // and leaves both adapters empty.
        row(lists, 1).findViewById(R.id.my_nameText).performClick();
        TestSupport.idleFor(200);
        assertEquals("Pennies", text(tab.findViewById(R.id.title_bar), R.id.title_bar_name));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.no_layout).getVisibility());
        assertEquals("the old rows are gone", 0, left.getAdapter().getCount());
        assertEquals(0, right.getAdapter().getCount());
        // A real touch on the emptied left list must start no activity.
        tap(main, left);
        assertNull(shadowOf(main).getNextStartedActivity());

        // a stock starred now goes to the list shown
        tab.findViewById(R.id.search_but).performClick();
        SearchActivity search = followStarted(main, SearchActivity.class);
        row(search.findViewById(R.id.rec_seares), 4).performClick();
        followStarted(search, StatActivity.class).findViewById(R.id.img_collect).performClick();
        // Each list's stocks are stored under "stat_sp" plus its signal, so the star added ORBT to
        // the list now shown and left list "1" unchanged.
        String signal = storedLists().get(1).getSignal();
        assertEquals(asList("ORBT"), watchList(signal));
        assertEquals(asList(DEFAULT_STOCKS), watchList("1"));

        tab.findViewById(R.id.more_list).performClick();
        row(lists, 0).findViewById(R.id.my_nameText).performClick();
        // Switching back reloads the first list's rows and hides the empty layout.
        TestSupport.idleUntil("the first list's rows", () -> asList(DEFAULT_STOCKS).equals(listSymbols(left)));
        assertEquals(View.GONE, tab.findViewById(R.id.no_layout).getVisibility());

        tab.findViewById(R.id.more_list).performClick();
        row(lists, 2).findViewById(R.id.my_pop_img).performClick();
        // Deleting needs the confirm dialog's positive button.
        popup().getContentView().findViewById(R.id.pop_del).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.txt_pos_btn).performClick();
        TestSupport.idleFor(200);
        assertEquals(asList("WatchList", "Pennies"), listNames(lists));
        assertEquals(asList("WatchList", "Pennies"), storedListNames());
        row(lists, 0).findViewById(R.id.my_pop_img).performClick();
        // The first list's popup has no delete entry, so it cannot be removed.
        assertEquals(null, popup().getContentView().findViewById(R.id.pop_del));

        // a rename cancelled leaves the next default name's number as it was
        popup().getContentView().findViewById(R.id.pop_rename).performClick();
        // Cancelling the rename adds nothing, and the next unnamed list again gets "Watch List2".
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_neg_btn).performClick();
        tab.findViewById(R.id.mylist_add_but).performClick();
        dialogInput("");
        assertEquals(asList("WatchList", "Pennies", "Watch List2"), listNames(lists));
    }

    @Test
    public void watchListSwitchesShowTheChosenListOnly() {
        MainActivity main = firstLaunch();
        // The last controller recorded by firstLaunch belongs to MainActivity.
        ActivityController<?> mainController = started.get(started.size() - 1);
        // Seeds three lists with signals 1, 2 and 3; only list 2 gets a stock (ORBT), so list 3
        // stays empty.
        new ListDataSave(main, "mywatchlist_sp").setDataList("mylist",
                Arrays.asList(new MyListBean("WatchList", "1"), new MyListBean("Ore", "2"), new MyListBean("Bare", "3")));
        WatchListNameBeen.Data orbt = new WatchListNameBeen.Data();
        orbt.setSym("ORBT");
        orbt.setName("Orbital Freight Inc");
        new ListDataSave(main, "stat_sp2").setDataList("bean", Arrays.asList(orbt));
        BackendServer.setAnswer("quote", GAPPY_QUOTE);
        // Holds back NVLT's answer so the first list is still loading when the tab switches away
        // from it.
        BackendServer.setHeld("NVLT");

        // switched away while the first list's answers are still coming
        ((RadioGroup) main.findViewById(R.id.main_rg)).check(5);
        TestSupport.idleFor(200);
        View tab = watchListView(main);
        ListView left = tab.findViewById(R.id.left_container_listview);
        ListView right = tab.findViewById(R.id.right_container_listview);
        // Switches to "Ore", whose only row is ORBT.
        switchTo(tab, 1);
        TestSupport.idleUntil("ORBT's quote", () -> right.getChildCount() == 1 && "12.40".equals(text(right.getChildAt(0), R.id.right_item_textview0)));
        BackendServer.setHeld(null);
        // Waits two seconds of wall time after releasing NVLT, then checks its late answer did not
        // replace the ORBT rows.
        long late = System.currentTimeMillis() + 2000;
        TestSupport.idleUntil("the first list's last answer", () -> System.currentTimeMillis() > late);
        assertEquals(asList("ORBT"), listSymbols(left));
        assertEquals("12.40", text(right.getChildAt(0), R.id.right_item_textview0));
        LineChart mini = right.getChildAt(0).findViewById(R.id.lineChart_stat_right_adapter);
        TestSupport.idleUntil("the mini chart", () -> bars(mini) == 3);
        assertEquals("a missing first close takes the next one", 0.40f, firstClose(mini), 1e-6f);

        // a switch loads the list once, however often the screen was stopped and started
        for (int i = 0; i < 2; i++) {
            mainController.pause().stop();
            mainController.start().resume();
        }
        int asked = BackendServer.requests("stat");
        switchTo(tab, 1);
        TestSupport.idleUntil("ORBT again", () -> BackendServer.requests("stat") > asked);
        long settled = System.currentTimeMillis() + 1000;
        TestSupport.idleUntil("any further request", () -> System.currentTimeMillis() > settled);
        assertEquals(asked + 1, BackendServer.requests("stat"));

        // the answers of a list still coming when an empty list is chosen find no rows to fill
        BackendServer.setHeld("NVLT");
        // Switches to the first list and then at once to the empty "Bare" list while NVLT is held.
        switchTo(tab, 0);
        switchTo(tab, 2);
        List<Throwable> thrown = new ArrayList<>();
        // Collects errors RxJava could not deliver, so a late answer hitting missing rows would
        // show up here; the default handler is restored in finally.
        RxJavaPlugins.setErrorHandler(thrown::add);
        try {
            BackendServer.setHeld(null);
            long answered = System.currentTimeMillis() + 2000;
            TestSupport.idleUntil("the first list's answers", () -> System.currentTimeMillis() > answered);
        } finally {
            RxJavaPlugins.setErrorHandler(null);
        }
        assertEquals(new ArrayList<Throwable>(), thrown);
        assertEquals(0, left.getAdapter().getCount());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.no_layout).getVisibility());

        // a switch whose answers fail still shows the chosen list's rows
        BackendServer.setUnreachable(true);
        // Even when every request fails, the chosen list's rows appear and the right adapter has
        // one entry per stock.
        switchTo(tab, 0);
        TestSupport.idleUntil("the first list's rows", () -> asList(DEFAULT_STOCKS).equals(listSymbols(left)));
        assertEquals(DEFAULT_STOCKS.length, right.getAdapter().getCount());

        // a row view bound at a position the adapter never showed before
        WatchListRightAdapter adapter = new WatchListRightAdapter(main);
        adapter.setList(Arrays.asList(new StatBean(), new StatBean()));
        View first = adapter.getView(0, null, new ListView(main));
        View second = adapter.getView(1, first, new ListView(main));
        assertNotNull(second);
        assertEquals("--", text(second, R.id.right_item_textview0));
    }

    // ------------------------------------------------------------------ helpers

    private MainActivity firstLaunch() {
        // The welcome screen needs 1500 ms of idling before it starts the main screen.
        WelcomeActivity welcome = start(WelcomeActivity.class, null);
        TestSupport.idleFor(1500);
        return followStarted(welcome, MainActivity.class);
    }

    private static View watchListView(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof WatchListFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no watch list tab");
    }

    /** Opens the drawer of lists and taps the list at position. */
    private static void switchTo(View tab, int position) {
        // Each step idles 200 ms so the drawer opens and the list's reload begins before the next
        // step.
        tab.findViewById(R.id.more_list).performClick();
        TestSupport.idleFor(200);
        row(tab.findViewById(R.id.mylist_rec), position).findViewById(R.id.my_nameText).performClick();
        TestSupport.idleFor(200);
    }

    private StatActivity openStock(String sym, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StatActivity.class);
        intent.putExtra("SYM", sym);
        intent.putExtra("NAME", name);
        // Extras SYM and NAME are what the stock page reads; a short idle lets the first requests
        // go out.
        StatActivity stat = start(StatActivity.class, intent);
        TestSupport.idleFor(100);
        return stat;
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs the full create-to-resume sequence; the controller is kept so tearDown can
        // destroy it.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    private <T extends Activity> T followStarted(Activity from, Class<T> expected) {
        // Takes the next intent the shadow recorded as started, which also removes it, then checks
        // its target and builds that activity.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return start(expected, next);
    }

    private static boolean guideShown(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Idles first so a guide added by a posted task is already attached to the decor view.
        TestSupport.idleFor(100);
        for (int i = 0; i < decor.getChildCount(); i++) {
            // Matched by simple class name, so no guide library type is needed here.
            if (decor.getChildAt(i).getClass().getSimpleName().equals("GuideLayout")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Binds a fresh holder for every adapter position instead of reading laid-out children, so
     * rows off screen are counted too.
     */
    private static List<String> symbols(RecyclerView list) {
        TestSupport.idleFor(50);
        List<String> out = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            out.add(text(holder.itemView, R.id.txt_symbol));
        }
        return out;
    }

    private static List<String> listNames(RecyclerView list) {
        TestSupport.idleFor(50);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // row() needs a laid-out holder, so only rows the RecyclerView has actually laid out
            // can be read.
            out.add(text(row(list, i), R.id.my_nameText));
        }
        return out;
    }

    private static List<String> listSymbols(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Reads the adapter's items, not its views, so the result does not depend on layout.
            out.add(((WatchListNameBeen.Data) list.getAdapter().getItem(i)).getSym());
        }
        return out;
    }

    private static View row(RecyclerView list, int position) {
        TestSupport.idleFor(50);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Fails with the position when the row has no holder yet, for example when it is off
        // screen or not laid out.
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    private static void tap(Activity activity, View target) {
        // Idles before and after, so layout is final when the position is read and the tap's
        // effects have run before the caller checks them.
        TestSupport.idleFor(500);
        int[] at = new int[2];
        target.getLocationInWindow(at);
        // Aims at the centre of the view in window coordinates, which is what the activity
        // dispatches touch events in.
        float x = at[0] + target.getWidth() / 2f;
        float y = at[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down at the same point, so it reads as a tap, not a
        // drag.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        TestSupport.idleFor(500);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int bars(BarLineChartBase<?> chart) {
        // Returns 0 when the chart has no data yet and counts only the first data set.
        return chart.getData() == null ? 0 : chart.getData().getDataSetByIndex(0).getEntryCount();
    }

    private static float firstClose(BarLineChartBase<?> chart) {
        // Assumes the chart has data; without any it throws.
        return chart.getData().getDataSetByIndex(0).getEntryForIndex(0).getY();
    }

    private static String toast() {
        // The app's toasts use a custom view, so the text is read from its txt_toast view.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.txt_toast)).getText().toString();
    }

    private static void dialogInput(String value) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_message)).setText(value);
        // Accepts the dialog after typing; an empty value is how the tests ask for a default list
        // name.
        dialog.findViewById(R.id.txt_pos_btn).performClick();
    }

    private static PopupWindow popup() {
        // The most recent popup in the application, which is the menu the last tapped icon opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static List<String> watchList(String signal) {
        List<String> out = new ArrayList<>();
        // Reads the list stored in the "stat_sp" + signal preferences under key "bean"; for
        // example, signal "1" reads "stat_sp1".
        for (WatchListNameBeen.Data d : new ListDataSave(RuntimeEnvironment.getApplication(), "stat_sp" + signal)
                .getDataList("bean", WatchListNameBeen.Data.class)) {
            out.add(d.getSym());
        }
        return out;
    }

    private static List<MyListBean> storedLists() {
        // The drawer's lists as stored, each with a name and the signal that keys its stocks.
        return new ListDataSave(RuntimeEnvironment.getApplication(), "mywatchlist_sp").getDataList("mylist", MyListBean.class);
    }

    private static List<String> storedListNames() {
        List<String> out = new ArrayList<>();
        for (MyListBean b : storedLists()) {
            out.add(b.getName());
        }
        return out;
    }

    private static List<String> asList(String... values) {
        // Returns a mutable ArrayList; List.equals compares elements in order, so it matches the
        // helpers' results.
        return new ArrayList<>(Arrays.asList(values));
    }
}
