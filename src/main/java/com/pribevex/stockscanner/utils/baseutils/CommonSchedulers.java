package com.pribevex.stockscanner.utils.baseutils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Thread switching for rxjava2 chains.
 */
public class CommonSchedulers {

    /**
     * Subscribes (does the work) on the io pool and delivers the results on the main thread. Use
     * with compose().
     */
    public static <T> ObservableTransformer<T, T> io2main() {
        // Each call returns a new transformer typed to the caller's T.
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // The position of subscribeOn does not matter. observeOn must come last so that
                // everything after compose runs on the main thread.
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
