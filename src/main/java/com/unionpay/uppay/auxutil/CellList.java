/*
 * Holds an ordered list of untyped cell objects together with a style code and a view mode used to
 * display them.
 */
package com.unionpay.uppay.auxutil;

import com.unionpay.uppay.model.CellConstants;

import java.util.ArrayList;
import java.util.List;

public final class CellList {
    private List<Object> cells;
    public int cellStyle;
    public int viewMode;

    public CellList() {
        this(CellConstants.defaultViewMode);
    }

    /**
     * cellStyle always starts at 2, the ECellNormal code.
     */
    public CellList(int viewMode) {
        cells = new ArrayList<Object>();
        cellStyle = 2;
        this.viewMode = viewMode;
    }

    public final int getCellCount() {
        return cells.size();
    }

    /**
     * Only the enum's numeric code is stored, so cellStyle is compared against the CellType code
     * table below.
     */
    public final void setCellType(CellType cellType) {
        cellStyle = cellType.code;
    }

    public final void addCell(Object obj) {
        cells.add(obj);
    }

    /**
     * Returns the live backing list, so adding through it also changes getCellCount.
     */
    public final List<Object> getCells() {
        return cells;
    }

    public static enum CellType {
        ECellTitle(0),
        ECellTail(1),
        ECellNormal(2),
        ECellContainBtn(3),
        ECellContainChkBox(4),
        ECellContainEditText(5),
        ECellCardDetail(6);

        public int code;

        private CellType(int code) {
            this.code = code;
        }
    }
}
