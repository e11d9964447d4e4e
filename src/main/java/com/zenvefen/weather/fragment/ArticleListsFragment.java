/*
 * Shows one article category as a paged list. The category alias from the arguments, the current
 * page and the page size are signed and sent as a GET request, and the JSON reply is parsed and
 * merged into the adapter's list. A full page advances the page counter and marks that more exist,
 * which the adapter's load-more callback then uses to fetch the next page with appending turned
 * on. The paging state hasMore, isLoadingMore, page and pageLimit is inherited from
 * LazyLoadFragment and shared by every load.
 */
package com.zenvefen.weather.fragment;

import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.StringRequest;
import com.google.gson.Gson;
import com.zenvefen.weather.R;
import com.zenvefen.weather.adapter.ArticleAdapter;
import com.zenvefen.weather.base.LazyLoadFragment;
import com.zenvefen.weather.bean.articles.ArticleBean;
import com.zenvefen.weather.bean.articles.ArticleDataBean;
import com.zenvefen.weather.http.ApiUrls;
import com.zenvefen.weather.util.LogUtil;
import com.zenvefen.weather.util.SignUtil;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArticleListsFragment extends LazyLoadFragment {

    private ArticleAdapter articleAdapter;
    private ArrayList<ArticleBean> articles;
    private String categoryAlias;
    RecyclerView recyclerView;
    private TextView loadingView;
    RefreshLayout refreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_article_list, container, false);

        // Order matters: initData loads immediately and needs the list, adapter and loading view
        // from initViews, and initListeners registers on the adapter and recycler view.
        initViews(rootView);
        initData();
        initListeners();
        return rootView;
    }

    @Override
    protected void initViews(View view) {
        recyclerView = view.findViewById(R.id.rv_article);
        loadingView = view.findViewById(R.id.tv_loading);

        articles = new ArrayList<>();      //初始化数据集合
        articleAdapter = new ArticleAdapter(articles);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(articleAdapter);

    }

    @Override
    protected void initData() {
        // The fragment must be created with arguments holding the category alias under "alias"; it
        // becomes the class parameter of every request.
        categoryAlias = getArguments().getString("alias");

        loadArticles();
    }

    @Override
    protected void initListeners() {
        // Asks the host activity for storage and phone-state permissions each time listeners are
        // set up, with request code 1.
        ActivityCompat.requestPermissions(getActivity(),
                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_PHONE_STATE"},
                1);
        articleAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more only fetches after a full page; isLoadingMore makes that reply append
                // instead of replace.
                if (hasMore) {
                    LogUtil.log("onLoadMore: 我加载了");
                    isLoadingMore = true;
                    loadArticles();
                }
            }
        }, recyclerView);
    }

    @Override
    protected void loadData() {
        // A lazy load is skipped while hasMore is true; otherwise it restarts from page 1,
        // replacing rather than appending results.
        if (hasMore) {
            return;
        }
        isLoadingMore = false;
        page = 1;
        loadArticles();
    }

    private void loadArticles() {
        // The loading text appears only when nothing is listed yet, so paging does not cover
        // existing rows.
        if (articles == null || articles.size() == 0) {
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
                loadingView.setText("努力加载中...");
            }
        }
        Map<String, Object> map = new HashMap<>();
        map.put("type", "news");
        map.put("class", categoryAlias);
        map.put("page", page);
        map.put("client", "app");
        map.put("limit", pageLimit);

        Request<String> request = new StringRequest(ApiUrls.articleListUrl(), RequestMethod.GET);
        // The parameter map is passed through SignUtil.sign, and its result is added to the
        // request as its parameters.
        request.add(SignUtil.sign(map));

        NoHttp.getRequestQueueInstance().add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                LogUtil.log("onSucceed--" + response.get());
                try {
                    Gson gson = new Gson();
                    ArticleDataBean articleDataBean = gson.fromJson(response.get(), ArticleDataBean.class);
                    // Only an error value of "0" counts as success; any other value just completes
                    // the adapter's load-more state.
                    if (articleDataBean.getError().equals("0")) {
                        if (articleDataBean.getData().getList() != null && articleDataBean.getData().getList().size() > 0) {
                            if (!isLoadingMore)     //如果不是加载更多类型，就清空本地已经缓存的数据集合
                                articles.clear();
                            articles.addAll(articleDataBean.getData().getList());

                            articleAdapter.setNewData(articles);
                            logAdNumber(articleDataBean.getData().getList());

                            //获取到整页数据时还有下一页
                            if (articleDataBean.getData().getList().size() == pageLimit) {
                                // A full page means more may follow: with pageLimit 10, a reply of
                                // 10 articles moves page from 1 to 2, while 7 articles ends
                                // paging.
                                page++;
                                hasMore = true;
                            } else {
                                //没有更多的数据
                                hasMore = false;
                            }
                        } else {
                            // An empty list ends paging, even on page 1.
                            hasMore = false;
                        }
                    } else {
                        articleAdapter.loadMoreComplete();
                    }
                } catch (Exception e) {
                }
                // Parse errors are swallowed, so this branch then uses whatever hasMore held
                // before the reply.
                if (hasMore) {
                    articleAdapter.loadMoreComplete();
                } else {
                    LogUtil.log("finishLoadMoreWithNoMoreData: 哈哈进来了");
                    articleAdapter.loadMoreEnd();
                }
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
                // The loading view is hidden after every successful response, including ones that
                // parsed to nothing.
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
                // On failure the adapter's load-more is marked failed; the error text is shown
                // only when articles are already listed, otherwise the loading view is hidden.
                articleAdapter.loadMoreFail();
                if (articles != null && articles.size() > 0 && loadingView != null) {
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.setText("网络异常加载失败");
                } else {
                    loadingView.setVisibility(View.GONE);
                }
                LogUtil.log("onFailed----" + response.request().url() + "---" + response.getException());
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    /**
     * 按本页文章数量的一半输出广告数量
     */
    private void logAdNumber(List<ArticleBean> articleList) {
        if (articleList == null || articleList.size() == 0) {
            return;
        }
        // Half the page size, rounded down: 7 articles give 3, and a single article gives 0, which
        // logs nothing.
        int adNumber = articleList.size() / 2;
        if (adNumber == 0)
            return;
        LogUtil.log("adNumber:" + adNumber);

    }

    @Override
    protected void finishRefreshing() {

        super.finishRefreshing();
        if (refreshLayout != null) {
            // The refresh layout's load-more footer follows hasMore, and a refresh still in
            // progress is finished unless the state is already None or LoadFinish.
            if (hasMore) {
                refreshLayout.finishLoadMore();
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
            if (refreshLayout.getState() != RefreshState.None && refreshLayout.getState() != RefreshState.LoadFinish) {
                refreshLayout.finishRefresh();
            }
            // Load-more on the refresh layout is then turned off; paging goes on through the
            // adapter's own load-more listener.
            refreshLayout.setEnableLoadMore(false);
        }


    }
}
