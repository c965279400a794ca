// Stand-in for ChipsLayoutManager (com.beloo.widget.chipslayoutmanager), not served by any registry: says whether a new row starts after an item.
package com.beloo.widget.chipslayoutmanager.layouter.breaker;

public interface IRowBreaker {
    boolean isItemBreakRow(int position);
}
