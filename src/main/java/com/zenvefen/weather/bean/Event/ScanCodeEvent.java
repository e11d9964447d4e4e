/*
 * Holds one image link string, set once in the constructor and returned unchanged.
 */
package com.zenvefen.weather.bean.Event;

public class ScanCodeEvent {

    //图片的链接
    private String mImageUrl;

    public ScanCodeEvent(String imageUrl){
        mImageUrl = imageUrl;
    }

    public String getImageUrl(){
        return mImageUrl;
    }
}
