/*
 * Holds one tracked position as mutable fields with getters and setters and no logic. Each price
 * is kept both as a nullable Double and as a separate display string, and three lists of untyped
 * items come with it. Nothing in the class ties the numeric and text forms together or checks
 * status or type against the constants, so callers must keep them consistent themselves.
 */
package com.pribevex.stockscanner.model.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain data holder for one tracked position.
 */
public class WorkingBean {
    /**
     * Four public static int codes, valued 1 to 4. No code in this class reads them, so any
     * comparison with status or type happens in the callers.
     */
    public static int WORKING = 1;
    public static int LONG_TERM = 2;
    public static int CLOSE = 3;
    public static int OPTION_CLOSE = 4;

    private String ticker_text;
    private String ticker_icon;
    /**
     * The numeric prices are boxed Doubles that start as null, so unboxing one before it is set
     * throws NullPointerException.
     */
    private Double b_p;
    private Double s_p;
    private Double t_p;
    /**
     * Text forms of the three prices. Setting a Double does not update its text field, and setting
     * the text does not update the Double.
     */
    private String b_p_text;
    private String s_p_text;
    private String t_p_text;
    private String status_text;
    private String max_gain;
    private String max_gain_text;
    private String status_history;
    /**
     * order, status and type are boxed Integers that stay null until set, so comparing an unset
     * one with an int code such as WORKING unboxes null and throws NullPointerException.
     */
    private Integer order;
    private String tag;
    private String description_text;
    /**
     * Dates are kept as plain strings, and no format is parsed or enforced here.
     */
    private String start_date;
    private String close_date;
    private String ticker;
    private Integer status;
    private Integer type;
    /**
     * publish is a primitive and reads false until set, while free is a Boolean and reads null, so
     * the two flags behave differently on a fresh bean.
     */
    private boolean publish;
    private Boolean free;
    /**
     * The item lists start empty rather than null, so a fresh bean can be iterated without a null
     * check until a setter stores null.
     */
    private List<Object> b_p_items = new ArrayList<>();
    private List<Object> s_p_items = new ArrayList<>();
    private List<Object> archive_s_p_items = new ArrayList<>();

    /**
     * Returns the stored list itself, so adding to the result changes this bean.
     */
    public List<Object> getB_p_items() {
        return b_p_items;
    }

    /**
     * Stores the given reference as is, so later changes to the caller's list show through here,
     * and passing null replaces the empty default.
     */
    public void setB_p_items(List<Object> b_p_items) {
        this.b_p_items = b_p_items;
    }

    public List<Object> getS_p_items() {
        return s_p_items;
    }

    public void setS_p_items(List<Object> s_p_items) {
        this.s_p_items = s_p_items;
    }

    public List<Object> getArchive_s_p_items() {
        return archive_s_p_items;
    }

    public void setArchive_s_p_items(List<Object> archive_s_p_items) {
        this.archive_s_p_items = archive_s_p_items;
    }

    public String getTicker_text() {
        return ticker_text;
    }

    public void setTicker_text(String ticker_text) {
        this.ticker_text = ticker_text;
    }

    public String getTicker_icon() {
        return ticker_icon;
    }

    public void setTicker_icon(String ticker_icon) {
        this.ticker_icon = ticker_icon;
    }

    public String getB_p_text() {
        return b_p_text;
    }

    public void setB_p_text(String b_p_text) {
        this.b_p_text = b_p_text;
    }

    public String getS_p_text() {
        return s_p_text;
    }

    public void setS_p_text(String s_p_text) {
        this.s_p_text = s_p_text;
    }

    public String getT_p_text() {
        return t_p_text;
    }

    public void setT_p_text(String t_p_text) {
        this.t_p_text = t_p_text;
    }

    public String getStatus_text() {
        return status_text;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public String getMax_gain() {
        return max_gain;
    }

    public void setMax_gain(String max_gain) {
        this.max_gain = max_gain;
    }

    public String getMax_gain_text() {
        return max_gain_text;
    }

    public void setMax_gain_text(String max_gain_text) {
        this.max_gain_text = max_gain_text;
    }

    public String getStatus_history() {
        return status_history;
    }

    public void setStatus_history(String status_history) {
        this.status_history = status_history;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getDescription_text() {
        return description_text;
    }

    public void setDescription_text(String description_text) {
        this.description_text = description_text;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getClose_date() {
        return close_date;
    }

    public void setClose_date(String close_date) {
        this.close_date = close_date;
    }

    public String getTicker() {
        return ticker;
    }

    public void setTicker(String ticker) {
        this.ticker = ticker;
    }

    public Double getB_p() {
        return b_p;
    }

    public void setB_p(Double b_p) {
        this.b_p = b_p;
    }

    public Double getS_p() {
        return s_p;
    }

    public void setS_p(Double s_p) {
        this.s_p = s_p;
    }

    public Double getT_p() {
        return t_p;
    }

    public void setT_p(Double t_p) {
        this.t_p = t_p;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public boolean isPublish() {
        return publish;
    }

    public void setPublish(boolean publish) {
        this.publish = publish;
    }

    public Boolean getFree() {
        return free;
    }

    public void setFree(Boolean free) {
        this.free = free;
    }
}
