/*
 * Callback that reports which list item was checked, by position.
 */
package com.dornelia.residence.view.home.ariDevice;

public interface OnItemClick {
    void onItemCheck(int position);
}
