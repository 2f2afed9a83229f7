package com.unionpay.pboctransaction.model;

/**
 * One option of a list: the text it shows and its type (rows of type 0 can be removed).
 */
public class ListItem {
    /**
     * Both values are fixed at construction; there are no setters.
     */
    private String displayText;
    private int type;

    public ListItem(String displayText, int type) {
        this.displayText = displayText;
        this.type = type;
    }

    public String getDisplayText() {
        return displayText;
    }

    public int getType() {
        return type;
    }
}
