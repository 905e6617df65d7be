package com.jalnolor.papersdk.http.respmodel;

/**
 * 文件上传响应：只读code和message
 */
public class UpLoadFileResp extends BaseModel {
}
