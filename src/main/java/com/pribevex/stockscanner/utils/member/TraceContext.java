/*
 * Carries data through one purchase flow: each instance gets a random UUID trace id at
 * construction that never changes, and a purchase source that reads as source_unknown while it is
 * null or empty.
 */
package com.pribevex.stockscanner.utils.member;

import android.text.TextUtils;

import java.util.UUID;

/**
 * 用以一次回话过程中数据的传递
 */
public class TraceContext {
    private final String traceId;

    private String source;

    public TraceContext() {
        this.traceId = UUID.randomUUID().toString();
    }

    public String getTraceId() {
        return traceId;
    }

    /**
     * source 是PM购买来源,未设置或为空时返回source_unknown
     */
    public String getSource() {
        if (source == null) return "source_unknown";
        if (TextUtils.isEmpty(source)) return "source_unknown";
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
