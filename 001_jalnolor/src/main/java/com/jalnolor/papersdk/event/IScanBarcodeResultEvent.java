package com.jalnolor.papersdk.event;

/**
 * 扫描二维码结果监听接口
 */
public interface IScanBarcodeResultEvent {
    /**
     * @param result 二维码文本
     */
    void scanResult(String result);

    /**
     * @param result 二维码文本
     * @param code   错误码
     */
    void scanError(String result, int code);
}
