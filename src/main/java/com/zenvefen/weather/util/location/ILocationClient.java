package com.zenvefen.weather.util.location;

import android.content.Context;

/**
 * A location provider: set up once, started, asked again on demand; results go to the listener
 * as (city, street, "latitude:longitude").
 */
public interface ILocationClient {

    void initClient(Context context);

    void startLocation();

    void requestLocation();

    void setLocationListener(LocationUtli.LocationListener listener);
}
