/*
 * Callback for BaseListAdapter rows: a tap, and a long press whose true return consumes the event.
 */
package com.zenvefen.weather.adapter2;

import android.view.View;
import android.view.ViewGroup;

public interface OnItemClickListener<T> {
    void onItemClick(ViewGroup parent, View view, T item, int position);

    boolean onItemLongClick(ViewGroup parent, View view, T item, int position);
}
