package com.zenvefen.weather.bean;

/**
 * Reply handed back to the reward web page through the JS bridge (serialised with Gson):
 * error 0 = video watched, 1 = failed, 2 = shown; message; data.
 */
public class FuliBean {
    private int error;
    private String message;
    private String data;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
