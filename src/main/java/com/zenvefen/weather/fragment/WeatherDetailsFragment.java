/*
 * Shows one day's forecast (condition, icon, temperature range, humidity, rainfall, UV, pressure,
 * wind, sunrise and sunset) above a wave animation. The day and sun beans come in as newInstance
 * arguments, and onCreateView runs initView and then loadData, which binds them. The manager later
 * calls bindData to rebind a page and setWaveActive to start or stop its wave. setUserVisibleHint
 * and onDestroy also start or stop the wave.
 */
package com.zenvefen.weather.fragment;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvefen.weather.R;
import com.zenvefen.weather.base.BaseFragment;
import com.zenvefen.weather.bean.weather.WeatherDailyBean;
import com.zenvefen.weather.bean.weather.WeatherNowBean;
import com.zenvefen.weather.bean.weather.WeatherSunBean;
import com.zenvefen.weather.view.weather.WaveView;

public class WeatherDetailsFragment extends BaseFragment {

    private TextView weatherText;
    private TextView temperatureView;
    private TextView humidityView;
    private TextView rainfallView;
    private TextView ultravioletView;
    private TextView pressureView;
    private TextView windScaleView;
    private TextView windDirectionView;
    private TextView sunTimeView;
    private ImageView weatherIcon;

    /**
     * Null until initView runs, so every start and stop checks it first.
     */
    private WaveView waveView;

    /**
     * Street of the day's city, taken from the bean in bindData.
     */
    private String street;

    /**
     * The beans travel as Serializable arguments and are read back in loadData.
     */
    public static WeatherDetailsFragment newInstance(WeatherDailyBean item, WeatherSunBean sunBean) {
        WeatherDetailsFragment fragment = new WeatherDetailsFragment();
        Bundle args = new Bundle();
        args.putSerializable("daily", item);
        args.putSerializable("sun", sunBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void loadData() {
        super.loadData();
        Bundle bundle = getArguments();
        // Runs after initView in onCreateView, so bindData finds its views. Both arguments must
        // be present.
        WeatherDailyBean dailyBean = (WeatherDailyBean) bundle.getSerializable("daily");
        WeatherSunBean sunBean = (WeatherSunBean) bundle.getSerializable("sun");
        bindData(dailyBean, sunBean);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }

    /**
     * Caches the views bindData writes to; weatherText, found here, is what bindData checks to
     * tell a built page from an unbuilt one.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        weatherText = view.findViewById(R.id.weather_text);

        temperatureView = view.findViewById(R.id.temperature);
        humidityView = view.findViewById(R.id.humidity);
        rainfallView = view.findViewById(R.id.rainfall);
        ultravioletView = view.findViewById(R.id.ultraviolet);
        pressureView = view.findViewById(R.id.pressure);

        windScaleView = view.findViewById(R.id.wind_scale);
        windDirectionView = view.findViewById(R.id.wind_direction);
        sunTimeView = view.findViewById(R.id.sun_time);
        weatherIcon = view.findViewById(R.id.weather_details_bg);

        LinearLayout bottomLayout = view.findViewById(R.id.wave_layout);


        waveView = view.findViewById(R.id.wave_view);
    }

    /**
     * Writes straight to the views once initView has run; both beans must be non-null. The
     * manager also calls it to refresh a page in place.
     */
    public void bindData(final WeatherDailyBean item, WeatherSunBean sunBean) {
        // A page the pager has not built yet has no views: it keeps the new beans as its
        // arguments, which loadData binds once the view is created.
        if (weatherText == null) {
            // getArguments is non-null for pages made by newInstance, which always sets them.
            getArguments().putSerializable("daily", item);
            getArguments().putSerializable("sun", sunBean);
            return;
        }
        String cityName = item.getCityName();
        String street = item.getStreet();
        this.street = street;
        // Chooses the background picture from the bean's image key and URL through
        // WeatherDailyBean's helper.
        WeatherDailyBean.setWeatherImage(getActivity(),weatherIcon,item.getWeatherDetailsImage(),item.getWeatherDetailsUrl());

        weatherText.setText(item.getWeatherText());
        // High, " ~ ", low, then the unit symbol: high 30 and low 22 give "30 ~ 22" followed by
        // that symbol.
        temperatureView.setText(item.getHigh() + " ~ " + item.getLow() + WeatherNowBean.getTemperatureSymbol());
        humidityView.setText(item.getHumidity() + "%");
        // A null or empty rainfall shows "0.0" with no unit; any other value gets "mm".
        rainfallView.setText(TextUtils.isEmpty(item.getRainfall()) ? "0.0" : item.getRainfall() + "mm");
        windScaleView.setText(item.getWind_scale() + WeatherNowBean.getWindSymbol());
        windDirectionView.setText(item.getWind_direction() + WeatherNowBean.getWindDirectionSymbol());
        // Sunrise and sunset joined by a slash.
        sunTimeView.setText(sunBean.getSunrise() + "/" + sunBean.getSunset());
        pressureView.setText(item.getPressure() + "hPa");
        ultravioletView.setText(item.getUltraviolet()+"");

    }


     /**
      *@param visible true 表示启动波浪动画，false 表示停止
      */
    public  void setWaveActive(boolean visible){
        // Before initView has set waveView, both branches do nothing.
        if(visible){
            if(waveView!=null){
                waveView.start();
            }
        }else{
            if(waveView!=null){
                waveView.stop();
            }
        }
    }


    /**
     * Inflates the page and binds its arguments before returning, so a new page shows its day as
     * soon as it is attached.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(2131427409, container, false);

        initView(rootView);
        loadData();
        onVisible();
        return rootView;
    }


    /**
     * Stops the wave so its animation does not run past the fragment's end.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(waveView!=null){
            waveView.stop();
        }
    }

    /**
     * The pager's hint starts the wave on the page coming into view and stops it on pages leaving
     * view, the same as setWaveActive.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            if(waveView!=null){
                waveView.start();
            }
        }else{
            if(waveView!=null){
                waveView.stop();
            }
        }
    }
}
