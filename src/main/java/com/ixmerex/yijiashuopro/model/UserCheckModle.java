/*
 * Holds two strings, canBeAdd and hashOtherSale, fixed at construction and kept as raw text for
 * callers to interpret.
 */
package com.ixmerex.yijiashuopro.model;

public class UserCheckModle {
    private String canBeAdd;
    private String hashOtherSale;

    public UserCheckModle(String canBeAdd, String hashOtherSale) {
        this.canBeAdd = canBeAdd;
        this.hashOtherSale = hashOtherSale;
    }

    public String getCanBeAdd() {
        return canBeAdd;
    }

    public String getHashOtherSale() {
        return hashOtherSale;
    }
}
