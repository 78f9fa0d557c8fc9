/*
 * Describes one menu row: an int image value, a title, a layout type, and an optional purchase
 * type and menu type that stay null unless set.
 */
package com.pribevex.stockscanner.model.bean;

import com.pribevex.stockscanner.enumpackage.MenuItemLayoutType;
import com.pribevex.stockscanner.enumpackage.MenuType;
import com.pribevex.stockscanner.utils.member.PremiumMemberPurchaseType;

import javax.annotation.Nonnull;

public class MenuBean {

    int image;
    @Nonnull String title;
    @Nonnull MenuItemLayoutType type;
    /**
     * Set by neither constructor, so only setPmpType gives it a value.
     */
    PremiumMemberPurchaseType pmpType = null;
    MenuType menuType;

    /**
     * This constructor leaves menuType null; use the four-argument form or setMenuType when the
     * row needs one.
     */
    public MenuBean(int image, @Nonnull String title, MenuItemLayoutType type) {
        this.image = image;
        this.title = title;
        this.type = type;
    }

    public MenuBean(int image, @Nonnull String title, MenuItemLayoutType type, @Nonnull MenuType menuType) {
        this.image = image;
        this.title = title;
        this.type = type;
        this.menuType = menuType;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    @Nonnull
    public String getTitle() {
        return title;
    }

    public void setTitle(@Nonnull String title) {
        this.title = title;
    }

    public MenuItemLayoutType getType() {
        return type;
    }

    public void setType(MenuItemLayoutType type) {
        this.type = type;
    }

    public PremiumMemberPurchaseType getPmpType() {
        return pmpType;
    }

    public void setPmpType(PremiumMemberPurchaseType pmpType) {
        this.pmpType = pmpType;
    }

    public MenuType getMenuType() {
        return menuType;
    }

    public void setMenuType(MenuType menuType) {
        this.menuType = menuType;
    }
}
