/*
 * startLocation sends each request through the shared BaiDuLocationClient, replacing its listener,
 * so only the latest caller receives the next fix. setLocation starts at most one background
 * MThread per process. While running stays true, that thread calls requestLocation on its client
 * every three minutes. setRunning(false) ends the loop once the current sleep finishes.
 */
package com.zenvefen.weather.util.location;

import android.content.Context;

/**
 * 获取locations
 */

public class MLocationUtils {
    private static boolean running = true;
    private static boolean isStart = false;
    private static MThread mThread;

    public static void startLocation(Context context, LocationUtli.LocationListener listener) {
        ILocationClient client = BaiDuLocationClient.getInStance(context);
        client.setLocationListener(listener);
        client.startLocation();

    }

    private static void setLocation(ILocationClient client) {
        if (null == mThread) {
            synchronized (MLocationUtils.class) {
                if (null == mThread) {
                    mThread = new MThread(client);
                }
            }
        }
        // isStart keeps a second call from calling start on an already started thread, which would
        // throw.
        if (null != mThread && !isStart) {
            mThread.start();
            isStart = true;
        }
    }

    public static void setRunning(boolean run) {
        running = run;
    }

    static class MThread extends Thread {
        ILocationClient client;

        public MThread(ILocationClient client) {
            this.client = client;
        }

        @Override
        public void run() {
            super.run();
            while (running) {
                try {
                    client.requestLocation();
                    // 3 * 60 * 1000 = 180,000 ms, three minutes between requests.
                    Thread.sleep(3 * 60 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }
    }
}
