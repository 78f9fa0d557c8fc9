/*
 * Robolectric tests that start the app at its splash screen and take each started activity by
 * hand, because Robolectric starts nothing on its own. They then check the pages, menus and
 * dialogs the user would see. Ownership, purchase history and register answers are read back from
 * the app's shared preferences, so each check is on what was stored and not on objects held in
 * memory. A buy click records a purchase only after BillingClient.setTestPurchase has named a SKU.
 * The helpers at the end turn RecyclerView rows into lists of text and clickable views by
 * scrolling to each row first.
 */
package com.pribevex.stockscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.pribevex.stockscanner.model.bean.RegisterBean;
import com.pribevex.stockscanner.utils.member.PremiumMemberPurchaseType;
import com.pribevex.stockscanner.utils.member.PremiumMemberStatusStore;
import com.pribevex.stockscanner.utils.sp.RegisterManager;
import com.pribevex.stockscanner.view.activity.DisclaimerActivity;
import com.pribevex.stockscanner.view.activity.MainActivity;
import com.pribevex.stockscanner.view.activity.StatActivity;
import com.pribevex.stockscanner.view.activity.WelcomeActivity;
import com.pribevex.stockscanner.view.activity.more.WebsActivity;
import com.pribevex.stockscanner.view.activity.pay.PayAnalysisActivity;
import com.pribevex.stockscanner.view.activity.pay.PayScreenerActivity;
import com.pribevex.stockscanner.view.activity.pay.PaySignalActivity;
import com.pribevex.stockscanner.view.activity.screener.PremuimActivity;
import com.pribevex.stockscanner.view.activity.screener.ResultActivity;
import com.pribevex.stockscanner.view.customize.CustomDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BackendServer;

