/*
 * Holds a resource server address named "resource_server" with a text ip and an integer port.
 * setPort stores Integer.toString(port), which gives the same decimal text as the String.valueOf
 * used elsewhere. So setPort(8080) puts "8080" under "port" for getPort to parse back.
 */
package com.obbetia.sepg.service.xml.model.entity;

import com.obbetia.sepg.service.xml.model.XModel;

import java.util.HashMap;

/**
 * Description: 资源服务器信息
 */
public class XResourceServer extends XModel {
    /**
     * Shared map of the two attribute names to their type tags, filled once.
     */
    public static HashMap<String, String> attrs;
    public static XResourceServer prototype = new XResourceServer();

    public XResourceServer() {
        _name = "resource_server";
        if (attrs == null) {
            attrs = new HashMap<String, String>();
            attrs.put("ip", "TEXT");
            attrs.put("port", "INT");
        }
        _attrs = attrs;
    }

    /**
     * IP地址
     * @return String
     */
    public String getIp() {
        return StringValueByKey("ip");
    }

    /**
     * IP地址
     * @param ip String
     */
    public void setIp(String ip) {
        _values.put("ip", ip);
    }

    /**
     * 端口
     * @return int
     */
    public int getPort() {
        return IntegerValueByKey("port");
    }

    /**
     * 端口
     * @param port int
     */
    public void setPort(int port) {
        _values.put("port", Integer.toString(port));
    }
}
