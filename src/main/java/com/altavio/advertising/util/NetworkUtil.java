/*
 * Reports whether the device sends traffic through a proxy or a VPN. It checks the proxy-host
 * system properties first. It then scans the network interfaces for one that is up and whose name
 * starts like a tunnel. A socket error while listing interfaces is logged and counts as no VPN.
 */
package com.altavio.advertising.util;

import android.text.TextUtils;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;

/**
 * 网络环境检测
 */
public final class NetworkUtil {

    /**
     * 是否为不安全的网络环境：设置了代理，或正在使用VPN
     */
    public static boolean isNetworkUnsafe() {
        // Short-circuits, so the interfaces are scanned only when no proxy host is set.
        return isProxySet() || isVpnUsed();
    }

    /**
     * Android puts the current HTTP proxy of the network into these system properties.
     */
    private static boolean isProxySet() {
        // A missing or empty value in both properties counts as no proxy.
        return !TextUtils.isEmpty(System.getProperty("http.proxyHost"))
                || !TextUtils.isEmpty(System.getProperty("https.proxyHost"));
    }

    /**
     * A VPN runs through a tun/ppp interface that is up.
     */
    private static boolean isVpnUsed() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            if (interfaces == null) {
                return false;
            }
            for (NetworkInterface networkInterface : Collections.list(interfaces)) {
                String name = networkInterface.getName();
                // Names are matched by prefix, so tun0 or ppp1 match; an interface that is down
                // never counts, whatever its name.
                if (networkInterface.isUp() && (name.startsWith("tun") || name.startsWith("ppp")
                        || name.startsWith("pptp"))) {
                    return true;
                }
            }
        } catch (SocketException e) {
            Logger.logErrorTag("NetworkUtil", e.toString());
        }
        return false;
    }
}
