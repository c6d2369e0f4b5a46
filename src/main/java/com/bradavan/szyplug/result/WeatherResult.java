/*
 * Gson target for the weather reply: the base error fields plus a nested data object that is read
 * through getters.
 */
package com.bradavan.szyplug.result;

/**
 * 天气: {"errcode":0,"data":{"city":"..","weather":"..","weather_img":"<url>","temperature":"25"}}
 */
public class WeatherResult extends BaseResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The fields keep the reply's JSON key names, such as weather_img, because default Gson
     * matches by name; every value, the temperature too, stays a string.
     */
    public static class DataBean {
        private String city;
        private String weather;
        private String weather_img;
        private String temperature;

        public String getCity() {
            return city;
        }

        public String getWeather() {
            return weather;
        }

        public String getWeather_img() {
            return weather_img;
        }

        public String getTemperature() {
            return temperature;
        }
    }
}
