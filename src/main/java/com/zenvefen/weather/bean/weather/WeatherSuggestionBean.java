/*
 * Holds one SuggestionBean per life-index topic and turns a fixed subset of them into a display
 * list. getSuggestionList builds a new list on each call and stamps a label into each present
 * entry's type before adding it, so reading the list changes the stored beans. Ten topics (ac,
 * air_pollution, boating, dating, hair_dressing, makeup, mood, night_life, road_condition,
 * traffic) are stored and readable through getters, but getSuggestionList does not include them.
 * Any list passed to setSuggestionList is replaced by the next getSuggestionList call.
 */
package com.zenvefen.weather.bean.weather;

import android.widget.ImageView;

import java.io.Serializable;
import java.util.ArrayList;

public class WeatherSuggestionBean implements Serializable {

    /**
     * Reassigned to a new list by each getSuggestionList call, so a value stored by
     * setSuggestionList is never what the getter returns.
     */
    private ArrayList<SuggestionBean> suggestionList;

    public static void setSuggestionImage(ImageView imageView, String type) {
    }

    /**
     * Each field is one topic and any of them may be null; getSuggestionList skips a null topic
     * instead of adding a placeholder.
     */
    private SuggestionBean ac;
    private SuggestionBean air_pollution;
    private SuggestionBean airing;
    private SuggestionBean allergy;
    private SuggestionBean beer;
    private SuggestionBean boating;
    private SuggestionBean car_washing;
    private SuggestionBean chill;
    private SuggestionBean comfort;
    private SuggestionBean dating;
    private SuggestionBean dressing;
    private SuggestionBean euro_cup;
    private SuggestionBean fishing;
    private SuggestionBean flu;
    private SuggestionBean hair_dressing;
    private SuggestionBean kiteflying;
    private SuggestionBean makeup;
    private SuggestionBean mood;
    private SuggestionBean morning_sport;
    private SuggestionBean night_life;
    private SuggestionBean road_condition;
    private SuggestionBean shopping;
    private SuggestionBean sport;
    private SuggestionBean sunscreen;
    private SuggestionBean traffic;
    private SuggestionBean travel;
    private SuggestionBean umbrella;
    private SuggestionBean uv;


    /**
     * Getters return the stored beans themselves, so setting a field on a returned bean changes
     * this object's data.
     */
    public SuggestionBean getAc() {
        return ac;
    }

    public SuggestionBean getAir_pollution() {
        return air_pollution;
    }

    public SuggestionBean getAiring() {
        return airing;
    }

    public SuggestionBean getAllergy() {
        return allergy;
    }

    public SuggestionBean getBeer() {
        return beer;
    }

    public SuggestionBean getBoating() {
        return boating;
    }

    public SuggestionBean getCar_washing() {
        return car_washing;
    }

    public SuggestionBean getChill() {
        return chill;
    }

    public SuggestionBean getComfort() {
        return comfort;
    }

    public SuggestionBean getDating() {
        return dating;
    }

    public SuggestionBean getDressing() {
        return dressing;
    }

    public SuggestionBean getEuro_cup() {
        return euro_cup;
    }

    public SuggestionBean getFishing() {
        return fishing;
    }

    public SuggestionBean getFlu() {
        return flu;
    }

    public SuggestionBean getHair_dressing() {
        return hair_dressing;
    }

    public SuggestionBean getKiteflying() {
        return kiteflying;
    }

    public SuggestionBean getMakeup() {
        return makeup;
    }

    public SuggestionBean getMood() {
        return mood;
    }

    public SuggestionBean getMorning_sport() {
        return morning_sport;
    }

    public SuggestionBean getNight_life() {
        return night_life;
    }

    public SuggestionBean getRoad_condition() {
        return road_condition;
    }

    public SuggestionBean getShopping() {
        return shopping;
    }

    public SuggestionBean getSport() {
        return sport;
    }

