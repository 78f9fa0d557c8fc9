/*
 * Sets the static App.packageName to another build's package before each MainActivity is built, so
 * one test process lays out the tabs and screens of every build. Tests drive tab switches,
 * searches, taps, pull-to-refresh and load-more gestures, then read the bound rows or the next
 * started intent. Waits use TestSupport.idleFor or idleUntil on a view state, because answers from
 * BackendServer arrive asynchronously. Failures are produced with BackendServer.setUnreachable,
 * which each test turns off again. observers reads a screen's refresh subject by reflection to
 * check that repeated gestures leave one subscriber.
 */
package com.pribevex.stockscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.pribevex.stockscanner.app.App;
import com.pribevex.stockscanner.app.Constant;
import com.pribevex.stockscanner.manager.SearchStockManager;
import com.pribevex.stockscanner.model.bean.SrcOptionOIBean;
import com.pribevex.stockscanner.model.bean.SrcOptionOVBean;
import com.pribevex.stockscanner.model.bean.StatBean;
import com.pribevex.stockscanner.model.bean.WatchListNameBeen;
import com.pribevex.stockscanner.model.bean.WorkingBean;
import com.pribevex.stockscanner.utils.member.PremiumMemberPurchaseType;
import com.pribevex.stockscanner.utils.store.FirebaseStoreManager;
import com.pribevex.stockscanner.utils.store.SigCollectionType;
import com.pribevex.stockscanner.view.activity.AnalysisActivity;
import com.pribevex.stockscanner.view.activity.MainActivity;
import com.pribevex.stockscanner.view.activity.ScrOptionResultActivity;
import com.pribevex.stockscanner.view.activity.StatActivity;
import com.pribevex.stockscanner.view.activity.SubCategoryActivity2;
import com.pribevex.stockscanner.view.activity.pay.PayAnalysisActivity;
import com.pribevex.stockscanner.view.activity.screener.CreateActivity;
import com.pribevex.stockscanner.view.activity.screener.ResultActivity;
import com.pribevex.stockscanner.view.activity.screener.SubCategoryActivity;
import com.pribevex.stockscanner.view.adapter.HomeRecAdapter;
import com.pribevex.stockscanner.view.adapter.HomeSwingRecAdapter;
import com.pribevex.stockscanner.view.adapter.ResultOIRightAdapter;
import com.pribevex.stockscanner.view.adapter.ResultOVRightAdapter;
import com.pribevex.stockscanner.view.fragment.AnalysisFragment;
import com.pribevex.stockscanner.view.fragment.CryptoSignalFragment;
import com.pribevex.stockscanner.view.fragment.OptionFragment;
import com.pribevex.stockscanner.view.fragment.OptionOpenFragment;
import com.pribevex.stockscanner.view.fragment.OptionSignalFragment;
import com.pribevex.stockscanner.view.fragment.ScannerFragment;
import com.pribevex.stockscanner.view.fragment.ScreenerFragment;
import com.pribevex.stockscanner.view.fragment.StockFragment;
import com.pribevex.stockscanner.view.fragment.SwingFragment;
import com.pribevex.stockscanner.view.fragment.WatchListFragment;
import com.pribevex.stockscanner.view.fragment.signal.NotificationsFragment;
import com.pribevex.stockscanner.view.fragment.signal.StockSignalFragment;
import com.pribevex.stockscanner.view.fragment.signal.StockWorkingFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;


