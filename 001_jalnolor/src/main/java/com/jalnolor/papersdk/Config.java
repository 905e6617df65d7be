/*
 * Holds the scan SDK's tuning and UI settings, built once through the nested Builder and then
 * read, or changed, through plain getters and setters. The Builder carries its own defaults, and
 * the Config constructor copies every Builder field, so Config's own field initializers never
 * survive a build: blurMaxTime, for instance, ends as 15 from the Builder rather than 8. The
 * network timeout and the debug and test-server flags are static, so every Config in the process
 * shares them, and building a Config writes its timeout into that shared value. The brand
 * constants and the helpers beside them decide whether a paper brand counts as a card or as the
 * default other brand.
 */
package com.jalnolor.papersdk;

import android.content.Context;

import com.jalnolor.papersdk.util.LogUtils;

import java.io.Serializable;
import java.io.Writer;
import java.util.Arrays;

public class Config {
    /**
     * Blur limits start equal, and Builder.blurLimitValue(int) keeps them equal unless
     * minBlurLimitValue(int) is called after it.
     */
    private int blurLimitValue = 9;
    private int minBlurLimitValue = 9;
    private int blurMaxTime = 8;
    private int analysisSuccessCount = 3;
    private int analysisErrorCount = 2;
    private int analysisTime = 15;
    private int scanBarcodeTime = 15;
    /**
     * 以下参数支持自定义
     */

    /**
     * 缓存目录
     */
    private String filePath;
    /**
     * log打印文件路径
     */
    private String logFilePath;
    /**
     * 控制图是否延长上拉补全，默认不延长
     */
    private boolean pixelOfdExtended;
    /**
     * 试纸左右边距，默认0。
     */
    private int margin;
    /**
     * 边框与边框外的高度比
     */
    private double marginRatio;
    /**
     * 试纸最小高度要求
     */
    private int paperMinHeight;
    /**
     * 自定义Ui配置
     */
    private UiOption uiOption;
    /**
     * Output writer passed in through Builder.logWriter(Writer); Config only stores it and hands
     * it back.
     */
    private Writer writer;
    /**
     * Static, so one value serves every Config. The constructor overwrites it with the Builder's
     * netTimeOut, which defaults to 15, so building a new Config resets a timeout set earlier
     * through setNetTimeOut unless that Builder sets it too.
     */
    private static int netTimeOut = 15;
    /**
     * 网络请求失败(比如超时)重试次数
     * 网络超时重试次数
     */
    private int netTimeOutRetryCount;
    /**
     * The Builder defaults this to true, so a built Config shows the dialog unless
     * showYcPaperResultDialog(false) was called, even though the field on its own would start
     * false.
     */
    private boolean showYcPaperResultDialog;

    private boolean scanYcBarcode;
    /**
     * 以下为sdk默认参数
     * debug and testServer are process-wide, and setDebug writes both.
     */
    private static boolean debug = false;
    /** 用于设置是否使用测试服务器 */
    private static boolean testServer = false;

    /** LH试纸 */
    public static final int PAPER_LH = 1;

    /** HCG试纸 */
    public static final int PAPER_HCG = 2;

    /** 1-YC品牌-LH */
    public static final int PAPER_BRAND_YC = 1;

    /** 2-YC品牌-卡片 */
    public static final int PAPER_BRAND_YC_CARD = 2;

    /** 0-其他品牌、类型 */
    public static final int PAPER_BRAND_OTHER = 0;

    /** 3-其他品牌、类型卡片 */
    public static final int PAPER_BRAND_OTHER_CARD = 3;

    /** 4--YC品牌-卡片 -- 多病 */
    public static final int PAPER_BRAND_YC_CARD_MUL = 4;

    /** 5-YC品牌-FSH单品试纸 */
    public static final int PAPER_BRAND_YC_FSH = 5;

    /** 6-YC品牌-卡片多种检测多图片上传 */
    public static final int PAPER_BRAND_YC_CARD_MUL_MLTG = 6;
    /**9-YC品牌-卡片多种检测多图片上传 */
    public static final int PAPER_BRAND_YC_CARD_MUL_KR = 9;
    /**10-YC品牌-卡片多种检测多图片上传 */
    public static final int PAPER_BRAND_YC_CARD_MUL_KR2 = 10;

    /** 7-YC品牌-卡片SP10 */
    public static final int PAPER_BRAND_YC_SP10 = 7;

    /** 8-YC品牌-卡片SP10-old */
    public static final int PAPER_BRAND_YC_SP10_OLD = 8;

    /** LH试纸or HCG试纸 */
    private int paperType = PAPER_LH;

