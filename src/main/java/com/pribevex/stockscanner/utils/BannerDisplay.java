/*
 * Runs the countdown of a limited-time discount banner inside a screen's view. signalBannerShow
 * binds the views and schedules update_thread on handler once a second. Each tick counts leftTime
 * down and either fills the banner with the remaining time and the PremiumConfig texts, or hides
 * it and sends message 1 to handlerStop, which zeroes leftTime and drops pending ticks. In the
 * CRYPTO package the banner and the home list swap visibility.
 */
package com.pribevex.stockscanner.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pribevex.stockscanner.R;
import com.pribevex.stockscanner.app.App;
import com.pribevex.stockscanner.utils.dialog.DialogBean;
import com.pribevex.stockscanner.utils.flavor.PackageInfoUtil;
import com.pribevex.stockscanner.utils.member.MemberRouter;
import com.pribevex.stockscanner.utils.member.PremiumMemberPurchaseType;
import com.pribevex.stockscanner.utils.member.PremiumMemberSP;
import com.pribevex.stockscanner.utils.member.TraceContext;
import com.pribevex.stockscanner.utils.member.bean.PremiumConfig;
import com.pribevex.stockscanner.utils.sp.RegisterManager;

/**
 * 限时折扣的banner : main_card
 */
public class BannerDisplay {
    private PremiumMemberPurchaseType type;
    private View bannerView;

    private TextView timeText;
    private TextView titleText;
    private TextView msgText;
    private TextView button;
    private RecyclerView recyclerView;

    private Context context;

    /**
     * Remaining seconds, lowered by one on every tick; once it reaches 0 nothing reposts the tick,
     * because the attach listener checks it first.
     */
    long leftTime = TimeUtils.getLeftTime(1L);

    Handler handlerStop = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Message 1 is the only one sent, from the hide branch of update_thread; zeroing
            // leftTime keeps a later window attach from restarting the countdown.
            if (message.what == 1) {
                leftTime = 0;
                handler.removeCallbacks(update_thread);
            }
            //handler自带方法实现定时器
            return false;
        }
    });

    /**
     * A Handler built without a Looper argument uses the constructing thread's Looper, so build
     * this object on the main thread, since the ticks change views.
     */
    Handler handler = new Handler();

    public BannerDisplay(Context context, PremiumMemberPurchaseType type) {
        this.context = context;
        this.type = type;
    }

    /**
     * Must run before any tick, because update_thread uses the views bound here; a null view binds
     * nothing and starts no countdown.
     */
    public void signalBannerShow(View view) {
        if (view == null) {
            return;
        }
        bannerView = view.findViewById(R.id.signal_banner);
        timeText = bannerView.findViewById(R.id.discount_time);
        titleText = bannerView.findViewById(R.id.discount_title);
        msgText = bannerView.findViewById(R.id.discount_msg);
        button = bannerView.findViewById(R.id.discount_but);
        if (PackageInfoUtil.getPackage() == PackageInfoUtil.Package.CRYPTO) {
            recyclerView = view.findViewById(R.id.home_rec);
        }
        handler.postDelayed(update_thread, 1000);
        // The countdown pauses while the banner is off the window (its screen closed) and goes on
        // when it is attached again.
        bannerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (leftTime > 0) {
                    // Removing first keeps a repeated attach from queueing a second chain of
                    // ticks, which would count down twice as fast.
                    handler.removeCallbacks(update_thread);
                    handler.postDelayed(update_thread, 1000);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                handler.removeCallbacks(update_thread);
            }
        });
    }

    Runnable update_thread = new Runnable() {
        public void run() {
            // Decremented before the check, so with leftTime 5 the first tick shows 4, and the
            // tick that takes 1 to 0 hides the banner.
            leftTime--;
            boolean isBannerShow = RegisterManager.getRegInstance().getIsBannerShow(type);   //是否在banner倒计时时间内

            boolean isHasPermission = PremiumMemberSP.getPayInstance().isHasPermission(type);

            // The banner shows only while time remains, the banner flag for this type is on, and
            // the user lacks the permission for this type; if any of these fails, it is hidden.
            if (leftTime > 0 && isBannerShow && !isHasPermission) {
                bannerView.setVisibility(View.VISIBLE);
                if (PackageInfoUtil.getPackage() == PackageInfoUtil.Package.CRYPTO) {
                    recyclerView.setVisibility(View.GONE);
                }

                String formattedTime = formatLongToTimeStr(leftTime);
                String offerText = StringXMLUtils.getString(App.getAppContext(), R.string.banner_special_offer);
                timeText.setText(offerText + " | " + formattedTime);
                DialogBean dialogBean = PremiumConfig.getInstance().getMergedBannerBean(type);
                titleText.setText(dialogBean.getTitle());
                msgText.setText(dialogBean.getMsg());
                button.setText(dialogBean.getBut_text());
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TraceContext traceContext = new TraceContext();
                        traceContext.setSource("source_new_user_click_banner");
                        // Read when the button is tapped, not when the banner was drawn.
                        String continuedPayKey = PremiumMemberSP.getPayInstance().getSpecialOfferValue(type);
                        if (context == null) {
                            return;
                        }
                        MemberRouter.open(context, type, traceContext, intent -> {
                            //将续订key值传到支付页
                            intent.putExtra("special_offer", continuedPayKey);
                            //记录合并订阅弹窗属于哪里弹出
                            intent.putExtra("banner_discount_button", "banner_discount_button");
                        });
                    }
                });
                // The runnable reposts itself; the chain ends only in the hide branch or when the
                // banner leaves the window.
                handler.postDelayed(this, 1000);
            } else {
                bannerView.setVisibility(View.GONE);
                if (PackageInfoUtil.getPackage() == PackageInfoUtil.Package.CRYPTO) {
                    recyclerView.setVisibility(View.VISIBLE);
                }
                Message message = new Message();
                message.what = 1;
                handlerStop.sendMessage(message);
            }
        }
    };

    /**
     * Splits seconds into hours, minutes and seconds, each padded to two digits: 3725 gives 62
     * minutes 5 seconds, then 1 hour 2 minutes, printed as 01 : 02 : 05. Hours are not wrapped, so
     * 100 hours print as 100.
     */
    public String formatLongToTimeStr(Long seconds) {
        int minute = 0;
        int second;
        if (seconds >= 60) {
            minute = (int) (seconds / 60);
            second = (int) (seconds % 60);
        } else {
            second = seconds.intValue();
        }
        int hour = 0;
        if (minute >= 60) {
            hour = minute / 60;
            minute = minute % 60;
        }
        return String.format("%02d", hour) + " : " + String.format("%02d", minute) + " : " + String.format("%02d", second);
    }
}
