/*
 * Shows the purchase page for one premium signal plan and starts the purchase of the plan the user
 * picks. initView binds the views and stores the launching "source" extra in a TraceContext.
 * initData picks the plan type from the "to_signal_pay" extra, sets the title, may show a
 * special-offer dialog, and asks PremiumMemberClient to recheck purchase status. It then fills a
 * plan list and a feature list from PremiumConfig. Plan rows share the outer selectedPosition and
 * a PublishSubject to keep their check icons in step, and the buy button sends the chosen row's
 * product id to PremiumMemberClient.purchase along with the trace context.
 */
package com.pribevex.stockscanner.view.activity.pay;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.logger.Logger;
import com.pribevex.stockscanner.R;
import com.pribevex.stockscanner.app.App;
import com.pribevex.stockscanner.base.BaseActivity;
import com.pribevex.stockscanner.base.BasePresenter;
import com.pribevex.stockscanner.utils.DialogDelayUtil;
import com.pribevex.stockscanner.utils.RecyclerViewDecoration;
import com.pribevex.stockscanner.utils.StringXMLUtils;
import com.pribevex.stockscanner.utils.analytics.AppStartSetup;
import com.pribevex.stockscanner.utils.dialog.LoadingDialogUtils;
import com.pribevex.stockscanner.utils.dialog.SpecialDialog;
import com.pribevex.stockscanner.utils.member.PremiumMemberClient;
import com.pribevex.stockscanner.utils.member.PremiumMemberPurchaseType;
import com.pribevex.stockscanner.utils.member.PremiumMemberSP;
import com.pribevex.stockscanner.utils.member.TraceContext;
import com.pribevex.stockscanner.utils.member.bean.PremiumBean;
import com.pribevex.stockscanner.utils.member.bean.PremiumConfig;
import com.pribevex.stockscanner.utils.member.bean.PremiunFeatureTagList;
import com.pribevex.stockscanner.utils.sp.SPUtils;
import com.pribevex.stockscanner.view.activity.MainActivity;
import com.pribevex.stockscanner.view.adapter.FeatureAdapter;

import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

public class PaySignalActivity extends BaseActivity {
    private RecyclerView paySinRec;
    private Button paySin_but;
    private PaySinAdapter adapter;
    private List<PremiumBean> premiumBeanList = new ArrayList<>();
    private RecyclerView featureRec;
    private FeatureAdapter featureAdapter;
    /**
     * Row the user last tapped, or -1 before any tap. The buy button treats -1 as row 0, and each
     * value written here is also sent through subject.
     */
    int selectedPosition = -1;
    /**
     * Sends selection changes to the consumer that each bound row subscribes. A -1 lights row 0.
     * Any other value turns every subscribed row's icon off, and check() then lights the tapped
     * row.
     */
    private PublishSubject<Integer> subject = PublishSubject.create();
    private List<String> featureList = new ArrayList<>();

    /**
     * Holds the launch source and goes with every purchase call made from this page.
     */
    private TraceContext traceContext=new TraceContext();

    @Override
    protected void initView() {
        super.initView();

        paySinRec = findViewById(R.id.paySin_rec);
        paySin_but = findViewById(R.id.paySin_but);
        featureRec = findViewById(R.id.pay_sin_feature);

        // Null when the extra is absent; it is stored as it is.
        String source = getIntent().getStringExtra("source");
        traceContext.setSource(source);
    }

    @Override
    protected void initData() {
        super.initData();
        // When the extra is missing, 0 is passed to getPremiumType.
        int typeInt = getIntent().getIntExtra("to_signal_pay",0);
        PremiumMemberPurchaseType premiumType =  PremiumMemberPurchaseType.getPremiumType(typeInt);

        switch (premiumType){
            case CRYPTO_SIGNAL:
                initTitle(StringXMLUtils.getString(this, R.string.upgrade_crypto_signal_title));
                break;
            case STOCK_SIGNAL:
                initTitle(StringXMLUtils.getString(this, R.string.upgrade_stock_signal_title));
                break;
            case OPTION_SIGNAL:
                initTitle(StringXMLUtils.getString(this, R.string.upgrade_option_signal_title));
                break;
            case UNKNOWN:
                Logger.t(TAG).e("premiumType is null");
                // Returns before any list, adapter or offer check is set up, so this screen keeps
                // empty, unbound lists.
                startActivity(new Intent(this, MainActivity.class));
                return;
        }

        //已有弹窗情况下无需展示
        boolean alreadyShow = (boolean) SPUtils.get(this, "flag_sp", "flag", false);
        if (AppStartSetup.isFirstStartInDay() && (!alreadyShow)) {    //当天首次启动展示super special offer弹窗
            // Takes the special-discount bean for this plan type, then shows it with the new-user
            // source label.
            PremiumBean specialHomePage = PremiumConfig.getInstance().getTagsMergedPremium(PremiunFeatureTagList.premiumFeature_Special_Discount(),premiumType);
            SpecialDialog specialDialog = new SpecialDialog(this);
            specialDialog.showDialog(specialHomePage,"source_new_user_special_dialog ", premiumType);
        }

        //重新校验下购买状态，并同步
        PremiumMemberClient.getInstance().premiumPurchasePageCheckPurchaseStatus(premiumType);

        // Plans are filtered by the normal feature tags; this replaces the empty list set at
        // declaration.
        premiumBeanList = PremiumConfig.getInstance().getMergedPremiumList(premiumType, PremiunFeatureTagList.premiumFeature_Nornmal());
        featureList = PremiumConfig.getInstance().getMergedFeatureList(premiumType);

        featureRec.setLayoutManager(new LinearLayoutManager(this));
        featureAdapter = new FeatureAdapter(this);
        featureRec.setAdapter(featureAdapter);

        paySinRec.setLayoutManager(new LinearLayoutManager(this));
        // The adapter keeps the RecyclerView so check() can find row holders by layout position.
        adapter = new PaySinAdapter(this, paySinRec);
        paySinRec.setAdapter(adapter);

        // Both adapters must exist before setAdapter runs, because it hands each one its list.
        setAdapter();
        getSpecialOffer(premiumType);
    }

