/*
 * Base for activities that pair with a presenter: onCreate initializes Fresco, inflates the
 * subclass layout, creates and attaches the presenter, then runs initView and initData in that
 * order, and onDestroy detaches it. The presenter may be null, and each use of it here is guarded.
 */
package com.pribevex.stockscanner.base;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.pribevex.stockscanner.R;
import com.pribevex.stockscanner.utils.baseutils.NetUtil;
import com.pribevex.stockscanner.view.customize.CustomToast;

public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements IBaseView {
    protected P mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco is initialized on each activity creation, before setContentView, so layouts
        // containing Fresco views can inflate.
        Fresco.initialize(getApplicationContext());
        setContentView(provideLayoutId());
        // The presenter is attached before initView and initData so those hooks can already call
        // it.
        mPresenter = providePresenter();
        if(mPresenter !=null)
            mPresenter.attachView(BaseActivity.this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mPresenter!=null)
            mPresenter.detachView();
    }

    protected abstract int provideLayoutId();

    protected abstract P providePresenter();

    protected void initView(){}

    protected void initData(){}

    /**
     * Checks the network with the activity itself as the context.
     */
    public boolean hasNatwork(){
        return NetUtil.hasNetwork(this);
    }

    public void showNoNetTip(){
        CustomToast.showToast(getApplicationContext(), getString(R.string.checknet), CustomToast.WARNING);
    }

    @Override
    public Context context() {
        return this;
    }
}
