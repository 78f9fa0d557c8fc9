/*
 * A column header with a title and up/down arrows that steps through three sort states, one step
 * per getSortStatus call: ascending, descending, then none. Each step also recolours the two
 * arrows to show the new state. The returned key comes from the title text, mapped by toSortKey
 * and then lowercased and trimmed. An empty string means no sorting. reset goes back to the start
 * of the cycle without returning a key.
 */
package com.pribevex.stockscanner.view.customize;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pribevex.stockscanner.R;

public class MySortArrowView extends RelativeLayout{
    private String title="";
    private ImageView arrow_up;
    private ImageView arrow_down;
    private TextView txtTitle;
    private int sortState=0;

    public MySortArrowView(Context context){
        super(context);
        init(context);
    }

    public MySortArrowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        setAttrs(context,attrs);
    }
    public void init(Context context){
        LayoutInflater mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.sort_arrorw, this);
        arrow_up = findViewById(R.id.arrow_up);
        arrow_down = findViewById(R.id.arrow_down);
        txtTitle = findViewById(R.id.txt_field_title);
    }

    private void setAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.right_top_field_title);
        // Index 0 is the first attribute of right_top_field_title; the one-argument constructor
        // skips this and keeps the layout's own text.
        title = typedArray.getString(0);
        typedArray.recycle();
        txtTitle.setText(title);
    }

    public String getSortStatus(){
        if(sortState==0) {
            arrow_up.setImageDrawable(getResources().getDrawable(R.drawable.arrow_up_green));
            arrow_down.setImageDrawable(getResources().getDrawable(R.drawable.arrow_down_white));
            sortState=1;
            // E.g. the title "Market Cap" gives "marketcap" here, "-marketcap" on the next call,
            // and "" on the third, with both arrows white again.
            return toSortKey(txtTitle.getText().toString()).toLowerCase().trim();
        }else if(sortState==1){
            arrow_up.setImageDrawable(getResources().getDrawable(R.drawable.arrow_up_white));
            arrow_down.setImageDrawable(getResources().getDrawable(R.drawable.arrow_down_green));
            sortState=2;
            return "-"+toSortKey(txtTitle.getText().toString()).toLowerCase().trim();
        }else if(sortState==2){
            arrow_up.setImageDrawable(getResources().getDrawable(R.drawable.arrow_up_white));
            arrow_down.setImageDrawable(getResources().getDrawable(R.drawable.arrow_down_white));
            sortState=0;
        }
        // Also reached when sortState is outside 0 to 2; that state is left unchanged.
        return "";
    }

    private String toSortKey(String str){
        // The match is exact and case-sensitive and runs before lowercasing; any other title
        // passes through, e.g. "Price" becomes "price".
        if("P/E".equals(str)) return "pe";
        if("Market Cap".equals(str)) return "marketcap";
        return str;
    }

    /**
     * Unlike the third call of getSortStatus, this returns no key, and the next getSortStatus call
     * starts at ascending.
     */
    public void reset(){
        sortState=0;
        arrow_up.setImageDrawable(getResources().getDrawable(R.drawable.arrow_up_white));
        arrow_down.setImageDrawable(getResources().getDrawable(R.drawable.arrow_down_white));
    }
}
