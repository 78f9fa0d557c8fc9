/*
 * Handles navigation from the scanner screen: opening the custom screener creator, and opening a
 * detail page for a FilterEntity chosen from the word cloud or from a tag. Navigation uses
 * context() from the base presenter. Both detail paths delegate to the CategoryManager singleton
 * and differ only in their log message.
 */
package com.pribevex.stockscanner.presenter;

import android.content.Intent;
import android.util.Log;

import com.pribevex.stockscanner.base.BasePresenter;
import com.pribevex.stockscanner.contract.ScannerContract;
import com.pribevex.stockscanner.manager.CategoryManager;
import com.pribevex.stockscanner.model.bean.scanner.FilterEntity;
import com.pribevex.stockscanner.model.imodel.ScannerModel;
import com.pribevex.stockscanner.utils.analytics.Analytic;
import com.pribevex.stockscanner.view.activity.screener.CreateActivity;

import java.util.HashMap;
import java.util.Map;

public class ScannerPresenter extends BasePresenter<ScannerContract.IView> implements ScannerContract.IPresenter {
    ScannerModel scannerModel;
    public static final String TAG = "ScannerPresenter";
    @Override
    public void gotoCreatorPage() {
        Log.d(TAG, "gotoCreatorPage");
        // Starts CreateActivity from the presenter's context, then records a "click_screener"
        // analytics event with "scr" set to "custom".
        Intent i = new Intent(context(), CreateActivity.class);

        Map<String, String> map = new HashMap<>();
        context().startActivity(i);
        map.put("scr", "custom");
        Analytic.onEvent("click_screener", map);
    }

    @Override
    public void gotoDetailFromCloudWords(FilterEntity filterEntity) {
        // Same call as gotoDetailFromTag; only the log text tells the two sources apart.
        CategoryManager.getInstance().gotoDetailPage(context(),filterEntity);
        Log.d(TAG, "gotoDetailFromCloudWords");
    }

    @Override
    public void gotoDetailFromTag(FilterEntity filterEntity) {
        CategoryManager.getInstance().gotoDetailPage(context(),filterEntity);
        Log.d(TAG, "gotoDetailFromTag");
    }

    @Override
    protected void initModel() {
        scannerModel = new ScannerModel();
    }
}
