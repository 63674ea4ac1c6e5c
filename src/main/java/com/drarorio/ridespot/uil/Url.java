package com.drarorio.ridespot.uil;

/**
 * 保存地址url地址
 */
public class Url {

    /**
     * Both bases end in '?', ready for a query string appended after them.
     */
    final String zhengs = "https://203.0.113.10:8080/ride/ride?";

    /**
     * The server base; the system property ridespot.server points the app at another server.
     */
    String backupUrl = System.getProperty("ridespot.server", "https://backend.example:8443/newride/ride?");

    public Url() {

    }

    public String getZhengs() {
        return zhengs;
    }

    public String getC() {
        return backupUrl;
    }
}
