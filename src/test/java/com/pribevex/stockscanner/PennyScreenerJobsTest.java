/*
 * Drives the app's screener screens end to end under Robolectric: most tests build a real
 * MainActivity, tap through it with performClick or hand-made MotionEvents, follow each started
 * activity, and check titles and the symbols a result list loads from the backend server. The
 * private helpers at the bottom share one waiting model: TestSupport.idleFor and idleUntil run the
 * main looper, stepUntil and frames run it in short steps so animations get many frames, and
 * pauseBeforeTap sleeps real time between taps. Saved screeners live in the "save_sp" preferences
 * and the purchase flag in "pay_sp", and tests read and write both directly.
 * CreateNameAdapter.selectData is a static list of picks that persists across tests in one
 * process.
 */
package com.pribevex.stockscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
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
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.android.billingclient.api.BillingClient;
import com.google.gson.Gson;
import com.pribevex.stockscanner.manager.CategoryManager;
import com.pribevex.stockscanner.model.bean.CatagoryBean;
import com.pribevex.stockscanner.model.bean.FilterListBean;
import com.pribevex.stockscanner.utils.member.PremiumMemberPurchaseType;
import com.pribevex.stockscanner.utils.member.bean.PremiumConfig;
import com.pribevex.stockscanner.view.activity.BannerHtmlActivity;
import com.pribevex.stockscanner.view.activity.MainActivity;
import com.pribevex.stockscanner.view.activity.StatActivity;
import com.pribevex.stockscanner.view.activity.pay.PayScreenerActivity;
import com.pribevex.stockscanner.view.activity.screener.CreateActivity;
import com.pribevex.stockscanner.view.activity.screener.PremuimActivity;
import com.pribevex.stockscanner.view.activity.screener.ResultActivity;
import com.pribevex.stockscanner.view.activity.screener.SubCategoryActivity;
import com.pribevex.stockscanner.view.adapter.CreateNameAdapter;
import com.pribevex.stockscanner.view.adapter.PremiumRightAdapter;
import com.pribevex.stockscanner.view.adapter.ResultRightAdapter;
import com.pribevex.stockscanner.view.customize.MyListView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.youth.banner.Banner;

import io.reactivex.subjects.PublishSubject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;


/** The Penny tab, the Screener tab, custom and premium screeners, and the result list. */
@RunWith(RobolectricTestRunner.class)
public class PennyScreenerJobsTest extends TestSupport {

    /** The stand-in's stocks under $2 with volume over 300K, highest change first. */
    private static final List<String> UNDER2_OVER300K = Arrays.asList("NVLT", "ZNTH", "MRSH", "CRDX", "QBIT");

    /**
     * Both check boxes are ticked before either button, so the gainer and loser screens share one
     * filter and differ only in order; the loser list is asserted as the exact reverse of the five
     * gainer symbols.
     */
    @Test
    public void pennyTabGainerLoserAndPresets() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The penny list must finish layout before rowWithText searches it, because a RecyclerView
        // creates its row views only during layout.
        laidOut(main.findViewById(R.id.penny_rec));
        // The boxes get a real down and up touch through dispatchTouchEvent rather than
        // performClick.
        touch(main.findViewById(R.id.checkBox_under2));
        touch(main.findViewById(R.id.checkBox_over300));

        main.findViewById(R.id.screener_gainer).performClick();
        ResultActivity gainer = open(main, ResultActivity.class);
        assertEquals("Screener Gainer", title(gainer));
        assertEquals(UNDER2_OVER300K, loaded(gainer));

        main.findViewById(R.id.screener_loser).performClick();
        ResultActivity loser = open(main, ResultActivity.class);
        assertEquals("Screener Loser", title(loser));
        // A copy is reversed because Collections.reverse works in place, and reversing the
        // Arrays.asList constant itself would change it for every later test in the class.
        List<String> reversed = new ArrayList<>(UNDER2_OVER300K);
        Collections.reverse(reversed);
        assertEquals(reversed, loaded(loser));

