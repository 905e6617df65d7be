/*
 * Chooses the server root by Config.isTestServer(), returning the test host when it is true and
 * the production host otherwise; both methods return the same pair of hosts.
 */
package com.jalnolor.papersdk.http.client;

import com.jalnolor.papersdk.Config;

/**
 * Description:服务器链接
 */

public class Urls {
    public static String getBaseUrlPath() {
        if (Config.isTestServer()){
          return "https://testsaas.paper-service.example/";
        }else {
          return "https://saas.paper-service.example/";
        }
    }

    public static String getBasePathSassUrlPath() {
        if (Config.isTestServer()){
          return "https://testsaas.paper-service.example/";
        }else {
          return "https://saas.paper-service.example/";
        }
    }


}
