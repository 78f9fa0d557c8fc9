/*
 * Sets up the process-wide state when the application starts: it stores the package name,
 * application context and this instance in static fields, which the static getters return and
 * which are null before onCreate runs. Only in the app's main process does it then start logging,
 * analytics, push, the purchase-status check and registration, and register a foreground listener.
 * isAppMainProcess finds the current process name through ActivityManager and compares it with the
 * package name.
 */
package com.pribevex.stockscanner.app;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.pribevex.stockscanner.R;
import com.pribevex.stockscanner.utils.AppStateTracker;
import com.pribevex.stockscanner.utils.TimeUtils;
import com.pribevex.stockscanner.utils.UMengHelper;
import com.pribevex.stockscanner.utils.analytics.Analytic;
import com.pribevex.stockscanner.utils.analytics.AppStartSetup;
import com.pribevex.stockscanner.utils.flavor.PackageInfoUtil;
import com.pribevex.stockscanner.utils.member.PremiumMemberClient;
import com.pribevex.stockscanner.utils.notification.NotificationManager;
import com.pribevex.stockscanner.utils.sp.RegisterManager;

import java.util.HashMap;

public class App extends Application
{
  private static final String TAG = "App";
  public static Dialog loadingDialog;
  private static Context sContext;
  public static String packageName;
  private static App sApp;

  public static String getPackage() {
    return packageName;
  }

  public static App getApp() {
    return sApp;
  }

  public static Context getAppContext() {
    return sContext;
  }

  /**
   * Calls UMengHelper.init on a new background thread, and only when UMengHelper.isMainProcess
   * returns true.
   */
  private void initPushSDK() {
    if (UMengHelper.isMainProcess(this))
      new Thread(new Runnable()
      {
        public void run() {
          UMengHelper.init(App.this.getApplicationContext());
        }
      }).start();
  }

  public void onCreate()
  {
    super.onCreate();

    // These three fields must be set before isAppMainProcess, which reads getApp() and
    // getPackage(); a null context would throw inside it, and the catch would report the main
    // process.
    packageName = getPackageName();
    sContext = getApplicationContext();

    sApp = this;
    if (isAppMainProcess()) {
      Logger.addLogAdapter(new AndroidLogAdapter());
      Logger.t(TAG).i("App OnCreate");
      AppStartSetup.setup();
      UMengHelper.preInit(this);
      initPushSDK();
      // Library logging is turned on only when PackageInfoUtil.isDebug() is true.
      new FlurryAgent.Builder().withLogEnabled(PackageInfoUtil.isDebug()).build(this, getString(R.string.flurry_key));
      FlavorThirdDependency.initialize();
      PremiumMemberClient.getInstance().launchCheckPurchaseStatus();

      RegisterManager.getRegInstance().initialize();
      NotificationManager.registerFirebasePush();
      if (PackageInfoUtil.isDebug())
        FirebaseAnalytics.getInstance(getAppContext()).setAnalyticsCollectionEnabled(false);
      // On each move to the foreground, the same timestamp is sent as a parameter of the
      // cp_conversion_source_record event and set as the cp_user_convert_ts attribute.
      AppStateTracker.track(getApp(), new AppStateTracker.AppStateChangeListener()
      {
        public void appTurnIntoForeground()
        {
          Logger.i("App enter foreground");

          NotificationManager.recordNotificationStatus(getAppContext());

          String timeStamp = String.valueOf(TimeUtils.getConvertTime());
          HashMap hashMap = new HashMap();
          hashMap.put("cp_conversion_timestamp", timeStamp);
          Analytic.onEvent("cp_conversion_source_record", hashMap);
          Analytic.setAttribute("cp_user_convert_ts", timeStamp);
        }

        public void appTurnIntoBackGround()
        {
        }
      });
    }
  }

  /**
   * Casts the CharSequence label to String and needs onCreate to have set the context first.
   */
  public static String getAppName() {
    Context context = getAppContext();
    return (String)context.getPackageManager().getApplicationLabel(context.getApplicationInfo());
  }

  /**
   * Returns true when the name is empty (no process matched), when it equals the package name
   * ignoring case, or on any exception. It returns false only for a different name, e.g.
   * "com.pribevex.pennystocks:push" against "com.pribevex.pennystocks".
   */
  public static boolean isAppMainProcess()
  {
    try
    {
      int pid = android.os.Process.myPid();
      String processName = getAppNameByPID(getApp(), pid);
      if (TextUtils.isEmpty(processName))
        return true;
      String packageName = getPackage();
      if (packageName.equalsIgnoreCase(processName))
        return true;
    } catch (Exception e) {
      e.printStackTrace();
      return true;
    }
    return false;
  }

  /**
   * Scans the running processes in order and returns the first name whose pid matches, or "" if
   * none does.
   */
  public static String getAppNameByPID(Context context, int pid) {
    ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
    for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
      if (appProcess.pid == pid) {
        return appProcess.processName;
      }
    }
    return "";
  }
}
