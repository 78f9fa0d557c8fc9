/*
 * Reads two JSON files, CloudWords.json and FilterData.json, into lists of filter entries and
 * scanner tag categories. Nothing is cached, so each call reads and parses its file again.
 */
package com.pribevex.stockscanner.manager;

import com.google.gson.Gson;
import com.pribevex.stockscanner.app.App;
import com.pribevex.stockscanner.model.bean.scanner.FilterEntity;
import com.pribevex.stockscanner.model.bean.scanner.ScannerTagCategory;
import com.pribevex.stockscanner.utils.ReadFileUtil;

import java.util.Arrays;
import java.util.List;

public class ScannerManager {
    private static ScannerManager instance;


    private ScannerManager() {
    }

    public static ScannerManager getInstance() {
        if (instance == null) {
            instance = new ScannerManager();
        }
        return instance;
    }

    public List<FilterEntity> getCloudsWords(){
        List<FilterEntity> filterEntityList = null;
        try {
            String fileName = "CloudWords.json";
            String stockData = ReadFileUtil.getJson(App.getAppContext(), fileName);
            Gson gson = new Gson();
            FilterEntity[] filterData = gson.fromJson(stockData, FilterEntity[].class);
            // Arrays.asList gives a fixed-size list backed by the array, so calling add or remove
            // on the result throws UnsupportedOperationException.
            filterEntityList = Arrays.asList(filterData);
        }catch (Exception e){
            // Any failure, including a null parse reaching Arrays.asList, is printed and the
            // method returns null, so callers must handle null.
            e.printStackTrace();
        }
        return filterEntityList;
    }

    public List<ScannerTagCategory> getScannerCategoryData(){
        List<ScannerTagCategory> scannerTagCategoryData = null;
        try {
            String fileName = "FilterData.json";
            String stockData = ReadFileUtil.getJson(App.getAppContext(), fileName);
            Gson gson = new Gson();
            ScannerTagCategory[] scannerTagCategory = gson.fromJson(stockData, ScannerTagCategory[].class);
            scannerTagCategoryData = Arrays.asList(scannerTagCategory);
        }catch (Exception e){
            // Same contract as getCloudsWords: returns null on any read or parse failure.
            e.printStackTrace();
        }
        return scannerTagCategoryData;
    }
}