    /**
     * Shows an offer dialog only when the "special_offer" extra equals the value configured for
     * this plan type; a null extra shows nothing. The first non-null extra, checked in the order
     * upgrade, push bar, banner, sets the dialog's source. For example, a matching offer with only
     * "push_bar" set shows the push dialog built with that extra's text. With none of the three
     * set, only dialogDelay runs.
     */
    private void getSpecialOffer(PremiumMemberPurchaseType premiumType) {
        //Intent传入sp值
        String special_offer = getIntent().getStringExtra("special_offer");

        String upgrade_sp = getIntent().getStringExtra("upgrade_singals_special");
        String push_bar_sp = getIntent().getStringExtra("push_bar"); //push横幅 弹出的
        String banner_discount_sp = getIntent().getStringExtra("banner_discount_button");

        //当前配置的sp值
        String current_sp = PremiumMemberSP.getPayInstance().getSpecialOfferValue(premiumType);

        if (special_offer != null && special_offer.equals(current_sp)) {
            PremiumBean specialHomePage = PremiumConfig.getInstance().getTagsMergedPremium(PremiunFeatureTagList.premiumFeature_Special_Discount(),premiumType);
            DialogDelayUtil.dialogDelay(this);
            if (upgrade_sp != null) {
                SpecialDialog specialUpgrade = new SpecialDialog(this, upgrade_sp);
                specialUpgrade.showDialog(specialHomePage, "source_upgrade_special_dialog ", premiumType);
            }
            else if (push_bar_sp != null) {
                SpecialDialog specialUpgrade = new SpecialDialog(this, push_bar_sp);
                specialUpgrade.showDialog(specialHomePage, "source_push_special_dialog ", premiumType);
            }
            else if (banner_discount_sp != null) {
                // Unlike the two branches above, this one uses the constructor without the extra's
                // text.
                SpecialDialog specialUpgrade = new SpecialDialog(this);
                specialUpgrade.showDialog(specialHomePage, "source_new_user_banner_discount_dialog", premiumType);
            }
        }
    }


    /**
     * Each call adds one more spacing decoration to each list, so it runs once, from initData.
     */
    private void setAdapter() {
        adapter.setData(premiumBeanList);
        adapter.notifyDataSetChanged();

        paySinRec.addItemDecoration(new RecyclerViewDecoration(10, 10, 10, 10));
        featureAdapter.setData(featureList);
        featureAdapter.notifyDataSetChanged();
        featureRec.addItemDecoration(new RecyclerViewDecoration(10, 0, 10, 0));
    }

