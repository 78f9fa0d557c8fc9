/*
 * Loads the screener category tree from cate.json on first use and caches it in a lazily created
 * singleton. It answers lookups over the tree's three levels: categories, sub-categories and
 * detail entries. gotoDetailPage uses those lookups to route a tapped filter. The two
 * option-volume titles open SubCategoryActivity2. A title found under Descriptive > Signal opens
 * ResultActivity with that entry's params and logs a click_screener event. Any other title opens
 * SubCategoryActivity at the indices of the matching sub-category.
 */
package com.pribevex.stockscanner.manager;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.pribevex.stockscanner.app.App;
import com.pribevex.stockscanner.model.bean.CatagoryBean;
import com.pribevex.stockscanner.model.bean.scanner.FilterEntity;
import com.pribevex.stockscanner.utils.ReadFileUtil;
import com.pribevex.stockscanner.utils.analytics.Analytic;
import com.pribevex.stockscanner.view.activity.SubCategoryActivity2;
import com.pribevex.stockscanner.view.activity.screener.ResultActivity;
import com.pribevex.stockscanner.view.activity.screener.SubCategoryActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

public class CategoryManager {

    /**
     * Created on the first getInstance call; every later call returns the same object.
     */
    private static CategoryManager instance;
    private CatagoryBean catagoryBean;

    private CategoryManager(){

    }

    public static CategoryManager getInstance(){
        if(instance == null){
            instance = new CategoryManager();
        }
        return instance;
    }

    /**
     * 获得原始的Category数据
     */
    @Nullable
    public CatagoryBean getCatagoryBean(){
        // If the asset text is null or empty, Gson returns null, so the field stays null and the
        // file is read again on the next call; malformed JSON makes Gson throw instead.
        if(catagoryBean == null) {
            catagoryBean = createDefaultCategoryBean();
        }
        return catagoryBean;
    }

