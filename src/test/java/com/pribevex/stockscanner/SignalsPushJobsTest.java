/*
 * Robolectric tests drive MainActivity through its bottom tabs and check the signal lists, the
 * notifications list and push handling. Each UI test opens a tab by clicking a RadioButton child
 * of R.id.main_rg. It then waits for a list to swap its placeholder adapter for the app's adapter,
 * reads the bound rows and checks which are shown, price-blurred or locked for the premium types
 * owned through TestSupport.own. Some state is global across tests: BackendServer's unreachable
 * flag, the RxJavaPlugins subscribe hook (always reset in a finally block) and RegisterManager's
 * premium subject. Reflection reads a page's private "subject" field and PublishSubject's
 * "subscribers" array to count live observers.
 */
package com.pribevex.stockscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.RemoteMessage;
import com.pribevex.stockscanner.model.bean.WorkingBean;
import com.pribevex.stockscanner.service.MyFCMService;
import com.pribevex.stockscanner.utils.member.PremiumMemberPurchaseType;
import com.pribevex.stockscanner.utils.sp.RegisterManager;
import com.pribevex.stockscanner.utils.store.FirebaseStoreManager;
import com.pribevex.stockscanner.view.activity.MainActivity;
import com.pribevex.stockscanner.view.activity.StatActivity;
import com.pribevex.stockscanner.view.activity.pay.PaySignalActivity;
import com.pribevex.stockscanner.view.adapter.NotificationsListAdapter;
import com.pribevex.stockscanner.view.adapter.OptionOpenRecAdapter;
import com.pribevex.stockscanner.view.adapter.SignalRecAdapter2;
import com.pribevex.stockscanner.view.adapter.StockOpenRecAdapter;
import com.pribevex.stockscanner.view.adapter.WorkingRecAdapter;
import com.pribevex.stockscanner.view.fragment.OptionOpenFragment;
import com.pribevex.stockscanner.view.fragment.OptionSignalFragment;
import com.pribevex.stockscanner.view.fragment.signal.NotificationsFragment;
import com.pribevex.stockscanner.view.fragment.signal.PremiumSignalFragment;
import com.pribevex.stockscanner.view.fragment.signal.StockSignalFragment;
import com.pribevex.stockscanner.view.fragment.signal.StockWorkingFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.umeng.message.PushAgent;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.subjects.PublishSubject;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/**
 * Signal lists (Stock Signal and Option tabs, from the Firestore stand-in), the Notifications tab
 * (backend stand-in) and push (MyFCMService, UMeng registration at App start).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class SignalsPushJobsTest extends TestSupport {

    /**
     * Child indices inside R.id.main_rg, used with getChildAt to pick a bottom tab.
     */
    private static final int OPTION_TAB = 1;
    private static final int SIGNAL_TAB = 2;
    private static final int NOTIFICATION_TAB = 4;

    @Test
    public void stockSignalTabListsMasksAndOpensSignals() {
        MainActivity main = openTab(SIGNAL_TAB);
        StockSignalFragment tab = only(main, StockSignalFragment.class);
        View banner = tab.getView().findViewById(R.id.signal_banner);
        // The banner turns visible asynchronously, so the test polls for it instead of reading it
        // right after the tab opens.
        TestSupport.idleUntil("the discount banner", () -> banner.getVisibility() == View.VISIBLE);
        TextView time = banner.findViewById(R.id.discount_time);
        // Hours are pinned to 00 and minutes to 59, so the countdown must read between 59:00 and
        // 59:59 remaining when it is first seen.
        assertTrue(time.getText().toString(), time.getText().toString().matches("Special Offer \\| 00 : 59 : [0-5]\\d"));
        // Total seconds are compared rather than the seconds field, so a drop across a minute
        // boundary still works: 00 : 59 : 01 is 3541, and two seconds later 00 : 58 : 59 is 3539.
        int left = secondsLeft(time);
        TestSupport.idleFor(2000);
        assertEquals(left - 2, secondsLeft(time));

        // Page type 1 is the StockWorkingFragment with the short-term working signals; types 2 and
        // 3 are reached through the inner TabLayout below.
        RecyclerView working = list(page(main, 1), R.id.working_rec, StockOpenRecAdapter.class);
        List<View> rows = boundRows(working);
        // published, started, type 1, `order` first, then newest start first
        assertEquals(Arrays.asList("NVLT", "ZNTH", "FLNT", "QBIT", "MRSH", "CRDX", "BRKW"), texts(rows, R.id.stock_open_rec_title));
        assertEquals("Novalight Solar Inc", text(rows.get(0), R.id.stock_open_rec_name));
        assertEquals("1.45 / 1.6", text(rows.get(0), R.id.stock_open_rec_sell));
        // Without premium only the first row is fully visible, the second shows the row with its
        // prices blurred, and every later row is locked.
        assertEquals(Arrays.asList("shown", "prices blurred", "locked", "locked", "locked", "locked", "locked"), masks(rows));
        assertEquals("Unlock with Premium", text(rows.get(2), R.id.text_unlock));

        // getNextStartedActivity consumes the intent, so each check reads only what the tap just
        // before it started: StatActivity for an open row, PaySignalActivity for a locked one.
        tap(working, 0, 0);
        Intent stat = shadowOf(main).getNextStartedActivity();
        assertEquals(StatActivity.class.getName(), stat.getComponent().getClassName());
        assertEquals("NVLT", stat.getStringExtra("SYM"));
        tap(working, 2, 0);
        Intent pay = shadowOf(main).getNextStartedActivity();
        assertEquals(PaySignalActivity.class.getName(), pay.getComponent().getClassName());
        // The pay screen learns which premium to sell from the to_signal_pay extra; 0 is only the
        // default when the extra is missing.
        assertEquals(PremiumMemberPurchaseType.STOCK_SIGNAL.getVal(), pay.getIntExtra("to_signal_pay", 0));

        TabLayout pages = only(main, PremiumSignalFragment.class).getView().findViewById(R.id.signal_tab);
        // Inner tab 1 shows page type 2 and inner tab 2 shows page type 3; the page is read only
        // after the click, because it is created on demand.
        pages.getTabAt(1).view.performClick();
        List<View> longTerm = boundRows(list(page(main, 2), R.id.working_rec, StockOpenRecAdapter.class));
        assertEquals(Arrays.asList("TDLX", "PXEL", "ORBT"), texts(longTerm, R.id.stock_open_rec_title));
        assertEquals(Arrays.asList("prices blurred", "shown", "locked"), masks(longTerm));
        pages.getTabAt(2).view.performClick();
        List<View> closed = boundRows(list(page(main, 3), R.id.working_rec, StockOpenRecAdapter.class));
        assertEquals(Arrays.asList("QRTZ", "KELP", "HLXA", "BNKY"), texts(closed, R.id.stock_open_rec_title));
        assertEquals(Collections.nCopies(4, "shown"), masks(closed));

        SmartRefreshLayout pull = page(main, 3).getView().findViewById(R.id.smart_refresh_layout);
        // autoRefresh returns true only when it actually starts a refresh. Waiting for Refreshing
        // and then None proves the reload ended the spinner and did not leave it running.
        assertTrue(pull.autoRefresh());
        TestSupport.idleUntil("the refresh to start", () -> pull.getState() == RefreshState.Refreshing);
        TestSupport.idleUntil("the reload to end the refresh", () -> pull.getState() == RefreshState.None);
    }

    @Test
    public void stockSignalPremiumShowsEveryRowAndNoBanner() {
        // Owning the stock signal premium before the activity is built means the lists are first
        // bound with nothing masked.
        TestSupport.own(PremiumMemberPurchaseType.STOCK_SIGNAL);
        MainActivity main = openTab(SIGNAL_TAB);
        List<View> rows = boundRows(list(page(main, 1), R.id.working_rec, StockOpenRecAdapter.class));
        assertEquals(Collections.nCopies(7, "shown"), masks(rows));
        RecyclerView working = page(main, 1).getView().findViewById(R.id.working_rec);
        // With the premium owned, tapping row 2, which was locked in the previous test, now opens
        // StatActivity for its symbol instead of the pay screen.
        tap(working, 2, 0);
        assertEquals("FLNT", shadowOf(main).getNextStartedActivity().getStringExtra("SYM"));
        TestSupport.idleFor(1500);
        // The idle gives the banner time to settle; with the premium owned it must end up GONE
        // rather than counting down.
        assertEquals(View.GONE, only(main, StockSignalFragment.class).getView().findViewById(R.id.signal_banner).getVisibility());

        // option signals need their own premium
        ((RadioButton) ((RadioGroup) main.findViewById(R.id.main_rg)).getChildAt(OPTION_TAB)).performClick();
        // The stock premium does not unlock option signals, so the option page keeps the same
        // shown / blurred / locked pattern as without any premium.
        List<View> options = boundRows(list(optionPage(main, 1), R.id.option_open_rec, SignalRecAdapter2.class));
        assertEquals(Arrays.asList("shown", "prices blurred", "locked", "locked", "locked", "locked"), masks(options));
    }

    @Test
    public void optionTabListsOpenAndClosedSignals() {
        MainActivity main = openTab(OPTION_TAB);
        RecyclerView open = list(optionPage(main, 1), R.id.option_open_rec, SignalRecAdapter2.class);
        // Only the activity's own fragment manager is scanned, so an OptionSignalFragment found
        // here would be attached outside its tab's child manager.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            assertFalse("a page outside its tab", f instanceof OptionSignalFragment);
        }
        List<View> rows = boundRows(open);
        assertEquals(Arrays.asList("ZNTH", "NVLT", "MRSH", "QBIT", "BRKW", "FLNT"), texts(rows, R.id.option_item_title));
        // Row 1 has all three targets filled; row 0 lacks a third target and shows N/A in its
        // place.
        assertEquals(Arrays.asList("0.3", "0.38", "0.45"), texts(Collections.singletonList(rows.get(1)),
                R.id.option_item_target_1st, R.id.option_item_target_2nd, R.id.option_item_target_3rd));
        assertEquals(Arrays.asList("0.5", "0.7", "N/A"), texts(Collections.singletonList(rows.get(0)),
                R.id.option_item_target_1st, R.id.option_item_target_2nd, R.id.option_item_target_3rd));
        assertEquals(Arrays.asList("shown", "prices blurred", "locked", "locked", "locked", "locked"), masks(rows));

        tap(open, 0, 0);
        assertEquals("ZNTH", shadowOf(main).getNextStartedActivity().getStringExtra("SYM"));
        tap(open, 2, 0);
        Intent pay = shadowOf(main).getNextStartedActivity();
        assertEquals(PaySignalActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(PremiumMemberPurchaseType.OPTION_SIGNAL.getVal(), pay.getIntExtra("to_signal_pay", 0));

        TabLayout tabs = main.findViewById(R.id.option_tab);
        // The second option tab is labelled through its custom view's R.id.tab_text, and clicking
        // it creates page type 4, the closed list.
        assertEquals("Closed Signal", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.tab_text)).getText().toString());
        tabs.getTabAt(1).view.performClick();
        List<View> closed = boundRows(list(optionPage(main, 4), R.id.option_open_rec, SignalRecAdapter2.class));
        assertEquals(Arrays.asList("BNKY", "KELP", "HLXA", "QRTZ"), texts(closed, R.id.option_item_title));
        assertEquals(Collections.nCopies(4, "shown"), masks(closed));

        // The premium is granted after the rows are already bound; re-reading the same
        // RecyclerView checks that the list updates in place without reopening the tab.
        TestSupport.own(PremiumMemberPurchaseType.OPTION_SIGNAL);
        assertEquals(Collections.nCopies(6, "shown"), masks(boundRows(open)));
    }

    @Test
    public void signalRowsBoundIntoAUsedRowShowOnlyTheirOwnValues() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The parent is only handed to createViewHolder for inflation; it is never laid out or
        // attached.
        RecyclerView parent = new RecyclerView(main);
        // a loss (red gain) with all three targets reached, then a row that lacks ticker, status
        // and buy price and has reached one target
        WorkingBean loss = signal("NVLT", 1.0, 0.8, 3);
        loss.setS_p_items(Arrays.<Object>asList(0.9, 0.85, 0.8));
        loss.setArchive_s_p_items(Arrays.<Object>asList(0.9, 0.85, 0.8));
        // Null ticker, buy price and status make this row differ from the loss in every field the
        // views read. One archived target means one target reached.
        WorkingBean bare = signal(null, null, 0.5, null);
        bare.setS_p_items(Arrays.<Object>asList(0.5, 0.6, 0.7));
        bare.setArchive_s_p_items(Collections.<Object>singletonList(0.5));

        SignalRecAdapter2 option = new SignalRecAdapter2(main);
        option.setPurchaseType(PremiumMemberPurchaseType.OPTION_SIGNAL);
        option.setData(Arrays.asList(loss, bare));
        int[] optionViews = {R.id.option_item_sdv, R.id.option_item_max, R.id.option_item_target_1st,
                R.id.option_item_target_2nd, R.id.option_item_target_3rd};
        // Each comparison pits a fresh holder bound only to position 1 against one bound to 0 and
        // then 1. Any logo, text, colour or background left over from the loss row makes the two
        // lists differ.
        assertEquals(looks(row(option, parent, 1), optionViews), looks(row(option, parent, 0, 1), optionViews));

        StockOpenRecAdapter stock = new StockOpenRecAdapter(main);
        stock.setData(Arrays.asList(loss, bare));
        int[] stockViews = {R.id.stock_open_rec_sdv, R.id.stock_open_rec_max};
        assertEquals(looks(row(stock, parent, 1), stockViews), looks(row(stock, parent, 0, 1), stockViews));

        WorkingRecAdapter working = new WorkingRecAdapter(main);
        // A FLAT signal with equal buy and sell is the second row here, so any gain colour or text
        // left over from the loss must be cleared.
        working.setData(Arrays.asList(loss, signal("FLAT", 1.0, 1.0, 1)));
        assertEquals(looks(row(working, parent, 1), R.id.work_pot), looks(row(working, parent, 0, 1), R.id.work_pot));

        // an option signal without buy price shows N/A and no gain
        bare.setStatus(1);
        OptionOpenRecAdapter open = new OptionOpenRecAdapter(main);
        open.setData(Arrays.asList(loss, bare));
        View used = row(open, parent, 0, 1);
        // With no buy price the buy cell reads N/A and the gain cell reads "--" instead of a
        // computed percentage.
        assertEquals(Arrays.asList("N/A", "--"), texts(Collections.singletonList(used), R.id.option_open_rec_buy, R.id.option_open_rec_max));
        int[] openViews = {R.id.option_open_rec_sdv, R.id.option_open_rec_max};
        assertEquals(looks(row(open, parent, 1), openViews), looks(used, openViews));
    }

    @Test
    public void stockSignalPagesBelongToTheirTabAndLetGoOfThePremiumSubject() throws Exception {
        // RegisterManager's subject is a shared singleton, so the count before the activity exists
        // is the baseline the destroyed activity must return to.
        PublishSubject<Boolean> premium = RegisterManager.getRegInstance().getPremiumSignalPublishSubject();
        int before = observers(premium);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ((RadioButton) ((RadioGroup) main.findViewById(R.id.main_rg)).getChildAt(SIGNAL_TAB)).performClick();
        Fragment working = page(main, 1);
        PremiumSignalFragment pages = only(main, PremiumSignalFragment.class);
        // The pages nest two levels deep: PremiumSignalFragment sits in StockSignalFragment's
        // child manager, and the working page sits in PremiumSignalFragment's child manager.
        assertTrue(only(main, StockSignalFragment.class).getChildFragmentManager().getFragments().contains(pages));
        assertTrue(pages.getChildFragmentManager().getFragments().contains(working));
        assertTrue(observers(premium) > before);

        controller.pause().stop().destroy();
        // Destroying the activity must remove every observer its fragments added, bringing the
        // count back to exactly the baseline.
        assertEquals(before, observers(premium));
    }

    @Test
    public void signalPagesEndEachRefreshOnceAndOfferARetryWhenTheLoadFails() throws Exception {
        MainActivity main = openTab(SIGNAL_TAB);
        Fragment working = page(main, 1);
        list(working, R.id.working_rec, StockOpenRecAdapter.class);
        pull(working, R.id.smart_refresh_layout);
        pull(working, R.id.smart_refresh_layout);
        // Two completed pulls leave one observer, so each refresh reuses the page's subscription
        // rather than stacking another.
        assertEquals(1, observers(subject(working)));
        ((RadioButton) ((RadioGroup) main.findViewById(R.id.main_rg)).getChildAt(OPTION_TAB)).performClick();
        Fragment open = optionPage(main, 1);
        list(open, R.id.option_open_rec, SignalRecAdapter2.class);
        pull(open, R.id.open_refreshLayout);
        pull(open, R.id.open_refreshLayout);
        assertEquals(1, observers(subject(open)));

        // the signal lists cannot be loaded, e.g. without network
        RxJavaPlugins.setOnObservableSubscribe((source, observer) ->
                source.getClass().getEnclosingClass() != FirebaseStoreManager.class ? observer : new Observer<Object>() {
                    public void onSubscribe(Disposable d) { observer.onSubscribe(d); }
                    public void onNext(Object o) { }
                    public void onError(Throwable e) { observer.onError(e); }
                    public void onComplete() { observer.onError(new IOException("no network")); }
                });
        try {
            // A new activity is opened while the hook is active, so the pages' first loads fail
            // and the retry bars appear.
            main = openTab(SIGNAL_TAB);
            working = page(main, 1);
            View workingBar = retryBar(working);
            // Pulling while loads still fail must still end the refresh; pull waits for
            // RefreshState.None.
            pull(working, R.id.smart_refresh_layout);
            ((RadioButton) ((RadioGroup) main.findViewById(R.id.main_rg)).getChildAt(OPTION_TAB)).performClick();
            open = optionPage(main, 1);
            View openBar = retryBar(open);
            pull(open, R.id.open_refreshLayout);

            // The hook is cleared before the retry taps so the reloads they start can succeed.
            RxJavaPlugins.setOnObservableSubscribe(null);
            openBar.performClick();
            list(open, R.id.option_open_rec, SignalRecAdapter2.class);
            assertEquals(View.GONE, openBar.getVisibility());
            ((RadioButton) ((RadioGroup) main.findViewById(R.id.main_rg)).getChildAt(SIGNAL_TAB)).performClick();
            workingBar.performClick();
            list(working, R.id.working_rec, StockOpenRecAdapter.class);
            assertEquals(View.GONE, workingBar.getVisibility());
        } finally {
            // Cleared again in finally, because an assertion failing above would otherwise leave
            // every later test's loads failing.
            RxJavaPlugins.setOnObservableSubscribe(null);
        }
    }

    @Test
    public void notificationsTabListsAndOpensTheSymbol() {
        MainActivity main = openTab(NOTIFICATION_TAB);
        // The notifications list comes from BackendServer rather than the Firestore lists the
        // signal tabs use.
        RecyclerView rec = list(only(main, NotificationsFragment.class), R.id.notification_list_id, NotificationsListAdapter.class);
        List<View> rows = boundRows(rec);
        assertEquals(Arrays.asList("NVLT new 52-week high", "ZNTH breakout", "HLXA gap up", "TDLX near 52-week low", "ORBT buy signal"),
                texts(rows, R.id.not_title));
        assertEquals("Novalight Solar is up 13% on three times its average volume.", text(rows.get(0), R.id.not_msg));
        // Only the shape two digits / two digits, space, two digits : two digits is checked, so
        // the test does not depend on the clock or time zone.
        assertTrue(text(rows.get(0), R.id.not_time).matches("\\d\\d/\\d\\d \\d\\d:\\d\\d"));
        // The tap goes to the R.id.relative_notification view inside row 1 rather than to the row
        // itself.
        tap(rec, 1, R.id.relative_notification);
        Intent stat = shadowOf(main).getNextStartedActivity();
        assertEquals(StatActivity.class.getName(), stat.getComponent().getClassName());
        assertEquals("ZNTH", stat.getStringExtra("SYM"));
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("Analytic");
        // The most recent log line under the Analytic tag is taken as the click event. The tapped
        // row has adapter position 1, yet the event must carry position=2.
        String event = events.get(events.size() - 1).msg;
        assertTrue(event, event.contains("click_signal") && event.contains("signal=notifi") && event.contains("position=2"));
    }

    @Test
    public void notificationsTabRetriesAfterTheBackendFails() {
        // The flag stays set until cleared further down, so the activity's first load of the list
        // fails.
        BackendServer.setUnreachable(true);
        MainActivity main = openTab(NOTIFICATION_TAB);
        View bar = only(main, NotificationsFragment.class).getView().findViewById(R.id.layout_tap_refresh);
        TestSupport.idleUntil("the retry bar", () -> bar.getVisibility() == View.VISIBLE);
        // A failed load shows this toast as well as the retry bar.
        assertEquals("Check your network settings", ShadowToast.getTextOfLatestToast());

        BackendServer.setUnreachable(false);
        bar.performClick();
        // The bar must hide as soon as it is tapped, before the reload finishes, and the list then
        // fills with all five rows.
        assertEquals(View.GONE, bar.getVisibility());
        RecyclerView rec = list(only(main, NotificationsFragment.class), R.id.notification_list_id, NotificationsListAdapter.class);
        assertEquals(5, rec.getAdapter().getItemCount());
    }

    @Test
    public void notificationsPullToRefreshAfterAFailureHidesTheRetryBar() throws Exception {
        BackendServer.setUnreachable(true);
        MainActivity main = openTab(NOTIFICATION_TAB);
        NotificationsFragment tab = only(main, NotificationsFragment.class);
        View bar = retryBar(tab);
        BackendServer.setUnreachable(false);
        // A pull, not the retry bar, recovers here; a successful reload must still hide the bar.
        pull(tab, R.id.smart_refresh_layout);
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(5, ((RecyclerView) tab.getView().findViewById(R.id.notification_list_id)).getAdapter().getItemCount());
        pull(tab, R.id.smart_refresh_layout);
        // After a failed load and two pulls the page still holds one observer on its subject.
        assertEquals(1, observers(subject(tab)));
    }

    @Test
    public void discountCountdownStopsWhenItsScreenCloses() {
        ActivityController<MainActivity> closing = Robolectric.buildActivity(MainActivity.class).setup();
        ((RadioButton) ((RadioGroup) closing.get().findViewById(R.id.main_rg)).getChildAt(SIGNAL_TAB)).performClick();
        // The idle gives the tab time to attach its fragments before the banner is looked up.
        TestSupport.idleFor(500);
        View banner = only(closing.get(), StockSignalFragment.class).getView().findViewById(R.id.signal_banner);
        TestSupport.idleUntil("the discount banner", () -> banner.getVisibility() == View.VISIBLE);
        TextView time = banner.findViewById(R.id.discount_time);
        closing.pause().stop().destroy();
        // The text is captured after destroy; if the countdown kept ticking, it would change
        // during the two-second idle.
        String shown = time.getText().toString();
        TestSupport.idleFor(2000);
        assertEquals(shown, time.getText().toString());
    }

    @Test
    public void pushMessageWithABodyPostsANotificationThatOpensMain() {
        MyFCMService service = Robolectric.buildService(MyFCMService.class).create().get();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // A data-only message with no notification payload must post nothing.
        service.onMessageReceived(new RemoteMessage("sender", Collections.singletonMap("symbol", "NVLT"), null));
        assertEquals(0, shadowOf(manager).size());

        // A message carrying a notification body posts one notification that shows that body as
        // its text.
        service.onMessageReceived(new RemoteMessage("sender", null, new RemoteMessage.Notification("NVLT hit its first target")));
        assertEquals(1, shadowOf(manager).size());
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("NVLT hit its first target", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The channel must already be registered with the NotificationManager, otherwise the
        // posted notification would have no channel to show in.
        assertNotNull("channel " + posted.getChannelId(), manager.getNotificationChannel(posted.getChannelId()));
        // The content PendingIntent must carry FLAG_IMMUTABLE and wrap an intent that opens
        // MainActivity.
        assertTrue((shadowOf(posted.contentIntent).getFlags() & PendingIntent.FLAG_IMMUTABLE) != 0);
        Intent open = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());

        // A new token is also shown as a notification; the first posted notification is read back
        // and must show the token and use a registered channel.
        service.onNewToken("token-123");
        Notification token = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("token-123", token.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(manager.getNotificationChannel(token.getChannelId()));
    }

    @Test
    public void appStartRegistersTheUmengPush() {
        TestSupport.idleUntil("the UMeng registration", () -> {
            // The registration id is re-read on every poll because it is known only once UMeng
            // registration finishes after App start.
            String token = PushAgent.getInstance(RuntimeEnvironment.getApplication()).getRegistrationId();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TAG")) {
                if (item.msg.equals("deviceToken --> " + token)) {
                    return true;
                }
            }
            return false;
        });
    }

    // ------------------------------------------------------------------ helpers

    private static MainActivity openTab(int index) {
        // setup runs create, start, resume and visible; the click picks the tab, and the 500 ms
        // idle lets its fragments attach before any lookup.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RadioGroup tabs = main.findViewById(R.id.main_rg);
        ((RadioButton) tabs.getChildAt(index)).performClick();
        TestSupport.idleFor(500);
        return main;
    }

    private static <T extends Fragment> T only(MainActivity main, Class<T> type) {
        // Fragments with a null view are skipped, so a match is always one whose layout exists.
        // The first match wins, and an AssertionError naming the type is thrown when none has a
        // view.
        for (Fragment f : TestSupport.allFragments(main.getSupportFragmentManager())) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static Fragment page(MainActivity main, int type) {
        // The int is the page type that TestSupport.typed matches, not a position: 1 to 3 are the
        // stock pages and 1 and 4 the option pages here.
        return typed(main, StockWorkingFragment.class, type);
    }

    private static Fragment optionPage(MainActivity main, int type) {
        return typed(main, OptionOpenFragment.class, type);
    }

    /** The fragment's list once its skeleton gave way to the app's adapter with rows. */
    private static RecyclerView list(Fragment fragment, int id, Class<?> adapter) {
        RecyclerView rec = fragment.getView().findViewById(id);
        // The wait ends only when the adapter is of the given class and holds at least one row, so
        // the placeholder adapter shown while loading never satisfies it.
        TestSupport.idleUntil(adapter.getSimpleName() + " rows",
                () -> adapter.isInstance(rec.getAdapter()) && rec.getAdapter().getItemCount() > 0);
        return rec;
    }

    /** One new row of the adapter, bound to each position in turn, as a list reuses its rows. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView.Adapter adapter, RecyclerView parent, int... positions) {
        // View type 0 is used for every adapter here; the raw Adapter type is why the call is
        // unchecked.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, 0);
        for (int position : positions) {
            // Binding the same holder once per position in order mimics a recycled row; the last
            // position is what the returned view shows.
            adapter.bindViewHolder(holder, position);
        }
        return holder.itemView;
    }

    /** What the views show: a logo's image address, a text with its colour and background colour. */
    private static List<String> looks(View row, int... ids) {
        List<String> out = new ArrayList<>();
        for (int id : ids) {
            View view = row.findViewById(id);
            if (view instanceof SimpleDraweeView) {
                // A drawee counts as showing a logo when its controller's text mentions a .png
                // address.
                out.add(String.valueOf(((SimpleDraweeView) view).getController()).contains(".png") ? "a logo" : "no logo");
            } else {
                TextView text = (TextView) view;
                Drawable background = text.getBackground();
                out.add(text.getText() + " " + Integer.toHexString(text.getCurrentTextColor()) + " on "
                        + (background instanceof GradientDrawable ? Integer.toHexString(((GradientDrawable) background).getColor().getDefaultColor()) : background));
            }
        }
        return out;
    }

    private static WorkingBean signal(String ticker, Double buy, Double sell, Integer status) {
        WorkingBean bean = new WorkingBean();
        bean.setTicker(ticker);
        bean.setB_p(buy);
        bean.setS_p(sell);
        bean.setStatus(status);
        // Each built signal gets the same start date, so the rows differ only in the fields the
        // tests set.
        bean.setStart_date("1700000000");
        return bean;
    }

    /** The page's tap-to-retry bar, once it shows. */
    private static View retryBar(Fragment page) {
        // The bar is R.id.layout_tap_refresh on every page here, so one helper serves the signal,
        // option and notification pages.
        View bar = page.getView().findViewById(R.id.layout_tap_refresh);
        TestSupport.idleUntil("the retry bar", () -> bar.getVisibility() == View.VISIBLE);
        return bar;
    }

    /** Pulls the page's list down and waits for the reload to end the refresh. */
    private static void pull(Fragment page, int id) {
        SmartRefreshLayout pull = page.getView().findViewById(id);
        assertTrue(pull.autoRefresh());
        TestSupport.idleUntil("the refresh to start", () -> pull.getState() == RefreshState.Refreshing);
        // The fixed two-second idle lets the reload started by the refresh run before the wait for
        // the refresh to end.
        TestSupport.idleFor(2000);
        TestSupport.idleUntil("the reload to end the refresh", () -> pull.getState() == RefreshState.None);
    }

    /** The subject a page's loads report to. */
    private static PublishSubject<?> subject(Fragment page) throws Exception {
        // getDeclaredField searches only the runtime class itself, so the page's own class must
        // declare "subject" or a NoSuchFieldException fails the test.
        Field field = page.getClass().getDeclaredField("subject");
        field.setAccessible(true);
        return (PublishSubject<?>) field.get(page);
    }

    /** How many observers the subject has. */
    private static int observers(PublishSubject<?> subject) throws Exception {
        Field field = PublishSubject.class.getDeclaredField("subscribers");
        field.setAccessible(true);
        // PublishSubject keeps its current observers as an array inside an AtomicReference, so the
        // array's length is the live observer count.
        return ((Object[]) ((AtomicReference<?>) field.get(subject)).get()).length;
    }

    /** The seconds of a "... | HH : MM : SS" countdown. */
    private static int secondsLeft(TextView countdown) {
        // Everything up to and including "| " is stripped, then the rest is split on " : ". For
        // example, "Special Offer | 00 : 59 : 41" gives 0*3600 + 59*60 + 41 = 3581.
        String[] hms = countdown.getText().toString().replaceAll(".*\\| ", "").split(" : ");
        return Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60 + Integer.parseInt(hms[2]);
    }

    /** "locked": the whole row blurred under the unlock text; "prices blurred"; or "shown". */
    private static List<String> masks(List<View> rows) {
        List<String> out = new ArrayList<>();
        for (View row : rows) {
            // Layouts name the full-row blur either blur_view or blur_view_item, so whichever one
            // the row has is used.
            View item = row.findViewById(R.id.blur_view) != null ? row.findViewById(R.id.blur_view) : row.findViewById(R.id.blur_view_item);
            boolean locked = item.getVisibility() == View.VISIBLE;
            // Every row must show the unlock text exactly when it is locked, and never both a
            // locked row and blurred prices.
            assertEquals(locked, row.findViewById(R.id.text_unlock).getVisibility() == View.VISIBLE);
            boolean prices = row.findViewById(R.id.blur_view_buy).getVisibility() == View.VISIBLE;
            assertFalse(locked && prices);
            out.add(locked ? "locked" : prices ? "prices blurred" : "shown");
        }
        return out;
    }
}
