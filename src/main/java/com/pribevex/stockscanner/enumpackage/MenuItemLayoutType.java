/*
 * Maps two menu item kinds to left menu row layouts: TYPE_TWO uses leftmenu_item_two, and any
 * other value uses leftmenu_item_one.
 */
package com.pribevex.stockscanner.enumpackage;

import com.pribevex.stockscanner.R;

public enum MenuItemLayoutType {
    TYPE_ONE(0),
    TYPE_TWO(1);

    int val;

    public int getVal() {
        return val;
    }

    /**
     * Works because each val equals its ordinal: 0 gives TYPE_ONE, and values outside 0..1 throw.
     */
    public static MenuItemLayoutType getType(int val){
        return MenuItemLayoutType.values()[val];
    }

    MenuItemLayoutType(int val) {
        this.val = val;
    }

    public int getLayout() {
        switch (this) {
            case TYPE_TWO:
                return R.layout.leftmenu_item_two;
            default:
                return R.layout.leftmenu_item_one;
        }
    }

}
