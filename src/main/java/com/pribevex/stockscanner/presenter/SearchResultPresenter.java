/*
 * Looks up stocks that match a keyword through a SearchResultModel and delivers the
 * SearchStockResultBean to the view while the view is attached. A null bean on the success
 * callback is sent to onSearchResultError as a "Server Exception". Model failures pass through
 * unchanged. If the view has detached, either outcome is dropped.
 */
package com.pribevex.stockscanner.presenter;

import com.pribevex.stockscanner.base.BasePresenter;
import com.pribevex.stockscanner.contract.SearchResultListContract;
import com.pribevex.stockscanner.model.bean.SearchStockResultBean;
import com.pribevex.stockscanner.model.imodel.SearchResultModel;

public class SearchResultPresenter extends BasePresenter<SearchResultListContract.IView>
        implements SearchResultListContract.IPresenter {


    private SearchResultModel searchResultModel;

    @Override
    protected void initModel() {
        searchResultModel = new SearchResultModel();
    }

    @Override
    public void searchresultList(String keyword) {

        searchResultModel.searchResult(keyword, new SearchResultListContract.IMedol.IModelCallback() {
            @Override
            public void onSearchResultSuccess(SearchStockResultBean bean) {
                if (isViewAttached()) {
                    // Null becomes an error, so the success callback never sees a missing result.
                    if (bean != null) {

                        getView().onSearchResultSuccess(bean);
                    } else {
                        getView().onSearchResultError(new Exception("Server Exception"));
                    }

                }
            }

            @Override
            public void onSearchResultFailure(Throwable e) {

                if (isViewAttached()) {

                    getView().onSearchResultError(e);
                }
            }
        });


    }

}