/**
 * The tabs of the app's other builds. App.packageName is set to another build's package after the
 * app started; MainActivity then lays out that build's tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherBuildsJobsTest extends TestSupport {

    /**
     * Each checkTabs call builds a fresh MainActivity under a different package and checks that
     * build's tab labels, its first shown fragment and every tab's fragment.
     */
    @Test
    public void eachBuildShowsItsTabsInItsOrder() {
        // the analysis tab's default list is read once per process: keep the stock one for the other tests
        SearchStockManager.getInstance().getSearchStockResultBean();
        // crypto first: the signal banners of the builds after it keep ticking, and under the crypto
        // package they would take its path
        checkTabs(Constant.PACKAGE_CRYPTO, new Object[][]{
                {"Crypto Signal", CryptoSignalFragment.class}, {"Analysis", AnalysisFragment.class},
                {"Notification", NotificationsFragment.class}, {"Watchlist", WatchListFragment.class}});
        // The signal build puts Stock Signal first, and its Analysis tab sits at index 3, which
        // the analysis test below relies on.
        checkTabs(Constant.PACKAGE_SIGNAL, new Object[][]{
                {"Stock Signal", StockSignalFragment.class}, {"Option", OptionFragment.class},
                {"Screener", ScreenerFragment.class}, {"Analysis", AnalysisFragment.class},
                {"Watchlist", WatchListFragment.class}, {"Notification", NotificationsFragment.class}});
        checkTabs(Constant.PACKAGE_SCANNER, new Object[][]{
                {"Screener", ScreenerFragment.class}, {"Stock Signal", StockSignalFragment.class},
                {"Option", OptionFragment.class}, {"Notification", NotificationsFragment.class},
                {"Analysis", AnalysisFragment.class}, {"Watchlist", WatchListFragment.class}});
        // The option builds expect StockFragment exactly. checkTabs compares classes with equals,
        // so a plain StockSignalFragment would not match even though StockFragment extends it.
        checkTabs(Constant.PACKAGE_OPTION, new Object[][]{
                {"Option", OptionSignalFragment.class}, {"Stock", StockFragment.class},
                {"Notification", NotificationsFragment.class}, {"Screener", ScreenerFragment.class},
                {"Watchlist", WatchListFragment.class}});
        checkTabs(Constant.PACKAGE_OPTION_SCANNER, new Object[][]{
                {"Scanner", ScannerFragment.class}, {"Option", OptionSignalFragment.class},
                {"Stock", StockFragment.class}, {"Notification", NotificationsFragment.class},
                {"Analysis", AnalysisFragment.class}, {"Watchlist", WatchListFragment.class}});
    }

    @Test
    public void analysisTabSearchesAndOpensTheAnalysisOrItsPayPage() {
        // In the signal build's tab order, index 3 is the Analysis tab.
        MainActivity main = startMain(Constant.PACKAGE_SIGNAL);
        AnalysisFragment tab = (AnalysisFragment) openTab(main, 3);
        RecyclerView list = tab.getView().findViewById(R.id.rec_seares);
        List<String> followed = Arrays.asList("NVLT", "ZNTH", "QRTZ", "HLXA", "ORBT", "BRKW");
        // Before any search, the list shows these six followed symbols in this order.
        assertEquals(followed, texts(boundRows(list), R.id.txt_symbol));

        EditText search = tab.getView().findViewById(R.id.edit_search);
        // A query with no matches must hide the list. A fixed idle is used because no answer
        // arrives to wait for.
        search.setText("zzz");
        TestSupport.idleFor(500);
        assertEquals(View.INVISIBLE, list.getVisibility());
        search.setText("hel");
        // The search answer arrives asynchronously, so the test waits for the list to show again
        // instead of idling a fixed time.
        TestSupport.idleUntil("the search answer", () -> list.getVisibility() == View.VISIBLE);
        List<View> rows = boundRows(list);
        assertEquals(Arrays.asList("HLXA"), texts(rows, R.id.txt_symbol));
        assertEquals("Helixa Genomics Inc", text(rows.get(0), R.id.txt_name));

        // Without the analysis purchase, tapping a row opens the pay page.
        tap(list, 0, 0);
        assertEquals(PayAnalysisActivity.class.getName(), next(main).getComponent().getClassName());
        // After ANALYSIS is marked as owned, the same tap opens AnalysisActivity, with the row's
        // symbol as the SYM extra.
        TestSupport.own(PremiumMemberPurchaseType.ANALYSIS);
        tap(list, 0, 0);
        Intent analysis = next(main);
        assertEquals(AnalysisActivity.class.getName(), analysis.getComponent().getClassName());
        assertEquals("HLXA", analysis.getStringExtra("SYM"));

        // Clearing the query must bring back the default list of followed symbols.
        search.setText("");
        TestSupport.idleFor(500);
        assertEquals(followed, texts(boundRows(list), R.id.txt_symbol));
    }

    @Test
    public void scannerTabShowsTheCloudTheSectionsAndTheSavedScanners() {
        // The saved scanner is written before MainActivity starts, and commit writes
        // synchronously, so the tab finds it when it builds its list. Tapping it later gives f =
        // "sh_price_u1," and s = "ta_topgainers", which shows the stored value splits at the ';'.
        SharedPreferences saved = RuntimeEnvironment.getApplication().getSharedPreferences("save_sp", Context.MODE_PRIVATE);
        saved.edit().putString("Cheap Gainers", "sh_price_u1,;ta_topgainers").commit();
        MainActivity main = startMain(Constant.PACKAGE_OPTION_SCANNER);
        ScannerFragment tab = (ScannerFragment) shownFragment(main);
        RecyclerView list = tab.getView().findViewById(R.id.rv_scanner);
        List<View> rows = boundRows(list);
        // The row count is six: the tag cloud, the four section headers in rows 1 to 4, and one
        // more row.
        assertEquals(6, rows.size());
        ViewGroup cloud = rows.get(0).findViewById(R.id.fragment_tagcloud);
        assertEquals(Arrays.asList("Top Gainers", "Unusual Option Volume", "Most Active", "Price", "New High",
                "Unusual Open Interest", "Sector", "Oversold", "Top Losers", "Change"), children(cloud, R.id.tv_kw_cloud));
        // subList(1, 5) covers adapter rows 1 to 4; the end index is exclusive.
        assertEquals(Arrays.asList("Your Scanner", "Signals", "Options", "Filters"), texts(rows.subList(1, 5), R.id.tv_header));
        assertEquals(Arrays.asList("Top Gainers", "Top Losers", "Unusual Volume", "New High", "Oversold"),
                children(rows.get(2).findViewById(R.id.flowlayout), R.id.tv_tag));
        assertEquals(Arrays.asList("Price", "Market Cap", "Sector", "P/E"), children(rows.get(4).findViewById(R.id.flowlayout), R.id.tv_tag));

        // Cloud child 1 is "Unusual Option Volume" in the order asserted above, so the started
        // intent carries that title.
        cloud.getChildAt(1).performClick();
        Intent options = next(main);
        assertEquals(SubCategoryActivity2.class.getName(), options.getComponent().getClassName());
        assertEquals("Unusual Option Volume", options.getStringExtra("title"));
        ((ViewGroup) rows.get(2).findViewById(R.id.flowlayout)).getChildAt(0).performClick();
        Intent signal = next(main);
        assertEquals(ResultActivity.class.getName(), signal.getComponent().getClassName());
        assertEquals("ta_topgainers", signal.getStringExtra("subParms"));
        ((ViewGroup) rows.get(4).findViewById(R.id.flowlayout)).getChildAt(0).performClick();
        Intent filter = next(main);
        assertEquals(SubCategoryActivity.class.getName(), filter.getComponent().getClassName());
        assertEquals("Price", filter.getStringExtra("subCategoryName"));
        // The creator button opens CreateActivity.
        tab.getView().findViewById(R.id.btn_scanner_creator).performClick();
        assertEquals(CreateActivity.class.getName(), next(main).getComponent().getClassName());

        // Scrolling and idling makes sure position 1 is laid out. findViewHolderForAdapterPosition
        // returns null for a position with no bound holder.
        list.scrollToPosition(1);
        TestSupport.idleFor(100);
        ViewGroup mine = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.flowlayout);
        assertEquals(Arrays.asList("Cheap Gainers"), children(mine, R.id.my_tv_tag));
        mine.getChildAt(0).performClick();
        Intent result = next(main);
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("Cheap Gainers", result.getStringExtra("name"));
        assertEquals("sh_price_u1,", result.getStringExtra("f"));
        assertEquals("ta_topgainers", result.getStringExtra("s"));

        // A long click asks for confirmation, and the positive button deletes the saved scanner.
        // The two idles let the click be handed on and the list lay out again before the checks.
        mine.getChildAt(0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleFor(100); // the dialog hands on the click
        TestSupport.idleFor(500); // the list lays out again
        // The entry must be removed from save_sp, and the "Your Scanner" row hides its container
        // and drops every tag.
        assertFalse(saved.contains("Cheap Gainers"));
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.GONE, row.findViewById(R.id.lly_item_container).getVisibility());
        assertEquals(0, ((ViewGroup) row.findViewById(R.id.flowlayout)).getChildCount());
    }

    @Test
    public void optionVolumeResultsLoadMoreRefreshAndOpenAStock() {
        // Opens the option-scanner build's choices for this title through the scanner tab, as a
        // user would.
        SubCategoryActivity2 choices = optionChoices("Unusual Option Volume");
        RecyclerView rec = choices.findViewById(R.id.subCategory_rec2);
        assertEquals(Arrays.asList("Calls 3x Average Volume, Expiring in 30 Days", "Puts 3x Average Volume, Expiring in 30 Days",
                "Calls 5x Average Volume, Any Expiry", "Any Contract 2x Average Volume"), texts(boundRows(rec), R.id.src_options_subtitle));

        // Row 3 is "Any Contract 2x Average Volume" in the list asserted above.
        tap(rec, 3, 0);
        ScrOptionResultActivity result = TestSupport.follow(choices, ScrOptionResultActivity.class);
        assertEquals("Unusual Option Volume", title(result));
        assertEquals(View.VISIBLE, result.findViewById(R.id.right_top_ov).getVisibility());
        List<String> page1 = Arrays.asList("NVLT", "HLXA", "PXEL", "ORBT", "QRTZ");
        // loaded waits until the adapter holds five rows and the ListView has laid out all five.
        assertEquals(page1, loaded(result, 5));
        ListView right = result.findViewById(R.id.right_container_listview);
        // getView with a null convertView builds a fresh row for position 0, whatever the ListView
        // has laid out.
        View first = right.getAdapter().getView(0, null, right);
        assertEquals(Arrays.asList("15400", "2300.00", "669.57%"),
                texts(Arrays.asList(first), R.id.right_item_textview0, R.id.right_item_textview1, R.id.right_item_textview2));

        SmartRefreshLayout pull = result.findViewById(R.id.smart_refresh_layout);
        // autoLoadMore returns true when it starts a load-more.
        assertTrue(pull.autoLoadMore());
        TestSupport.idleFor(2100);
        // Page 2's rows are appended after page 1's. The same symbol can appear more than once
        // across pages (BNKY, HLXA, ORBT), so the order is compared as a list.
        assertEquals(Arrays.asList("BNKY", "KELP", "BNKY", "HLXA", "ORBT"), loaded(result, 10).subList(5, 10));
        assertTrue(pull.autoLoadMore());   // past the last page: the rows stay
        TestSupport.idleFor(2100);
        // Waits until the page-3 request has ended before counting, so the unchanged ten rows
        // really are the state after the empty answer.
        TestSupport.idleUntil("the answer to page 3", () -> pull.getState() == RefreshState.None);
        assertEquals(10, loaded(result, 10).size());
        // With rows loaded, the empty state must stay hidden after a load-more that returns
        // nothing.
        assertEquals(View.GONE, result.findViewById(R.id.no_layout).getVisibility());
        // A refresh goes back to page 1 and replaces all ten rows with page 1's five.
        assertTrue(pull.autoRefresh());
        TestSupport.idleFor(2100);
        assertEquals(page1, loaded(result, 5));
        // After two load-mores and a refresh, the screen's subject must have exactly one
        // subscriber, so no gesture leaves an extra observer behind.
        assertEquals("observers after three gestures", 1, observers(result));

        ListView left = result.findViewById(R.id.left_container_listview);
        // Position 2 on page 1 is PXEL, so the stat screen opens for PXEL.
        left.performItemClick(left.getChildAt(2), 2, 2);
        Intent stat = next(result);
        assertEquals(StatActivity.class.getName(), stat.getComponent().getClassName());
        assertEquals("PXEL", stat.getStringExtra("SYM"));
    }

    @Test
    public void openInterestResultsComeFromTheOiScreener() {
        SubCategoryActivity2 choices = optionChoices("Unusual Open Interest");
        RecyclerView rec = choices.findViewById(R.id.subCategory_rec2);
        assertEquals(Arrays.asList("Open Interest Up 50%", "Open Interest Up 20%", "Open Interest Down 20%"),
                texts(boundRows(rec), R.id.src_options_subtitle));
        // Row 2 is "Open Interest Down 20%", which shows the open-interest header.
        tap(rec, 2, 0);
        ScrOptionResultActivity result = TestSupport.follow(choices, ScrOptionResultActivity.class);
        assertEquals(View.VISIBLE, result.findViewById(R.id.right_top_oi).getVisibility());
        assertEquals(Arrays.asList("NVLT", "QRTZ"), loaded(result, 2));
        ListView right = result.findViewById(R.id.right_container_listview);
        View first = right.getAdapter().getView(0, null, right);
        // Only some of the right columns are read: textview1, 2 and 5 of the first row.
        assertEquals(Arrays.asList("0.2400", "1.5", "-56.30%"),
                texts(Arrays.asList(first), R.id.right_item_textview1, R.id.right_item_textview2, R.id.right_item_textview5));
        // The right-hand list opens the stat screen too; position 1 is QRTZ, the second row
        // loaded.
        right.performItemClick(right.getChildAt(1), 1, 1);
        assertEquals("QRTZ", next(result).getStringExtra("SYM"));
    }

    @Test
    public void cryptoSignalTabShowsTheCoinsAndTheSwingInvestClosedLists() {
        MainActivity main = startMain(Constant.PACKAGE_CRYPTO);
        CryptoSignalFragment tab = (CryptoSignalFragment) shownFragment(main);
        RecyclerView coins = tab.getView().findViewById(R.id.home_rec);
        // The money cell shows "--" until a price is bound, so the test waits until no coin row
        // shows it.
        TestSupport.idleUntil("the coin prices", () -> !texts(boundRows(coins), R.id.home_first_item_money).contains("--"));
        // texts with several ids flattens row by row: title, subtitle, money and percent for each
        // coin in turn.
        assertEquals(Arrays.asList("BTC-USD", "Bitcoin", "64250.00", "1.81%", "ETH-USD", "Ethereum", "3120.50", "-2.03%",
                "DOGE-USD", "Dogecoin", "0.1542", "4.54%"), texts(boundRows(coins), R.id.home_first_item_title,
                R.id.home_first_item_subTitle, R.id.home_first_item_money, R.id.home_first_item_percent));
        assertEquals("Signal", ((TextView) tab.getView().findViewById(R.id.title_name)).getText().toString());

        // swingPage's type 1 is the first page of the tab; list waits until it has rows from the
        // app's own adapter.
        RecyclerView swing = list(swingPage(main, 1), R.id.swing_rec);
        assertEquals(Arrays.asList("BTC-USD", "ETH-USD", "DOGE-USD"), texts(boundRows(swing), R.id.option_item_title));
        // Tapping the first swing row opens the stat screen for BTC-USD.
        tap(swing, 0, 0);
        Intent stat = next(main);
        assertEquals(StatActivity.class.getName(), stat.getComponent().getClassName());
        assertEquals("BTC-USD", stat.getStringExtra("SYM"));

        SmartRefreshLayout pull = swingPage(main, 1).getView().findViewById(R.id.smart_refresh_layout);
        assertTrue(pull.autoRefresh());
        // Each refresh is awaited until it starts and then until it ends, so the second refresh
        // begins only after the first has finished.
        TestSupport.idleUntil("the refresh to start", () -> pull.getState() == RefreshState.Refreshing);
        TestSupport.idleUntil("the reload to end the refresh", () -> pull.getState() == RefreshState.None);
        assertTrue(pull.autoRefresh());
        TestSupport.idleUntil("the second refresh to start", () -> pull.getState() == RefreshState.Refreshing);
        TestSupport.idleUntil("the second reload to end the refresh", () -> pull.getState() == RefreshState.None);
        // Two completed refreshes must still leave one subscriber on the page's subject.
        assertEquals("observers after two refreshes", 1, observers(swingPage(main, 1)));

        TabLayout pages = tab.getView().findViewById(R.id.home_tab);
        // Clicking a tab's view selects it like a touch would. Tab 1 shows the type-2 page and tab
        // 2 the type-3 page, each with its own order of tickers.
        pages.getTabAt(1).view.performClick();
        assertEquals(Arrays.asList("ETH-USD", "BTC-USD"), texts(boundRows(list(swingPage(main, 2), R.id.swing_rec)), R.id.option_item_title));
        pages.getTabAt(2).view.performClick();
        assertEquals(Arrays.asList("DOGE-USD", "BTC-USD", "ETH-USD"),
                texts(boundRows(list(swingPage(main, 3), R.id.swing_rec)), R.id.option_item_title));
    }

    @Test
    public void optionResultsEndTheirLoadingOnFailuresAndHideTheEmptyStateForRows() {
        // While the backend is unreachable, both screener screens must close their loading dialog
        // and show the network warning.
        BackendServer.setUnreachable(true);
        closesWithTheWarning("Unusual Option Volume", optionRequest("ov", 300));
        closesWithTheWarning("Unusual Open Interest", optionRequest("oi", 20));
        BackendServer.setUnreachable(false);
        closesWithTheWarning("Unusual Option Volume", optionRequest("no such screener", 0)); // answers code 400

        // A multiplier of 100000 yields no rows, so the screen must show its empty state.
        HashMap<String, Object> request = optionRequest("ov", 100000);
        ScrOptionResultActivity result = optionResult("Unusual Option Volume", request);
        View empty = result.findViewById(R.id.no_layout);
        TestSupport.idleUntil("the empty state", () -> empty.getVisibility() == View.VISIBLE);
        request.put("m", 0); // the market has matches by the next refresh (the activity asks with this map)
        SmartRefreshLayout pull = result.findViewById(R.id.smart_refresh_layout);
        assertTrue(pull.autoRefresh());
        TestSupport.idleFor(2100);
        // After the refresh, five rows arrive and the empty state must hide again.
        assertEquals(5, loaded(result, 5).size());
        assertEquals(View.GONE, empty.getVisibility());

        // Waits for the refresh to end before the next gesture, so load-more starts from an idle
        // layout.
        TestSupport.idleUntil("the refresh to end", () -> pull.getState() == RefreshState.None);
        BackendServer.setUnreachable(true);
        assertTrue(pull.autoLoadMore());
        TestSupport.idleFor(2100);
        // A load-more that fails must still end its loading state.
        TestSupport.idleUntil("the failed load-more to end", () -> pull.getState() == RefreshState.None);
        BackendServer.setUnreachable(false);
        assertTrue(pull.autoLoadMore()); // page 2 again
        TestSupport.idleFor(2100);
        // The retried load-more adds page 2's five rows, so the failed attempt must not have
        // advanced the page.
        assertEquals(10, loaded(result, 10).size());

        TestSupport.idleUntil("the load-more to end", () -> pull.getState() == RefreshState.None);
        BackendServer.setUnreachable(true);
        // A refresh that fails must also end its loading state.
        assertTrue(pull.autoRefresh());
        TestSupport.idleFor(2100);
        TestSupport.idleUntil("the failed refresh to end", () -> pull.getState() == RefreshState.None);
    }

    @Test
    public void optionResultColumnsBindANewPositionOnARecycledRowWithFixedDecimals() {
        // The activity is only a Context for the adapters built below; its own rows are not read.
        ScrOptionResultActivity result = optionResult("Unusual Option Volume", optionRequest("ov", 0));
        ViewGroup parent = new FrameLayout(result);
        Gson gson = new Gson();
        ResultOVRightAdapter ov = new ResultOVRightAdapter(result);
        // Gson's fromJson reads this lenient JSON, with unquoted names and single-quoted strings.
        ov.setList(Arrays.asList(gson.fromJson("{today_vol:'3',avg_vol:'1',multiplier:'300'}", SrcOptionOVBean.DataBean.ItemsBean.class),
                gson.fromJson("{today_vol:'1',avg_vol:'0.1',multiplier:'1000'}", SrcOptionOVBean.DataBean.ItemsBean.class)));
        View first = ov.getView(0, null, parent);
        View second = ov.getView(1, first, parent); // the list hands back a row for a position not made yet
        // For these values the row reads "3", "1.000" and "300.00%", and the reused row then reads
        // "1", "0.1000" and "1000.00%". Every column changes, so no value from position 0 stays on
        // the recycled row.
        assertEquals(Arrays.asList("3", "1.000", "300.00%", "1", "0.1000", "1000.00%"), texts(Arrays.asList(first, second),
                R.id.right_item_textview0, R.id.right_item_textview1, R.id.right_item_textview2));

        ResultOIRightAdapter oi = new ResultOIRightAdapter(result);
        oi.setList(Arrays.asList(gson.fromJson("{last:'1',change_percent:'5'}", SrcOptionOIBean.DataBean.ItemsBean.class),
                gson.fromJson("{last:'0.1',change_percent:'-5'}", SrcOptionOIBean.DataBean.ItemsBean.class)));
        // The row made for position 0 is passed back as convertView for position 1, so the
        // recycled row must show only position 1's values.
        first = oi.getView(0, null, parent);
        second = oi.getView(1, first, parent);
        assertEquals(Arrays.asList("1.000", "5.00%", "0.1000", "-5.00%"), texts(Arrays.asList(first, second),
                R.id.right_item_textview1, R.id.right_item_textview5));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void coinAndSwingRowsShowTheirNewSignalWhenRebound() {
        MainActivity main = startMain(Constant.PACKAGE_CRYPTO);
        RecyclerView coins = shownFragment(main).getView().findViewById(R.id.home_rec);
        Gson gson = new Gson();
        HomeRecAdapter home = new HomeRecAdapter(main);
        // The third coin has null title and name, and the third StatBean below has no data, so
        // binding position 2 exercises the empty row.
        home.setDataName(Arrays.asList(new WatchListNameBeen.Data("AAA-USD", "Acoin"),
                new WatchListNameBeen.Data("BBB-USD", "Bcoin"), new WatchListNameBeen.Data(null, null)));
        home.setData(Arrays.asList(gson.fromJson("{data:{regularMarketPrice:{raw:1}}}", StatBean.class),
                gson.fromJson("{data:{regularMarketPrice:{raw:0.1}}}", StatBean.class), new StatBean()));
        RecyclerView.Adapter adapter = home;
        RecyclerView.ViewHolder holder = adapter.createViewHolder(coins, 0);
        // One holder is bound to position 0, then 1, then 2, as the RecyclerView would when
        // recycling it.
        adapter.bindViewHolder(holder, 0);
        List<View> row = Arrays.asList(holder.itemView);
        int[] ids = {R.id.home_first_item_title, R.id.home_first_item_subTitle, R.id.home_first_item_money};
        assertEquals(Arrays.asList("AAA-USD", "Acoin", "1.000"), texts(row, ids));
        adapter.bindViewHolder(holder, 1); // the holder is recycled for the next coin
        assertEquals(Arrays.asList("BBB-USD", "Bcoin", "0.1000"), texts(row, ids));
        // performClick returns true only when a click listener is set. Clicking here opens the
        // stat screen for the coin bound last, BBB-USD.
        assertTrue(holder.itemView.performClick());
        assertEquals("BBB-USD", next(main).getStringExtra("SYM"));
        adapter.bindViewHolder(holder, 2);
        // With no data, every cell shows "--", and the row has no click listener, so nothing
        // starts.
        assertEquals(Arrays.asList("--", "--", "--"), texts(row, ids));
        assertFalse(holder.itemView.performClick());

        HomeSwingRecAdapter swing = new HomeSwingRecAdapter(main);
        // The type is set before setData, and the holders are created with the coin list as
        // parent, which is only used for layout parameters.
        swing.setType(1);
        swing.setData(Arrays.asList(gson.fromJson("{ticker:'AAA-USD',b_p:10,s_p:12.5,start_date:'1700000000'}", WorkingBean.class),
                gson.fromJson("{b_p:10,s_p:10,start_date:'1700000000'}", WorkingBean.class)));
        adapter = swing;
        holder = adapter.createViewHolder(coins, 0);
        adapter.bindViewHolder(holder, 0);
        // The first row, with its ticker set, shows "25%".
        assertEquals("25%", text(holder.itemView, R.id.vp_rec_gain));
        adapter.bindViewHolder(holder, 1);
        // The second row has no ticker: its title is "--", its gain is empty, and neither the row
        // nor its dashboard takes clicks.
        assertEquals(Arrays.asList("--", ""), texts(Arrays.asList(holder.itemView), R.id.vp_rec_title, R.id.vp_rec_gain));
        assertFalse(holder.itemView.performClick());
        assertFalse(holder.itemView.findViewById(R.id.vp_rec_dashboard).performClick());
    }

    @Test
    public void signalTabsBuildTheirPagesAgainWithTheirView() {
        // crypto first: the option build's banner, still ticking, would take the crypto path
        MainActivity crypto = startMain(Constant.PACKAGE_CRYPTO);
        CryptoSignalFragment cryptoTab = (CryptoSignalFragment) shownFragment(crypto);
        // Waits for the swing page's rows, so the view is rebuilt from a fully loaded page.
        list(swingPage(crypto, 1), R.id.swing_rec);
        buildViewAgain(crypto, cryptoTab);
        assertEquals(Arrays.asList("Swing Crypto", "Invest Crypto", "Closed Crypto"),
                tabTitles(cryptoTab.getView().findViewById(R.id.home_tab)));
        RecyclerView swing = list(swingPage(crypto, 1), R.id.swing_rec);
        // The list found after the rebuild must be attached to the window, so it is the new view's
        // page rather than one left in the detached view.
        assertTrue(swing.isAttachedToWindow());
        assertEquals(Arrays.asList("BTC-USD", "ETH-USD", "DOGE-USD"), texts(boundRows(swing), R.id.option_item_title));
        // getFragments lists only fragments added directly to the activity's manager, so a
        // SwingFragment here means a page was added outside its tab.
        for (Fragment f : crypto.getSupportFragmentManager().getFragments()) {
            assertFalse("a page outside its tab", f instanceof SwingFragment);
        }

        MainActivity option = startMain(Constant.PACKAGE_OPTION);
        OptionSignalFragment optionTab = (OptionSignalFragment) shownFragment(option);
        list(typed(option, OptionOpenFragment.class, 1), R.id.option_open_rec);
        buildViewAgain(option, optionTab);
        // The option tab's page titles must be rebuilt with the view.
        assertEquals(Arrays.asList("Open Signal", "Closed Signal"), tabTitles(optionTab.getView().findViewById(R.id.option_tab)));
        assertTrue(list(typed(option, OptionOpenFragment.class, 1), R.id.option_open_rec).isAttachedToWindow());
        for (Fragment f : option.getSupportFragmentManager().getFragments()) {
            assertFalse("a page outside its tab", f instanceof OptionOpenFragment);
        }
    }

    @Test
    public void notificationsComeFromTheBuildsOwnEndpoint() {
        MainActivity crypto = startMain(Constant.PACKAGE_CRYPTO);
        // Index 2 is the Notification tab in both the crypto and the option build orders, and each
        // build shows its own titles.
        assertEquals(Arrays.asList("BTC above $64K", "DOGE volume spike", "ETH slips"), notificationTitles(crypto, 2));
        MainActivity option = startMain(Constant.PACKAGE_OPTION);
        assertEquals(Arrays.asList("QRTZ unusual call volume", "HLXA open interest up", "KELP put buying"), notificationTitles(option, 2));
    }

    @Test
    public void stockTabOfTheOptionBuildsShowsTheStockLists() {
        MainActivity main = startMain(Constant.PACKAGE_OPTION);
        // Index 1 is the "Stock" tab in the option build.
        assertTrue(openTab(main, 1) instanceof StockFragment);
        Fragment working = typed(main, StockWorkingFragment.class, 1);
        List<String> tickers = new ArrayList<>();
        // The expected tickers are read from the STOCK work list in FirebaseStoreManager, in its
        // order.
        for (WorkingBean bean : FirebaseStoreManager.getInstance(SigCollectionType.STOCK).getWorkList()) {
            tickers.add(bean.getTicker());
        }
        // An empty ticker list would let the equality below pass with an empty page, so it is
        // ruled out first.
        assertFalse(tickers.isEmpty());
        assertEquals(tickers, texts(boundRows(list(working, R.id.working_rec)), R.id.stock_open_rec_title));
    }

    // ------------------------------------------------------------------ helpers

    private static void checkTabs(String pkg, Object[][] expected) {
        MainActivity main = startMain(pkg);
        RadioGroup tabs = main.findViewById(R.id.main_rg);
        // Each assertion message starts with the package, so a failure names the build.
        assertEquals(pkg, expected.length, tabs.getChildCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(pkg, expected[i][0], ((RadioButton) tabs.getChildAt(i)).getText().toString());
        }
        assertEquals(pkg, expected[0][1], shownFragment(main).getClass());
        // Goes from the last tab back to the first, so each check changes the tab.
        // RadioGroup.check takes a view id, so this relies on each button's id being equal to its
        // index.
        for (int i = expected.length - 1; i >= 0; i--) {
            tabs.check(i);
            TestSupport.idleFor(100);
            assertEquals(pkg + " tab " + i, expected[i][1], shownFragment(main).getClass());
        }
    }

    private static MainActivity startMain(String pkg) {
        // setup() runs the activity through create, start and resume, so the package has to be set
        // before it for MainActivity to lay out that build.
        App.packageName = pkg;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets work posted during setup run before callers read the views.
        TestSupport.idleFor(100);
        return main;
    }

    private static Fragment openTab(MainActivity main, int index) {
        ((RadioButton) ((RadioGroup) main.findViewById(R.id.main_rg)).getChildAt(index)).performClick();
        // Gives the tab switch's transaction and the new fragment's first layout time to run
        // before shownFragment is read.
        TestSupport.idleFor(600);
        return shownFragment(main);
    }

    /** The option-scanner build's choices of one kind, as CategoryManager opens them from a tag. */
    private static SubCategoryActivity2 optionChoices(String title) {
        MainActivity main = startMain(Constant.PACKAGE_OPTION_SCANNER);
        RecyclerView list = shownFragment(main).getView().findViewById(R.id.rv_scanner);
        // Row 3 is the "Options" section of the scanner list. Its tag 0 is "Unusual Option
        // Volume"; any other title takes tag 1, and the title check below catches a mismatch.
        ViewGroup options = boundRows(list).get(3).findViewById(R.id.flowlayout);
        options.getChildAt(title.equals("Unusual Option Volume") ? 0 : 1).performClick();
        SubCategoryActivity2 choices = TestSupport.follow(main, SubCategoryActivity2.class);
        assertEquals(title, title(choices));
        return choices;
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.title_bar_name)).getText().toString();
    }

    /** The symbols of the result list once it holds `count` rows. */
    private static List<String> loaded(ScrOptionResultActivity result, int count) {
        ListView left = result.findViewById(R.id.left_container_listview);
        // Both counts must match: the adapter must hold the rows, and children reads only the
        // views the ListView has laid out.
        TestSupport.idleUntil(count + " rows", () -> left.getAdapter() != null && left.getAdapter().getCount() == count
                && left.getChildCount() == count);
        return texts(children(left), R.id.result_sym);
    }

    private static List<String> notificationTitles(MainActivity main, int tab) {
        RecyclerView rec = list(openTab(main, tab), R.id.notification_list_id);
        return texts(boundRows(rec), R.id.not_title);
    }

    private static Fragment swingPage(MainActivity main, int type) {
        return typed(main, SwingFragment.class, type);
    }

    /** The fragment's list once it has rows from its own adapter (not the skeleton's). */
    private static RecyclerView list(Fragment fragment, int id) {
        RecyclerView rec = fragment.getView().findViewById(id);
        // The class-name prefix tells the app's own adapter apart from a placeholder adapter, and
        // a count above zero means rows have arrived.
        TestSupport.idleUntil("rows of " + fragment.getClass().getSimpleName(), () -> rec.getAdapter() != null
                && rec.getAdapter().getClass().getName().startsWith("com.pribevex") && rec.getAdapter().getItemCount() > 0);
        return rec;
    }

    /** The tab's view is destroyed and made again on the same fragment, as on a return from the back stack. */
    private static void buildViewAgain(MainActivity main, Fragment tab) {
        FragmentManager manager = main.getSupportFragmentManager();
        // commitNow runs both transactions synchronously: detach destroys the tab's view and
        // attach creates a new one on the same fragment instance.
        manager.beginTransaction().detach(tab).commitNow();
        manager.beginTransaction().attach(tab).commitNow();
        TestSupport.idleFor(600);
    }

    private static List<String> tabTitles(TabLayout tabs) {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Each tab has a custom view whose tab_text holds its title.
            views.add(tabs.getTabAt(i).getCustomView());
        }
        return texts(views, R.id.tab_text);
    }

    private static HashMap<String, Object> optionRequest(String api, int multiple) {
        // The same number goes into "m" and "change_percent", so one helper can build a request
        // for either screener.
        HashMap<String, Object> request = new HashMap<>();
        request.put("api", api);
        request.put("m", multiple);
        request.put("d", 0);
        request.put("type", "all");
        request.put("sign", "+");
        // The same value as "m": 20 for the open-interest request, 300 for the volume one.
        request.put("change_percent", multiple);
        request.put("page", 1);
        return request;
    }

    private static ScrOptionResultActivity optionResult(String title, HashMap<String, Object> request) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScrOptionResultActivity.class);
        // The activity reads its title and request from these extras; a HashMap is Serializable,
        // so it can go into the intent.
        intent.putExtra("toResultTitle", title);
        intent.putExtra("toResult", request);
        return Robolectric.buildActivity(ScrOptionResultActivity.class, intent).setup().get();
    }

    /** The results open, their loading dialog closes and the network warning shows. */
    private static void closesWithTheWarning(String title, HashMap<String, Object> request) {
        // The toast count is recorded first, so only a toast shown after this screen opens
        // satisfies the wait below.
        int toasts = ShadowToast.shownToastCount();
        optionResult(title, request);
        // Right after setup, the latest dialog is the loading dialog the screen opened.
        Dialog loading = ShadowDialog.getLatestDialog();
        TestSupport.idleUntil("the loading dialog to close", () -> !loading.isShowing());
        TestSupport.idleUntil("the warning", () -> ShadowToast.shownToastCount() > toasts);
        // The toast must show the app's checknet string in its custom view.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.checknet),
                text(ShadowToast.getLatestToast().getView(), R.id.txt_toast));
    }

    /** How many observers the screen's refresh subject has. */
    private static int observers(Object screen) {
        try {
            // getDeclaredField looks only at the screen's own class, so "subject" must be declared
            // there and not inherited.
            Field field = screen.getClass().getDeclaredField("subject");
            field.setAccessible(true);
            Object subject = field.get(screen);
            Field subscribers = subject.getClass().getDeclaredField("subscribers");
            subscribers.setAccessible(true);
            // The subject's "subscribers" field must hold an AtomicReference to an array, and its
            // length is the number of subscribers.
            return ((Object[]) ((AtomicReference<?>) subscribers.get(subject)).get()).length;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Intent next(Activity from) {
        // Each call takes the next intent off the shadow's queue, so successive calls see each
        // started activity in turn. A null result means no activity was started.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        return next;
    }

    private static List<View> children(ViewGroup group) {
        // Only views already laid out in the group are collected, so callers wait for the layout
        // first.
        List<View> out = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            out.add(group.getChildAt(i));
        }
        return out;
    }

    private static List<String> children(ViewGroup group, int id) {
        // Reads the text under the given id in each laid-out child, in child order.
        return texts(children(group), id);
    }
}
