/*
 * Shows a rainfall forecast for one city. initData fills the header from intent extras and the
 * passed daily bean, wires the horizontal scroller to the rain chart, then posts a forecast
 * request. A successful reply fills the time labels and the rain bars. The post callback may hand
 * back a URL: on the first such callback the activity fetches it, stores the reply in mBackdata
 * and posts the forecast request again with that value attached. Scroll offsets reach the rain
 * chart through a small ProgressSource that passes each offset to every registered listener.
 */
package com.zenvefen.weather.activities.weather;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvefen.weather.R;
import com.zenvefen.weather.base.BaseActivity;
import com.zenvefen.weather.bean.WeatherHomeBean;
import com.zenvefen.weather.bean.weather.WeatherDailyBean;
import com.zenvefen.weather.bean.weather.WeatherHomeDataBean;
import com.zenvefen.weather.bean.weather.WeatherNowBean;
import com.zenvefen.weather.http.ApiUrls;
import com.zenvefen.weather.http.HttpAsyncTaskRequest;
import com.zenvefen.weather.http.HttpCallback;
import com.zenvefen.weather.http.PostCallback;
import com.zenvefen.weather.http.RequestConfig;
import com.zenvefen.weather.util.TextFormatUtils;
import com.zenvefen.weather.util.ToastUtil;
import com.zenvefen.weather.util.UmengUtils;
import com.zenvefen.weather.view.weather.IndexHorizontalScrollView;
import com.zenvefen.weather.view.weather.ProgressListener;
import com.zenvefen.weather.view.weather.ProgressSource;
import com.zenvefen.weather.view.weather.RainsForecastView;
import com.zenvefen.weather.view.weather.TimeScrollView;
import com.zenvefen.weather.view.weather.WeatherTextInfo;

import java.util.ArrayList;
import java.util.List;

public class RainsDetailsActivity extends BaseActivity {
  private TextView titleText;
  private ImageView weatherImage;
  private TextView weatherText;
  private TimeScrollView timeScrollView;
  private WeatherDailyBean dailyBean;
  /**
   * Connects the scroll view to the chart. It is assigned later in initRainsViews, and the scroll
   * callback dereferences it, so it must be set before any scroll event is delivered.
   */
  private ProgressSource scrollListener;
  /**
   * Listeners that receive each scroll offset. Only the rain chart is added, and a listener added
   * twice would be called twice per scroll.
   */
  List<ProgressListener> rainsItems;
  private RainsForecastView rainsForecastView;
  // 判断是否是第一次请求
  private boolean requested = true;

  @Override public int getLayoutId() {
    return R.layout.activity_rains_details;
  }

  @Override public void initView() {
    super.initView();
    setTitleBar(false, "降水量地图", null, null,
        R.mipmap.ic_back_white,0,null);
    titleText = findViewById(R.id.title_text);
    weatherImage = findViewById(R.id.weather_image);
    weatherText = findViewById(R.id.weather_text);
    timeScrollView = findViewById(R.id.scroll_view);
  }

  @Override public void initData() {
    super.initData();
    // Extras are read with no null check, so the activity must be started with a bundle; without
    // one, this line throws NullPointerException.
    Bundle bundle = getIntent().getExtras();
    mCityName = bundle.getString("city_name");
    mStreet = bundle.getString("Street");
    mLlTude = bundle.getString("longitude_latitude");
    dailyBean = (WeatherDailyBean) bundle.getSerializable("bean_data");
    String title = mCityName;
    // The street is appended after a space only when it is present: city "A" and street "B" give
    // "A B", and with no street the title is the city alone.
    if (mStreet != null) {
      title = mCityName + " " + mStreet;
    }
    titleText.setText(title);
    // The header shows weather text, then high/low, then the unit symbol, e.g. "Rain 25/18"
    // followed by the symbol; this is skipped when no daily bean was passed.
    if (dailyBean != null) {
      weatherText.setText(dailyBean.getWeatherText()
          + " "
          + dailyBean.getHigh()
          + "/"
          + dailyBean.getLow()
          + WeatherNowBean.getTemperatureSymbol());
      WeatherDailyBean.setWeatherImage(this, weatherImage, dailyBean.getWeatherImage(),
          dailyBean.getWeatherUrl());
    }
    // The chart views are wired before the request goes out, because showForecast writes into
    // rainsForecastView and timeScrollView.
    initRainsViews();
    requestData();
  }

