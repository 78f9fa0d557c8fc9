package com.pribevex.stockscanner.model.bean;

/**
 * One of the user's watch lists, stored in SharedPreferences: its shown name and the signal that
 * identifies it (its stocks live in the preferences file "stat_sp" + signal).
 */
public class MyListBean {

    private String name;
    /**
     * Two lists with the same signal would share one "stat_sp" + signal file, and so the same
     * stocks.
     */
    private String signal;

    public MyListBean() {
    }

    public MyListBean(String name, String signal) {
        this.name = name;
        this.signal = signal;
    }

    public String getName() {
        return name;
    }

    /**
     * Renaming changes only the shown name; the stocks stay filed under the signal.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getSignal() {
        return signal;
    }

    public void setSignal(String signal) {
        this.signal = signal;
    }
}
