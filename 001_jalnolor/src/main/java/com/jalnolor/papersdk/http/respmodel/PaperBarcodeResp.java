package com.jalnolor.papersdk.http.respmodel;

public class PaperBarcodeResp extends BaseModel {

    private Result data;

    public Result getData() {
        return data;
    }

    /**
     * info is the Chinese description of the barcode, eninfo the English one.
     */
    public static class Result {

        private String barcode;
        private String info;
        private String eninfo;

        public String getBarcode() {
            return barcode;
        }

        public String getInfo() {
            return info;
        }

        public String getEninfo() {
            return eninfo;
        }
    }
}
