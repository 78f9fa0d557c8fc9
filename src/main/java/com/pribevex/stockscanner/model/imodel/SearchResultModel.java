/*
 * Searches tickers by query text and relays the SearchStockResultBean or the error to the search
 * callbacks.
 */
package com.pribevex.stockscanner.model.imodel;

import com.pribevex.stockscanner.contract.SearchResultListContract;
import com.pribevex.stockscanner.model.bean.SearchStockResultBean;
import com.pribevex.stockscanner.utils.baseutils.CommonOberver;
import com.pribevex.stockscanner.utils.baseutils.CommonSchedulers;
import com.pribevex.stockscanner.utils.baseutils.RetrofitManager;
import com.pribevex.stockscanner.utils.flavor.PackageInfoUtil;

/**
 * Runs a ticker search. The value passed as the second request parameter, crypto, depends on the
 * package flavor.
 */
public class SearchResultModel implements SearchResultListContract.IMedol {
    @Override
    public void searchResult(String query, final IModelCallback callback) {
        // The flag starts as "0", and only the CRYPTO package sets it to "1". For example, query
        // "abc" is sent as ("abc", "1") under CRYPTO and as ("abc", "0") under every other
        // package, including UNKNOWN.
        String crypto = "0";
        // A null package value would throw NullPointerException here, because a switch on an enum
        // dereferences it.
        switch (PackageInfoUtil.getPackage()) {
            case CRYPTO:
                crypto = "1";
                break;
            default:
                break;
        }
        RetrofitManager.getInstance().create().getSearchResultList(query, crypto)
                .compose(CommonSchedulers.<SearchStockResultBean>io2main())
                .subscribe(new CommonOberver<SearchStockResultBean>() {
                    @Override
                    public void onNext(SearchStockResultBean bean) {
                        callback.onSearchResultSuccess(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onSearchResultFailure(e);
                    }
                });
    }
}
