/*
 * Contract for list items that can show a floating section header tag.
 */
package com.zenvefen.weather.view.index;

public interface SuspensionItem {
    boolean isShowSuspension();
    String getSuspensionTag();
}
