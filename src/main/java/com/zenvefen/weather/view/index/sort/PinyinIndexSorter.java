/*
 * Builds an alphabetical index for a list of beans by turning each bean's target text into
 * uppercase pinyin, taking its first letter as an index tag, and sorting the list in place.
 * sortByPinyin runs fillPinyin, then assignIndexTags, then the sort, because the tags come from
 * the pinyin and the comparator reads both. collectTags is called separately and reads the tags
 * afterwards. The first two steps leave beans whose isNeedToPinyin is false untouched, and the
 * sort keeps them at the head of the list. Every method returns this, and a null or empty list is
 * a no-op.
 */
package com.zenvefen.weather.view.index.sort;

import com.zenvefen.weather.bean.BaseIndexPinyinBean;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PinyinIndexSorter implements IndexSorter {

    @Override
    public IndexSorter fillPinyin(List<? extends BaseIndexPinyinBean> data) {
        if (data == null || data.isEmpty()) return this;
        int size = data.size();
        for (int i = 0; i < size; i++) {
            BaseIndexPinyinBean baseIndexPinyinBean = data.get(i);
            StringBuilder pinyin = new StringBuilder();
            // Beans that need no pinyin keep any pinyin and tag they already have.
            if (baseIndexPinyinBean.isNeedToPinyin()) {
                String target = baseIndexPinyinBean.getTarget();
                for (int j = 0; j < target.length(); j++) {
                    // Converts character by character and concatenates the uppercase results with
                    // no separator, so 北京 becomes BEIJING.
                    pinyin.append(com.github.promeg.pinyinhelper.Pinyin.toPinyin(target.charAt(j)).toUpperCase());
                }
                baseIndexPinyinBean.setBaseIndexPinyin(pinyin.toString());
            }
        }
        return this;
    }

    @Override
    public IndexSorter assignIndexTags(List<? extends BaseIndexPinyinBean> data) {
        if (data == null || data.isEmpty()) return this;
        int size = data.size();
        for (int i = 0; i < size; i++) {
            BaseIndexPinyinBean baseIndexPinyinBean = data.get(i);
            if (baseIndexPinyinBean.isNeedToPinyin()) {
                // Needs a non-empty pinyin from fillPinyin, because substring throws on an empty
                // string.
                String tag = baseIndexPinyinBean.getBaseIndexPinyin().toString().substring(0, 1);
                // Any first character outside A to Z, such as a digit or symbol, files the bean
                // under "#".
                if (tag.matches("[A-Z]")) {
                    baseIndexPinyinBean.setBaseIndexTag(tag);
                } else {
                    baseIndexPinyinBean.setBaseIndexTag("#");
                }
            }
        }
        return this;
    }

    @Override
    public IndexSorter collectTags(List<? extends BaseIndexPinyinBean> data, List<String> currentTag) {
        if (data == null || data.isEmpty()) return this;
        int size = data.size();
        for (int i = 0; i < size; i++) {
            String suspensionTag = data.get(i).getBaseIndexTag();
            // The linear contains check keeps each tag once, in first-seen order, in the caller's
            // list; that list must be non-null and modifiable.
            if (!currentTag.contains(suspensionTag))
                currentTag.add(suspensionTag);
        }
        return this;
    }

    @Override
    public IndexSorter sortByPinyin(List<? extends BaseIndexPinyinBean> data) {
        if (data == null || data.isEmpty()) return this;
        fillPinyin(data);
        assignIndexTags(data);
        // Collections.sort is stable, so header beans that compare as 0 keep their relative order.
        Collections.sort(data, new Comparator<BaseIndexPinyinBean>() {
            @Override
            public int compare(BaseIndexPinyinBean o1, BaseIndexPinyinBean o2) {
                // Beans that need no pinyin (headers) keep their order ahead of the others.
                if(!o1.isNeedToPinyin()){
                    return o2.isNeedToPinyin() ? -1 : 0;
                }
                if(!o2.isNeedToPinyin()){
                    return 1;
                }
                String left = o1.getBaseIndexTag();
                String right = o2.getBaseIndexTag();
                // Beans tagged "#" sort after every letter tag.
                if (left.equals("#") && !right.equals("#")) {
                    return 1;
                } else if (right.equals("#") && !left.equals("#")) {
                    return -1;
                } else {
                    // Full pinyin decides the order within "#" and among letters, e.g. "BAODING"
                    // comes before "BEIJING".
                    return o1.getBaseIndexPinyin().compareTo(o2.getBaseIndexPinyin());
                }
            }
        });
        return this;
    }
}
