/*
 * Premium purchase page for the screener tier. It loads plans and feature lines from PremiumConfig
 * into two RecyclerViews and buys the chosen plan through PremiumMemberClient. The chosen index
 * lives in the activity field c, which is read and written by the row clicks, the buy button and
 * the PublishSubject. The subject sends c to each bound row so it can clear its icon, while the
 * adapter's check method marks the tapped row. initData relies on the views that initView finds,
 * so initView must run earlier.
 */
package com.pribevex.stockscanner.view.activity.pay;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pribevex.stockscanner.R;
import com.pribevex.stockscanner.app.App;
import com.pribevex.stockscanner.base.BaseActivity;
import com.pribevex.stockscanner.base.BasePresenter;
import com.pribevex.stockscanner.utils.RecyclerViewDecoration;
import com.pribevex.stockscanner.utils.dialog.LoadingDialogUtils;
import com.pribevex.stockscanner.utils.member.PremiumMemberClient;
import com.pribevex.stockscanner.utils.member.PremiumMemberPurchaseType;
import com.pribevex.stockscanner.utils.member.TraceContext;
import com.pribevex.stockscanner.utils.member.bean.PremiumBean;
import com.pribevex.stockscanner.utils.member.bean.PremiumConfig;
import com.pribevex.stockscanner.utils.member.bean.PremiunFeatureTagList;
import com.pribevex.stockscanner.view.activity.MainActivity;
import com.pribevex.stockscanner.view.adapter.FeatureAdapter;

import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

