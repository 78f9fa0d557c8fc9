/*
 * Sends two independent list requests, each built from a caller-supplied string map and each
 * answered through its own callback interface: filter results go to IMedolCallback, and premium
 * results go to IMedolCallback2. The two methods share no state, so they can run in any order or
 * at the same time.
 */
package com.pribevex.stockscanner.model.imodel;

import com.pribevex.stockscanner.contract.FilterListContract;
import com.pribevex.stockscanner.model.bean.FilterListBean;
import com.pribevex.stockscanner.model.bean.PremiumListBean;
import com.pribevex.stockscanner.utils.baseutils.CommonOberver;
import com.pribevex.stockscanner.utils.baseutils.CommonSchedulers;
import com.pribevex.stockscanner.utils.baseutils.RetrofitManager;

import java.util.Map;

public class FilterListModel implements FilterListContract.IMedol {

    @Override
    public void filterList(Map<String, String> map, final IMedolCallback iMedolCallback) {
        // The map is forwarded unchanged as the request parameters, so which keys are needed is up
        // to the caller and the service.
        RetrofitManager.getInstance().create().getFilterCreateList(map)
                .compose(CommonSchedulers.<FilterListBean>io2main())
                .subscribe(new CommonOberver<FilterListBean>() {
                    @Override
                    public void onNext(FilterListBean bean) {
                        iMedolCallback.onFilterSuccess(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        iMedolCallback.onFilterListError(e);
                    }
                });
    }

    @Override
    public void premiumList(Map<String, String> map, final IMedolCallback2 iMedolCallback2) {
        // Follows the same pattern as filterList with a different endpoint and bean. Its errors go
        // only to onPremiumListError on the second callback.
        RetrofitManager.getInstance().create().getPremiumList(map)
                .compose(CommonSchedulers.<PremiumListBean>io2main())
                .subscribe(new CommonOberver<PremiumListBean>() {
                    @Override
                    public void onNext(PremiumListBean bean) {
                        iMedolCallback2.onPremiumListSuccess(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        iMedolCallback2.onPremiumListError(e);
                    }
                });
    }
}
