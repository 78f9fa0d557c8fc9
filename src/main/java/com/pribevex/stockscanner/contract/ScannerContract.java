/*
 * Contract for the scanner screen: the model returns tag categories and cloud-word filters
 * synchronously as lists, with no callbacks, and the presenter offers navigation to a creator page
 * or to a detail page from a cloud word or a tag.
 */
package com.pribevex.stockscanner.contract;

import com.pribevex.stockscanner.base.IBaseView;
import com.pribevex.stockscanner.model.bean.scanner.FilterEntity;
import com.pribevex.stockscanner.model.bean.scanner.ScannerTagCategory;

import java.util.List;

public interface ScannerContract {

    interface IModel {

        List<ScannerTagCategory> getScannerCategoryData();

        List<FilterEntity> getCloudsWords();

    }


    /**
     * The view adds nothing beyond context().
     */
    interface IView extends IBaseView {

    }

    interface IPresenter {

        void gotoCreatorPage();
        void gotoDetailFromCloudWords(FilterEntity item);
        void gotoDetailFromTag(FilterEntity item);
    }

}
