/*
 * Starts the analytics and push services in two steps. preInit sets up the ACCS push channel and
 * pre-initialises UMConfigure, and init completes setup and registers for push. Processes other
 * than the main one finish both steps inside preInit, while in the main process init has to be
 * called separately after preInit.
 */
package com.pribevex.stockscanner.utils;

import android.content.Context;
import android.util.Log;

import com.pribevex.stockscanner.R;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsClientConfig;
import com.taobao.agoo.TaobaoRegister;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

public class UMengHelper {

    private static final String TAG = "UMengHelper";

    public static void preInit(final Context context) {
        try {
            AccsClientConfig.Builder builder =
                    new AccsClientConfig.Builder();
            // The push channel gets the app key with the "umeng:" prefix, while UMConfigure below
            // takes the bare key.
            final  String appKey="umeng:"+context.getString(R.string.umeng_app_key);
            builder.setAppKey(appKey);
            builder.setAppSecret(context.getString(R.string.umeng_message_secret));
            builder.setTag("default");
            ACCSClient.init(context, builder.build());
            TaobaoRegister.setAccsConfigTag(context, "default");
        } catch (Exception e) {
            // A failure in the channel setup is printed and skipped, so the UMConfigure pre-init
            // still runs.
            e.printStackTrace();
        }

        UMConfigure.preInit(context, context.getString(R.string.umeng_app_key), "Umeng");

        // 非主进程直接完成初始化
        if (!isMainProcess(context)) {
            init(context);
        }
    }

    public static void init(Context context) {

        // Uses the same app key and message secret as preInit. Push registration is asynchronous,
        // and its device token or error code is only logged.
        UMConfigure.init(context, context.getString(R.string.umeng_app_key), "Umeng",
                1, context.getString(R.string.umeng_message_secret));
        // 选用LEGACY_MANUAL页面采集模式
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
        //设置支持服务进程打点
        UMConfigure.setProcessEvent(true);
        PushAgent.getInstance(context).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                Log.e("TAG", "deviceToken --> " + deviceToken);
            }

            @Override
            public void onFailure(String errCode, String errDesc) {
                Log.e("TAG", "u-push register failure：--> code:" + errCode + ",desc:" + errDesc);
            }
        });
    }

    public static boolean isMainProcess(Context context) {
        return UMUtils.isMainProgress(context);
    }
}
