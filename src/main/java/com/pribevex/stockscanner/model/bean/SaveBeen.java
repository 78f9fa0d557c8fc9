package com.pribevex.stockscanner.model.bean;

/**
 * A saved custom screener: its name and the two parameter parts ("f" filters and "s" signals)
 * stored for it.
 */
public class SaveBeen {

    /**
     * This holder has setters so it can be filled field by field. It does not check that name is
     * unique or non-empty.
     */
    private String name;
    private String fParams;
    private String sParams;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getfParams() {
        return fParams;
    }

    public void setfParams(String fParams) {
        this.fParams = fParams;
    }

    public String getsParams() {
        return sParams;
    }

    public void setsParams(String sParams) {
        this.sParams = sParams;
    }
}
