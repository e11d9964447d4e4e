/*
 * Carries one request's settings through HttpAsyncTaskRequest and HttpParams. The request methods
 * read the url, the response class, the location and district defaults, backdata and the retry
 * count from it, and write the default parameter map and the retry count back into it, so a config
 * holds state between attempts. The nested Builder collects a subset of the fields and copies them
 * into a new instance.
 */
package com.zenvefen.weather.http;

import java.util.Map;

public class RequestConfig {

    /**
     * 接口链接
     */
    private String url;
    /**
     * 参数
     */
    private Map<String, Object> mapParameter;
    /**
     * 是否展示等待弹窗
     */
    private boolean showDialog;
    /**
     * 弹窗内容提示
     */
    private String showMessage;
    /**
     * 实体类
     */
    private Class<?> responseClass;

    private String downloadUrl;
    private String filePath;
    private boolean sign;
    private String fileName;
    /**
     * location and district are used only when mapParameter is null: onGet and onGetAd include
     * each only if non-empty, and onPost always includes district.
     */
    private String location;
    private String district;
    /**
     * When non-empty, backdata is sent alongside the signed parameters but is left out of the
     * sign.
     */
    private String backdata;
    /**
     * The retry count is raised by the 509 retry paths; once it reaches 3, further 509 replies are
     * passed on instead of retried. Builder does not copy it, so a built config starts at 0.
     */
    private int retryCount;

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocation() {
        return location;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }


    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }



    /**
     * HttpParams writes a "time" entry into the map set here, so the caller's map is changed by
     * sending a request.
     */
    public void setMapParameter(Map<String, Object> mapParameter) {
        this.mapParameter = mapParameter;
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    public void setShowMessage(String showMessage) {
        this.showMessage = showMessage;
    }
    public void setSign(boolean sign) {
        this.sign = sign;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setResponseClass(Class<?> responseClass) {
        this.responseClass = responseClass;
    }

    public void setBackdata(String backdata) {
        this.backdata = backdata;
    }

    public Map<String, Object> getMapParameter() {
        return mapParameter;
    }

    public String getBackdata() {
        return backdata;
    }

    public String getUrl() {
        return url;
    }

    public Class<?> getResponseClass() {
        return responseClass;
    }

    @Override
    public String toString() {
        return "Builder{" +
                "url='" + url + '\'' +
                ", mapParameter=" + mapParameter +
                ", isShowDialog=" + showDialog +
                ", showMessage='" + showMessage + '\'' +
                ", aClass=" + responseClass +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", filePath='" + filePath + '\'' +
                ", isSign=" + sign +
                ", fileName='" + fileName + '\'' +
                ", location='" + location + '\'' +
                ", district='" + district + '\'' +
                ", backdata='" + backdata + '\'' +
                '}';
    }

    /**
     * Only url, responseClass, location, district and backdata have setters here; the other
     * Builder fields keep their defaults, and build copies them as they are.
     */
    public static class Builder {
        private String url;
        private Map<String, Object> mapParameter;
        private boolean showDialog;
        private String showMessage;

        private Class<?> responseClass;
        private String downloadUrl;
        private String filePath;
        private boolean sign;

        private String fileName;

        private String location;
        private String district;
        private String backdata;

        public Builder() {

        }

        public RequestConfig build() {
            RequestConfig config = new RequestConfig();
            // Builder has no way to set the map, so a built config always starts with a null map,
            // and the request methods fill it from location and district.
            config.setMapParameter(mapParameter);
            config.setUrl(url);
            config.setShowDialog(showDialog);
            config.setShowMessage(showMessage);
            config.setResponseClass(responseClass);
            config.setFilePath(filePath);
            config.setDownloadUrl(downloadUrl);
            config.setSign(sign);
            config.setFileName(fileName);
            config.setLocation(location);
            config.setDistrict(district);
            config.setBackdata(backdata);

            return config;
        }

        public Builder setBackdata(String backdata) {
            this.backdata = backdata;
            return this;
        }

        public Builder setDistrict(String district) {
            this.district = district;
            return this;
        }

        public Builder setLocation(String location) {
            this.location = location;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }


        public Builder setResponseClass(Class<?> responseClass) {
            this.responseClass = responseClass;
            return this;
        }

    }


}