    /**
     * The back arrow first opens MainActivity when the "back_Main" extra is true; otherwise it
     * only closes this page.
     */
    private void initTitle(String productName) {
        View view = findViewById(R.id.title_bar);
        TextView title = view.findViewById(R.id.title_bar_name);
        title.setText(productName);
        ImageView back = view.findViewById(R.id.title_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean backMain = getIntent().getBooleanExtra("back_Main", false);
                if (backMain) {
                    Intent intent = new Intent(PaySignalActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }


            }
        });
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_pay_signal;
    }

    @Override
    protected BasePresenter providePresenter() {
        return null;
    }

    /**
     * An inner class, so rows read and write the activity's selectedPosition, subject, buy button
     * and trace context directly.
     */
    class PaySinAdapter extends RecyclerView.Adapter<PaySinAdapter.ViewHolder> {
        private List<PremiumBean> data = new ArrayList<>();
        private Context context;
        private RecyclerView recyclerView;
        /**
         * Row that check() last drew as selected, or -1 if none.
         */
        int mPosition = -1;

        public PaySinAdapter(Context context, RecyclerView recyclerView) {
            this.context = context;
            this.recyclerView = recyclerView;
        }

        /**
         * Keeps the given list reference; callers must notify after changing it.
         */
        public void setData(List<PremiumBean> data) {
            this.data = data;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(context, R.layout.pay_item, null);
            final ViewHolder holder = new ViewHolder(view);

            return holder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            // Each text shows "--" when its bean field is null.
            final PremiumBean bean = data.get(position);

            String price = bean.getPriceText();
            if (price != null) {
                holder.moneyText.setText(price);
            } else {
                holder.moneyText.setText("--");
            }
            String priceType = bean.getTitle();
            if (priceType != null) {
                holder.lengthText.setText(priceType);
            } else {
                holder.lengthText.setText("--");
            }

            String subtitle = bean.getSubtitle();
            if (subtitle != null) {
                holder.gainText.setText(subtitle);
            } else {
                holder.gainText.setText("--");
            }

            // Resends the current selection on every bind. A PublishSubject reaches only consumers
            // that are already subscribed, so this row's own consumer is not yet attached. For
            // example, binding row 1 with no tap yet sends -1 to row 0's consumer, which lights
            // row 0 and sets the button text.
            subject.onNext(selectedPosition);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    selectedPosition = position;
                    // The emission has to come before check(). The emission turns every subscribed
                    // icon off, and check() then lights only the tapped row; in the reverse order
                    // the tapped row would end up unselected.
                    subject.onNext(selectedPosition);
                    check(position);
                    paySin_but.setText(bean.getButtonText());
                }
            });


            // For -1 only row 0 reacts: it shows the selected icon and the first plan's button
            // text. For any real position it shows the unselected icon. Other rows ignore -1.
            Consumer<Integer> onNext = new Consumer<Integer>() {
                @Override
                public void accept(Integer integer) throws Exception {
                    if (integer == -1 && position == 0) {
                        holder.imageView.setImageResource(R.drawable.d_sel_tint_primary);
                        paySin_but.setText(data.get(0).getButtonText());
                    } else if (integer != -1) {
                        holder.imageView.setImageResource(R.mipmap.d_unsel);
                    }
                }
            };
            // Subscribes on every bind, so a reused holder gets one more consumer each time it is
            // bound.
            subject.subscribe(onNext);


            // The listener is replaced on every bind, but it reads the shared selectedPosition and
            // data, so it does not matter which row set it last.
            paySin_but.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stored in the static App.loadingDialog, where other code can reach and close
                    // it.
                    App.loadingDialog = LoadingDialogUtils.createLoadingDialog(PaySignalActivity.this, " ");

                    if (selectedPosition == -1){    // 未选择时默认第一项
                        selectedPosition = 0;
                    }
                    // With no tap, selectedPosition has just become 0, so the first plan's product
                    // id is bought.
                    PremiumBean premiumBean = data.get(selectedPosition);
                    String productId = premiumBean.getProductId();
                    PremiumMemberClient.getInstance().purchase(PaySignalActivity.this, productId,traceContext);
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }


        /**
         * Moves the selected icon to the tapped row. Example: tapping row 2 first only lights row
         * 2 and sets mPosition to 2. Tapping row 0 next turns row 2 off, sets mPosition to 0 and
         * lights row 0.
         */
        public void check(int position) {
            ViewHolder vh1 = null;
            if (mPosition != -1) {
                vh1 = (ViewHolder) recyclerView.findViewHolderForLayoutPosition(mPosition);
                if (vh1 != null) {
                    vh1.imageView.setImageResource(R.mipmap.d_unsel);
                } else {//vh1返回null，表示之前点击的条目已经被回收，则刷新该条目的外观
                    // Rebinding that row sends selectedPosition again, which already holds the new
                    // position, so the old row comes back unselected.
                    notifyItemChanged(mPosition);
                }
                mPosition = position;
                //更新新的条目
                ViewHolder vh2 = (ViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
                vh2.imageView.setImageResource(R.drawable.d_sel_tint_primary);
            } else if (mPosition == -1) {
                ViewHolder vh2 = (ViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
                mPosition = position;
                vh2.imageView.setImageResource(R.drawable.d_sel_tint_primary);
            }


        }


        /**
         * Caches the plan title, subtitle, price and check icon views of one pay_item row.
         */
        class ViewHolder extends RecyclerView.ViewHolder {

            TextView lengthText;
            TextView gainText;
            TextView moneyText;
            ImageView imageView;

            public ViewHolder(View itemView) {
                super(itemView);
                lengthText = itemView.findViewById(R.id.pay_time);
                gainText = itemView.findViewById(R.id.pay_gain);
                moneyText = itemView.findViewById(R.id.pay_money);
                imageView = itemView.findViewById(R.id.pay_sel_img);
            }
        }
    }

    private static final String TAG = "PaySignalActivity";

}
