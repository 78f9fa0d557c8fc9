/*
 * Calls the app's own model classes directly against BackendServer and checks the beans they
 * deliver. Each call gets a callback that stores the bean or the error in an Answer. Answer.await
 * idles the main looper until one of them arrives, and fails the test if the model reported an
 * error. The filter helper also requires code 200, so the screener tests only ever read successful
 * answers. The last test instead expects a non-200 code and a null data field for a symbol the
 * backend does not know.
 */
package com.pribevex.stockscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.pribevex.stockscanner.contract.AnalysisContract;
import com.pribevex.stockscanner.contract.FilterListContract;
import com.pribevex.stockscanner.contract.QuoteContract;
import com.pribevex.stockscanner.contract.SearchResultListContract;
import com.pribevex.stockscanner.contract.Src_OptionContract;
import com.pribevex.stockscanner.contract.StatResultContract;
import com.pribevex.stockscanner.model.bean.AnalysisBean;
import com.pribevex.stockscanner.model.bean.FilterListBean;
import com.pribevex.stockscanner.model.bean.QuoteListBean;
import com.pribevex.stockscanner.model.bean.SearchStockResultBean;
import com.pribevex.stockscanner.model.bean.SrcOptionOVBean;
import com.pribevex.stockscanner.model.bean.StatBean;
import com.pribevex.stockscanner.model.imodel.AnalysisModel;
import com.pribevex.stockscanner.model.imodel.FilterListModel;
import com.pribevex.stockscanner.model.imodel.QuoteModel;
import com.pribevex.stockscanner.model.imodel.Scr_OptionModel;
import com.pribevex.stockscanner.model.imodel.SearchResultModel;
import com.pribevex.stockscanner.model.imodel.StatResultModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;


