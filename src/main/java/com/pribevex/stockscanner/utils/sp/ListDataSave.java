/*
 * Stores strings and Gson-serialized objects or lists in one named SharedPreferences file. The
 * constructor opens the file and keeps a single editor, which every write method reuses and
 * commits synchronously. Objects and lists are written as JSON strings. They are read back by Gson
 * as one bean, as a list typed through TypeToken, or element by element into a given class.
 */
package com.pribevex.stockscanner.utils.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class ListDataSave {
    public static final String TAG = ListDataSave.class.getSimpleName();

    private SharedPreferences sharedPreferences;
    /**
     * One editor serves the whole lifetime of the object, and every write in this class commits
     * through it.
     */
    private SharedPreferences.Editor editor;

    public ListDataSave(Context context, String sp_name) {
        sharedPreferences = context.getSharedPreferences(sp_name, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    public void put(String key, String value){
        editor.putString(key, value);
        // commit blocks until the write finishes and returns whether it succeeded; that result is
        // ignored here.
        editor.commit();
    }

    public String get(String key, String defValue){
        return sharedPreferences.getString(key, defValue);
    }

    /**
     * 保存对象到sharedpreferences
     * @param key
     * @param obj
     * @param <T>
     */
    public <T> void setDataObject(String key, T obj) {
        Gson gson = new Gson();
        String beanStr = gson.toJson(obj);
        Logger.t(TAG).i("sp save bean: " + beanStr);

        // clear takes effect before the put in the same commit, so after this call the file holds
        // only this key.
        editor.clear();
        editor.putString(key, beanStr);
        editor.commit();
    }

    public <T> T getBean(String key, Class<T> classOfT ) {
        // A missing key returns null rather than an empty bean. Gson parse exceptions for JSON
        // that does not fit classOfT are not caught here.
        String beanStr = sharedPreferences.getString(key, null);
        if(beanStr == null) {
            return null;
        }
        return new Gson().fromJson(beanStr, classOfT);
    }
    /**
     * 保存List<String>
     * @param key
     * @param datalist
     * @param <T> 由于传递进来的值可能不一定为String类型的，所以将其定为T，然后通过json保存，以便区分
     */
    public <T> void setDataList(String key, List<T> datalist) {
        if(null == datalist || datalist.size() < 0) {
            return;
        }
        Gson gson = new Gson();
        String strJson = gson.toJson(datalist);
        // As in setDataObject, every other key in the file is cleared before the list is stored.
        editor.clear();
        editor.putString(key, strJson);
        editor.commit();
    }

    /**
     *
     * @param key
     * @param list 由于传递过进来的List<T>可能不为String类型，所以既然要转换列表，就要存储他的类型
     * @param <T>
     * @return
     */
    public <T> List<T> getStringList(String key, T list ) {
        List<T> datalist = new ArrayList<T>();
        String strJson = sharedPreferences.getString(key, null);
        if (null == strJson) {
            return datalist;
        }
        Gson gson = new Gson();

        datalist = gson.fromJson(strJson, new TypeToken<List<T>>(){}.getType());
        return datalist;
    }

    /**
     * 获取List<T>
     * @param key
     * @param cls
     * @param <T>
     * @return
     */
    public <T> List<T> getDataList(String key,Class<T> cls) {
        // A missing key gives an empty list, never null.
        List<T> datalist = new ArrayList<T>();
        String strJson = sharedPreferences.getString(key, null);
        if (null == strJson) {
            return datalist;
        }

        try {
            Gson gson = new Gson();
            JsonParser parser = new JsonParser();
            // Each element is parsed with the concrete class, so the list holds real cls objects;
            // e.g. a stored array of two JSON objects becomes two cls instances.
            JsonArray jsonArray = parser.parse(strJson).getAsJsonArray();

            for (JsonElement element : jsonArray) {
                T item = gson.fromJson(element, cls);
                datalist.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return datalist;

    }

}
