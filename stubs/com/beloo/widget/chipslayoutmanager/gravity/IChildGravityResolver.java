// Stand-in for ChipsLayoutManager (com.beloo.widget.chipslayoutmanager), not served by any registry: gives the gravity of an item within its row.
package com.beloo.widget.chipslayoutmanager.gravity;

public interface IChildGravityResolver {
    int getItemGravity(int position);
}
