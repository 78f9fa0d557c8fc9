/*
 * Base RxJava 2 Observer with empty onSubscribe and onComplete, so subclasses need only supply
 * onNext and onError.
 */
package com.pribevex.stockscanner.utils.baseutils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * rxjava2 observer通用类
 */

public abstract class CommonOberver<T> implements Observer<T> {
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onComplete() {
    }

}
