/*
 * Lists nine signal display modes: three show-all variants and six masked variants.
 */
package com.pribevex.stockscanner.enumpackage;

public enum SigMaskType {
    SHOW_ALL_2, SHOW_ALL_3, SHOW_ALL_5,


    MASK_VALUE_2, MASK_VALUE_3, MASK_VALUE_5,
    MASK_ALL_2, MASK_ALL_3, MASK_ALL_5;

    //是否有权限
    public boolean isHasPermissionSignal(){
        // True only for the three SHOW_ALL values; every MASK_VALUE and MASK_ALL value yields
        // false.
        boolean temb = false;
        switch (this) {
            case SHOW_ALL_2:
            case SHOW_ALL_3:
            case SHOW_ALL_5:
                temb = true;
                break;
            default:
                temb = false;
        }
        return temb;
    }


}