/**
 * The app's own models (through RetrofitManager) against the backend stand-in: search, screener
 * filter/sort/paging, quote bars, the option screener and an unknown symbol.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendStandInTest extends TestSupport {

    @Test
    public void nameFragmentFindsItsTickers() {
        List<String> logged = new ArrayList<>();
        // Collects every message logged through java.util.logging while the search runs, so the
        // test can check that none of them carries the returned ticker.
        Handler log = new Handler() {
            @Override public void publish(LogRecord record) { logged.add(record.getMessage()); }
            @Override public void flush() { }
            @Override public void close() { }
        };
        // The handler is added to the root logger before the request and removed after the answer,
        // so it sees every logger's output for this one call.
        Logger.getLogger("").addHandler(log);
        Answer<SearchStockResultBean> answer = new Answer<>();
        new SearchResultModel().searchResult("harbor", new SearchResultListContract.IMedol.IModelCallback() {
            @Override public void onSearchResultSuccess(SearchStockResultBean bean) { answer.set(bean); }
            @Override public void onSearchResultFailure(Throwable e) { answer.setError(e); }
        });
        // await returns only after the callback has run on the main looper.
        List<SearchStockResultBean.Data.Stocks> stocks = answer.await().getData().getStocks();
        Logger.getLogger("").removeHandler(log);
        // String.valueOf joins the list into one "[a, b, ...]" string, so a single contains check
        // covers every message.
        assertFalse("a release build logs no request or answer: " + logged, String.valueOf(logged).contains("MRSH"));
        assertEquals(1, stocks.size());
        assertEquals("MRSH", stocks.get(0).getSym());
        // Locale.US fixes the lower-casing rules, so the result does not depend on the default
        // locale (for example Turkish dotted and dotless i).
        assertTrue(stocks.get(0).getName().toLowerCase(Locale.US).contains("harbor"));
    }

    @Test
    public void pennyFilterReturnsOnlyStocksUnderOneDollarInFallingChange() {
        Map<String, String> params = new HashMap<>();
        params.put("f", "sh_price_u1,sh_curvol_o0");   // what PennyFragment sends for "Screener Gainer"
        params.put("o", "-change");
        params.put("r", "1");
        // Requesting page 1 with this filter must yield at least three rows, so the order check
        // below compares at least two pairs.
        List<FilterListBean.DataBean.StockResultsBean> rows = filter(params).getData().getStockResults();
        assertTrue(rows.size() >= 3);
        // Starting from MAX_VALUE lets the first row pass the order check. Each later change must
        // then be no greater than the one before, so equal neighbours pass but a rise fails.
        double previous = Double.MAX_VALUE;
        for (FilterListBean.DataBean.StockResultsBean row : rows) {
            assertTrue(row.getSymbol() + " costs " + row.getPrice(), Double.parseDouble(row.getPrice()) < 1);
            // The "%" is stripped before parsing: "-3.5%" becomes -3.5.
            double change = Double.parseDouble(row.getChange().replace("%", ""));
            assertTrue(row.getSymbol() + " out of order", change <= previous);
            previous = change;
        }
    }

    @Test
    public void pageNumberRSelectsThePageAndPagesCountsThem() {
        // Both requests carry only the page number and no filter, so they page through the same
        // result set.
        FilterListBean.DataBean first = filter(page(1)).getData();
        FilterListBean.DataBean second = filter(page(2)).getData();
        // At least two pages are required; otherwise the overlap check would compare page 1
        // against an empty or repeated page.
        assertTrue(first.getPages() >= 2);
        assertEquals(first.getPages(), second.getPages());
        Set<String> seen = symbols(first);
        for (String sym : symbols(second)) {
            // Set.add returns false for a symbol already present, so any overlap between the pages
            // fails with that symbol named. A symbol repeated within page two also fails here.
            assertTrue(sym + " is on both pages", seen.add(sym));
        }
        // The last page reported must have rows and the page after it none. With pages = 3, r=3 is
        // non-empty and r=4 is empty.
        assertFalse(filter(page(first.getPages())).getData().getStockResults().isEmpty());
        assertTrue(filter(page(first.getPages() + 1)).getData().getStockResults().isEmpty());
    }

    @Test
    public void oneDayQuoteHasEqualLengthBarsAndPreviousClose() {
        Answer<QuoteListBean> answer = new Answer<>();
        // The five series must all have the same length n, greater than zero, and Pc must be
        // present.
        new QuoteModel().qouteResult("ZNTH", "1d", "5m", quoteCallback(answer));
        QuoteListBean.Data data = answer.await().getData();
        int n = data.getTs().size();
        assertTrue(n > 0);
        assertEquals(n, data.getO().size());
        assertEquals(n, data.getH().size());
        assertEquals(n, data.getL().size());
        assertEquals(n, data.getC().size());
        assertNotNull(data.getPc());
    }

    @Test
    public void optionVolumeScreenerReturnsOnlyRowsOverTheMultiplier() {
        Map<String, Object> body = new HashMap<>();   // what ScrOptionsRecAdapter2 sends
        body.put("api", "ov");
        body.put("m", "300");
        body.put("d", "0");
        body.put("type", "all");
        body.put("page", 1);
        Answer<SrcOptionOVBean> answer = new Answer<>();
        new Scr_OptionModel().OptionOVList(body, new Src_OptionContract.IModel.IMedolCallback() {
            @Override public void onOptionOVSuccess(SrcOptionOVBean bean) { answer.set(bean); }
            @Override public void onOptionOVError(Throwable e) { answer.setError(e); }
        });
        // await fails the test here if the model reported an error instead of a bean.
        SrcOptionOVBean.DataBean data = answer.await().getData();
        assertTrue(data.getPage_size() > 0);
        assertTrue(data.getItems().size() <= data.getPage_size());   // page_size counts every match
        for (SrcOptionOVBean.DataBean.ItemsBean row : data.getItems()) {
            // Each multiplier is parsed as a number and must be at least the 300 sent in the body.
            // A non-numeric multiplier throws and fails the test.
            assertTrue(row.getSym() + " x" + row.getMultiplier(), Double.parseDouble(row.getMultiplier()) >= 300);
        }
    }

    @Test
    public void unknownSymbolReachesTheNon200Path() {
        // All three requests are started before any await, so they are in flight together and each
        // await idles only until its own answer arrives.
        Answer<StatBean> stat = new Answer<>();
        new StatResultModel().statResult2("NOSUCH", new StatResultContract.IMedol.IModelCallback() {
            @Override public void onStatResultSuccess(StatBean bean) { stat.set(bean); }
            @Override public void onStatResultFailure(Throwable e) { stat.setError(e); }
        });
        Answer<AnalysisBean> analysis = new Answer<>();
        new AnalysisModel().analysisResult("NOSUCH", new AnalysisContract.IMedol.IModelCallback() {
            @Override public void onAnalysisResultSuccess(AnalysisBean bean) { analysis.set(bean); }
            @Override public void onAnalysisResultFailure(Throwable e) { analysis.setError(e); }
        });
        Answer<QuoteListBean> quote = new Answer<>();
        new QuoteModel().qouteResult("NOSUCH", "1d", "5m", quoteCallback(quote));

        // StatActivity, AnalysisActivity and SetLineChartData show nothing / the retry view for these
        assertNotEquals(200, stat.await().getCode());
        // A second await returns at once, because the first stored value is already there and the
        // wait condition holds immediately.
        assertNull(stat.await().getData());
        assertNotEquals(200, analysis.await().getCode());
        assertNull(analysis.await().getData());
        assertNotEquals(200, quote.await().getCode());
        assertNull(quote.await().getData());
    }

    // ------------------------------------------------------------------ helpers

    private static Map<String, String> page(int r) {
        Map<String, String> params = new HashMap<>();
        // The empty-string concatenation turns the int into the String value the params map needs.
        // Page 2 becomes "2".
        params.put("r", "" + r);
        return params;
    }

    private static Set<String> symbols(FilterListBean.DataBean data) {
        // A HashSet is used, so a symbol appearing twice on one page is counted once when the
        // pages are compared.
        Set<String> out = new HashSet<>();
        for (FilterListBean.DataBean.StockResultsBean row : data.getStockResults()) {
            out.add(row.getSymbol());
        }
        return out;
    }

    private static FilterListBean filter(Map<String, String> params) {
        Answer<FilterListBean> answer = new Answer<>();
        new FilterListModel().filterList(params, new FilterListContract.IMedol.IMedolCallback() {
            @Override public void onFilterSuccess(FilterListBean bean) { answer.set(bean); }
            @Override public void onFilterListError(Throwable e) { answer.setError(e); }
        });
        FilterListBean bean = answer.await();
        // Any code other than 200 fails here, before a caller reads getData.
        assertEquals(200, bean.getCode());
        return bean;
    }

    private static QuoteContract.IMedol.IModelCallback quoteCallback(final Answer<QuoteListBean> answer) {
        return new QuoteContract.IMedol.IModelCallback() {
            @Override public void onQuoteResultSuccess(QuoteListBean bean) { answer.set(bean); }
            @Override public void onQuoteResultFailure(Throwable e) { answer.setError(e); }
        };
    }

    /** The one answer a model delivers on the main looper (CommonSchedulers.io2main). */
    private static final class Answer<T> {
        /**
         * A list is used rather than one field, so a value set before await is kept. Only the
         * first entry is ever read.
         */
        private final List<T> values = new ArrayList<>();
        private Throwable error;

        void set(T value) {
            values.add(value);
        }

        void setError(Throwable e) {
            error = e;
        }

        T await() {
            // Waits for either a value or an error. If both arrive, the error takes precedence.
            idleUntil("an answer from the backend stand-in", () -> !values.isEmpty() || error != null);
            if (error != null) {
                throw new AssertionError("the model reported an error", error);
            }
            // The first value delivered is returned; any later set calls are ignored.
            return values.get(0);
        }
    }
}