    /**
     * 进入subCategory Detail页面
     */
    public void gotoDetailPage(Context context, FilterEntity entity){
        if(entity == null)
            return;
        // filterTitle must be non-null, or the equals calls below throw NullPointerException.
        String title = entity.filterTitle;
        // These two titles are matched exactly and case-sensitively, unlike the case-insensitive
        // tree lookups that follow.
        if(title.equals("Unusual Option Volume") || title.equals("Unusual Open Interest")){
            Intent i = new Intent(context, SubCategoryActivity2.class);
            i.putExtra("title", title);
            context.startActivity(i);
            return;
        }
        // A match is any detail entry under the Descriptive category's Signal sub-category; its
        // type params and params go to ResultActivity as typeParams and subParms.
        CatagoryBean.CategoryInfoBean.SubCategoryInfoBean.SubCategoryDetailInfoBean signalPageParam = CategoryManager.getInstance().checkInSignalCategory(title);
        if (signalPageParam != null) {
            Map<String, String> map = new HashMap<>();
            map.put("scr", "predifine");
            Intent resultIntent = new Intent(context, ResultActivity.class);
            resultIntent.putExtra("subtitle", title);
            resultIntent.putExtra("typeParams", signalPageParam.getTypeParams());
            resultIntent.putExtra("subParms", signalPageParam.getParams());
            resultIntent.putExtra("useSubTitle", false);
            context.startActivity(resultIntent);

            // The analytics value is SubCategoryActivity.subTitle plus the title, lowercased with
            // spaces removed; e.g. if subTitle is "Signal " and the title is "Golden Cross", the
            // value is "signalgoldencross".
            map.put("title", (SubCategoryActivity.subTitle + title).toLowerCase().replaceAll(" ", ""));
            Analytic.onEvent("click_screener", map);
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("scr", "predifine");
        if (signalPageParam != null) {
            Intent resultIntent = new Intent(context, ResultActivity.class);
            resultIntent.putExtra("title", signalPageParam.getTitle());
            resultIntent.putExtra("parms", signalPageParam.getParams());
            resultIntent.putExtra("useSubTitle", false);
            context.startActivity(resultIntent);

            map.put("title", signalPageParam.getTitle().toLowerCase().replaceAll(" ", ""));
        } else {//没有详情页，就进入 二级页面
            //找到 二级是 哪个,(i,j)在bean里放着
            CategorySearchResult result = CategoryManager.getInstance().searchCategory(title);
            // With no matching sub-category, the tap opens nothing.
            if (result == null || result.catagoryBean == null) {
                return;
            }
            // The whole tree travels as the subCategory extra, with i and j locating the tapped
            // sub-category inside it.
            Intent intent = new Intent(context, SubCategoryActivity.class);
            intent.putExtra("subCategoryName", title);
            intent.putExtra("subCategory", result.catagoryBean);
            intent.putExtra("i", result.mainIndex);
            intent.putExtra("j", result.subIndex);
            context.startActivity(intent);
        }
    }

    /**
     * 搜索一个Category name
     * 返回的index带有(main index, sub index)
     */
    public CategorySearchResult searchCategory(String name){
        CategorySearchResult result = null;
        CatagoryBean catagoryBean = CategoryManager.getInstance().getCatagoryBean();
        if(catagoryBean == null)
            return null;
        List<CatagoryBean.CategoryInfoBean> categoryInfo = catagoryBean.getCategoryInfo();
        if (categoryInfo == null) {
            return null;
        }
        // Scans the categories in order, then their sub-categories, and returns the first name
        // that matches ignoring case; a hit in the third category's second sub-category gives
        // mainIndex 2 and subIndex 1.
        for (int i = 0; i < categoryInfo.size(); i++) {
            List<CatagoryBean.CategoryInfoBean.SubCategoryInfoBean> subArray = categoryInfo.get(i).getSubCategoryInfo();
            // A null sub-category list ends the whole search with null, so categories after it are
            // not checked.
            if (subArray == null) {
                return null;
            }
            for (int j = 0; j < subArray.size(); j++) {
                String subCategoryName = subArray.get(j).getSubCategoryName();
                if (name.equalsIgnoreCase(subCategoryName)) {
                    result = new CategorySearchResult();
                    result.catagoryBean = catagoryBean ;
                    result.mainIndex = i;
                    result.subIndex = j;
                    return  result;
                }

            }
        }
        return null;
    }

    /**
     * 检查一个title是否在signal区域里
     */
    public CatagoryBean.CategoryInfoBean.SubCategoryInfoBean.SubCategoryDetailInfoBean checkInSignalCategory(String title){
        // Requires a parsed tree with non-null category, sub-category and detail lists, and a
        // non-null title; any null among them throws NullPointerException.
        List<CatagoryBean.CategoryInfoBean> categoryInfoBeans = CategoryManager.getInstance().getCatagoryBean().getCategoryInfo();
        for(int i = 0; i < categoryInfoBeans.size();i++){
            CatagoryBean.CategoryInfoBean categoryInfoBean = categoryInfoBeans.get(i);
            List<CatagoryBean.CategoryInfoBean.SubCategoryInfoBean> subCategoryArray = categoryInfoBean.getSubCategoryInfo();
            // The category name is compared case-sensitively, while the Signal sub-category and
            // the title are compared ignoring case.
            if(categoryInfoBean.getCategoryName().equals("Descriptive")){
                for(int j = 0; j < subCategoryArray.size();j++){
                    CatagoryBean.CategoryInfoBean.SubCategoryInfoBean subCategoryInfoBean = subCategoryArray.get(j);
                    if(subCategoryInfoBean.getSubCategoryName().equalsIgnoreCase("Signal")){
                        List<CatagoryBean.CategoryInfoBean.SubCategoryInfoBean.SubCategoryDetailInfoBean> subCategoryDetailInfo = subCategoryInfoBean.getSubCategoryDetailInfo();
                        for(int k = 0; k < subCategoryDetailInfo.size(); k++){
                            CatagoryBean.CategoryInfoBean.SubCategoryInfoBean.SubCategoryDetailInfoBean subCategoryDetailInfoBean = subCategoryDetailInfo.get(k);
                            if(title.equalsIgnoreCase(subCategoryDetailInfoBean.getTitle())){
                                return subCategoryDetailInfoBean;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * 搜索标题， 返回点击的标题的搜索条件
     */
    public CatagoryBean.CategoryInfoBean.SubCategoryInfoBean.SubCategoryDetailInfoBean searchTitle(String title){
        CatagoryBean catagoryBean = CategoryManager.getInstance().getCatagoryBean();
        if(catagoryBean == null)
            return null;
        List<CatagoryBean.CategoryInfoBean> categoryInfo = catagoryBean.getCategoryInfo();
        if (categoryInfo == null) {
            return null;
        }
        // Searches every detail entry of every sub-category in tree order and returns the first
        // title that matches ignoring case; a null sub-category list returns null early, as in
        // searchCategory.
        for (int i = 0; i < categoryInfo.size(); i++) {
            List<CatagoryBean.CategoryInfoBean.SubCategoryInfoBean> subArray = categoryInfo.get(i).getSubCategoryInfo();
            if (subArray == null) {
                return null;
            }
            for (int j = 0; j < subArray.size(); j++) {
                List<CatagoryBean.CategoryInfoBean.SubCategoryInfoBean.SubCategoryDetailInfoBean> subCategoryDetailInfo = subArray.get(j).getSubCategoryDetailInfo();
                // A null detail list throws NullPointerException here.
                for(int k = 0; k < subCategoryDetailInfo.size(); k++){
                    CatagoryBean.CategoryInfoBean.SubCategoryInfoBean.SubCategoryDetailInfoBean sub = subCategoryDetailInfo.get(k);
                    if(title.equalsIgnoreCase(sub.getTitle())){
                        return sub;
                    }
                }
            }
        }
        return null;
    }



    private CatagoryBean createDefaultCategoryBean(){
        String fileName = "cate.json";
        return analysisJson(fileName);
    }

    /**
     * Reads the file's text through ReadFileUtil and parses it into a new CatagoryBean on every
     * call, without touching the cached field.
     */
    public CatagoryBean analysisJson(String fileName){
        String stockData = ReadFileUtil.getJson(App.getAppContext(), fileName);
        Gson gson = new Gson();
        return gson.fromJson(stockData,CatagoryBean.class);
    }


    /**
     * A non-static inner class, so each instance also holds a reference to the manager; mainIndex
     * and subIndex are positions in getCategoryInfo and in that category's sub list.
     */
    public class CategorySearchResult{
        public CatagoryBean catagoryBean;
        public int mainIndex;
        public int subIndex;
    }
}
