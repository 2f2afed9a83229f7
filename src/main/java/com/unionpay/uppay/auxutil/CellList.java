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
     * The parameter is the view mode; cellStyle always starts at 2, the ECellNormal code, whatever
     * the earlier field writes.
     */
    public CellList(int i) {
        cells = null;
        cellStyle = 0;
        viewMode = -2;
        cells = new ArrayList<Object>();
        cellStyle = 2;
        viewMode = i;
    }

    public final int getCellCount() {
        return cells.size();
    }

    /**
     * Only the numeric code is kept, so cellStyle can hold values no CellType has.
     */
    public final void setCellType(CellType celltype) {
        cellStyle = celltype.code;
    }

    public final void addCell(Object obj) {
        cells.add(obj);
    }

    /**
     * Returns the live list, so changes by the caller alter this CellList.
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

        /**
         * Codes are stored in cellStyle and must stay distinct.
         */
        public int code;

        private CellType(int code) {
            this.code = code;
        }
    }
}
