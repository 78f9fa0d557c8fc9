/*
 * Reads a whole asset file into a string. On an IO failure it reports the error message and file
 * name to analytics and returns an empty string instead of throwing.
 */
package com.pribevex.stockscanner.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.pribevex.stockscanner.utils.analytics.Analytic;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class ReadFileUtil {
    public static String getJson(Context context, String fileName) {
        //获得assets资源管理器
        AssetManager assetManager = context.getAssets();
        //使用IO流读取json文件内容
        try {
            InputStream inputStream = assetManager.open(fileName);
            // The buffer is sized from available() and filled by a single read call; the bytes are
            // decoded with the platform default charset.
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            return new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();

            // 发送异常
            String msg = e.toString();
            Map<String, String> param = new HashMap<>();
            param.put("msg", msg);
            param.put("filename", fileName);
            Analytic.onEvent("cp_metric_read_io_fail", param);

            return "";
        }
    }
}
