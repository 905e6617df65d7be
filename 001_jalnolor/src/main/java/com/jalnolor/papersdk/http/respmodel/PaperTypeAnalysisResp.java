/*
 * Response whose data object holds one integer, lhPaperAlType, on top of the inherited code and
 * message.
 */
package com.jalnolor.papersdk.http.respmodel;

public class PaperTypeAnalysisResp extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private int lhPaperAlType;

        public int getLhPaperAlType() {
            return lhPaperAlType;
        }
    }
}
