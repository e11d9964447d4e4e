package com.zenvefen.weather.view.weather;

public abstract interface ProgressListener
{
  /**
   * Callback receiving one integer progress value.
   */
  public abstract void onProgress(int paramInt);
}
