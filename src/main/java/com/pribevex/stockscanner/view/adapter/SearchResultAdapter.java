/*
 * Binds stock search results to list rows that show the name, the symbol and a logo, which Fresco
 * loads from a URL built from the symbol. The analysisBtnEnable flag given to the constructor
 * picks one of two click setups for every row. When it is true, tapping the row opens
 * StatActivity, and the analysis button opens AnalysisActivity or the membership purchase flow.
 * When it is false, tapping the row itself runs that analysis check. Every click also logs an
 * analytics event that carries the lowercased symbol.
 */
package com.pribevex.stockscanner.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pribevex.stockscanner.R;
import com.pribevex.stockscanner.model.bean.SearchStockResultBean;
import com.pribevex.stockscanner.utils.StringXMLUtils;
import com.pribevex.stockscanner.utils.analytics.Analytic;
import com.pribevex.stockscanner.utils.member.MemberRouter;
import com.pribevex.stockscanner.utils.member.PremiumMemberPurchaseType;
import com.pribevex.stockscanner.utils.member.PremiumMemberSP;
import com.pribevex.stockscanner.utils.member.TraceContext;
import com.pribevex.stockscanner.view.activity.AnalysisActivity;
import com.pribevex.stockscanner.view.activity.StatActivity;

import java.util.HashMap;
import java.util.Map;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.ViewHolder> {

    private Context context;
    /**
     * Starts as an empty bean, so the field is non-null before the first setData call.
     */
    private SearchStockResultBean searchStockResultBean = new SearchStockResultBean();
    private Boolean analysisBtnEnable = false;
    private String sin;

    public SearchResultAdapter(Context context, Boolean analysisBtnEnable) {
        this.analysisBtnEnable = analysisBtnEnable;
        this.context = context;
        // Fresco has to be initialized before a SimpleDraweeView loads a URI, so it is initialized
        // here, before any row is created.
        Fresco.initialize(context);
    }
    /**
     * Same as the two-argument constructor, and sin is also forwarded to StatActivity as the "SIN"
     * extra; with the other constructor that extra is null.
     */
    public SearchResultAdapter(Context context, Boolean analysisBtnEnable, String sin) {
        this.analysisBtnEnable = analysisBtnEnable;
        this.context = context;
        this.sin = sin;
        Fresco.initialize(context);
    }
    /**
     * This only swaps the reference, so the list shows the new data only after the caller notifies
     * the adapter of the change.
     */
    public void setData(SearchStockResultBean searchStockResultBean){
        this.searchStockResultBean = searchStockResultBean;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The row is inflated with no parent, so the layout's root parameters are not resolved
        // against the RecyclerView at this point.
        View itemView = View.inflate(context, R.layout.search_result_item, null);
        return new ViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {
        // The position indexes the bean's stock list directly, so that list must still hold at
        // least getItemCount entries when a row is bound.
        final SearchStockResultBean.Data.Stocks stock = searchStockResultBean.getData().getStocks().get(i);

        final String stocksName = stock.getName();
        final String stocksSym = stock.getSym();

        viewHolder.txtName.setText(stocksName);
        viewHolder.txtSymbol.setText(stocksSym);
        String url = StringXMLUtils.getPngURL(stocksSym);
        viewHolder.imgLogo.setImageURI(url);

        if (analysisBtnEnable) {
            // There is one map per bound row, and both listeners below share it; each listener
            // writes the sym and page keys again before it logs, so every event carries the values
            // from its own click.
            final Map<String, String> map = new HashMap<>();

            viewHolder.linearItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, StatActivity.class);
                    intent.putExtra("SYM", stocksSym);
                    intent.putExtra("NAME", stocksName);
                    intent.putExtra("SIN", sin);
                    context.startActivity(intent);
                    // The event is logged after the activity starts, with the symbol lowercased,
                    // so ABC is sent as abc, together with page chart.
                    map.put("sym", stocksSym.toLowerCase());
                    map.put("page", "chart");
                    Analytic.onEvent("click_research", map);
                }
            });

            viewHolder.btnAnalysis.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Holders of the ANALYSIS permission go straight to the analysis screen;
                    // everyone else is routed to the purchase flow for that same type.
                    if (PremiumMemberSP.getPayInstance().isHasPermission(PremiumMemberPurchaseType.ANALYSIS)) {
                        Intent intent = new Intent(context, AnalysisActivity.class);
                        intent.putExtra("SYM", stocksSym);
                        intent.putExtra("NAME", stocksName);
                        context.startActivity(intent);

                    }else {
                        TraceContext traceContext = new TraceContext();
                        // The source tag tells the membership flow that the user came from the
                        // analysis entry in search.
                        traceContext.setSource("source_search_analysis");
                        MemberRouter.open(context, PremiumMemberPurchaseType.ANALYSIS, traceContext, null);
                    }

                    //analytic
                    map.put("page", "analysis");
                    map.put("sym", stocksSym.toLowerCase());
                    Analytic.onEvent("click_research", map);
                }
            });
        }else {
            // In this mode btnAnalysis gets no listener, and the whole row acts as the analysis
            // entry; this map only ever holds the sym key.
            final Map<String, String> map = new HashMap<>();
            viewHolder.linearItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PremiumMemberSP.getPayInstance().isHasPermission(PremiumMemberPurchaseType.ANALYSIS)) {
                        Intent intent = new Intent(context, AnalysisActivity.class);
                        intent.putExtra("SYM", stocksSym);
                        intent.putExtra("NAME", stocksName);
                        context.startActivity(intent);

                    }else {
                        TraceContext traceContext = new TraceContext();
                        traceContext.setSource("source_search_analysis");
                        MemberRouter.open(context, PremiumMemberPurchaseType.ANALYSIS, traceContext, null);
                    }
                    //analytic
                    map.put("sym", stocksSym.toLowerCase());
                    // This event is named click_analysis, unlike the click_research events in the
                    // other mode, and it has no page key.
                    Analytic.onEvent("click_analysis", map);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The row count comes from the same stock list that onBindViewHolder indexes.
        return searchStockResultBean.getData().getStocks().size();
    }

    /**
     * Looks up each row view once when the holder is created, so binding only sets text, images
     * and listeners.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtSymbol, txtName, btnAnalysis;
        private SimpleDraweeView imgLogo;
        private LinearLayout linearItem;
        public ViewHolder(View itemView) {
            super(itemView);
            txtSymbol = itemView.findViewById(R.id.txt_symbol);
            txtName = itemView.findViewById(R.id.txt_name);
            btnAnalysis = itemView.findViewById(R.id.txt_analysis);
            imgLogo = itemView.findViewById(R.id.image_symbol);
            linearItem = itemView.findViewById(R.id.linear_search_item);
        }
    }
}
