/*
 * Coinpack purchase record, adding the amount of fun money to PurchaseRecord's date, id and source
 * purchase id.
 */
package com.rennonex.app.mvc.components.coin_shop.models;

import java.util.Date;

import unnamed.PurchaseRecord;

public class PurchasedCoinpack extends PurchaseRecord {
    public final long funMoney;

    public PurchasedCoinpack(Date date, String id, long funMoney, long sourcePurchaseId) {
        super(date, id, sourcePurchaseId);
        this.funMoney = funMoney;
    }
}