    /** 品牌: 0--其他品牌，1--YC品牌 */
    private int paperBrand = PAPER_BRAND_OTHER;
    /**
     * Brand codes counted as YC cards: 2, 4, 6, 9, 10, 5 and 7. The old SP10 code 8 and the
     * other-brand card code 3 are not in the list, so isPaperBrandYcCard(8) is false while
     * isPaperBrandYcCard(7) is true.
     */
    public static final Integer[] ycCardBrands = new Integer[]{PAPER_BRAND_YC_CARD,
                                                               PAPER_BRAND_YC_CARD_MUL,
                                                               PAPER_BRAND_YC_CARD_MUL_MLTG,
                                                               PAPER_BRAND_YC_CARD_MUL_KR,
                                                               PAPER_BRAND_YC_CARD_MUL_KR2,
                                                               PAPER_BRAND_YC_FSH,
                                                               PAPER_BRAND_YC_SP10};

    /**
     * Boxes the int and searches the list with equals, a linear scan over the seven entries; any
     * code not listed, including negative or unknown ones, gives false.
     */
    public static boolean isPaperBrandYcCard(int paperBrand) {
        return Arrays.asList(ycCardBrands).indexOf(paperBrand) >= 0;
    }

    public boolean isPaperBrandYcCard() {
        return isPaperBrandYcCard(paperBrand);
    }

    /**
     * Wider than isPaperBrandYcCard because it also accepts 3, the other-brand card: 3 gives true
     * here but false there, while 8 gives false in both.
     */
    public boolean isPaperBrandCard() {
        return isPaperBrandYcCard(paperBrand) || paperBrand == PAPER_BRAND_OTHER_CARD;
    }

    /**
     * True only for 0; by this test the other-brand card code 3 is a card, not an other brand.
     */
    public boolean isOtherPaperBrand() {
        return paperBrand == PAPER_BRAND_OTHER;
    }

    /**
     * 只对附件的商检请求时有影响
     */
    private String baseUrl;

    /**
     * 如果paperType=2时，是否使用红外试纸计算方式，0-非红外，1-红外
     */
    private int red;

    /**
     * Copies every setting from the Builder, so a null builder throws NullPointerException.
     * Assigning the static netTimeOut changes the timeout for all existing Config instances, not
     * just this one. UiOption and Writer are kept as the same object references the Builder holds.
     */
    public Config(Builder builder) {
        blurLimitValue = builder.blurLimitValue;
        minBlurLimitValue = builder.minBlurLimitValue;
        analysisSuccessCount = builder.analysisSuccessCount;
        analysisErrorCount = builder.analysisErrorCount;
        analysisTime = builder.analysisTime;
        scanBarcodeTime = builder.scanBarcodeTime;
        filePath = builder.filePath;
        pixelOfdExtended = builder.pixelOfdExtended;
        margin = builder.margin;
        marginRatio = builder.marginRatio;
        paperMinHeight = builder.paperMinHeight;
        uiOption = builder.uiOption;
        logFilePath = builder.logFilePath;
        writer = builder.writer;
        netTimeOutRetryCount = builder.netTimeOutRetryCount;
        showYcPaperResultDialog = builder.showYcPaperResultDialog;
        scanYcBarcode = builder.scanYcBarcode;
        paperType = builder.paperType;
        paperBrand = builder.paperBrand;
        netTimeOut = builder.netTimeOut;
        baseUrl = builder.baseUrl;
        red = builder.red;
        blurMaxTime = builder.blurMaxTime;
    }

    public int getBlurLimitValue() {
        return blurLimitValue;
    }

    public void setBlurLimitValue(int blurLimitValue) {
        this.blurLimitValue = blurLimitValue;
    }

    public int getMinBlurLimitValue() {
        return minBlurLimitValue;
    }

    public void setMinBlurLimitValue(int minBlurLimitValue) {
        this.minBlurLimitValue = minBlurLimitValue;
    }

    public int getBlurMaxTime() {
        return blurMaxTime;
    }

    public void setBlurMaxTime(int blurMaxTime) {
        this.blurMaxTime = blurMaxTime;
    }

    public int getAnalysisSuccessCount() {
        return analysisSuccessCount;
    }

    public void setAnalysisSuccessCount(int analysisSuccessCount) {
        this.analysisSuccessCount = analysisSuccessCount;
    }

    public int getAnalysisErrorCount() {
        return analysisErrorCount;
    }

    public void setAnalysisErrorCount(int analysisErrorCount) {
        this.analysisErrorCount = analysisErrorCount;
    }

    public int getAnalysisTime() {
        return analysisTime;
    }

