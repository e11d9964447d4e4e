/*
 * Holds the code and reason strings that the SDK's answers share, with a getter and a setter for
 * each.
 */
package com.altavio.advertising.bean;

/**
 * SDK接口返回的公共字段：code 为 "0" 表示成功，reason 为说明
 */
public class BaseEntity {

    private String code;

    private String reason;

    public String getCode() {
        return code;
    }

    public String getReason() {
        return reason;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