    public ArrayList<SuggestionBean> getSuggestionList() {
        // A new list is built on each call, so two calls return different list objects, with equal
        // contents if no field changed in between.
        suggestionList = new ArrayList<>();
        // The order of these checks is the display order: euro_cup first, then dressing, uv,
        // car_washing and so on down to comfort. For example, with only uv and comfort set, the
        // result is [uv, comfort] with types "紫外线" and "舒适度".
        if (getEuro_cup() != null) {
            // Unlike the other topics, euro_cup takes its own details text as its type, so its
            // label comes from the data; if details is null, type becomes null.
            String type = getEuro_cup().getDetails();
            getEuro_cup().setType(type);
            suggestionList.add(getEuro_cup());
        }
        if (getDressing() != null) {
            // setType changes the stored bean, so the fixed label stays on dressing after this
            // call and replaces any type the data carried.
            getDressing().setType("穿衣");
            suggestionList.add(getDressing());
        }
        if (getUv() != null) {
            getUv().setType("紫外线");
            suggestionList.add(getUv());
        }
        if (getCar_washing() != null) {
            getCar_washing().setType("洗车");
            suggestionList.add(getCar_washing());
        }

        if (getTravel() != null) {
            getTravel().setType("旅游");
            suggestionList.add(getTravel());
        }
        if (getFlu() != null) {
            getFlu().setType("感冒");
            suggestionList.add(getFlu());
        }
        if (getSport() != null) {
            getSport().setType("运动");
            suggestionList.add(getSport());
        }

        if (getAiring() != null) {
            getAiring().setType("晾晒");
            suggestionList.add(getAiring());
        }

        if (getUmbrella() != null) {
            getUmbrella().setType("雨伞");
            suggestionList.add(getUmbrella());
        }
        if (getBeer() != null) {
            getBeer().setType("啤酒");
            suggestionList.add(getBeer());
        }
        if (getShopping() != null) {
            getShopping().setType("逛街");
            suggestionList.add(getShopping());
        }
        if (getFishing() != null) {
            getFishing().setType("钓鱼");
            suggestionList.add(getFishing());
        }
        if (getKiteflying() != null) {
            getKiteflying().setType("放风筝");
            suggestionList.add(getKiteflying());
        }
        if (getMorning_sport() != null) {
            getMorning_sport().setType("晨练");
            suggestionList.add(getMorning_sport());
        }


        if (getAllergy() != null) {
            getAllergy().setType("过敏");
            suggestionList.add(getAllergy());
        }
        if (getChill() != null) {
            getChill().setType("风寒");
            suggestionList.add(getChill());
        }
        if (getSunscreen() != null) {
            getSunscreen().setType("防晒");
            suggestionList.add(getSunscreen());
        }
        // comfort is checked last, so when it is present it is always the final entry.
        if (getComfort() != null) {
            getComfort().setType("舒适度");
            suggestionList.add(getComfort());
        }
        // An empty list is returned when every listed topic is null; the result is never null.
        return suggestionList;
    }


    public SuggestionBean getSunscreen() {
        return sunscreen;
    }

    /**
     * Readable through this getter, but traffic is not one of the topics getSuggestionList adds.
     */
    public SuggestionBean getTraffic() {
        return traffic;
    }

    public SuggestionBean getTravel() {
        return travel;
    }

    public SuggestionBean getUmbrella() {
        return umbrella;
    }

    public SuggestionBean getUv() {
        return uv;
    }

    public void setAc(SuggestionBean ac) {
        this.ac = ac;
    }

    public void setAir_pollution(SuggestionBean air_pollution) {
        this.air_pollution = air_pollution;
    }

    public void setAiring(SuggestionBean airing) {
        this.airing = airing;
    }

    public void setAllergy(SuggestionBean allergy) {
        this.allergy = allergy;
    }

    public void setBeer(SuggestionBean beer) {
        this.beer = beer;
    }

    public void setBoating(SuggestionBean boating) {
        this.boating = boating;
    }

    public void setCar_washing(SuggestionBean car_washing) {
        this.car_washing = car_washing;
    }

    public void setChill(SuggestionBean chill) {
        this.chill = chill;
    }

    public void setComfort(SuggestionBean comfort) {
        this.comfort = comfort;
    }

    public void setDating(SuggestionBean dating) {
        this.dating = dating;
    }

    public void setDressing(SuggestionBean dressing) {
        this.dressing = dressing;
    }

    /**
     * Its details text also becomes its type label once getSuggestionList runs.
     */
    public void setEuro_cup(SuggestionBean euro_cup) {
        this.euro_cup = euro_cup;
    }

    public void setFishing(SuggestionBean fishing) {
        this.fishing = fishing;
    }

    public void setFlu(SuggestionBean flu) {
        this.flu = flu;
    }

    public void setHair_dressing(SuggestionBean hair_dressing) {
        this.hair_dressing = hair_dressing;
    }

    public void setKiteflying(SuggestionBean kiteflying) {
        this.kiteflying = kiteflying;
    }

    public void setMakeup(SuggestionBean makeup) {
        this.makeup = makeup;
    }

    public void setMood(SuggestionBean mood) {
        this.mood = mood;
    }

    public void setMorning_sport(SuggestionBean morning_sport) {
        this.morning_sport = morning_sport;
    }

    public void setNight_life(SuggestionBean night_life) {
        this.night_life = night_life;
    }

    public void setRoad_condition(SuggestionBean road_condition) {
        this.road_condition = road_condition;
    }

    public void setShopping(SuggestionBean shopping) {
        this.shopping = shopping;
    }

    public void setSport(SuggestionBean sport) {
        this.sport = sport;
    }

    /**
     * The next getSuggestionList call replaces whatever list is stored here.
     */
    public void setSuggestionList(ArrayList<SuggestionBean> suggestionList) {
        this.suggestionList = suggestionList;
    }

    public void setSunscreen(SuggestionBean sunscreen) {
        this.sunscreen = sunscreen;
    }

    public void setTraffic(SuggestionBean traffic) {
        this.traffic = traffic;
    }

    public void setTravel(SuggestionBean travel) {
        this.travel = travel;
    }

    public void setUmbrella(SuggestionBean umbrella) {
        this.umbrella = umbrella;
    }

    public void setUv(SuggestionBean uv) {
        this.uv = uv;
    }
}
