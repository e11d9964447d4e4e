/*
 * Builds the server endpoint URLs and classifies the string error codes found in reply envelopes.
 * Every URL starts from the server.base system property, each method with its own fallback host.
 * The weather endpoints add a path to baseUrl(). HttpAsyncTaskRequest uses the code checks to
 * choose which callback a parsed reply goes to.
 */
package com.zenvefen.weather.http;

public class ApiUrls {

    public static boolean isErrorCode510(String code) {
        return "510".equals(code);
    }

    public static boolean isErrorCode403(String code) {
        return "403".equals(code);
    }

    /**
     * Both "0" and "510" count as success, so isSuccessState("510") is true, while "403" or null
     * give false.
     */
    public static boolean isSuccessState(String code) {
        if ("0".equals(code) || isErrorCode510(code)) {
            return true;
        }
        return false;
    }


    /**
     * This is computed once, when the class first loads, so a later change to server.base does not
     * reach it; the methods below read the property on every call.
     */
    public static String adBaseUrl = System.getProperty("server.base", "https://ad.example") + "/api/app/ad/";


    public static String baseUrl() {
        return System.getProperty("server.base", "https://weather.example") + "/api/v2/";
    }

    public static String appUpdateUrl() {
       return  System.getProperty("server.base", "https://update.example") + "/api/app/update/com.zenvefen.weather/android/";
    }

    public static String weatherFutureUrl() {
        return baseUrl() + "weatherapi/getweatherfuture";
    }

    public static String rainfallForecastUrl() {
        return baseUrl() + "weatherapi/getrainfallforecast";
    }

    public static String airIndexUrl() {
        return baseUrl() + "weatherapi/getairindex";
    }

    public static String airRankUrl() {
        return baseUrl() + "weatherapi/getairrank";
    }

    public static String airStationsUrl() {
        return baseUrl() + "weatherapi/getairstations";
    }

    public static String cityListUrl() {
        return baseUrl() + "weatherapi/citylist";
    }

    public static String contactUrl() {
        return baseUrl() + "weatherapi/getcontact";
    }

    public static String fixedIndexUrl() {
        return baseUrl() + "weatherapi/getfixedindex";
    }

    public static String locateUrl() {
        return baseUrl() + "weatherapi/getlocate";
    }


    public static String weatherLiveUrl() {
        return baseUrl() + "weatherapi/getweatherlive";
    }

    public static String articleListUrl() {
        return System.getProperty("server.base", "https://articles.example") + "/api/article/list";
    }

}
