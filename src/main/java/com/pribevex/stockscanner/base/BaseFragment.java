/*
 * Fragment counterpart of the activity base: onCreateView only inflates the subclass layout, while
 * the presenter is created and attached and initView and initData run in onActivityCreated, after
 * the view exists. The presenter is detached in onDestroy, and context() falls back to the
 * application context when the fragment has none.
 */
package com.pribevex.stockscanner.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.pribevex.stockscanner.R;
import com.pribevex.stockscanner.app.App;
import com.pribevex.stockscanner.utils.baseutils.NetUtil;
import com.pribevex.stockscanner.view.customize.CustomToast;

public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements IBaseView {

    protected P mPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(provideLayoutId(), container,false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Creating the presenter here, not in onCreateView, means initView runs once the view
        // hierarchy exists and the host activity has finished onCreate.
        mPresenter = providePresenter();
        if(mPresenter !=null)
            mPresenter.attachView(BaseFragment.this);
        initView();
        initData();
    }



    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching here, not in onDestroyView, keeps the presenter attached from view destruction
        // until the fragment itself is destroyed.
        if(mPresenter!=null)
            mPresenter.detachView();
    }

    protected abstract int provideLayoutId();

    protected abstract P providePresenter();

    protected void initView(){}

    protected void initData(){}


    public boolean hasNatwork(){
        return NetUtil.hasNetwork(context());
    }

    public void showNoNetTip(){
        // Unlike hasNatwork, this passes getContext() directly, without the application-context
        // fallback.
        CustomToast.showToast(getContext(), getString(R.string.checknet), CustomToast.WARNING);
    }

    @Override
    public Context context() {
        // getContext() is null before the fragment attaches and after it detaches; the fallback
        // keeps callers such as NetUtil from receiving null.
        return getContext() == null ? App.getAppContext() : getContext();
    }
}
