/*
 * Contract for searching stocks by a query string: the presenter calls the model, whose callback
 * yields a SearchStockResultBean or a Throwable that the view receives through its own success and
 * error methods.
 */
package com.pribevex.stockscanner.contract;

import com.pribevex.stockscanner.base.IBaseView;
import com.pribevex.stockscanner.model.bean.SearchStockResultBean;

public interface SearchResultListContract {

   interface IMedol {

        void searchResult(String query, IModelCallback callback);

        interface IModelCallback {
            void onSearchResultSuccess(SearchStockResultBean result);

            void onSearchResultFailure(Throwable error);

        }
    }

    interface IPresenter {

       void searchresultList(String query);

    }

    interface IView extends IBaseView {
        void onSearchResultSuccess(SearchStockResultBean result);

        void onSearchResultError(Throwable error);

    }

}
