/*
 * Reports a tap on a list entry, with the tapped view and the entry's item of type T.
 */
package com.lormevio.ui.listener;

import android.view.View;

public interface OnItemClickListener<T> {
    void onItemClick(View view, T item);
}