    public void setAnalysisTime(int analysisTime) {
        this.analysisTime = analysisTime;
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
     * On the first call with no UiOption set, creates a default one if ScApp already holds a
     * context and caches it in the field. Without a context it returns null and tries again on the
     * next call, so ScApp.getInstance().initContext(...) must run before the UI reads this when no
     * UiOption was supplied.
     */
    public UiOption getUiOption() {
        if(null==uiOption&&null!=ScApp.getInstance().getContext()){
            uiOption = new UiOption.Builder(ScApp.getInstance().getContext()).build();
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

    public static int getNetTimeOut() {
        return netTimeOut;
    }

    /**
     * Static, so it changes the timeout for every Config until the next Config is built and copies
     * the Builder's value over it.
     */
    public static void setNetTimeOut(int netTimeOut) {
        Config.netTimeOut = netTimeOut;
    }

    public static boolean isDebug() {
        return debug;
    }

    /**
     * Turns the debug flag, the test-server flag and both log switches on or off together. To
     * debug against the normal server, call setTestServer(false) after this call, because any
     * later setDebug(true) sets testServer back to true.
     */
    public static void setDebug(boolean debug) {
        Config.debug = debug;
        Config.testServer = debug;
        LogUtils.setLogSwitch(debug);
        LogUtils.setLogToFile(debug);
    }

    public static boolean isTestServer() {
        return testServer;
    }

    /**
     * Changes only the test-server flag; debug and logging keep their state.
     */
    public static void setTestServer(boolean testServer) {
        Config.testServer = testServer;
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

    public boolean isShowYcPaperResultDialog() {
        return showYcPaperResultDialog;
    }

    public void setShowYcPaperResultDialog(boolean showYcPaperResultDialog) {
        this.showYcPaperResultDialog = showYcPaperResultDialog;
    }

    public boolean isScanYcBarcode() {
        return scanYcBarcode;
    }

    public void setScanYcBarcode(boolean scanYcBarcode) {
        this.scanYcBarcode = scanYcBarcode;
    }

    public int getScanBarcodeTime() {
        return scanBarcodeTime;
    }

    public void setScanBarcodeTime(int scanBarcodeTime) {
        this.scanBarcodeTime = scanBarcodeTime;
    }

    public int getPaperType() {
        return paperType;
    }

    public void setPaperType(int paperType) {
        this.paperType = paperType;
    }

    public int getPaperBrand() {
        return paperBrand;
    }

    public void setPaperBrand(int paperBrand) {
        this.paperBrand = paperBrand;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public int getRed() {
        return red;
    }

    public void setRed(int red) {
        this.red = red;
    }

    /**
     * Collects settings through chained calls and hands them to Config(Builder) in build(). Later
     * calls override earlier ones, and two setters also write a second field, so the order of
     * calls matters.
     */
    public static class Builder implements Serializable{
        private int blurLimitValue = 9;
        private int minBlurLimitValue = 9;
        /**
         * Differs from Config's 8. Because the constructor copies this value, a built Config
         * carries 15 unless blurMaxTime or analysisTime is called.
         */
        private int blurMaxTime = 15;
        private int analysisSuccessCount = 3;
        private int analysisErrorCount = 2;
        private int analysisTime = 15;
        private int scanBarcodeTime = 15;
        private String filePath;
        private String logFilePath;
        private boolean pixelOfdExtended;
        private int margin;
        private double marginRatio;
        private int paperMinHeight;
        private UiOption uiOption;
        /**
         * 网络请求失败(比如超时)重试次数
         * By default a timed-out request is not retried.
         */
        private int netTimeOutRetryCount = 0;
        private Writer writer;
        public Writer logWriter;
        /**
         * 网络请求超时时间
         */
        private int netTimeOut = 15;
        private boolean showYcPaperResultDialog = true;

        private boolean scanYcBarcode;

        /** LH试纸or HCG试纸 */
        private int paperType = PAPER_LH;

        /** 品牌: 0--其他品牌，1--YC品牌 */
        private int paperBrand = PAPER_BRAND_OTHER;

        /**
         * 只对附件的商检请求时有影响
         */
        private String baseUrl;

        /**
         * 如果paperType=2时，是否使用红外试纸计算方式，0-非红外，1-红外
         */
        public int red = 0;

        /**
         * Builds a default UiOption only if ScApp already holds a context. Otherwise uiOption
         * stays null, and Config.getUiOption() fills it in later if a context has appeared by
         * then.
         */
        public Builder() {
            if(null!=ScApp.getInstance().getContext()){
                uiOption = new UiOption.Builder(ScApp.getInstance().getContext()).build();
            }
        }

        /**
         * Always builds the default UiOption from the given context, so ScApp does not need to be
         * initialized first.
         */
        public Builder(Context context) {
            uiOption = new UiOption.Builder(context).build();
        }

        /**
         * 设置模糊检测阈值
         * @param blurLimitValue 阈值
         * @return Builder
         */
        public Builder blurLimitValue(int blurLimitValue) {
            // Also sets the minimum: blurLimitValue(12).minBlurLimitValue(6) yields 12 and 6,
            // while minBlurLimitValue(6).blurLimitValue(12) yields 12 and 12.
            this.blurLimitValue = blurLimitValue;
            this.minBlurLimitValue = blurLimitValue;
            return this;
        }

        /**
         * 设置最小阈值,上述两个值相等即可
         * @param minBlurLimitValue 阈值
         * @return Builder
         */
        public Builder minBlurLimitValue(int minBlurLimitValue) {
            this.minBlurLimitValue = minBlurLimitValue;
            return this;
        }

        public Builder blurMaxTime(int blurMaxTime) {
            // A later analysisTime call overrides this, because it writes its own value into both
            // analysisTime and blurMaxTime.
            this.blurMaxTime = blurMaxTime;
            return this;
        }

        /**
         * 设置检测成功阈值
         *
         * @param analysisSuccessCount 阈值
         * @return Builder
         */
        public Builder analysisSuccessCount(int analysisSuccessCount) {
            this.analysisSuccessCount = analysisSuccessCount;
            return this;
        }

        /**
         * 设置检测失败阈值
         *
         * @param analysisErrorCount 阈值
         * @return Builder
         */
        public Builder analysisErrorCount(int analysisErrorCount) {
            this.analysisErrorCount = analysisErrorCount;
            return this;
        }

        /**
         * 检测超时时间
         *
         * @param analysisTime 阈值
         * @return Builder
         */
        public Builder analysisTime(int analysisTime) {
            this.analysisTime = analysisTime;
            // Also sets blurMaxTime, so analysisTime(20) leaves both at 20 unless blurMaxTime(...)
            // is called afterwards.
            this.blurMaxTime = analysisTime;
            return this;
        }

        /**
         * 扫描条码超时时间
         *
         * @param scanBarcodeTime 阈值
         * @return Builder
         */
        public Builder scanBarcodeTime(int scanBarcodeTime) {
            this.scanBarcodeTime = scanBarcodeTime;
            return this;
        }

        public Builder filePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public Builder logFilePath(String logFilePath) {
            this.logFilePath = logFilePath;
            return this;
        }

        public Builder pixelOfdExtended(boolean pixelOfdExtended) {
            this.pixelOfdExtended = pixelOfdExtended;
            return this;
        }

        public Builder margin(int margin) {
            this.margin = margin;
            return this;
        }

        public Builder uiOption(UiOption uiOption) {
            // Replaces the default UiOption made by the constructor; passing null leaves
            // Config.getUiOption() to create one lazily.
            this.uiOption = uiOption;
            return this;
        }

        public Builder marginRatio(double marginRatio) {
            this.marginRatio = marginRatio;
            return this;
        }

        public Builder paperMinHeight(int paperMinHeight) {
            this.paperMinHeight = paperMinHeight;
            return this;
        }

        public Builder logWriter(Writer writer) {
            // Stores into the private writer field, which the Config constructor copies; the
            // public logWriter field is not set here.
            this.writer = writer;
            return this;
        }

        public Builder showYcPaperResultDialog(boolean showYcPaperResultDialog) {
            this.showYcPaperResultDialog = showYcPaperResultDialog;
            return this;
        }

        public Builder netTimeOutRetryCount(int netTimeOutRetryCount) {
            this.netTimeOutRetryCount = netTimeOutRetryCount;
            return this;
        }

        public Builder netTimeOut(int netTimeOut) {
            // Sets the value that build() writes into Config's static timeout, so once the Config
            // is built the value applies across the whole process.
            this.netTimeOut = netTimeOut;
            return this;
        }

        public Builder scanYcBarcode(boolean scanYcBarcode) {
            this.scanYcBarcode = scanYcBarcode;
            return this;
        }

        /** 是否启用LH试纸or HCG试纸扫描 */
        public Builder paperType(int paperType) {
            this.paperType = paperType;
            return this;
        }

        /** 品牌: 0--其他品牌，1--YC品牌 */
        public Builder paperBrand(int paperBrand) {
            this.paperBrand = paperBrand;
            return this;
        }

        /** 只对附件的商检请求时有影响 */
        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        /** 如果paperType=2时，是否使用红外试纸计算方式，0-非红外，1-红外 */
        public Builder red(int red) {
            this.red = red;
            return this;
        }

        public Config build() {
            // Each call makes a new Config from the Builder's current values, and each call also
            // rewrites the static network timeout.
            return new Config(this);
        }
    }
}
