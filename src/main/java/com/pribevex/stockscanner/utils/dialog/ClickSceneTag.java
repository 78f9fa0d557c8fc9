/*
 * Three click-source tags for statistics: TAB, STAT and RESULT.
 */
package com.pribevex.stockscanner.utils.dialog;

/**
 * 统计：点击来源
 */
public enum ClickSceneTag {
    TAB, STAT, RESULT
}
