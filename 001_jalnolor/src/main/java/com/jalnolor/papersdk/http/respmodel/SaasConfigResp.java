/*
 * Holds the body of a configuration response. Data carries the configuration as one raw string,
 * and the nested static classes describe a configuration tree rooted at SaasConfig. No type here
 * links Data.config to SaasConfig or parses anything; every class is only fields with getters and
 * setters, so any reading or checking of values is up to callers. Numeric flags are primitive ints
 * or longs, so a field never set reads 0 and cannot be told apart from an explicit 0. Object and
 * list fields stay null until set.
 */
package com.jalnolor.papersdk.http.respmodel;

import java.util.List;

/**
 * Description : SaaS测试相关配置 Response Module
 */
public class SaasConfigResp extends BaseModel {
    /**
     * Null until setData is called, so getData can return null and callers must check it before
     * reading config.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Wraps the configuration as a single string; nothing in this class turns it into SaasConfig
     * or checks its format.
     */
    public static class Data {
        private String config;

        public String getConfig() {
            return config;
        }

        public void setConfig(String config) {
            this.config = config;
        }
    }

    /**
     * Groups the switches and per-feature settings. Ultra, card and BUltra each have an int switch
     * and a ModelConfig, while sample and cardSample share the SampleConfig shape. Nothing here
     * ties a switch to its ModelConfig, so readers must pair them themselves.
     */
    public static class SaasConfig {
        private PowerConfig paperPowerByShacre;
        private SampleConfig sample;
        private SampleConfig cardSample;
        private SupportDeviceConfig supportDevice;
        private int useNewModel;// Ultra结果切换开关
        private int useNewCardModel;// 卡结果切换
        /**
         * Takes the same int switch form as useNewModel and useNewCardModel, and reads 0 when
         * never set.
         */
        private int useNewBUltraModel;
        private ModelConfig modelConfig;
        private ModelConfig cardModelConfig;
        /**
         * May be null even when useNewBUltraModel is nonzero, since the two fields are set
         * independently.
         */
        private ModelConfig bUltraModelConfig;
        private FeedbackConfig feedback;
        /**
         * Plain int with no range check; an unset value reads 0.
         */
        private int blurFlag;
        public SupportDeviceConfig getSupportDevice() {
            return supportDevice;
        }

        public void setSupportDevice(SupportDeviceConfig supportDevice) {
            this.supportDevice = supportDevice;
        }

        public SampleConfig getSample() {
            return sample;
        }

        public void setSample(SampleConfig sample) {
            this.sample = sample;
        }

        public PowerConfig getPaperPowerByShacre() {
            return paperPowerByShacre;
        }

        public void setPaperPowerByShacre(PowerConfig paperPowerByShacre) {
            this.paperPowerByShacre = paperPowerByShacre;
        }

        public int getUseNewModel() {
            return useNewModel;
        }

        public void setUseNewModel(int useNewModel) {
            this.useNewModel = useNewModel;
        }

        public ModelConfig getModelConfig() {
            return modelConfig;
        }

        public void setModelConfig(ModelConfig modelConfig) {
            this.modelConfig = modelConfig;
        }

        public FeedbackConfig getFeedback() {
            return feedback;
        }

        public void setFeedback(FeedbackConfig feedback) {
            this.feedback = feedback;
        }

        public int getUseNewCardModel() {
            return useNewCardModel;
        }

        public void setUseNewCardModel(int useNewCardModel) {
            this.useNewCardModel = useNewCardModel;
        }

        public ModelConfig getCardModelConfig() {
            return cardModelConfig;
        }

        public void setCardModelConfig(ModelConfig cardModelConfig) {
            this.cardModelConfig = cardModelConfig;
        }

        public SampleConfig getCardSample() {
            return cardSample;
        }

        public void setCardSample(SampleConfig cardSample) {
            this.cardSample = cardSample;
        }

        /**
         * The accessor pair keeps the field's lowercase b (getbUltraModelConfig,
         * setbUltraModelConfig), unlike getUseNewBUltraModel, so callers must use these exact
         * names.
         */
        public ModelConfig getbUltraModelConfig() {
            return bUltraModelConfig;
        }

        public void setbUltraModelConfig(ModelConfig bUltraModelConfig) {
            this.bUltraModelConfig = bUltraModelConfig;
        }

        public int getUseNewBUltraModel() {
            return useNewBUltraModel;
        }

        public void setUseNewBUltraModel(int useNewBUltraModel) {
            this.useNewBUltraModel = useNewBUltraModel;
        }

        public int getBlurFlag() {
            return blurFlag;
        }

        public void setBlurFlag(int blurFlag) {
            this.blurFlag = blurFlag;
        }
    }

    /**
     * Holds device thresholds and two name lists. No method here compares a device against them,
     * and both lists stay null until set, so a reader must null-check before iterating.
     */
    public static class SupportDeviceConfig {
        /**
         * Held as a long while minCore is an int; neither has a range check.
         */
        private long minRam;
        private int minCore;
        private List<String> supportList;
        private List<String> notSupportList;

        public long getMinRam() {
            return minRam;
        }

        public void setMinRam(long minRam) {
            this.minRam = minRam;
        }

        public int getMinCore() {
            return minCore;
        }

        public void setMinCore(int minCore) {
            this.minCore = minCore;
        }

