package com.unionpay.uppay;

import com.unionpay.pboctransaction.model.ListItem;

import java.util.List;

/**
 * The pay model that the option lists show: the options to pick from, and the user's own items
 * with the one that is chosen.
 */
public class PayData {
    /**
     * Index into editableItems; it is -1 once that list is empty.
     */
    public int selectedIndex;
    /**
     * This may be the same list object as optionItems.
     */
    public List<ListItem> editableItems;
    public List<ListItem> optionItems;
}
