/*
 * Stand-in for PRDownloader (com.downloader.Error): why a download failed, an HTTP error answer of
 * the server or a connection/file error.
 */
package com.downloader;

public class Error {

    private final boolean serverError;
    private final String message;

    public Error(boolean serverError, String message) {
        this.serverError = serverError;
        this.message = message;
    }

    public boolean isServerError() {
        return serverError;
    }

    public boolean isConnectionError() {
        return !serverError;
    }

    @Override
    public String toString() {
        return (serverError ? "server error: " : "connection error: ") + message;
    }
}