/** Splash routing, pay pages, side menu, premium dialogs and the register answer. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseMenuJobsTest extends TestSupport {

    /**
     * SKU strings handed to BillingClient.setTestPurchase and then looked up in the purchase
     * history. The screener test picks plan row 1, the quarterly row, before it buys with
     * SCREENER_QUARTERLY.
     */
    private static final String SCREENER_QUARTERLY = "com.pribevex.premiumpennyscreener_quarterly";
    private static final String SIGNAL_MONTHLY = "com.pribevex.premiumpennysignal_monthly";
    private static final String SIGNAL_SPECIAL = "com.pribevex.premiumpennysignal.specialoffer_monthly";

    // ------------------------------------------------------------------ splash

    @Test
    public void laterLaunchOpensThePayPageOfTheFirstTypeNotOwned() {
        // The first launch lands on main; only a later launch is routed to a pay page. That is why
        // each routing test launches once before the launch it checks.
        launch(null, MainActivity.class);
        PaySignalActivity pay = launch(null, PaySignalActivity.class);
        // Nothing is owned, so the routing picks option signal as the first type. The skip test
        // shows that once option signal is owned, the choice moves on to stock signal.
        assertEquals(PremiumMemberPurchaseType.OPTION_SIGNAL.getVal(), pay.getIntent().getIntExtra("to_signal_pay", -1));
        // This flag is why the title back button below finishes the pay page and opens main.
        assertTrue(pay.getIntent().getBooleanExtra("back_Main", false));
        assertEquals("Option Signal Premium", titleOf(pay));
        pay.findViewById(R.id.title_bar).findViewById(R.id.title_back).performClick();
        assertTrue(pay.isFinishing());
        TestSupport.follow(pay, MainActivity.class);

        // a splash left before its delay opens nothing
        ActivityController<WelcomeActivity> left = Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Destroying the splash within its delay must cancel the pending route. Idling the same
        // 1500 ms that launch waits shows that nothing was started afterwards.
        left.pause().stop().destroy();
        TestSupport.idleFor(1500);
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }

    @Test
    public void launchWithASpecialOfferOpensThatOfferUntilTheTypeIsOwned() {
        launch(null, MainActivity.class);
        // The "signal" offer opens stock signal even though option signal comes first when no
        // offer is given. The offer overrides the usual order.
        PaySignalActivity signal = launch("signal", PaySignalActivity.class);
        assertEquals(PremiumMemberPurchaseType.STOCK_SIGNAL.getVal(), signal.getIntent().getIntExtra("to_signal_pay", -1));
        assertEquals("signal", signal.getIntent().getStringExtra("special_offer"));
        CustomDialog offer = shownCustomDialog();
        assertEquals("Limited Offer 40% OFF", text(offer, R.id.txt_save_title));
        assertEquals("Ends soon! Get Stock Signals up to 40% off, only $29.99/month!", text(offer, R.id.edit_message));
        // Each offer is dismissed, so the assertNull at the end can only see a dialog from the
        // last launch.
        offer.dismiss();

        PaySignalActivity option = launch("option_signal", PaySignalActivity.class);
        assertEquals(PremiumMemberPurchaseType.OPTION_SIGNAL.getVal(), option.getIntent().getIntExtra("to_signal_pay", -1));
        assertEquals("Ends soon! Get Option Signals up to 40% off, only $49.99/month!",
                text(shownCustomDialog(), R.id.edit_message));
        shownCustomDialog().dismiss();

        // Owned: the offer gives way to the first type not owned, without an offer.
        TestSupport.own(PremiumMemberPurchaseType.STOCK_SIGNAL);
        // The extra is the same as before, but stock signal is now owned. The route falls back to
        // option signal and the special_offer extra is dropped.
        PaySignalActivity next = launch("signal", PaySignalActivity.class);
        assertEquals(PremiumMemberPurchaseType.OPTION_SIGNAL.getVal(), next.getIntent().getIntExtra("to_signal_pay", -1));
        assertNull(next.getIntent().getStringExtra("special_offer"));
        assertNull(shownCustomDialog());
    }

    @Test
    public void laterLaunchSkipsOwnedTypesAndOpensMainWhenAllAreOwned() {
        launch(null, MainActivity.class);
        // With option signal owned, the next type in the order, stock signal, gets the pay page.
        TestSupport.own(PremiumMemberPurchaseType.OPTION_SIGNAL);
        PaySignalActivity pay = launch(null, PaySignalActivity.class);
        assertEquals(PremiumMemberPurchaseType.STOCK_SIGNAL.getVal(), pay.getIntent().getIntExtra("to_signal_pay", -1));

        // The stand-in holds one purchase at a time, so the others are recorded in pay_sp as the
        // app records them.
        for (PremiumMemberPurchaseType type : PremiumMemberPurchaseType.getAllPurchaseType()) {
            // With every purchase key set to true there is no pay page left to open, and launch
            // then asserts that the app lands on main.
            PremiumMemberStatusStore.put(app(), type.getPurchaseSPKey(), true);
        }
        launch(null, MainActivity.class);
    }

    // ------------------------------------------------------------------ pay pages

    @Test
    public void payPageBuysThePickedPlanAndOpensTheGatedScreen() {
        // Row 0 here is the gated entry. Unowned, it opens the screener pay page; owned, it opens
        // results with param "ta_premarketgainer".
        PremuimActivity premium = Robolectric.buildActivity(PremuimActivity.class).setup().get();
        TestSupport.idleFor(100);
        row(premium.findViewById(R.id.premium_rec), 0).performClick();
        PayScreenerActivity pay = TestSupport.follow(premium, PayScreenerActivity.class);
        TestSupport.idleFor(100);

        assertEquals("Upgrade Premium Screener", titleOf(pay));
        RecyclerView plans = pay.findViewById(R.id.payScr_rec);
        assertEquals(Arrays.asList("Monthly Subscription $9.99", "Quarterly Subscription $24.99", "Yearly Subscription $59.99"),
                planRows(plans));
        // The first plan comes preselected, shown by the tinted selection drawable.
        assertEquals(R.drawable.d_sel_tint_primary, imageOf(plans, 0));
        assertEquals(Arrays.asList("Pick 20-30 hot stocks every trading day", "Spot best stock trend set ups on the go",
                "Scan over 7000+ stocks in real time", "Improve skills & make better decision"),
                texts(pay.findViewById(R.id.pay_scr_feature), R.id.feature_text));
        TextView buy = pay.findViewById(R.id.payScr_but);
        assertEquals("Start Premium", buy.getText().toString());

        // Unpaid: the billing stand-in cancels, nothing is recorded.
        row(plans, 1).performClick();
        // Picking row 1 moves the selected image to it and puts the unselected mipmap back on row
        // 0.
        assertEquals(R.drawable.d_sel_tint_primary, imageOf(plans, 1));
        assertEquals(R.mipmap.d_unsel, imageOf(plans, 0));
        // No test purchase is set, so the flow ends without a purchase. After 500 ms neither the
        // ownership flag nor the history holds anything.
        buy.performClick();
        TestSupport.idleFor(500);
        assertFalse(owned(PremiumMemberPurchaseType.SCREENER));
        assertFalse(bought(SCREENER_QUARTERLY));
        // The gated entry still leads to the pay page, because nothing was recorded.
        row(premium.findViewById(R.id.premium_rec), 0).performClick();
        TestSupport.follow(premium, PayScreenerActivity.class);

        // The test's own purchase of the picked plan: the flag turns true, the gated screen opens.
        BillingClient.setTestPurchase(SCREENER_QUARTERLY);
        buy.performClick();
        // The purchase is not finished when the click returns, so the test polls for the ownership
        // flag instead of idling a fixed time.
        TestSupport.idleUntil("the purchase", () -> owned(PremiumMemberPurchaseType.SCREENER));
        assertTrue(bought(SCREENER_QUARTERLY));
        // Buying a screener plan sets only the screener flag; the other types stay unowned.
        assertFalse(owned(PremiumMemberPurchaseType.STOCK_SIGNAL));
        row(premium.findViewById(R.id.premium_rec), 0).performClick();
        // Now that the screener is owned, the same row goes past the pay page to the results
        // screen.
        Intent results = shadowOf(premium).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("ta_premarketgainer", results.getStringExtra("param"));
    }

    // ------------------------------------------------------------------ side menu

    @Test
    public void sideMenuEntriesOpenTheirPages() {
        MainActivity main = launch(null, MainActivity.class);
        // With nothing owned, the menu shows all twelve entries, every upgrade and special offer
        // included.
        assertEquals(Arrays.asList("Enable Push", "Upgrade Premium Screener", "Upgrade Stock Signal", "Upgrade Premium Analysis",
                "Upgrade Option Signal", "Stock Signal Special Offer", "Option Signal Special Offer", "Feedback", "Disclaimer",
                "Privacy Policy", "Terms of Use", "Version"), menuTitles(main));

        menuRow(main, "Enable Push").performClick();
        Intent push = shadowOf(main).getNextStartedActivity();
        // The settings intent carries the app's package name, so the system opens the notification
        // page of this app.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, push.getAction());
        assertEquals("com.pribevex.pennystocks", push.getStringExtra(Settings.EXTRA_APP_PACKAGE));

        // Expected plan lists in the form List.toString gives to the output of planRows.
        String signal = "[Monthly Subscription $49.99, Yearly Subscription $299.99]";
        String option = "[Monthly Subscription $79.99, Yearly Subscription $349.99]";
        // Each entry holds the menu title, the expected activity class name, the page title and
        // the plan list. The menu title is also used as the assertion message, so a failure names
        // the entry.
        String[][] upgrades = {
                {"Upgrade Premium Screener", PayScreenerActivity.class.getName(), "Upgrade Premium Screener",
                        "[Monthly Subscription $9.99, Quarterly Subscription $24.99, Yearly Subscription $59.99]"},
                {"Upgrade Stock Signal", PaySignalActivity.class.getName(), "Stock Signal Premium", signal},
                {"Upgrade Premium Analysis", PayAnalysisActivity.class.getName(), "Upgrade Premium Analysis",
                        "[Monthly Subscription $29.99, Quarterly Subscription $49.99, Yearly Subscription $74.99]"},
                {"Upgrade Option Signal", PaySignalActivity.class.getName(), "Option Signal Premium", option},
                {"Stock Signal Special Offer", PaySignalActivity.class.getName(), "Stock Signal Premium", signal},
                {"Option Signal Special Offer", PaySignalActivity.class.getName(), "Option Signal Premium", option}};
        for (String[] entry : upgrades) {
            menuRow(main, entry[0]).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(entry[0], entry[1], next.getComponent().getClassName());
            // The started intent is replayed into a new activity, so extras such as the special
            // offer reach the page just as they would have.
            Activity page = Robolectric.buildActivity(activityClass(entry[1]), next).setup().get();
            TestSupport.idleFor(100);
            assertEquals(entry[0], entry[2], titleOf(page));
            assertEquals(entry[0], entry[3], planRows(page.findViewById(planListId(page))).toString());
            CustomDialog offer = shownCustomDialog();
            // Only the two special-offer entries make the offer dialog pop up on arrival; the
            // plain upgrade entries show none.
            assertEquals(entry[0], entry[0].endsWith("Special Offer"), offer != null);
            if (offer != null) {
                assertEquals("Get Limited Time Offer!", text(offer, R.id.txt_pos_btn));
                offer.dismiss();
            }
        }

        menuRow(main, "Feedback").performClick();
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // Feedback hands off to a mail app through a mailto URI instead of opening a page inside
        // the app.
        assertEquals("mailto", mail.getData().getScheme());

        menuRow(main, "Disclaimer").performClick();
        TestSupport.follow(main, DisclaimerActivity.class);
        menuRow(main, "Privacy Policy").performClick();
        Intent privacy = shadowOf(main).getNextStartedActivity();
        assertEquals(WebsActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("https://example.com/privacy.html", privacy.getStringExtra("URL"));
        menuRow(main, "Terms of Use").performClick();
        Intent terms = shadowOf(main).getNextStartedActivity();
        assertEquals(WebsActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals("https://example.com/terms.html", terms.getStringExtra("URL"));

        // The Version row shows the version text in its own view, not in the menu_name view that
        // menuTitles reads.
        assertEquals("2.8", ((TextView) menuRow(main, "Version").findViewById(R.id.app_code_id)).getText().toString());
    }

    @Test
    public void upgradeEntriesGoOnceTheTypeIsOwnedOrForcedByRegister() throws Exception {
        launch(null, MainActivity.class);
        // A main screen of its own, to take it through stop and start around the purchase.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        TestSupport.idleFor(100);
        menuRow(main, "Upgrade Stock Signal").performClick();
        PaySignalActivity pay = TestSupport.follow(main, PaySignalActivity.class);
        BillingClient.setTestPurchase(SIGNAL_MONTHLY);
        pay.findViewById(R.id.paySin_but).performClick();
        TestSupport.idleUntil("the purchase", () -> owned(PremiumMemberPurchaseType.STOCK_SIGNAL));
        // After the main screen goes through stop and start following the purchase, its menu
        // reflects the new flag.
        controller.pause().stop().restart().start().resume();
        TestSupport.idleFor(100);
        List<String> titles = menuTitles(main);
        // Owning stock signal removes both its upgrade entry and its offer entry, while entries of
        // other types stay.
        assertFalse(titles.contains("Upgrade Stock Signal"));
        assertFalse(titles.contains("Stock Signal Special Offer"));
        assertTrue(titles.contains("Upgrade Option Signal"));

        // This register answer sets is_show for option signal, which takes away the option signal
        // entries without any purchase.
        registerAnswers("{\"code\":200,\"data\":{\"premium_option_sig\":{\"b\":{\"is_show\":true}}}}");
        // A new main screen reads the register answer that registerAnswers left in storage.
        MainActivity forced = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idleFor(100);
        titles = menuTitles(forced);
        assertFalse(titles.contains("Upgrade Option Signal"));
        assertFalse(titles.contains("Option Signal Special Offer"));
        assertTrue(titles.contains("Upgrade Premium Screener"));
    }

    // ------------------------------------------------------------------ premium dialogs

    @Test
    public void tabSwitchShowsThePremiumDialogWhoseButtonOpensThePayPage() {
        launch(null, MainActivity.class);
        PaySignalActivity pay = launch(null, PaySignalActivity.class);
        pay.findViewById(R.id.title_bar).findViewById(R.id.title_back).performClick();
        MainActivity main = TestSupport.follow(pay, MainActivity.class);
        RadioGroup tabs = main.findViewById(R.id.main_rg);
        // Checking id 3 selects the tab whose premium dialog is the screener one. The 600 ms idle
        // lets the delayed dialog appear.
        tabs.check(3);
        TestSupport.idleFor(600);
        CustomDialog dialog = shownCustomDialog();
        assertNotNull("dialog on the Screener tab", dialog);
        assertEquals("Premium Screener", text(dialog, R.id.txt_save_title));
        assertEquals("Start It", text(dialog, R.id.try_btn));
        // The dialog button both dismisses the dialog and opens the screener pay page.
        dialog.findViewById(R.id.try_btn).performClick();
        assertFalse(dialog.isShowing());
        TestSupport.follow(main, PayScreenerActivity.class);

        // At most three per tab.
        int shown = 1;
        for (int i = 0; i < 4; i++) {
            tabs.check(0);
            TestSupport.idleFor(600);
            tabs.check(3);
            TestSupport.idleFor(600);
            if (shownCustomDialog() != null) {
                shown++;
                shownCustomDialog().dismiss();
            }
        }
        assertEquals(3, shown);
    }

    @Test
    public void firstLaunchStockSignalTabShowsTheSpecialOfferWhoseButtonBuysIt() {
        MainActivity main = launch(null, MainActivity.class);
        RadioGroup tabs = main.findViewById(R.id.main_rg);
        // On the first launch the screener tab shows no premium dialog, but the stock signal tab
        // still shows the special offer.
        tabs.check(3);
        TestSupport.idleFor(600);
        assertNull("no premium dialog on the first launch", shownCustomDialog());
        tabs.check(2);
        TestSupport.idleFor(600);
        CustomDialog offer = shownCustomDialog();
        assertNotNull(offer);
        assertEquals("Limited Offer 40% OFF", text(offer, R.id.txt_save_title));
        // The offer button starts the billing flow itself. The history therefore names the
        // special-offer SKU and not the monthly plan.
        BillingClient.setTestPurchase(SIGNAL_SPECIAL);
        offer.findViewById(R.id.txt_pos_btn).performClick();
        TestSupport.idleUntil("the purchase", () -> owned(PremiumMemberPurchaseType.STOCK_SIGNAL));
        assertTrue(bought(SIGNAL_SPECIAL));
    }

    @Test
    public void resultsShowThePremiumDialogTwiceADayAndTheStockPageShowsItsOwn() {
        MainActivity main = launch(null, MainActivity.class);
        ResultActivity results = null;
        // The results screen is opened three times. The first two show the screener dialog and the
        // third does not, which is the daily limit of two.
        for (int i = 1; i <= 3; i++) {
            main.findViewById(R.id.screener_gainer).performClick();
            results = TestSupport.follow(main, ResultActivity.class);
            ListView rows = results.findViewById(R.id.left_container_listview);
            // The rows load after the screen starts, so the test waits for them before the 600 ms
            // dialog delay.
            TestSupport.idleUntil("the results", () -> rows.getCount() > 0);
            TestSupport.idleFor(600);
            CustomDialog dialog = shownCustomDialog();
            if (i == 3) {
                assertNull("third result of the day", dialog);
                // Clicking the first row opens the stock page. The break keeps results pointing at
                // the third results screen, where that page was started.
                rows.performItemClick(null, 0, 0);
                break;
            }
            assertNotNull("result " + i, dialog);
            assertEquals("Premium Screener", text(dialog, R.id.txt_save_title));
            dialog.findViewById(R.id.try_btn).performClick();
            TestSupport.follow(results, PayScreenerActivity.class);
        }
        // The stock page shows its own Stock Analysis dialog, and its button leads to the analysis
        // pay page.
        StatActivity stock = TestSupport.follow(results, StatActivity.class);
        TestSupport.idleUntil("the stock page dialog", () -> shownCustomDialog() != null);
        assertEquals("Stock Analysis", text(shownCustomDialog(), R.id.txt_save_title));
        shownCustomDialog().findViewById(R.id.try_btn).performClick();
        TestSupport.follow(stock, PayAnalysisActivity.class);
    }

    @Test
    public void premiumDialogStaysAwayWhenRegisterTurnsItOff() throws Exception {
        launch(null, MainActivity.class);
        // Turning dialog_show off for the screener holds back the dialog that the tab-switch test
        // sees under the same steps. The answer has to be stored before the later launch reads it.
        registerAnswers("{\"code\":200,\"data\":{\"premium_screener\":{\"b\":{\"dialog_show\":false}}}}");
        PaySignalActivity pay = launch(null, PaySignalActivity.class);
        pay.findViewById(R.id.title_bar).findViewById(R.id.title_back).performClick();
        MainActivity main = TestSupport.follow(pay, MainActivity.class);
        ((RadioGroup) main.findViewById(R.id.main_rg)).check(3);
        TestSupport.idleFor(600);
        assertNull(shownCustomDialog());
    }

    @Test
    public void dialogWithoutButtonTextHidesItsButtonAndABodyMovesToTheNextDialog() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CustomDialog.Builder builder = new CustomDialog.Builder(main);
        builder.setTitle("Notice");
        // No button text was set, so the single-button dialog hides its button.
        assertEquals(View.GONE, builder.singalButCreate().findViewById(R.id.try_btn).getVisibility());

        TextView body = new TextView(main);
        builder.setContentView(body);
        // messageCreate runs twice on the same builder. The body view ends up inside the content
        // container of the second dialog, so it moves to the newest dialog.
        builder.messageCreate();
        assertSame(builder.messageCreate().findViewById(R.id.content), body.getParent());
    }

    // ------------------------------------------------------------------ register

    @Test
    public void registerAnswerIsStoredAndReadBack() throws Exception {
        // The screener is forced to owned. Stock signal has its special entry and discount banner
        // turned off, plus its own mask indexes.
        registerAnswers("{\"code\":200,\"data\":{"
                + "\"premium_screener\":{\"b\":{\"is_show\":true}},"
                + "\"premium_stock_sig\":{\"b\":{\"upgrade_special_show\":false,\"is_discount_banner_show\":false},"
                + "\"sig_sort_index\":{\"working_mask_index\":3,\"long_term_mask_index\":0,\"close_mask_index\":7}}}}");
        // The raw JSON is stored under registerBean in register_sp, which is where the next launch
        // reads it from.
        String stored = app().getSharedPreferences("register_sp", Context.MODE_PRIVATE).getString("registerBean", "");
        assertTrue(stored, stored.contains("\"working_mask_index\":3"));

        RegisterManager register = RegisterManager.getRegInstance();
        // Types the answer leaves out fall back to not forced and to a banner being shown.
        assertTrue(register.getForceHasPermission(PremiumMemberPurchaseType.SCREENER));
        assertFalse(register.getForceHasPermission(PremiumMemberPurchaseType.STOCK_SIGNAL));
        assertFalse(register.getIsBannerShow(PremiumMemberPurchaseType.STOCK_SIGNAL));
        assertTrue(register.getIsBannerShow(PremiumMemberPurchaseType.OPTION_SIGNAL));
        assertEquals(Arrays.asList(3, 0, 7), maskIndexes(PremiumMemberPurchaseType.STOCK_SIGNAL));
        // Option signal has no sig_sort_index in the answer, so its indexes come back as 1, 1 and
        // 10000.
        assertEquals(Arrays.asList(1, 1, 10000), maskIndexes(PremiumMemberPurchaseType.OPTION_SIGNAL));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idleFor(100);
        List<String> titles = menuTitles(main);
        // With upgrade_special_show false, the stock signal offer entry goes away but the plain
        // upgrade entry stays.
        assertFalse(titles.contains("Stock Signal Special Offer"));
        assertTrue(titles.contains("Upgrade Stock Signal"));
        assertTrue(titles.contains("Option Signal Special Offer"));
    }

    // ------------------------------------------------------------------ helpers

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static boolean owned(PremiumMemberPurchaseType type) {
        // Ownership is one boolean per type under the type's purchase key, and it reads false
        // while nothing is stored.
        return app().getSharedPreferences("pay_sp", Context.MODE_PRIVATE).getBoolean(type.getPurchaseSPKey(), false);
    }

    /** The app's purchase history (written when a billing flow returns a purchase) names sku. */
    private static boolean bought(String sku) {
        // The quotes around the SKU keep it from matching inside a longer SKU that merely contains
        // it.
        return app().getSharedPreferences("saga_pay_history_sp", Context.MODE_PRIVATE)
                .getString("saga_pay_history_list", "").contains("\"" + sku + "\"");
    }

    /** Starts the splash (with a special_offer extra when given), lets it route, follows it. */
    private static <T extends Activity> T launch(String specialOffer, Class<T> expected) {
        Intent intent = new Intent(app(), WelcomeActivity.class);
        if (specialOffer != null) {
            intent.putExtra("special_offer", specialOffer);
        }
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
        // 1500 ms covers the splash delay. The finishing check then shows that the splash has
        // routed before the next activity is taken.
        TestSupport.idleFor(1500);
        assertTrue(welcome.isFinishing());
        T next = TestSupport.follow(welcome, expected);
        // A short idle lets the new page run the work it posts during setup, such as filling lists
        // and showing offer dialogs.
        TestSupport.idleFor(100);
        return next;
    }

    /**
     * Makes register answer json, fetches it as App.onCreate does, waits until it is stored and
     * drops the answer held in memory, so that it is read back from storage as on the next launch.
     */
    private static void registerAnswers(String json) throws Exception {
        SharedPreferences stored = app().getSharedPreferences("register_sp", Context.MODE_PRIVATE);
        // The launch's own register fetch must be stored first, or it could overwrite the test's
        // answer later on.
        TestSupport.idleUntil("the launch register", () -> stored.contains("registerBean"));
        BackendServer.setAnswer("register", json);
        String before = stored.getString("registerBean", null);
        RegisterManager.getRegInstance().initialize();
        // The wait ends only when the stored text changes. An answer equal to the text already
        // stored would keep it waiting until idleUntil gives up.
        TestSupport.idleUntil("the register answer", () -> !stored.getString("registerBean", "").equals(before));
        TestSupport.forgetRegisterAnswer();
    }

    private static List<Integer> maskIndexes(PremiumMemberPurchaseType type) {
        // getMaskIndex is read again after the in-memory answer is dropped, so the indexes come
        // from the stored JSON.
        RegisterBean.DataBean.PremiumInfoBean.SortIndexBean mask = RegisterManager.getRegInstance().getMaskIndex(type);
        return Arrays.asList(mask.getWorking_mask_index(), mask.getLong_term_mask_index(), mask.getClose_mask_index());
    }

    private static String titleOf(Activity page) {
        return ((TextView) page.findViewById(R.id.title_bar).findViewById(R.id.title_bar_name)).getText().toString();
    }

    private static CustomDialog shownCustomDialog() {
        // The last CustomDialog still showing, in the order the shadow recorded them, is returned,
        // or null if none is showing. Earlier dialogs that were dismissed are skipped.
        CustomDialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof CustomDialog && d.isShowing()) {
                found = (CustomDialog) d;
            }
        }
        return found;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static View row(RecyclerView list, int position) {
        // Only rows that are laid out have a holder. The test scrolls and idles first, and the
        // assertion fails if the row still has not been bound.
        list.scrollToPosition(position);
        TestSupport.idleFor(100);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    private static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        // Every adapter item is visited by scrolling to it, so rows below the screen are read too.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(((TextView) row(list, i).findViewById(id)).getText().toString());
        }
        return out;
    }

    private static List<String> planRows(RecyclerView plans) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < plans.getAdapter().getItemCount(); i++) {
            View row = row(plans, i);
            // Each row becomes its period and price joined by one space, for example "Monthly
            // Subscription" and "$9.99" give "Monthly Subscription $9.99".
            out.add(((TextView) row.findViewById(R.id.pay_time)).getText() + " "
                    + ((TextView) row.findViewById(R.id.pay_money)).getText());
        }
        return out;
    }

    private static int planListId(Activity page) {
        // Each pay page class keeps its plans in a differently named RecyclerView; all signal
        // pages share paySin_rec.
        return page instanceof PayScreenerActivity ? R.id.payScr_rec
                : page instanceof PayAnalysisActivity ? R.id.payAna_rec : R.id.paySin_rec;
    }

    private static int imageOf(RecyclerView plans, int position) {
        // The shadow gives the resource id the drawable was loaded from, so it can be compared
        // with R.drawable and R.mipmap ids.
        return shadowOf(((ImageView) row(plans, position).findViewById(R.id.pay_sel_img)).getDrawable()).getCreatedFromResId();
    }

    private static List<String> menuTitles(MainActivity main) {
        return texts(main.findViewById(R.id.leftmenu_recycler_view), R.id.menu_name);
    }

    private static View menuRow(MainActivity main, String title) {
        List<String> titles = menuTitles(main);
        // A missing title fails with the full list in the message, which shows what the menu held
        // instead.
        assertTrue(title + " in " + titles, titles.contains(title));
        // indexOf returns the first row with that title, and this is also the row position in the
        // menu RecyclerView.
        return row(main.findViewById(R.id.leftmenu_recycler_view), titles.indexOf(title));
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(String name) {
        try {
            // The names come from the upgrades table. A name that does not load fails the test as
            // an AssertionError instead of a checked exception.
            return (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
