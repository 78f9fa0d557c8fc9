/*
 * Parses penny.json into a list of penny stock recommendations and caches it in a lazily created
 * singleton, so later calls skip the file read.
 */
package com.pribevex.stockscanner.manager;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pribevex.stockscanner.app.App;
import com.pribevex.stockscanner.model.bean.PennyRecBean;
import com.pribevex.stockscanner.utils.ReadFileUtil;

import java.util.ArrayList;
import java.util.List;

public class PennyStocksManager {

    private static PennyStocksManager instance;

    private List<PennyRecBean> pennyRecBean;

    private PennyStocksManager() {
    }

    public static PennyStocksManager getInstance() {
        if (instance == null) {
            instance = new PennyStocksManager();
        }
        return instance;
    }

    public List<PennyRecBean> analysisJson(String fileName) {
        String stockData = ReadFileUtil.getJson(App.getAppContext(), fileName);
        // Logs the whole raw file text at error level on every parse.
        Log.e("TAG", "本地Screener: " + stockData);
        Gson gson = new Gson();
        return gson.fromJson(stockData, new TypeToken<List<PennyRecBean>>() {
        }.getType());
    }

    public List<PennyRecBean> getPennyRecBean() {
        if (pennyRecBean == null) {
            List<PennyRecBean> list = analysisJson("penny.json");
            // A null parse is not cached: the caller gets a new empty list, and the next call
            // reads the file again.
            if (list != null) {
                pennyRecBean = list;
            } else {
                return new ArrayList<>();
            }
        }
        return pennyRecBean;
    }
}
