/*
 * Creates a single AdManagerImpl when the class loads and hands that same instance to every caller
 * in the package.
 */
package com.altavio.advertising.sdk;

import com.altavio.advertising.impl.core.AdManagerImpl;

/**
 * SDK管理类的创建
 */
final class JiSuAdManagerFactory {

    private static final JiSuAdManager AD_MANAGER = new AdManagerImpl();

    private JiSuAdManagerFactory() {
    }

    static JiSuAdManager getAdManager() {
        return AD_MANAGER;
    }
}
