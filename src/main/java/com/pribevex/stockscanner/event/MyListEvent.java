package com.pribevex.stockscanner.event;

/**
 * Event that carries a stock symbol.
 */
public class MyListEvent {

    String sin; //StockSymbol

    public String getSin() {
        return sin;
    }

    public void setSin(String sin) {
        this.sin = sin;
    }

    public MyListEvent(String sin) {
        this.sin = sin;
    }
}
