package com.pribevex.stockscanner.event;

/**
 * Event that carries the signal of the chosen watch list.
 */
public class MyListEvent {

    String signal;

    public String getSignal() {
        return signal;
    }

    public void setSignal(String signal) {
        this.signal = signal;
    }

    public MyListEvent(String signal) {
        this.signal = signal;
    }
}
