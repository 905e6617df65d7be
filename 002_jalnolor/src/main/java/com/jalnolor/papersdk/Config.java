package com.jalnolor.papersdk;

import android.content.Context;

import java.io.Serializable;
import java.io.Writer;

/**
 * Holds the SDK parameters. debug, testServer and netTimeOut are static, so they are shared by
 * every Config. The instance fields are filled only from a Builder.
 */
public class Config  {
    /**
     * 以下为sdk默认参数
     */
    public static boolean debug = true;
    public static  boolean testServer = false;
    /**
     * Every Config construction overwrites this static from its Builder, so the last Config built
     * sets the timeout for all instances.
     */
    public static int netTimeOut=15;
    /**
     * These initializers are always overwritten, because the Builder constructor is the only
     * constructor. The defaults that take effect are the Builder's.
     */
    public int blurLimitValue = 9;
    public int analysisSuccessCount = 3;
    public int analysisErrorCount = 2;
    public int analysisTime = 15;


    /**
     * 以下参数支持自定义
     */

    /**
     * 缓存目录
     */
    public String filePath ;

    /**
     * 控制图是否延长上拉补全，默认不延长
     */
    public boolean pixelOfdExtended ;

    /**
     * 试纸左右边距，默认0。
     */
    public int margin;
    /**
     * 边框与边框外的高度比
     */
    public double marginRatio;
    /**
     * 试纸最小高度要求
     */
    public int paperMinHeight ;

    /**
     * 自定义Ui配置
     */
    public UiOption uiOption ;

    /**
     * log打印文件路径
     */
    public String logFilePath ;
    public Writer writer;

    /**
     * 网络超时重试次数
     */
    public int netTimeOutRetryCount;


    public static int getNetTimeOut() {
        return netTimeOut;
    }

    public static void setNetTimeOut(int netTimeOut) {
        Config.netTimeOut = netTimeOut;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean debug) {
        Config.debug = debug;
    }


    public static boolean isTestServer() {
        return testServer;
    }

    public static void setTestServer(boolean testServer) {
        Config.testServer = testServer;
    }

    public int getBlurLimitValue() {
        return blurLimitValue;
    }

    public void setBlurLimitValue(int blurLimitValue) {
        this.blurLimitValue = blurLimitValue;
    }

    public int getAnalysisSuccessCount() {
        return analysisSuccessCount;
    }

    /**
     * This setter does nothing, so analysisSuccessCount keeps the value copied from the Builder,
     * which is 3 unless the field was assigned directly.
     */
    @Deprecated
    public void setAnalysisSuccessCount(int analysisSuccessCount) {
    }

    public int getAnalysisErrorCount() {
        return analysisErrorCount;
    }

    /**
     * This setter does nothing. analysisErrorCount can only be changed through the Builder or by
     * assigning the public field.
     */
    @Deprecated
    public void setAnalysisErrorCount(int analysisErrorCount) {
    }

    public int getAnalysisTime() {
        return analysisTime;
    }

