/*
 * Carries no fields; receivers learn what happened from its type alone.
 */
package com.zenvefen.weather.bean.Event;

public class FinishLocalAlbumActivityEvent {
    public FinishLocalAlbumActivityEvent() {

    }
}
