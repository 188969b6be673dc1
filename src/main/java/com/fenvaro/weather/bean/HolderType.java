/*
 * A row entry for a multi-type list adapter; the int passed in comes back as the item type that
 * selects the card layout.
 */
package com.fenvaro.weather.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One row of the main weather list; its type picks the card.
 */
public class HolderType implements MultiItemEntity {
    private final int type;

    public HolderType(int type) {
        this.type = type;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
