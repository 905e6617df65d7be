/*
 * Response whose data object holds the authKey string, on top of the inherited code and message.
 */
package com.jalnolor.papersdk.http.respmodel;

public class ScAuthResp extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private String authKey;

        public String getAuthKey() {
            return authKey;
        }
    }
}
