/*
 * Contract for a pinyin index pipeline with steps to fill pinyin, assign index tags, collect
 * distinct tags and sort; each step returns an IndexSorter so calls can be chained.
 */
package com.zenvefen.weather.view.index.sort;

import com.zenvefen.weather.bean.BaseIndexPinyinBean;

import java.util.List;

public interface IndexSorter {

    IndexSorter fillPinyin(List<? extends BaseIndexPinyinBean> data);

    IndexSorter assignIndexTags(List<? extends BaseIndexPinyinBean> data);

    IndexSorter collectTags(List<? extends BaseIndexPinyinBean> data, List<String> currentTag);

    IndexSorter sortByPinyin(List<? extends BaseIndexPinyinBean> data);
}
