/*
 * Code and message fields inherited by this package's response classes; BaseCallback routes on
 * code.
 */
package com.jalnolor.papersdk.http.respmodel;

/**
 * 响应基类：code为200时表示成功
 */
public class BaseModel {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
