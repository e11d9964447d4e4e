package com.zenvefen.weather.bean;

import com.zenvefen.weather.view.index.SuspensionItem;

/**
 * Base of every item sorted and grouped by pinyin (cities, list headers). The sorter fills
 * baseIndexPinyin from getTarget() and baseIndexTag from its first letter ("#" for non-letters);
 * items that return false from isNeedToPinyin() keep the tag they were given.
 */
public abstract class BaseIndexPinyinBean implements SuspensionItem {
    private String baseIndexPinyin;
    private String baseIndexTag;

    /**
     * The text whose pinyin orders this item.
     */
    public abstract String getTarget();

    public boolean isNeedToPinyin() {
        return true;
    }

    public String getBaseIndexPinyin() {
        return baseIndexPinyin;
    }

    public void setBaseIndexPinyin(String baseIndexPinyin) {
        this.baseIndexPinyin = baseIndexPinyin;
    }

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    public void setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
    }

    @Override
    public boolean isShowSuspension() {
        return true;
    }

    @Override
    public String getSuspensionTag() {
        return baseIndexTag;
    }
}
