/*
 * Parses the stock search data file named by PackageInfoUtil.getDefaultStockFile into one
 * SearchStockResultBean, cached in a lazily created singleton.
 */
package com.pribevex.stockscanner.manager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pribevex.stockscanner.app.App;
import com.pribevex.stockscanner.model.bean.SearchStockResultBean;
import com.pribevex.stockscanner.utils.ReadFileUtil;
import com.pribevex.stockscanner.utils.flavor.PackageInfoUtil;

import javax.annotation.Nullable;

public class SearchStockManager {
    private static SearchStockManager instance;
    private SearchStockResultBean searchStockResultBean;

    private SearchStockManager(){

    }

    public static SearchStockManager getInstance(){
        if(instance == null){
            instance = new SearchStockManager();
        }
        return instance;
    }

    private SearchStockResultBean analysisJson(String fileName){
        String stockData = ReadFileUtil.getJson(App.getAppContext(), fileName);

        Gson gson = new Gson();
        // For a non-generic type, this TypeToken gives the same result as passing the class.
        return gson.fromJson(stockData, new TypeToken<SearchStockResultBean>() {
        }.getType());
    }

    @Nullable
    public SearchStockResultBean getSearchStockResultBean(){
        // A null result from Gson, such as for null or empty text, is not remembered, so the next
        // call retries the read; the method can still return null.
        if(searchStockResultBean == null){
            searchStockResultBean = analysisJson(PackageInfoUtil.getDefaultStockFile());
        }
        return searchStockResultBean;
    }
}
