package com.pribevex.stockscanner.view.fragment;

import com.pribevex.stockscanner.view.fragment.signal.StockSignalFragment;

/**
 * The Stock tab of the option builds. It is the stock-signal page itself: same title, same premium
 * banner and signal lists as StockSignalFragment; the tab bar gives it its own label (tab_stock)
 * and the STOCK_SIGNAL icon and upsell.
 */
public class StockFragment extends StockSignalFragment {
}