        // "Active Under $2" in penny.json: under $2 and over 500K, in the stand-in's own order
        rowWithText(main.findViewById(R.id.penny_rec), R.id.penny_rec2_title, "Active Under $2").performClick();
        ResultActivity preset = open(main, ResultActivity.class);
        assertEquals("Active Under $2", title(preset));
        assertEquals(Arrays.asList("ZNTH", "QBIT", "NVLT"), loaded(preset));
    }

    /**
     * A predefined screener either opens a ResultActivity directly, as Top Losers does, or, as
     * Price does, opens a SubCategoryActivity whose rows then open results; the sub-category
     * result's title joins both names, "Price" and "Under $1" giving "Price Under $1".
     */
    @Test
    public void screenerTabOpensPredefinedScreenersAndSubCategories() {
        MainActivity main = screenerTab();
        View screeners = main.findViewById(R.id.screener_rec);

        // Each row tap on the main screen is preceded by the one-second real-time pause the helper
        // below describes.
        pauseBeforeTap();
        rowWithText(screeners, R.id.scrCategory_Name, "Top Losers").performClick();
        ResultActivity losers = open(main, ResultActivity.class);
        assertEquals("Top Losers", title(losers));
        assertEquals(Arrays.asList("TDLX", "FLNT", "QBIT", "KELP", "QRTZ"), loaded(losers));

        pauseBeforeTap();
        rowWithText(screeners, R.id.scrCategory_Name, "Price").performClick();
        SubCategoryActivity price = open(main, SubCategoryActivity.class);
        assertEquals("Price", title(price));
        rowWithText(price.findViewById(R.id.subCategory_rec), R.id.subCategory_Name, "Under $1").performClick();
        ResultActivity under1 = open(price, ResultActivity.class);
        assertEquals("Price Under $1", title(under1));
        assertEquals(Arrays.asList("ZNTH", "QBIT", "MRSH", "FLNT"), loaded(under1));
    }

    /**
     * NATIVE graphics mode makes view.draw fill real pixels, which the white-pixel and colour
     * checks need.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void createButtonShowsItsWordsOnTheBoxWhoseColourCyclesWhileOnScreen() {
        TextView create = screenerTab().findViewById(R.id.create_new_screener);
        Bitmap drawn = drawn(create);
        // getPixels copies the whole bitmap into one int array of width times height ARGB values;
        // the stride equals the width, so the rows pack end to end with no gaps.
        int[] pixels = new int[drawn.getWidth() * drawn.getHeight()];
        drawn.getPixels(pixels, 0, drawn.getWidth(), 0, 0, drawn.getWidth(), drawn.getHeight());
        assertTrue("white words on the box", Arrays.stream(pixels).anyMatch(p -> p == Color.WHITE));

        // Detaching the button takes it off screen. After 16 s of frames the box colour is sampled
        // at the horizontal centre, two pixels down from the top; 3 s more must leave that pixel
        // unchanged.
        ViewGroup parent = (ViewGroup) create.getParent();
        parent.removeView(create);
        frames(16000);
        int box = drawn(create).getPixel(create.getWidth() / 2, 2);
        frames(3000);
        assertEquals("no colour cycle off screen", box, drawn(create).getPixel(create.getWidth() / 2, 2));
        // The button goes back as the parent's second child, and after 3 s of frames on screen the
        // same pixel must show another colour than the sample.
        parent.addView(create, 1);
        frames(3000);
        assertNotEquals("the cycle goes on back on screen", box, drawn(create).getPixel(create.getWidth() / 2, 2));
    }

    /**
     * Follows one custom screener through its whole life: two picks, View Results, Save under a
     * typed name, reopening from the saved list, and deleting by swipe. The same three symbols are
     * expected from the direct view and from the saved one, so the stored filter string must
     * reproduce both picks.
     */
    @Test
    public void customScreenerViewSaveOpenAndDelete() {
        MainActivity main = screenerTab();
        CreateActivity create = openCreate(main);
        pick(create, "Price", "Under $2");
        pick(create, "Signal", "Top Gainers");

        pauseBeforeTap();
        create.findViewById(R.id.go_result_but).performClick();
        ResultActivity viewed = open(create, ResultActivity.class);
        assertEquals("Result", title(viewed));
        List<String> expected = Arrays.asList("NVLT", "ZNTH", "MRSH");
        assertEquals(expected, loaded(viewed));

        // The typed name becomes the preference key, and tapping the dialog's positive button must
        // finish CreateActivity.
        create.findViewById(R.id.save_but).performClick();
        Dialog save = ShadowDialog.getLatestDialog();
        ((EditText) save.findViewById(R.id.edit_message)).setText("Cheap Gainers");
        save.findViewById(R.id.txt_pos_btn).performClick();
        assertTrue(create.isFinishing());
        // The stored value joins the two picks' filter codes with ",;", price first and signal
        // second, in the order they were picked.
        assertEquals("sh_price_u2,;ta_topgainers", saved().getString("Cheap Gainers", null));

        // open follows the MainActivity started from the finishing CreateActivity; its Screener
        // tab must list the one new name.
        MainActivity back = open(create, MainActivity.class);
        RecyclerView list = screenerTab(back).findViewById(R.id.save_rec);
        assertEquals(Arrays.asList("Cheap Gainers"), texts(list, R.id.save_name));

        pauseBeforeTap();
        // The touch is given in the list's own coordinates: the row's top plus half its height is
        // the row's vertical centre, so the tap reaches the row through the list's touch handling.
        View row = list.getChildAt(0);
        touch(list, row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
        ResultActivity opened = open(back, ResultActivity.class);
        assertEquals("Cheap Gainers", title(opened));
        assertEquals(expected, loaded(opened));

        // swipeLeft ends 250 pixels left of where it started. The row must then be scrolled by at
        // least half the delete button's width, and a tap at that button's centre, measured in
        // from the row's right edge, must remove both the list row and its preference key.
        swipeLeft(list, row);
        View delete = row.findViewById(R.id.item_delete);
        assertTrue("delete shown", row.getScrollX() >= delete.getWidth() / 2);
        touch(list, row.getWidth() - delete.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
        assertEquals(0, list.getAdapter().getItemCount());
        assertFalse(saved().contains("Cheap Gainers"));
    }

    /**
     * With the name field left empty, the dialog's hint becomes the key. The hint is read back and
     * checked only for its two parts, "Price,Under $1;" and "Sector,Energy;", so their order is
     * left open.
     */
    @Test
    public void customScreenerSavedWithoutANameIsNamedByItsHint() {
        CreateActivity create = openCreate(screenerTab());
        pick(create, "Price", "Under $1");
        pick(create, "Sector", "Energy");
        create.findViewById(R.id.save_but).performClick();
        Dialog save = ShadowDialog.getLatestDialog();
        EditText name = save.findViewById(R.id.edit_message);
        String hint = name.getHint().toString();
        assertTrue(hint, hint.contains("Price,Under $1;") && hint.contains("Sector,Energy;"));
        save.findViewById(R.id.txt_pos_btn).performClick();
        // getString defaults to the empty string here, so a missing key fails the endsWith check
        // instead of throwing a NullPointerException.
        assertTrue(saved().getString(hint, "").endsWith(",;null"));

        MainActivity back = open(create, MainActivity.class);
        RecyclerView list = screenerTab(back).findViewById(R.id.save_rec);
        pauseBeforeTap();
        assertEquals(Arrays.asList(hint), texts(list, R.id.save_name));
        View row = list.getChildAt(0);
        touch(list, row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
        // Reopened from the list, the unnamed screener must yield exactly one symbol, FLNT, the
        // only stock matching both picks.
        assertEquals(Arrays.asList("FLNT"), loaded(open(back, ResultActivity.class)));
    }

    /**
     * Walks the help banner card by card, checking the example page each card links to. A premium
     * card then opens PayScreenerActivity before the purchase, and the same card view, tapped
     * again once the flag in "pay_sp" is set, opens a ResultActivity.
     */
    @Test
    public void premiumScreenersOpenThePayPageUntilBoughtThenTheirResults() {
        PremuimActivity premium = open(screenerTab(), R.id.src_premium_but, PremuimActivity.class);
        Banner banner = premium.findViewById(R.id.scr_banner);
        assertEquals("How Premium Screener Works?", shownCard(banner));
        // nextCard waits until the pager is idle, so shownCard reads a settled page; two more taps
        // move from Pre Market Gainer to Hot Stocks, passing over the card in between.
        nextCard(premium);
        assertEquals("Pre Market Gainer", shownCard(banner));
        assertTrue(exampleUrl(premium).endsWith("/pre-market-gainer.html"));
        nextCard(premium);
        nextCard(premium);
        assertEquals("Hot Stocks", shownCard(banner));
        assertTrue(exampleUrl(premium).endsWith("/hot-stocks.html"));

        View card = rowWithText(premium.findViewById(R.id.premium_rec), R.id.pre_rec_title, "Pre Market Gainer");
        card.performClick();
        PayScreenerActivity pay = open(premium, PayScreenerActivity.class);
        BillingClient.setTestPurchase(PremiumConfig.getInstance().getProductIds(PremiumMemberPurchaseType.SCREENER).get(0));
        pay.findViewById(R.id.payScr_but).performClick();
        SharedPreferences paid = RuntimeEnvironment.getApplication().getSharedPreferences("pay_sp", Context.MODE_PRIVATE);
        // The purchase finishes after the tap, so the code waits for the SCREENER key in "pay_sp"
        // to read true; false is returned while the key is still absent.
        TestSupport.idleUntil("the purchase", () -> paid.getBoolean(PremiumMemberPurchaseType.SCREENER.getPurchaseSPKey(), false));

        card.performClick();
        ResultActivity result = open(premium, ResultActivity.class);
        assertEquals("Result", title(result));
        assertEquals(Arrays.asList("NVLT", "ZNTH", "MRSH", "BRKW", "HLXA"), loaded(result));
    }

    /**
     * Pages hold five symbols: load more appends the next five and a refresh goes back to five.
     * Each tap on the price header changes the order and starts again from the first page.
     */
    @Test
    public void resultsSortRefreshLoadMoreAndOpenAStock() {
        // "View Results" with nothing picked lists every stock, five to a page
        CreateActivity create = openCreate(screenerTab());
        pauseBeforeTap();
        create.findViewById(R.id.go_result_but).performClick();
        ResultActivity all = open(create, ResultActivity.class);
        assertEquals("All", title(all));
        List<String> page1 = Arrays.asList("ZNTH", "QBIT", "MRSH", "FLNT", "NVLT");
        assertEquals(page1, loaded(all));

        SmartRefreshLayout refresh = all.findViewById(R.id.smart_refresh_layout);
        // pull with true means load more; it must reach ten symbols, and the second page is then
        // read as the sublist from index 5 to 10.
        pull(refresh, true, "page 2", () -> symbols(all).size() == 10);
        assertEquals(Arrays.asList("CRDX", "BRKW", "TDLX", "PXEL", "ORBT"), symbols(all).subList(5, 10));

        // a sort tap starts again from the first page, and load more goes on from page 2
        View price = all.findViewById(R.id.sort_price);
        price.performClick();
        List<String> cheapest = Arrays.asList("MRSH", "ZNTH", "FLNT", "QBIT", "NVLT");
        TestSupport.idleUntil("cheapest first", () -> symbols(all).equals(cheapest));
        pull(refresh, true, "cheapest page 2", () -> symbols(all).size() == 10);
        assertEquals(Arrays.asList("CRDX", "BRKW", "TDLX", "PXEL", "ORBT"), symbols(all).subList(5, 10));

        // A refresh drops back to a single page of five, still in cheapest-first order.
        pull(refresh, false, "page 1 again", () -> symbols(all).size() == 5);
        assertEquals(cheapest, symbols(all));

        // The price header cycles through three states: the second tap gives dearest first, led by
        // QRTZ, and the third restores the backend's order, so the first page equals page1 again.
        price.performClick();
        TestSupport.idleUntil("dearest first", () -> symbols(all).indexOf("QRTZ") == 0);
        assertEquals(Arrays.asList("QRTZ", "HLXA", "BNKY", "KELP", "ORBT"), symbols(all));
        price.performClick();
        TestSupport.idleUntil("no order", () -> symbols(all).indexOf("ZNTH") == 0);
        assertEquals(page1, symbols(all));

        ListView left = all.findViewById(R.id.left_container_listview);
        // Position and id 2 stand for a tap on the third row, MRSH in the unsorted first page; the
        // StatActivity intent must carry that symbol under "SYM".
        left.performItemClick(left.getChildAt(2), 2, 2);
        Intent stat = shadowOf(all).getNextStartedActivity();
        assertEquals(StatActivity.class.getName(), stat.getComponent().getClassName());
        assertEquals("MRSH", stat.getStringExtra("SYM"));
    }

    /**
     * Under $1 combined with Financial matches no stock. The empty view is waited for because the
     * answer arrives after the screen opens, and loaded cannot be used here since it waits for at
     * least one symbol and would time out.
     */
    @Test
    public void aScreenWithNoMatchShowsTheEmptyView() {
        CreateActivity create = openCreate(screenerTab());
        pick(create, "Price", "Under $1");
        pick(create, "Sector", "Financial");
        pauseBeforeTap();
        create.findViewById(R.id.go_result_but).performClick();
        ResultActivity none = open(create, ResultActivity.class);
        View empty = none.findViewById(R.id.no_layout);
        TestSupport.idleUntil("the empty view", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, symbols(none).size());
    }

    /**
     * Three parts share one method: an unknown filter answered with an error, pulls that fail
     * while the backend is unreachable, and a load more retried after a failure. setUnreachable is
     * one switch on the backend server for every screen, so each part sets it back before it
     * expects data.
     */
    @Test
    public void resultFailuresCloseTheLoaderAndFinishThePulls() throws Exception {
        // a penny-tab screen opened without a title, whose filter the backend answers with code 400
        Context app = RuntimeEnvironment.getApplication();
        ResultActivity unknown = Robolectric.buildActivity(ResultActivity.class,
                new Intent(app, ResultActivity.class).putExtra("type", "common").putExtra("filter", "sh_nosuch")).setup().get();
        // Right after setup the latest dialog is the loading dialog. It must close even though the
        // request failed, and the latest toast must show the R.string.checknet text.
        Dialog loader = ShadowDialog.getLatestDialog();
        TestSupport.idleUntil("the loader closed", () -> !loader.isShowing());
        assertEquals(unknown.getString(R.string.checknet), text(ShadowToast.getLatestToast().getView(), R.id.txt_toast));

        // pulls that fail finish their spinners, common and premium; leaving drops their observers
        CreateNameAdapter.selectData.clear();
        ActivityController<ResultActivity> allPages = Robolectric.buildActivity(ResultActivity.class,
                new Intent(app, ResultActivity.class).putExtra("r", 1)).setup();
        ResultActivity all = allPages.get();
        // Each screen's first page loads while the backend is reachable, so the failures that
        // follow hit only the pulls.
        loaded(all);
        ResultActivity premium = Robolectric.buildActivity(ResultActivity.class,
                new Intent(app, ResultActivity.class).putExtra("param", "sh_price_u2")).setup().get();
        loaded(premium);
        BackendServer.setUnreachable(true);
        SmartRefreshLayout refresh = all.findViewById(R.id.smart_refresh_layout);
        // Each failing pull must bring the layout back to RefreshState.None, showing its spinner
        // was finished. pull also waits for None before it starts, so a spinner left running would
        // make the next pull time out.
        pull(refresh, true, "the failed load more done", () -> refresh.getState() == RefreshState.None);
        pull(refresh, false, "the failed refresh done", () -> refresh.getState() == RefreshState.None);
        pull(refresh, true, "the second failed load more done", () -> refresh.getState() == RefreshState.None);
        SmartRefreshLayout premiumRefresh = premium.findViewById(R.id.smart_refresh_layout);
        pull(premiumRefresh, false, "the failed premium refresh done", () -> premiumRefresh.getState() == RefreshState.None);
        // subject is a private field, so it is read by reflection after the controller takes the
        // activity through pause, stop and destroy.
        Field subject = ResultActivity.class.getDeclaredField("subject");
        subject.setAccessible(true);
        allPages.pause().stop().destroy();
        assertFalse(((PublishSubject<?>) subject.get(all)).hasObservers());

        // after a failed load more the next one brings the page that failed
        BackendServer.setUnreachable(false);
        // A fresh screen loads page one, then one load more fails while the server is unreachable.
        // The next load more, with the server reachable again, must append exactly the second
        // page, CRDX to ORBT, at indices 5 to 9, and not a later page.
        ResultActivity again = Robolectric.buildActivity(ResultActivity.class,
                new Intent(app, ResultActivity.class).putExtra("r", 1)).setup().get();
        loaded(again);
        SmartRefreshLayout more = again.findViewById(R.id.smart_refresh_layout);
        BackendServer.setUnreachable(true);
        pull(more, true, "the failed load more done", () -> more.getState() == RefreshState.None);
        BackendServer.setUnreachable(false);
        pull(more, true, "page 2", () -> symbols(again).size() > 5);
        assertEquals(Arrays.asList("CRDX", "BRKW", "TDLX", "PXEL", "ORBT"), symbols(again).subList(5, 10));
    }

    /**
     * No app screen is needed here: a bare Activity hosts the two right-side adapters and a
     * MyListView.
     */
    @Test
    public void resultRowsBindIntoAnyRecycledRowAndTheListAsksForMore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Gson.fromJson on a String parses leniently, so the unquoted keys and single quotes are
        // accepted; two stocks give positions 0 and 1.
        List<FilterListBean.DataBean.StockResultsBean> stocks = Arrays.asList(new Gson().fromJson(
                "[{symbol:'ZNTH',price:'0.42',change:'+9.10%'},{symbol:'QBIT',price:'0.77',change:'+6.20%'}]",
                FilterListBean.DataBean.StockResultsBean[].class));
        ResultRightAdapter common = new ResultRightAdapter(activity);
        common.setList(stocks);
        PremiumRightAdapter premium = new PremiumRightAdapter(activity);
        premium.setList(stocks);
        ListView parent = new ListView(activity);
        for (BaseAdapter adapter : Arrays.<BaseAdapter>asList(common, premium)) {
            // The row made for position 0 is handed back as convertView for position 1. Its price
            // must become QBIT's 0.77 and not stay at ZNTH's 0.42, so the recycled view has to be
            // rebound.
            View first = adapter.getView(0, null, parent);
            // the list offers the first row, recycled, for a position no row was made for yet
            assertEquals("0.77", text(adapter.getView(1, first, parent), R.id.right_item_textview0));
        }

        MyListView list = new MyListView(activity);
        // Three items fit without scrolling. A drag 60 pixels upward from the centre must still
        // call the load-more listener, whose result is kept in a one-element array so the lambda
        // can set it.
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));
        boolean[] asked = {false};
        list.setOnLoadMoreListener(() -> asked[0] = true);
        activity.setContentView(list);
        laidOut(list);
        drag(list, 0, -60);
        assertTrue("load more asked", asked[0]);
    }

    /**
     * Choices are kept in the static CreateNameAdapter.selectData. They are compared against
     * priceAny, the first detail entry of the first sub-category of the first category from
     * CategoryManager.
     */
    @Test
    public void customScreenerChoicesSurviveCancelRebindAndClear() {
        CreateActivity create = openCreate(screenerTab());
        View price = rowWithText(create.findViewById(R.id.createName_rec), R.id.create_sec_Name, "Price");
        RecyclerView grid = (RecyclerView) price.getParent();

        // a choice cancelled is dropped: Done on the dialog opened again saves the first item, as it shows
        price.findViewById(R.id.ceate_add).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Any index other than 0 would tell a leftover selection apart from priceAny; 2 is the one
        // used.
        dialog.getListView().performItemClick(dialog.getListView().getChildAt(2), 2, 2);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.idleFor(50);
        price.findViewById(R.id.ceate_add).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleFor(50);
        // List equality uses equals on each element, so selectData passes when it holds this one
        // entry or an equal one, and nothing else.
        CatagoryBean.CategoryInfoBean.SubCategoryInfoBean.SubCategoryDetailInfoBean priceAny =
                CategoryManager.getInstance().getCatagoryBean().getCategoryInfo().get(0).getSubCategoryInfo().get(0).getSubCategoryDetailInfo().get(0);
        assertEquals(Arrays.asList(priceAny), CreateNameAdapter.selectData);

        // a holder bound again shows its own row's choice, and a chosen row bound again clears it
        pick(create, "Current Volume", "Over 300K");
        // The holder at adapter position 1 belongs to the Current Volume row. Bound to position 2
        // it must show that row's own choice, Any; bound back to 1 it must show Over 300K again.
        // The choice therefore follows the position, not the holder.
        RecyclerView.ViewHolder volume = grid.findViewHolderForAdapterPosition(1);
        grid.getAdapter().bindViewHolder(volume, 2);
        assertEquals("Any", text(volume.itemView, R.id.create_sec_title));
        grid.getAdapter().bindViewHolder(volume, 1);
        assertEquals("Over 300K", text(volume.itemView, R.id.create_sec_title));
        // Tapping "+" on a row that already has a choice removes that choice, so selectData drops
        // back to priceAny alone.
        volume.itemView.findViewById(R.id.ceate_add).performClick();
        assertEquals(Arrays.asList(priceAny), CreateNameAdapter.selectData);

        // clearing one "Any" leaves the other row's "Any"
        pick(create, "Sector", "Any");
        // Sector's Any is added by pick and then removed by its own "+". selectData must end equal
        // to the single priceAny, so the removal took the Sector entry and left Price's.
        rowWithText(grid, R.id.create_sec_Name, "Sector").findViewById(R.id.ceate_add).performClick();
        assertEquals(Arrays.asList(priceAny), CreateNameAdapter.selectData);
    }

    @Test
    public void savedScreenersRemovedWhileAwayLeaveTheList() {
        // commit writes synchronously, so the entry is in place before MainActivity is built, and
        // the later clear is in place before the restart.
        saved().edit().putString("Cheap Gainers", "sh_price_u2,;ta_topgainers").commit();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView list = screenerTab(main.get()).findViewById(R.id.save_rec);
        assertEquals(Arrays.asList("Cheap Gainers"), texts(list, R.id.save_name));
        main.pause().stop();
        saved().edit().clear().commit();
        main.restart().resume();
        // The list is laid out again after resume, because getChildCount counts only the rows that
        // a layout has attached.
        laidOut(list);
        assertEquals(0, list.getChildCount());
    }

    // ------------------------------------------------------------------ helpers

    /**
     * Several taps pass only a second (of wall-clock time, UtilTools.isFastClick) after the last
     * one, as a user's do.
     */
    private static void pauseBeforeTap() {
        pause(1000);
    }

    /**
     * An interrupt becomes an AssertionError, so the test fails instead of going on after a short
     * pause.
     */
    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Once the list is at rest, pulls it (load more or refresh) and lets the clock run in steps a
     * few frames long until the condition holds: the pull's animation moves a frame a step, and
     * the screen waits two seconds before its request. Each frame costs real time here too.
     */
    private static void pull(SmartRefreshLayout refresh, boolean more, String what, BooleanSupplier done) {
        // The pull starts only from RefreshState.None, and autoLoadMore or autoRefresh must return
        // true, which means the layout accepted the pull.
        stepUntil("the list at rest", () -> refresh.getState() == RefreshState.None);
        assertTrue(more ? refresh.autoLoadMore() : refresh.autoRefresh());
        stepUntil(what, done);
    }

    private static void stepUntil(String what, BooleanSupplier done) {
        // The deadline is 60 s of wall-clock time. Each round idles the looper 100 ms and then
        // sleeps 10 ms of real time; the closing 20 ms idle lets work posted by the final step run
        // before the method returns.
        long deadline = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            TestSupport.idleFor(100);
            pause(10);
        }
        TestSupport.idleFor(20);
    }

    /** Taps the view of `from` with this id and follows the activity it starts. */
    private static <T extends Activity> T open(Activity from, int id, Class<T> expected) {
        from.findViewById(id).performClick();
        return open(from, expected);
    }

    /** Follows the activity started from `from` and lets it lay out. */
    private static <T extends Activity> T open(Activity from, Class<T> expected) {
        T next = TestSupport.follow(from, expected);
        TestSupport.idleFor(1000);
        return next;
    }

    /** Lets the clock run frame by frame (one long idle would give each animator a single frame). */
    private static void frames(long millis) {
        // The clock runs in 100 ms idles, so 16000 ms becomes 160 idles and each animator gets
        // many frame callbacks instead of one.
        for (long t = 0; t < millis; t += 100) {
            TestSupport.idleFor(100);
        }
    }

    private static Bitmap drawn(View view) {
        // The bitmap takes the view's current size, so the view must already be laid out with a
        // non-zero size. ARGB_8888 stores each pixel as one int that can be compared with
        // Color.WHITE.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static MainActivity screenerTab() {
        return screenerTab(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    /** Switches the main screen to the Screener tab and lets it lay out. */
    private static MainActivity screenerTab(MainActivity main) {
        ((RadioGroup) main.findViewById(R.id.main_rg)).check(3);
        // The tab switch needs a looper turn, and both lists are then waited on because tests read
        // rows from each.
        TestSupport.idleFor(100);
        laidOut(main.findViewById(R.id.save_rec));
        laidOut(main.findViewById(R.id.screener_rec));
        return main;
    }

    private static CreateActivity openCreate(MainActivity main) {
        // The create button tap also needs the one-second gap after any earlier tap.
        pauseBeforeTap();
        main.findViewById(R.id.create_new_screener).performClick();
        return open(main, CreateActivity.class);
    }

    /** Taps the "+" of the criterion, picks the choice in its dialog and taps Done. */
    private static void pick(CreateActivity create, String criterion, String choice) {
        // The choice is matched by its toString text, and the loop keeps the last match, so with
        // duplicate texts the later one is tapped. After Done, the row's title must show the
        // choice, which confirms the dialog stored it.
        View row = rowWithText(create.findViewById(R.id.createName_rec), R.id.create_sec_Name, criterion);
        row.findViewById(R.id.ceate_add).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView choices = dialog.getListView();
        int at = -1;
        for (int i = 0; i < choices.getAdapter().getCount(); i++) {
            if (choice.equals(choices.getAdapter().getItem(i).toString())) {
                at = i;
            }
        }
        assertTrue(choice, at >= 0);
        choices.performItemClick(choices.getChildAt(at), at, at);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleFor(50);
        assertEquals(choice, ((TextView) row.findViewById(R.id.create_sec_title)).getText().toString());
    }

    private static SharedPreferences saved() {
        // Custom screeners are stored here as name keyed to filter string, and tests read and edit
        // this file directly.
        return RuntimeEnvironment.getApplication().getSharedPreferences("save_sp", Context.MODE_PRIVATE);
    }

    /** Lets the main looper run until the view's pending layout is done. */
    private static void laidOut(View view) {
        TestSupport.idleUntil("the layout", () -> !view.isLayoutRequested());
    }

    /** A touch (down, up) on the view, as a finger gives it. */
    private static void touch(View view) {
        touch(view, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    private static void touch(View view, float x, float y) {
        // Both events share one downTime. The up comes 50 ms later, well under the long-press
        // timeout, so it counts as a tap. Both events are recycled after dispatch, since obtain
        // draws them from a shared pool.
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        TestSupport.idleFor(50);
    }

    /** Drags the view by (dx, dy) from its centre in a few moves, as a finger does. */
    private static void drag(View view, float dx, float dy) {
        // The drag is split into five even moves 16 ms apart, so dy of -60 moves 12 pixels per
        // step; the up follows 500 ms after the down.
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 16, MotionEvent.ACTION_MOVE, x + dx * i / 5, y + dy * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        TestSupport.idleFor(50);
    }

    /** Drags the row of the list from its right edge leftwards by most of its delete button. */
    private static void swipeLeft(RecyclerView list, View row) {
        // The drag starts 10 pixels inside the row's right edge and moves 25 pixels per step for
        // ten steps, ending 250 pixels to the left. The 500 ms idle lets any settling run before
        // the caller reads getScrollX.
        float y = row.getTop() + row.getHeight() / 2f;
        float from = row.getWidth() - 10;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 16, MotionEvent.ACTION_MOVE, from - i * 25, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, from - 250, y, 0));
        TestSupport.idleFor(500);
    }

    private static String title(Activity activity) {
        // The name view is looked up inside the title_bar view, which every screen read here has.
        return ((TextView) activity.findViewById(R.id.title_bar).findViewById(R.id.title_bar_name)).getText().toString();
    }

    /** The row (a child of a RecyclerView) holding a text view with this id and text. */
    private static View rowWithText(View root, int textId, String text) {
        // find returns the first match in depth-first order. Climbing parents until one is a
        // RecyclerView gives the row item, so the text must sit inside a RecyclerView under root.
        View found = find(root, textId, text);
        assertNotNull("no row " + text, found);
        while (!(found.getParent() instanceof RecyclerView)) {
            found = (View) found.getParent();
        }
        return found;
    }

    private static View find(View view, int id, String text) {
        // The id is checked first, then the type, then the exact text, so a text view with the
        // right words but another id is skipped.
        if (view.getId() == id && view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<String> texts(RecyclerView list, int textId) {
        List<String> out = new ArrayList<>();
        // Only attached children are read, so rows scrolled out of view are missing from the
        // result.
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return out;
    }

    /** The title of the banner card on screen. */
    private static String shownCard(Banner banner) {
        // ViewPager2 holds its pages in an inner RecyclerView at child 0, and the holder at the
        // current item's position is the card on screen.
        ViewPager2 pager = banner.getViewPager2();
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        RecyclerView.ViewHolder shown = pages.findViewHolderForAdapterPosition(pager.getCurrentItem());
        return ((TextView) shown.itemView.findViewById(R.id.ban_title)).getText().toString();
    }

    /** Taps Next and waits until the banner has settled on the next card. */
    private static void nextCard(PremuimActivity premium) {
        premium.findViewById(R.id.bt_next).performClick();
        ViewPager2 pager = ((Banner) premium.findViewById(R.id.scr_banner)).getViewPager2();
        // stepUntil gives the page animation many short frames until the pager reports
        // SCROLL_STATE_IDLE.
        stepUntil("the next card", () -> pager.getScrollState() == ViewPager2.SCROLL_STATE_IDLE);
    }

    /** The help page the Example button opens for the card on screen. */
    private static String exampleUrl(PremuimActivity premium) {
        // Each call opens a new BannerHtmlActivity, and the shadow WebView reports the last URL
        // passed to loadUrl.
        BannerHtmlActivity example = open(premium, R.id.bt_go_example, BannerHtmlActivity.class);
        return shadowOf((WebView) example.findViewById(R.id.banner_webview)).getLastLoadedUrl();
    }

    /** Waits for the first answer, then returns the symbols the result list shows. */
    private static List<String> loaded(ResultActivity result) {
        // Waits for at least one symbol, so it cannot be used for a screen that is expected to
        // stay empty.
        TestSupport.idleUntil("the results", () -> symbols(result).size() > 0);
        return symbols(result);
    }

    private static List<String> symbols(ResultActivity result) {
        // Each row is built fresh with a null convertView, so every position is read, not just the
        // rows the ListView has laid out; with no adapter set, the result is an empty list.
        ListView left = result.findViewById(R.id.left_container_listview);
        ListAdapter adapter = left.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, left);
            out.add(((TextView) row.findViewById(R.id.result_sym)).getText().toString());
        }
        return out;
    }
}
