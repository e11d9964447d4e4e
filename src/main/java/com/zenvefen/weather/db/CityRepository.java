/*
 * Stores cities (CityManage) and suggested cities (SuggestionBean) through LitePal, as one shared
 * singleton. Each operation comes in a synchronous form, an asynchronous form, or both. The
 * asynchronous forms run on one worker thread, so writes and reads run in the order they were
 * submitted. loadCities and loadSuggestions hand their results back to the main thread through a
 * Handler on the main looper. Most asynchronous methods do nothing when the executor is null, but
 * the constructor always creates it through init.
 */
package com.zenvefen.weather.db;

import android.content.Context;
import android.os.Handler;

import com.zenvefen.weather.bean.CityManage;
import com.zenvefen.weather.bean.weather.SuggestionBean;
import com.zenvefen.weather.util.TextFormatUtils;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.litepal.LitePal;
import org.litepal.tablemanager.Connector;

public class CityRepository {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static CityRepository instance;
    private ExecutorService executor;
    private Handler mainHandler;

    // 0 构造方法
    private CityRepository(Context context) {
        init(context);
        Connector.getDatabase();
    }

    /**
     * Synchronized so that two threads cannot both create an instance; the context matters only on
     * the first call, where its main looper feeds the handler.
     */
    public static synchronized CityRepository getInstance(Context context) {
        if (instance == null) {
            instance = new CityRepository(context);
        }
        return instance;
    }

    /**
     * Idempotent: fields that already exist are kept, so calling it again does not replace the
     * executor or lose queued tasks.
     */
    public void init(Context context) {
        if (mainHandler == null) {
            mainHandler = new Handler(context.getMainLooper());
        }
        if (executor == null) {
            // With a single thread, a saveCityAsync followed by loadCities returns a list that
            // already holds the saved city.
            executor = Executors.newSingleThreadExecutor();
        }
    }

    //返回城市数据库
    public List<CityManage> getAllCities() {
        // Runs on the caller's thread and blocks it for the length of the query.
        return LitePal.findAll(CityManage.class);
    }

    /**
     * Counts exact matches on the cityName column; 0 means the name is not stored.
     */
    public int countCityByName(String name) {
        return LitePal.where("cityName = ?", name).count(CityManage.class);
    }

    public interface ResultCallback<T> {
        void onResult(T result);
    }

    /**
     * 异步查询所有城市列表
     */
    public void loadCities(final ResultCallback<List<CityManage>> callback) {
        if (executor != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    final List<CityManage> list = LitePal.findAll(CityManage.class);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(list);
                        }
                    });
                }
            });
        }
    }

    /**
     * 异步查询推荐城市列表
     */
    public void loadSuggestions(final ResultCallback<List<SuggestionBean>> callback) {
        if (executor != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    final List<SuggestionBean> list = LitePal.findAll(SuggestionBean.class);
                    // If callback or mainHandler is null, the list is read but not delivered.
                    if (callback != null && mainHandler != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResult(list);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * 同步查询推荐列表 (all stored SuggestionBean rows, in table order)
     */
    public List<SuggestionBean> getAllSuggestions() {
        // Blocking counterpart of loadSuggestions, meant for callers that are already off the main
        // thread.
        return LitePal.findAll(SuggestionBean.class);
    }

    // ===异步统计城市数量
    public void countCityByNameAsync(String name, final ResultCallback<Integer> callback) {
        if (executor != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    int count = countCityByName(name);
                    if (mainHandler != null) {
                        callback.onResult(count);
                    }
                }
            });
        }
    }

    // =====依据城市名字返回城市
    public CityManage findCityByName(String cityName) {
        final List<CityManage> allCities = LitePal.findAll(CityManage.class);
        if (TextFormatUtils.isListEmpty(allCities)) {
            CityManage cityManage = new CityManage();
            cityManage.setShow("1");
            return cityManage;
        }
        CityManage city = null;
        // The loop does not stop at a match, so when names repeat the last matching row in table
        // order wins.
        for (CityManage cityBean : allCities) {
            if (cityName.equals(cityBean.getCityName())) {
                city = cityBean;
            }
        }
        if (city == null) {
            city = new CityManage();
            city.setShow("1");
        }
        return city;
    }

    // ===同步添加城市
    public boolean saveCity(CityManage city) {
        if (city != null) {
            // Returns LitePal's save result, so false means either a null city or a failed save.
            return city.save();
        }
        return false;
    }

    // ====异步添加城市
    public void saveCityAsync(final CityManage city) {
        if (executor != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    city.save();
                }
            });
        }
    }

    public void saveSuggestion(final SuggestionBean suggestion) {
        if (executor != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (suggestion != null) {
                        suggestion.save();
                    }
                }
            });
        }
    }

    // 1.更新城市
    public void updateCity(CityManage city) {
        if (city != null) {
            // Writes the object's values to the row with its own id, so city must already be
            // saved.
            city.update(city.getId());
        }
    }
    public void updateCityNameFor(CityManage city,String name) {
        if (city != null) {
            // Applies the values set on city to every row whose cityName equals name, not only to
            // city's own row.
            city.updateAll("cityName = ?",name);
        }
    }
    // 2.异步更新城市
    public void updateCityAsync(final CityManage city) {
        if (executor != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (city != null) {
                        city.update(city.getId());
                    }
                }
            });
        }
    }
    public void updateCityNameAsync(final CityManage city,final String name) {
        if (executor != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (city != null) {
                        city.updateAll("cityName = ?",name);
                    }
                }
            });
        }
    }
    public void updateSuggestionType(SuggestionBean suggestion,String type) {
        if (suggestion != null) {
            // Like updateCityNameFor, this updates every SuggestionBean row whose type matches,
            // using the values set on the given object.
            suggestion.updateAll("type = ?",type);
        }
    }

    /**
     * 清空推荐城市列表
     */
    public void clearSuggestions() {
        if (executor != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    LitePal.deleteAll(SuggestionBean.class);
                }
            });
        }
    }
}
