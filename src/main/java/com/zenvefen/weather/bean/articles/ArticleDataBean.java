/*
 * Holds the article list of a reply in a nested DataBean; a reader calls getData() and then
 * getList(), and either step yields null when that level was absent or never set.
 */
package com.zenvefen.weather.bean.articles;

import java.util.List;

/**
 * Article list reply: {error, message, data: {list: [ArticleBean]}}.
 */
public class ArticleDataBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<ArticleBean> list;

        public List<ArticleBean> getList() {
            return list;
        }

        public void setList(List<ArticleBean> list) {
            this.list = list;
        }
    }
}
