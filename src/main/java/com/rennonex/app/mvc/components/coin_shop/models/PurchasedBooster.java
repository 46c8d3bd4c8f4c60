/*
 * Booster purchase record: it converts the raw booster type id once through fromValue and keeps
 * the duration in minutes; unlike PurchasedCoinpack, its source purchase id may be null.
 */
package com.rennonex.app.mvc.components.coin_shop.models;

import java.util.Date;

import unnamed.Booster;
import unnamed.PurchaseRecord;

public class PurchasedBooster extends PurchaseRecord {
    public final Booster.BoosterType boosterTypeId;
    public final int durationInMinutes;

    public PurchasedBooster(Date date, String id, int boosterTypeId, int durationInMinutes, Long sourcePurchaseId) {
        super(date, id, sourcePurchaseId);

        this.boosterTypeId = Booster.BoosterType.fromValue(boosterTypeId);
        this.durationInMinutes = durationInMinutes;
    }
}
