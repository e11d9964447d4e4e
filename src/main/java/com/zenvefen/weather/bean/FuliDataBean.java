package com.zenvefen.weather.bean;

/**
 * Reply of the reward "watch" endpoint: {error, message, data: {timestamp}}.
 */
public class FuliDataBean {
    private int error;
    private String message;
    private DataBean data;

    public int getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Server time in epoch seconds, used to sign the retried request.
         */
        private long timestamp;

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }
    }
}