    /**
     * This setter does nothing, so analysisTime stays at the Builder value, 15 by default.
     */
    @Deprecated
    public void setAnalysisTime(int analysisTime) {
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean isPixelOfdExtended() {
        return pixelOfdExtended;
    }

    public void setPixelOfdExtended(boolean pixelOfdExtended) {
        this.pixelOfdExtended = pixelOfdExtended;
    }

    public int getMargin() {
        return margin;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    /**
     * Builds a default UiOption on first access when none was set. It returns null while
     * SdkContext has no context yet.
     */
    public UiOption getUiOption() {
        if (uiOption == null && SdkContext.getInstance().getContext() != null){
            uiOption = new UiOption.Builder(SdkContext.getInstance().getContext()).build();
        }
        return uiOption;
    }

    public void setUiOption(UiOption uiOption) {
        this.uiOption = uiOption;
    }

    public String getLogFilePath() {
        return logFilePath;
    }

    public void setLogFilePath(String logFilePath) {
        this.logFilePath = logFilePath;
    }

    public double getMarginRatio() {
        return marginRatio;
    }

    public void setMarginRatio(double marginRatio) {
        this.marginRatio = marginRatio;
    }

    public int getPaperMinHeight() {
        return paperMinHeight;
    }

    public void setPaperMinHeight(int paperMinHeight) {
        this.paperMinHeight = paperMinHeight;
    }

    public Writer getWriter() {
        return writer;
    }

    public void setWriter(Writer writer) {
        this.writer = writer;
    }

    public int getNetTimeOutRetryCount() {
        return netTimeOutRetryCount;
    }

    public void setNetTimeOutRetryCount(int netTimeOutRetryCount) {
        this.netTimeOutRetryCount = netTimeOutRetryCount;
    }

    /**
     * Copies every Builder field. logWriter becomes writer, and netTimeOut is written into the
     * static field.
     */
    public Config(Builder builder){
        this.blurLimitValue = builder.blurLimitValue;
        this.analysisSuccessCount = builder.analysisSuccessCount;
        this.analysisErrorCount = builder.analysisErrorCount;
        this.analysisTime = builder.analysisTime;
        this.filePath = builder.filePath;
        this.pixelOfdExtended = builder.pixelOfdExtended;
        this.margin = builder.margin;
        this.marginRatio = builder.marginRatio;
        this.paperMinHeight = builder.paperMinHeight;
        this.uiOption = builder.uiOption;
        this.logFilePath = builder.logFilePath;
        this.writer = builder.logWriter;
        this.netTimeOutRetryCount = builder.netTimeOutRetryCount;
        netTimeOut = builder.netTimeOut;
    }

    public static class Builder implements Serializable{

        public int blurLimitValue = 9;
        public int analysisSuccessCount = 3;
        public int analysisErrorCount = 2;
        public int analysisTime = 15;
        public String filePath ;
        public boolean pixelOfdExtended;
        public int margin;
        public double marginRatio;
        public int paperMinHeight;
        public UiOption uiOption;
        public String logFilePath;
        public Writer logWriter;
        /**
         * By default a timed-out request is not retried.
         */
        public  int netTimeOutRetryCount = 0;
        public int netTimeOut=15;

        /**
         * The default UiOption is created only if SdkContext already holds a context. Otherwise
         * uiOption stays null until it is set or until getUiOption creates it.
         */
        public Builder(){
            if (SdkContext.getInstance().getContext() != null){
                uiOption = new UiOption.Builder(SdkContext.getInstance().getContext()).build();
            }
        }

        /**
         * Always builds a default UiOption from the given context, whatever the state of
         * SdkContext.
         */
        public Builder(Context context){
            uiOption = new UiOption.Builder(context).build();
        }

        public Builder blurLimitValue(int value){
            this.blurLimitValue = value;
            return this;
        }
        /**
         * The value is ignored, so analysisSuccessCount stays 3.
         */
        @Deprecated
        public Builder analysisSuccessCount(int value){
            return this;
        }
        public Builder analysisErrorCount(int value){
            this.analysisErrorCount = value;
            return this;
        }
        /**
         * The value is ignored, so analysisTime stays 15.
         */
        @Deprecated
        public Builder analysisTime(int value){
            return this;
        }
        public Builder filePath(String value){
            this.filePath = value;
            return this;
        }

        public Builder logFilePath(String logFilePath){
            this.logFilePath = logFilePath;
            return this;
        }

        public Builder pixelOfdExtended(boolean value){
            this.pixelOfdExtended = value;
            return this;
        }

        public Builder margin(int value){
            this.margin = value;
            return this;
        }
        public Builder uiOption(UiOption value){
            this.uiOption = value;
            return this;
        }

        public Builder marginRatio(double value){
            this.marginRatio = value;
            return this;
        }

        public Builder paperMinHeight(int value){
            this.paperMinHeight = value;
            return this;
        }
        /**
         * Stored as Config.writer. When both are given, the client logs through this writer and
         * ignores logFilePath.
         */
        public Builder logWriter(Writer writer){
            this.logWriter = writer;
            return this;
        }
        public Builder netTimeOutRetryCount(int netTimeOutRetryCount){
            this.netTimeOutRetryCount = netTimeOutRetryCount;
            return this;
        }
        public Builder netTimeOut(int netTimeOut){
            this.netTimeOut = netTimeOut;
            return this;
        }
        public Config build(){
            return new Config(this);
        }
    }
}
