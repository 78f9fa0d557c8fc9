/*
 * Shows the scanner page. A vertical list's adapter receives the scanner category data from
 * ScannerManager and the user's saved scanner entries from the save_sp preferences. Header buttons
 * open the side pane, the search screen, and the creator page through the presenter. getSaveData
 * rebuilds saveBeens from preferences and runs in initView before the list is handed to the
 * adapter.
 */
package com.pribevex.stockscanner.view.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pribevex.stockscanner.R;
import com.pribevex.stockscanner.base.BaseFragment;
import com.pribevex.stockscanner.contract.ScannerContract;
import com.pribevex.stockscanner.manager.ScannerManager;
import com.pribevex.stockscanner.model.bean.SaveBeen;
import com.pribevex.stockscanner.presenter.ScannerPresenter;
import com.pribevex.stockscanner.utils.UtilTools;
import com.pribevex.stockscanner.utils.sp.SPUtils;
import com.pribevex.stockscanner.view.activity.MainActivity;
import com.pribevex.stockscanner.view.activity.SearchActivity;
import com.pribevex.stockscanner.view.adapter.ScannerTagCategoryAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * 扫描器页
 */
public class ScannerFragment extends BaseFragment<ScannerPresenter> implements ScannerContract.IView {

    private ArrayList<SaveBeen> saveBeens;
    private String saveKey;
    private String[] saveValues;

    @Override
    protected ScannerPresenter providePresenter() {
        return new ScannerPresenter();
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.fragment_scanner;
    }

    @Override
    protected void initView() {
        super.initView();
        RecyclerView rvScanner = getView().findViewById(R.id.rv_scanner);
        ScannerTagCategoryAdapter scannerTagCategoryAdapter = new ScannerTagCategoryAdapter(getContext(), mPresenter);
        // The list must exist before getSaveData fills it and setSaveData passes it to the
        // adapter.
        saveBeens = new ArrayList<>();
        rvScanner.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        //加载数据
        scannerTagCategoryAdapter.setCategoryData(ScannerManager.getInstance().getScannerCategoryData());
        getSaveData();
        scannerTagCategoryAdapter.setSaveData(saveBeens);
        scannerTagCategoryAdapter.notifyDataSetChanged();

        rvScanner.setAdapter(scannerTagCategoryAdapter);

        //打开侧边栏
        ImageView openSlidePaneView = getView().findViewById(R.id.more_option);
        openSlidePaneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.openPaneLayout();
            }
        });

        //打开搜索
        ImageView searchView = getView().findViewById(R.id.search_but);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UtilTools.isFastClick()) {
                    startActivity(new Intent(getContext(), SearchActivity.class));
                }
            }
        });

        View btnCreator = getView().findViewById(R.id.btn_scanner_creator);
        btnCreator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.gotoCreatorPage();
            }
        });
    }

    /**
     * 从SP获取自定义数据的方法
     * 只能使用 ";" 不能使用","分隔数据
     */
    public void getSaveData() {
        // Clearing first makes repeated calls replace the entries rather than append duplicates.
        saveBeens.clear();
        Map<String, ?> spValues = SPUtils.getAll(getContext(), "save_sp");
        if (spValues.size() != 0) {
            Iterator entries = spValues.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry entry = (Map.Entry) entries.next();
                saveKey = (String) entry.getKey();
                // Each preference key becomes the entry name and its value is split on ';'. For
                // example, "a;b" gives fParams "a" and sParams "b", and any third part is ignored.
                // A value with no ';', or one like "a;" whose trailing empty part split drops,
                // yields a one-element array, so reading index 1 throws
                // ArrayIndexOutOfBoundsException.
                saveValues = entry.getValue().toString().split(";");
                SaveBeen saveBeen = new SaveBeen();
                saveBeen.setName(saveKey);
                saveBeen.setfParams(saveValues[0]);
                saveBeen.setsParams(saveValues[1]);
                saveBeens.add(saveBeen);
            }
        }
    }
}
