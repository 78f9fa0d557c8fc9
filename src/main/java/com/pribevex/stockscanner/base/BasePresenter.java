/*
 * Base presenter that holds its view through a WeakReference so it does not keep an activity or
 * fragment alive. attachView and detachView bracket that link, and context() falls back to the
 * application context whenever no view is reachable.
 */
package com.pribevex.stockscanner.base;

import android.content.Context;

import com.pribevex.stockscanner.app.App;

import java.lang.ref.WeakReference;

public abstract class BasePresenter<V extends IBaseView> {
    private WeakReference<V> mWeakReference;

    /**
     * initModel runs inside this constructor, before any subclass field initializers, so it must
     * not depend on them.
     */
    public  BasePresenter(){
        initModel();
    }

    protected abstract void initModel();

    protected void attachView(V view){
        mWeakReference =new  WeakReference(view);
    }

    protected void detachView(){
        if(mWeakReference !=null){
            mWeakReference.clear();
            mWeakReference = null;
        }
    }

    protected boolean isViewAttached(){
        // The reference can be set yet already cleared by garbage collection, hence both checks.
        return mWeakReference != null && mWeakReference.get() != null;
    }

    protected  V getView(){
        // Throws NullPointerException if called before attachView or after detachView; check
        // isViewAttached first.
        return mWeakReference.get();
    }

    protected Context context() {
        if(isViewAttached() && getView().context() != null)
             return  getView().context();
        else
            return App.getAppContext();
    }
}
