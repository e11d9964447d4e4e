package com.zenvefen.weather.view.weather;

/**
 * A source of integer progress values that takes a listener.
 */
public abstract interface ProgressSource
{
  public abstract void notifyProgress(int paramInt);

  public abstract void setProgressListener(ProgressListener paramProgressListener);
}
