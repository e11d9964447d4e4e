/*
 * Holds what one read-to-earn reward request needs. RewardRequest.buildRewardRequest reads every
 * field into its query string and sends null strings as empty values.
 */
package com.altavio.advertising.bean;

/**
 * 激励阅读领取奖励的参数
 * parameter is the json the read-to-earn page sent with its request.
 */
public class MotivationToReadAdEntity {

    /**
     * Sent as the data parameter after URL encoding, so any JSON text fits in a single field.
     */
    private String parameter;

    private String cid;

    private String userId;

    /**
     * Goes out as service_comm=1 when true and service_comm=0 when false.
     */
    private boolean serviceComm;

    private String pid;

    public String getParameter() {
        return parameter;
    }

    public String getCid() {
        return cid;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isServiceComm() {
        return serviceComm;
    }

    public String getPid() {
        return pid;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setServiceComm(boolean serviceComm) {
        this.serviceComm = serviceComm;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
