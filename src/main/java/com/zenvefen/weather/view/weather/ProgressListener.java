/*
 * Callback that receives an integer progress value whenever a source reports one.
 */
package com.zenvefen.weather.view.weather;

public interface ProgressListener
{
  void onProgress(int progress);
}
