/*
 * Keeps a map of already-reported purchases, keyed by purchase token, in a single process-wide
 * instance backed by one SharedPreferences-style entry. The map is read lazily from that entry as
 * Gson JSON on first use and then cached in memory, and each update writes the whole map back as
 * JSON. PremiumMemberLogger calls contains before reporting a success and updateHistory
 * afterwards, which is how a purchase is reported only once.
 */
package com.pribevex.stockscanner.utils.member.log;

import android.text.TextUtils;
import android.util.Log;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.pribevex.stockscanner.app.App;
import com.pribevex.stockscanner.utils.sp.SPUtils;

import java.util.HashMap;

public class PremiumMemberHistoryStore {
    private static final String TAG = PremiumMemberHistoryStore.class.getSimpleName();
    /**
     * Eagerly created; the private constructor and the package-private getInstance leave this
     * instance as the only access point outside this class, and only code in this package can
     * reach it.
     */
    private static final PremiumMemberHistoryStore instance = new PremiumMemberHistoryStore();

    static PremiumMemberHistoryStore getInstance() {
        return instance;
    }

    /**
     * Null until the first successful load or update; after that it is the cached copy that both
     * reads and writes go through.
     */
    private HashMap<String, PremiumMemberPurchaseHistory> historyHashMap;

    /**
     * Matches on purchase token alone, so two histories with the same token count as the same
     * purchase; since getPurchaseToken maps null to "", every purchase without a token shares the
     * "" key.
     */
    public boolean contains(PremiumMemberPurchaseHistory history) {
        HashMap<String, PremiumMemberPurchaseHistory> hashMap = getHistoryHashMap();
        return hashMap.containsKey(history.getPurchaseToken());
    }

    private PremiumMemberHistoryStore() {
    }

    public HashMap<String, PremiumMemberPurchaseHistory> getHistoryHashMap() {
        // The preferences are read only while nothing is cached; once the field is set, later
        // calls return it without touching storage.
        if (this.historyHashMap == null) {
            //1、读取sp文件
            String json = (String) SPUtils.get(App.getAppContext(), "saga_pay_history_sp", "saga_pay_history_list", "");
            //2、判断内容是否为空，为空则直接传出空map
            if (json == null || TextUtils.isEmpty(json)) {
                // An empty or missing entry returns a new map without caching it, so the next call
                // reads storage again; updateHistory caches it later through its own assignment.
                return new HashMap<String, PremiumMemberPurchaseHistory>();
            }
            //3、使用gson解析json
            //3.1、此处使用fromJson(json, TypeToken<目标数据结构>)方式
            TypeToken<HashMap<String, PremiumMemberPurchaseHistory>> mapTypeToken = new TypeToken<HashMap<String, PremiumMemberPurchaseHistory>>() {
            };
            Gson gson = new Gson();
            try {
                //3.2、将解析的json转变成map传出
                HashMap<String, PremiumMemberPurchaseHistory> hashMap = gson.fromJson(json, mapTypeToken.getType());
                // Gson yields null for JSON such as the literal "null", and this case replaces it
                // with an empty map so callers never get null.
                if (hashMap != null) {
                    this.historyHashMap = hashMap;
                } else {
                    this.historyHashMap = new HashMap<String, PremiumMemberPurchaseHistory>();
                }
            } catch (JsonSyntaxException e) {
                // Corrupt JSON is logged and replaced with an empty cached map; the next
                // updateHistory then overwrites the stored entry, which drops the old contents.
                Log.e(TAG, "parse json fail" + e.getMessage());
                this.historyHashMap = new HashMap<String, PremiumMemberPurchaseHistory>();
            }
            return this.historyHashMap;
        }

        return this.historyHashMap;
    }

    /**
     * A token that is already present is overwritten, not added, so the map holds at most one
     * history per token.
     */
    public void updateHistory(PremiumMemberPurchaseHistory value) {
        HashMap<String, PremiumMemberPurchaseHistory> hashMap = getHistoryHashMap();
        hashMap.put(value.getPurchaseToken(), value);
        // Needed when getHistoryHashMap returned an uncached empty map, so that the in-memory map
        // and the stored JSON stay the same.
        this.historyHashMap = hashMap;
        //4、更新后的map替换原有map并保存
        Gson gson = new Gson();
        try {
            //4.1、将map转换成json保存在sp中
            String json = gson.toJson(hashMap);

            // The whole map is serialised again on every update, so the write grows with the
            // number of recorded purchases.
            SPUtils.put(App.getAppContext(), "saga_pay_history_sp", "saga_pay_history_list", json);
        } catch (JsonIOException e) {
            //4.2、记录错误日志
            Log.e(TAG, "write json fail" + e.toString());
        }
    }
}
