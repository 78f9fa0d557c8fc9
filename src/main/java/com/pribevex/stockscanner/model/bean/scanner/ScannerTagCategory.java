/*
 * Serializable section of filter entries: one title with its list of FilterEntity items.
 */
package com.pribevex.stockscanner.model.bean.scanner;

import java.io.Serializable;
import java.util.List;

public class ScannerTagCategory implements Serializable {
    public String sectionTitle;
    public List<FilterEntity> sectionList;
}
