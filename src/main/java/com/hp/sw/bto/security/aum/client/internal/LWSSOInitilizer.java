/*
 * Copies the server URL of a BSFClient into the shared LWSSO configuration as its authentication
 * point server; the client is either built here, by default or from a configuration, or passed in.
 */
package com.hp.sw.bto.security.aum.client.internal;

import com.hp.sw.bto.ast.security.lwsso.ConfigurationManagerUtils;
import com.hp.sw.bto.security.aum.client.BSFClient;
import com.hp.sw.bto.security.aum.client.BSFClientConf;

/**
 * 初始化 LWSSO 的认证服务器地址
 * 
 */
public class LWSSOInitilizer {

    private final BSFClient bsfClient;

    /**
     * 默认构造函数.
     */
    public LWSSOInitilizer() {
        this(new BSFClient());
    }

    /**
     * 构造函数.
     * @param config BSFClient 的配置信息
     */
    public LWSSOInitilizer(final BSFClientConf config) {
        this(new BSFClient(config));
    }

    /**
     * 构造函数.
     * @param client BSFClient 的实例.
     */
    public LWSSOInitilizer(final BSFClient client) {
        bsfClient = client;
    }

    public void init() {
        // The URL is read when this runs, so the LWSSO setting stays unchanged until init is
        // called.
        ConfigurationManagerUtils.getInstance().setAuthenicationPointServer(bsfClient.getServerUrl());
    }

    public BSFClient getClient() {
        return bsfClient;
    }
}
