/*
 * Serializable filter entry with public fields. Its hot flag is stored as an int, and the nested
 * classes model parameter conditions.
 */
package com.pribevex.stockscanner.model.bean.scanner;

import java.io.Serializable;
import java.util.List;

public class FilterEntity implements Serializable {
    public String filterTitle;
    public int imageType;
    public int isHot;
    public String gotoLink;
    public ExParams exParam;

    /**
     * Any nonzero isHot counts as hot: 2 returns true, and only 0 returns false.
     */
    public boolean isHot(){
        return isHot != 0;
    }

    class ExParams implements Serializable{
        public List<ConditionEntity> conditionArray;
    }

    class ConditionEntity implements Serializable{
        public String typeParams;
        public String title;
    }

    class Auth implements Serializable{
        public int type;
    }
}
