/*
 * Serves scanner data without making a request of its own. Both methods call the ScannerManager
 * singleton synchronously and return its results directly.
 */
package com.pribevex.stockscanner.model.imodel;

import com.pribevex.stockscanner.contract.ScannerContract;
import com.pribevex.stockscanner.manager.ScannerManager;
import com.pribevex.stockscanner.model.bean.scanner.FilterEntity;
import com.pribevex.stockscanner.model.bean.scanner.ScannerTagCategory;

import java.util.List;

public class ScannerModel implements ScannerContract.IModel {
    @Override
    public List<FilterEntity> getCloudsWords() {
        return ScannerManager.getInstance().getCloudsWords();
    }

    @Override
    public List<ScannerTagCategory> getScannerCategoryData() {
        return ScannerManager.getInstance().getScannerCategoryData();
    }
}