  /**
   * Posts the rainfall request with the city name, the location string and mBackdata. It calls
   * itself again once the URL fetch succeeds, so the second post carries the fetched value.
   */
  private void requestData() {
    RequestConfig.Builder builder = new RequestConfig.Builder();
    builder.setUrl(ApiUrls.rainfallForecastUrl());
    builder.setResponseClass(WeatherHomeDataBean.class);
    builder.setDistrict(mCityName);
    builder.setLocation(mLlTude);
    builder.setBackdata(mBackdata);
    HttpAsyncTaskRequest.onPost(this, builder.build(), new PostCallback() {
      @Override public void onCallBack(String url) {
        // requested is cleared as soon as the fetch starts, not when it ends. Later callbacks
        // therefore skip the fetch even if it is still running or has failed, giving one fetch and
        // at most one re-post.
        if (requested) {
          UmengUtils.recordEvent(RainsDetailsActivity.this, "event_home_call");
          RequestConfig.Builder builder = new RequestConfig.Builder();
          builder.setUrl(url);
          HttpAsyncTaskRequest.onWeatherGet(mContext, builder.build(), new HttpCallback() {
            @Override public void onSuccess(Object response) {
              // The fetched body is kept in the inherited mBackdata field so that the recursive
              // requestData call sends it.
              mBackdata = (String) response;
              requestData();
              UmengUtils.recordEvent(RainsDetailsActivity.this, "event_home_call_success");
            }

            @Override public void onError(String errorMsg) {
              UmengUtils.recordEvent(RainsDetailsActivity.this, "event_home_call_error");
            }
          });
          requested = false;
        }
      }

      @Override public void onError(String errorMsg) {
        ToastUtil.showLongToast(mContext, errorMsg);
      }

      // The forecast is drawn only for a WeatherHomeDataBean whose error code ApiUrls treats as
      // success. Any other response is dropped without a message, unlike onError, which shows a
      // toast.
      @Override public void onSuccess(Object response) {
        if (response instanceof WeatherHomeDataBean) {
          WeatherHomeDataBean weatherHomeDataBean = (WeatherHomeDataBean) response;
          if (ApiUrls.isSuccessState(weatherHomeDataBean.getError())) {
            showForecast(weatherHomeDataBean.getData());
          }
        }
      }
    });
  }

  @Override protected void onPause() {
    super.onPause();
  }

  @Override protected void onResume() {
    super.onResume();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
  }

  private void initRainsViews() {
    IndexHorizontalScrollView scrollView = findViewById(R.id.ihsv_rains);
    rainsForecastView = findViewById(R.id.rains_forecast_view);
    timeScrollView = findViewById(R.id.scroll_view);
    scrollView.setRainsView(rainsForecastView);
    // setOnScrollChangeListener exists only from API 23, so on older devices the chart receives no
    // scroll offsets.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
        @Override
        public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
          // scrollX, the horizontal offset, is passed on unchanged as the progress value.
          scrollListener.notifyProgress(scrollX);
        }
      });
    }
    rainsItems = new ArrayList<>();
    scrollListener = new ProgressSource() {
      @Override public void notifyProgress(int progress) {
        for (ProgressListener item : rainsItems) {
          item.onProgress(progress);
        }
      }

      @Override public void setProgressListener(ProgressListener listener) {
        rainsItems.add(listener);
      }
    };
    scrollListener.setProgressListener(rainsForecastView);
  }

  private void showForecast(WeatherHomeBean mWeatherHomeBean) {
    timeScrollView.populateTimes(mWeatherHomeBean.getTen_time());
    showRainBars(mWeatherHomeBean);
  }

  /**
   * Each intensity becomes one bar. text3 holds the raw value with a "d" suffix and text2 holds
   * the value times 100, truncated to int: 0.25 gives "0.25d" and "25".
   */
  private void showRainBars(WeatherHomeBean mWeatherHomeBean) {
    ArrayList<Float> ten_intensity = mWeatherHomeBean.getTen_intensity();
    if (TextFormatUtils.isListEmpty(ten_intensity)) return;
    List<WeatherTextInfo> infos = new ArrayList<>();
    int total = 0;
    for (int i = 0; i < ten_intensity.size(); i++) {
      WeatherTextInfo item = new WeatherTextInfo();
      item.setText3(ten_intensity.get(i) + "d");
      int scaledValue = (int) (ten_intensity.get(i) * 100);
      // total sums the scaled values for the threshold check below. For [0.009, 0.005] both scale
      // to 0, so total is 0, nothing is drawn, and any bars already shown stay.
      total = total + scaledValue;
      item.setText2(scaledValue + "");
      infos.add(item);
    }
    // 降水强度总和过小时不显示
    if (total < 10) return;
    // With bounds of 1 and 100, an intensity of 1.0 scales to exactly the top bound; larger
    // intensities scale past it.
    rainsForecastView.setHighestTemp(100);
    rainsForecastView.setLowestTemp(1);
    rainsForecastView.setItems(infos);
  }
}
