/*
 * Parses screener.json into a list of screener entries and keeps it in a lazily created singleton
 * after the first successful parse.
 */
package com.pribevex.stockscanner.manager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pribevex.stockscanner.app.App;
import com.pribevex.stockscanner.model.bean.ScreenerListBean;
import com.pribevex.stockscanner.utils.ReadFileUtil;

import java.util.ArrayList;
import java.util.List;

public class ScreenerStocksManager {

    private static ScreenerStocksManager instance;

    private List<ScreenerListBean> screenerListBeans;

    private ScreenerStocksManager() {
    }

    public static ScreenerStocksManager getInstance() {
        if (instance == null) {
            instance = new ScreenerStocksManager();
        }
        return instance;
    }

    public List<ScreenerListBean> analysisJson(String fileName) {
        String stockData = ReadFileUtil.getJson(App.getAppContext(), fileName);
        Gson gson = new Gson();
        // The anonymous TypeToken keeps the List element type, so Gson builds ScreenerListBean
        // objects rather than generic maps.
        return gson.fromJson(stockData, new TypeToken<List<ScreenerListBean>>() {
        }.getType());
    }

    public List<ScreenerListBean> getScreenerListBeans() {
        if (screenerListBeans == null) {
            List<ScreenerListBean> list = analysisJson("screener.json");
            // On a null parse the empty list returned is fresh and uncached, so the file is read
            // again on the next call.
            if (list != null) {
                screenerListBeans = list;
            } else {
                return new ArrayList<>();
            }
        }
        return screenerListBeans;
    }
}
