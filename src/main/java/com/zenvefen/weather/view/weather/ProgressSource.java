/*
 * Contract for an object that reports integer progress and accepts a ProgressListener to receive
 * those reports.
 */
package com.zenvefen.weather.view.weather;

public interface ProgressSource
{
  void notifyProgress(int progress);

  void setProgressListener(ProgressListener listener);
}
