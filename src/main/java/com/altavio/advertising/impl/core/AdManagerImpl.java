/*
 * Implements the SDK manager: it hands out a new ad performer per call, reports a fixed version
 * string, and prepares the QbSdk web core. initWeb applies loader settings, then registers a
 * TbsListener and allows downloads on mobile networks, and only then calls initX5Environment. The
 * core's download, install and init events update JiSuSdk's static initialization state and are
 * forwarded to the listener registered with JiSuSdk, if any. The view-init result is also saved in
 * preferences under INITIALIZE_SUCCESS.
 */
package com.altavio.advertising.impl.core;

import android.content.Context;

import com.altavio.advertising.sdk.JiSuAdManager;
import com.altavio.advertising.sdk.JiSuAdPerform;
import com.altavio.advertising.sdk.JiSuSdk;
import com.altavio.advertising.util.Logger;
import com.altavio.advertising.util.PrefsUtil;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;

import java.util.HashMap;

/**
 * SDK管理实现类
 */
public final class AdManagerImpl implements JiSuAdManager {

    /**
     * 作用:获取广告管理类
     * 功能：用于执行广告
     * 参数：context 上下文
     */
    @Override
    public JiSuAdPerform createAdPerform(Context context) {
        // The context is not used, and each call returns a fresh performer with no shared state.
        return new AdPerformImpl<>();
    }
    /**
     * 作用:获取SDK版本
     */
    @Override
    public String getSdkVersion() {
        return "1.4.2";
    }
    @Override
    public void initWeb(Context pContext) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // The settings map is applied through initTbsSettings before initX5Environment runs.
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
        TbsListener downTbs = new TbsListener() {
            @Override
            public void onDownloadFinish(int i) {
                // Download finish sets the same DOWNLOAD_PROGRESS state as progress events do, and
                // forwards its int through onDownloadProgress.
                JiSuSdk.setInitializationState(JiSuSdk.DOWNLOAD_PROGRESS);
                if (JiSuSdk.getJiSuSdkListener()!=null){
                    JiSuSdk.getJiSuSdkListener().onDownloadProgress(i);
                }
                Logger.logErrorTag("JiSuSdk","onDownloadFinish:"+i);
            }

            @Override
            public void onInstallFinish(int i) {
                // Install completion is the only event that moves the state to INSTALL_FINISH.
                JiSuSdk.setInitializationState(JiSuSdk.INSTALL_FINISH);
                if (JiSuSdk.getJiSuSdkListener()!=null){
                    JiSuSdk.getJiSuSdkListener().onInstallFinish();
                }
                Logger.logErrorTag("JiSuSdk","onInstallFinish:"+i);
            }

            @Override
            public void onDownloadProgress(int i) {
                JiSuSdk.setInitializationState(JiSuSdk.DOWNLOAD_PROGRESS);
                if (JiSuSdk.getJiSuSdkListener()!=null){
                    JiSuSdk.getJiSuSdkListener().onDownloadProgress(i);
                }
                Logger.logErrorTag("JiSuSdk","onDownloadProgress:"+i);

            }
        };
        // The listener and the mobile-network flag are set before initialization starts, so they
        // are in place for any download it triggers.
        QbSdk.setTbsListener(downTbs);
        QbSdk.setDownloadWithoutWifi(true);//允许移动网络下载
        QbSdk.initX5Environment(pContext,  new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean arg0) {
                // x5内核初始化完成的回调
                Logger.logErrorTag("JiSuSdk","onViewInitFinished"+arg0);
                // The result is saved to preferences before the listener is told, so it can be
                // read back from storage as soon as onInitFinished runs.
                PrefsUtil.putValue(pContext,"INITIALIZE_SUCCESS",arg0);
                if (JiSuSdk.getJiSuSdkListener()!=null) {
                    JiSuSdk.getJiSuSdkListener().onInitFinished(arg0);
                }
            }

            @Override
            public void onCoreInitFinished() {
                // Core init only updates the state to INIT_FINISHED; the JiSuSdk listener gets no
                // call here.
                JiSuSdk.setInitializationState(JiSuSdk.INIT_FINISHED);
                Logger.logErrorTag("JiSuSdk","onCoreInitFinished");
            }
        });


    }

}
