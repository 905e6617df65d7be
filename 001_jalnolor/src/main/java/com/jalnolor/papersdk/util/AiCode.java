/*
 * Holds a fixed table from result codes to user-facing Chinese messages. The table is filled once
 * in a static initialiser and afterwards only read through getMessage. ShakeErrorNotifier and
 * TiltErrorNotifier use it for -1003 and -1002.
 */
package com.jalnolor.papersdk.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 错误码与提示信息
 */
public class AiCode {

    /**
     * Written only inside the static block, which the JVM runs once during class initialisation
     * before any getMessage call; nothing here changes it later.
     */
    private static final Map<Integer, String> MESSAGES = new HashMap<>();

    static {
        MESSAGES.put(0, "成功");
        MESSAGES.put(-1, "分析异常");
        MESSAGES.put(-2, "SDK未授权");
        MESSAGES.put(-3, "网络请求失败，请检查网络后重试");
        MESSAGES.put(-99, "未识别到试纸条码，请使用上次的条码");
        MESSAGES.put(1, "未识别到试纸");
        MESSAGES.put(2, "试纸距离太远，请靠近一些");
        MESSAGES.put(3, "环境光线太暗");
        MESSAGES.put(4, "试纸距离太近，请离远一些");
        MESSAGES.put(5, "未识别到B超单");
        MESSAGES.put(6, "环境光线太亮");
        MESSAGES.put(11, "图片太模糊，请对准试纸重新拍摄");
        MESSAGES.put(17, "超时未识别到试纸");
        MESSAGES.put(50, "裁剪图片错误");
        MESSAGES.put(51, "裁剪图片宽高比错误");
        MESSAGES.put(101, "云端分析失败");
        MESSAGES.put(106, "识别到HCG试纸，与所选试纸类型不符");
        MESSAGES.put(107, "识别到LH卡片，与所选试纸类型不符");
        MESSAGES.put(108, "识别到多项检测卡片，与所选试纸类型不符");
        MESSAGES.put(109, "识别到FSH试纸，与所选试纸类型不符");
        MESSAGES.put(110, "识别到SP10卡片，与所选试纸类型不符");
        MESSAGES.put(201, "用户重新测试");
        MESSAGES.put(202, "未识别到C线，试纸无效");
        MESSAGES.put(203, "未识别到T线");
        MESSAGES.put(204, "试纸结果需要确认");
        MESSAGES.put(-1001, "图片为空或解析异常");
        MESSAGES.put(-1002, "试纸或手机倾斜，请摆正后拍摄");
        MESSAGES.put(-1003, "手机晃动，请保持稳定");
        MESSAGES.put(-1004, "未识别到试纸条码");
        MESSAGES.put(-1005, "识别到LH试纸，与所选试纸类型不符");
        MESSAGES.put(-1007, "未找到LH卡片色条");
        MESSAGES.put(-1008, "LH卡片定位码错误");
        MESSAGES.put(-1009, "未找到多项检测卡片色条");
        MESSAGES.put(-1010, "多项检测卡片定位码错误");
        MESSAGES.put(-1011, "未找到FSH卡片色条");
        MESSAGES.put(-1012, "FSH卡片定位码错误");
        MESSAGES.put(-1013, "未找到SP10卡片色条");
        MESSAGES.put(-1014, "SP10卡片定位码错误");
    }

    /**
     * 根据错误码获取提示信息，未知的错误码返回"未知错误"
     */
    public static String getMessage(int code) {
        // containsKey is checked first so that unknown codes never yield null. For example,
        // getMessage(-1003) gives the shake message, while getMessage(7) gives 未知错误 because 7 is
        // not a key.
        return MESSAGES.containsKey(code) ? MESSAGES.get(code) : "未知错误";
    }
}
