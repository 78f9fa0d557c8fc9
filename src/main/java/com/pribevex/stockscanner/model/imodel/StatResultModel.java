/*
 * Relays StatBean results to one callback, taken either from an array of caller-built observables
 * or from a single symbol request. Both paths share the same success and failure methods.
 */
package com.pribevex.stockscanner.model.imodel;

import com.pribevex.stockscanner.contract.StatResultContract;
import com.pribevex.stockscanner.model.bean.StatBean;
import com.pribevex.stockscanner.utils.baseutils.CommonOberver;
import com.pribevex.stockscanner.utils.baseutils.CommonSchedulers;
import com.pribevex.stockscanner.utils.baseutils.RetrofitManager;

import io.reactivex.Observable;

/**
 * Stat requests: one merges several observables, and the other fetches a single symbol's stats.
 */
public class StatResultModel implements StatResultContract.IMedol {
    @Override
    public void statResult(Observable<StatBean>[] observables, final IModelCallback
            callback) {
        // mergeArrayDelayError subscribes to every source at once, so onStatResultSuccess fires
        // once per bean in arrival order rather than array order. Errors are held until all
        // sources finish and are then reported once. For example, with three sources where one
        // fails, the other two still deliver their beans before onStatResultFailure runs. An empty
        // array completes without calling the callback.
        Observable.mergeArrayDelayError(observables)
                .compose(CommonSchedulers.<StatBean>io2main())
                .subscribe(new CommonOberver<StatBean>() {
                    @Override
                    public void onNext(StatBean bean) {
                        callback.onStatResultSuccess(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onStatResultFailure(e);
                    }
                });
    }

    @Override
    public void statResult2(String sym, final IModelCallback callback) {
        // This is a single request by symbol, so success fires at most once.
        RetrofitManager.getInstance().create().getStatResultList(sym)
                .compose(CommonSchedulers.<StatBean>io2main())
                .subscribe(new CommonOberver<StatBean>() {
                    @Override
                    public void onNext(StatBean bean) {
                        callback.onStatResultSuccess(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onStatResultFailure(e);
                    }
                });
    }
}
