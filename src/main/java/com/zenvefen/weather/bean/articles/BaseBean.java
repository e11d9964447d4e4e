package com.zenvefen.weather.bean.articles;

import java.io.Serializable;

/**
 * Common reply envelope of the weather API: error ("0" = ok, "509" = stale time, "510" = fetch
 * backdata from the URL in message, "403" = refused), message and the server time.
 */
public class BaseBean implements Serializable {
    private String error;
    private String message;
    /**
     * Server time in epoch seconds; kept as text because it is only re-sent as a parameter.
     */
    private String time;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