public class PayScreenerActivity extends BaseActivity {
    private RecyclerView payScrRec, featureRec;
    private PayScrAdapter adapter;
    private FeatureAdapter featureAdapter;
    private List<PremiumBean> premiumBeanList = new ArrayList<>();
    private Button payScr_but;
    /**
     * Index of the chosen plan in the adapter list. It is -1 until a row is tapped, and buying
     * with -1 picks row 0.
     */
    int c = -1;
    /**
     * Broadcasts c to rows subscribed during binding. A value of -1 shows row 0 as selected, and
     * other values reset every subscribed row's icon.
     */
    private PublishSubject<Integer> subject = PublishSubject.create();
    private List<String> featureList = new ArrayList<>();
    /**
     * Carries the intent's "source" extra into each purchase call.
     */
    private TraceContext traceContext = new TraceContext();

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_pay_screener;
    }

    @Override
    protected BasePresenter providePresenter() {
        return null;
    }

    @Override
    protected void initView() {
        super.initView();
        payScrRec = findViewById(R.id.payScr_rec);
        payScr_but = findViewById(R.id.payScr_but);
        featureRec = findViewById(R.id.pay_scr_feature);
        initTitle("Upgrade Premium Screener");
        String source = getIntent().getStringExtra("source");
        traceContext.setSource(source);
    }

    @Override
    protected void initData() {
        super.initData();
        PremiumMemberClient.getInstance().premiumPurchasePageCheckPurchaseStatus(PremiumMemberPurchaseType.SCREENER);
        featureRec.setLayoutManager(new LinearLayoutManager(this));
        featureAdapter = new FeatureAdapter(this);
        featureRec.setAdapter(featureAdapter);

        payScrRec.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PayScrAdapter(this, payScrRec);
        payScrRec.setAdapter(adapter);
        // Plans and feature text are fetched for the SCREENER purchase type, and the plan list
        // also takes the normal feature tag list. setAdapter has to run after this, since the
        // adapters currently hold empty lists.
        premiumBeanList = PremiumConfig.getInstance().getMergedPremiumList(PremiumMemberPurchaseType.SCREENER, PremiunFeatureTagList.premiumFeature_Nornmal());
        featureList = PremiumConfig.getInstance().getMergedFeatureList(PremiumMemberPurchaseType.SCREENER);
        setAdapter();

    }

    //设置Adapter数据
    private void setAdapter() {
        // setData keeps the list reference only; notifyDataSetChanged triggers the binding.
        adapter.setData(premiumBeanList);
        adapter.notifyDataSetChanged();
        payScrRec.addItemDecoration(new RecyclerViewDecoration(10, 10, 10, 10));

        featureAdapter.setData(featureList);
        featureAdapter.notifyDataSetChanged();
        featureRec.addItemDecoration(new RecyclerViewDecoration(10, 0, 10, 0));
    }

    private void initTitle(String name) {
        final View titleBar = findViewById(R.id.title_bar);
        TextView title_bar_name = titleBar.findViewById(R.id.title_bar_name);
        title_bar_name.setText(name);
        ImageView title_back = titleBar.findViewById(R.id.title_back);
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "back_Main" extra, false by default, decides whether MainActivity is started
                // before this page finishes.
                if (getIntent().getBooleanExtra("back_Main", false)) {
                    Intent intent = new Intent(PayScreenerActivity.this, MainActivity.class);
                    startActivity(intent);
                    PayScreenerActivity.this.finish();
                } else {
                    PayScreenerActivity.this.finish();
                }
            }
        });
    }

    /**
     * Creates one pay_item row for each PremiumBean. mPosition tracks the row that check last
     * marked, separately from the activity's c.
     */
    class PayScrAdapter extends RecyclerView.Adapter<PayScrAdapter.ViewHolder> {
        private Context context;
        private RecyclerView recyclerView;
        private List<PremiumBean> data = new ArrayList<>();
        /**
         * Row currently holding the selected icon according to check, or -1 before any tap.
         */
        int mPosition = -1;

        public PayScrAdapter(Context context, RecyclerView recyclerView) {
            this.context = context;
            this.recyclerView = recyclerView;
        }

        public void setData(List<PremiumBean> data) {
            this.data = data;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(View.inflate(context, R.layout.pay_item, null));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            final PremiumBean bean = data.get(position);
            // A null price, title or subtitle is displayed as "--".
            String priceText = bean.getPriceText();
            if (priceText != null) {
                holder.moneyText.setText(priceText);
            } else {
                holder.moneyText.setText("--");
            }
            String title = bean.getTitle();
            if (title != null) {
                holder.lengthText.setText(title);
            } else {
                holder.lengthText.setText("--");
            }
            String subtitle = bean.getSubtitle();
            if (subtitle != null) {
                holder.gainText.setText(subtitle);
            } else {
                holder.gainText.setText("--");
            }
            // Emission happens before this row's own subscription, and a PublishSubject reaches
            // only current subscribers, so the new row misses it. For instance, on first layout
            // row 1's emission of -1 is what gives row 0 its selected icon and sets the button to
            // the first plan's text.
            subject.onNext(c);
            // c is stored first, then its broadcast clears all subscribed icons, and check marks
            // the tapped row last. Swapping these steps would wipe the fresh mark.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    c = position;
                    subject.onNext(c);
                    check(position);
                    payScr_but.setText(bean.getButtonText());

                }
            });

            subject.subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer integer) throws Exception {
                    // No tap yet: only the row at position 0 shows as selected and supplies the
                    // button text, so the first plan is the default.
                    if (integer == -1) {
                        if (position == 0) {
                            holder.imageView.setImageResource(R.drawable.d_sel_tint_primary);
                            payScr_but.setText(data.get(0).getButtonText());
                        }
                    } else {
                        holder.imageView.setImageResource(R.mipmap.d_unsel);
                    }
                }
            });

            // Rebinding swaps the buy button listener each time. Every version looks up c and data
            // when clicked, so the effect is identical.
            payScr_but.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The loading dialog is kept in the shared App.loadingDialog field before the
                    // purchase call.
                    App.loadingDialog = LoadingDialogUtils.createLoadingDialog(PayScreenerActivity.this, " ");
                    // With no selection made, the purchase uses the first plan: -1 becomes 0, and
                    // data.get(0)'s product id is bought.
                    if (c == -1) {
                        c = 0;
                    }
                    String product_id = data.get(c).getProductId();
                    PremiumMemberClient.getInstance().purchase(PayScreenerActivity.this, product_id, traceContext);

                }
            });

        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Holds the plan's title, subtitle and price views and its selection icon.
         */
        class ViewHolder extends RecyclerView.ViewHolder {

            TextView lengthText, gainText, moneyText;
            ImageView imageView;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                lengthText = itemView.findViewById(R.id.pay_time);
                gainText = itemView.findViewById(R.id.pay_gain);
                moneyText = itemView.findViewById(R.id.pay_money);
                imageView = itemView.findViewById(R.id.pay_sel_img);


            }
        }

        /**
         * If a row was previously marked, it is unmarked directly when visible, or refreshed
         * through notifyItemChanged when off screen. The new row is then marked and stored in
         * mPosition. Example: going from row 1 to row 0 resets row 1 to d_unsel and highlights row
         * 0.
         */
        public void check(int position) {
            if (mPosition != -1) {
                PayScrAdapter.ViewHolder myViewHolder = (PayScrAdapter.ViewHolder) recyclerView.findViewHolderForLayoutPosition(mPosition);
                if (myViewHolder != null) {
                    myViewHolder.imageView.setImageResource(R.mipmap.d_unsel);
                } else {
                    notifyItemChanged(mPosition);
                }
                mPosition = position;
                PayScrAdapter.ViewHolder checkViewHolder = (PayScrAdapter.ViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
                checkViewHolder.imageView.setImageResource(R.drawable.d_sel_tint_primary);
            } else if (mPosition == -1) {
                PayScrAdapter.ViewHolder myViewHolder = (PayScrAdapter.ViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
                mPosition = position;
                myViewHolder.imageView.setImageResource(R.drawable.d_sel_tint_primary);

            }
        }


    }

}