        public List<String> getSupportList() {
            return supportList;
        }

        public void setSupportList(List<String> supportList) {
            this.supportList = supportList;
        }

        public List<String> getNotSupportList() {
            return notSupportList;
        }

        public void setNotSupportList(List<String> notSupportList) {
            this.notSupportList = notSupportList;
        }
    }

    /**
     * Shared by sample and cardSample; enabled is an int flag, so a missing value reads 0.
     */
    public static class SampleConfig {
        private String pic;
        private int enabled;

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public int getEnabled() {
            return enabled;
        }

        public void setEnabled(int enabled) {
            this.enabled = enabled;
        }
    }

    /**
     * Holds the same link content in two languages: textCh and textEn for the text, pic and picEn
     * for the picture. Choosing the language is left to the caller.
     */
    public static class PowerConfig {
        private String type;
        private String link;
        private String textCh;
        private String textEn;
        //链接图片地址
        private String pic;
        //链接图片地址
        private String picEn;
        /**
         * Int flag like SampleConfig.enabled; reads 0 when never set.
         */
        private int enabled;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getTextCh() {
            return textCh;
        }

        public void setTextCh(String textCh) {
            this.textCh = textCh;
        }

        public String getTextEn() {
            return textEn;
        }

        public void setTextEn(String textEn) {
            this.textEn = textEn;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public int getEnabled() {
            return enabled;
        }

        public void setEnabled(int enabled) {
            this.enabled = enabled;
        }

        public String getPicEn() {
            return picEn;
        }

        public void setPicEn(String picEn) {
            this.picEn = picEn;
        }
    }

    /**
     * Has two version fields of different types: version is a String and configVersion a float, so
     * they cannot be compared directly. androidUrl and iosUrl are separate per-platform values.
     */
    public static class ModelConfig {
        private String version;
        private String androidUrl;
        private float configVersion;
        private String iosUrl;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getAndroidUrl() {
            return androidUrl;
        }

        public void setAndroidUrl(String androidUrl) {
            this.androidUrl = androidUrl;
        }

        public float getConfigVersion() {
            return configVersion;
        }

        public void setConfigVersion(float configVersion) {
            this.configVersion = configVersion;
        }

        public String getIosUrl() {
            return iosUrl;
        }

        public void setIosUrl(String iosUrl) {
            this.iosUrl = iosUrl;
        }
    }

    /**
     * One FeedbackConfigInfo per language code, zh through ko. A language with no entry reads
     * null, so per-language lookups need a null check.
     * There is one FeedbackConfigInfo per language code, zh through ko, each set on its own and
     * possibly null. The flag here is named enable, while SampleConfig and PowerConfig use
     * enabled, so a shared reader cannot treat them alike by name.
     */
    public static class FeedbackConfig {

        /**
         * enable, errCode and rightCode are plain ints with no range check and read 0 when unset,
         * so an unset errCode and an unset rightCode are equal.
         */
        private int enable;
        private int errCode;
        private int rightCode;
        /**
         * Each language slot is independent, and no fallback between languages exists here, so a
         * missing ko stays null rather than reading en.
         */
        private FeedbackConfigInfo zh;
        private FeedbackConfigInfo en;
        private FeedbackConfigInfo de;
        private FeedbackConfigInfo fr;
        private FeedbackConfigInfo es;
        private FeedbackConfigInfo it;
        private FeedbackConfigInfo ja;
        private FeedbackConfigInfo ko;

        public int getEnable() {
            return enable;
        }

        public void setEnable(int enable) {
            this.enable = enable;
        }

        public int getErrCode() {
            return errCode;
        }

        public void setErrCode(int errCode) {
            this.errCode = errCode;
        }

        public int getRightCode() {
            return rightCode;
        }

        public void setRightCode(int rightCode) {
            this.rightCode = rightCode;
        }

        public FeedbackConfigInfo getZh() {
            return zh;
        }

        public void setZh(FeedbackConfigInfo zh) {
            this.zh = zh;
        }

        public FeedbackConfigInfo getEn() {
            return en;
        }

        public void setEn(FeedbackConfigInfo en) {
            this.en = en;
        }

        public FeedbackConfigInfo getDe() {
            return de;
        }

        public void setDe(FeedbackConfigInfo de) {
            this.de = de;
        }

        public FeedbackConfigInfo getFr() {
            return fr;
        }

        public void setFr(FeedbackConfigInfo fr) {
            this.fr = fr;
        }

        public FeedbackConfigInfo getEs() {
            return es;
        }

        public void setEs(FeedbackConfigInfo es) {
            this.es = es;
        }

        public FeedbackConfigInfo getIt() {
            return it;
        }

        public void setIt(FeedbackConfigInfo it) {
            this.it = it;
        }

        public FeedbackConfigInfo getJa() {
            return ja;
        }

        public void setJa(FeedbackConfigInfo ja) {
            this.ja = ja;
        }

        public FeedbackConfigInfo getKo() {
            return ko;
        }

        public void setKo(FeedbackConfigInfo ko) {
            this.ko = ko;
        }
    }

    /**
     * Holds two strings per language, info and detail. Both are null until set, and neither is
     * checked for emptiness here.
     */
    public static class FeedbackConfigInfo {
        private String info;
        private String detail;

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }
    }
}
