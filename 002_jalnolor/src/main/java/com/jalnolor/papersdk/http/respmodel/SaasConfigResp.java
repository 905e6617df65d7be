package com.jalnolor.papersdk.http.respmodel;

import java.util.List;

public class SaasConfigResp extends BaseModel {

    public SaasConfigResp.Data data;

    public SaasConfigResp.Data getData() {
        return data;
    }

    public void setData(SaasConfigResp.Data data) {
        this.data = data;
    }

    /**
     * config is plain text, and Data never refers to SaasConfig. Turning the string into a
     * SaasConfig therefore happens outside this class.
     */
    public static class Data {

        public String config;

        public String getConfig() {
            return config;
        }

        public void setConfig(String config) {
            this.config = config;
        }
    }


    /**
     * These are the top-level settings. Each nested config object stays null when not set, so
     * every getter result needs a null check before use. useNewModel is an int flag, not a
     * boolean.
     */
    public static class SaasConfig {

        public int useNewModel;
        public PowerConfig paperPowerByShacre;
        public ModelConfig modelConfig;
        public SupportDeviceConfig supportDevice;
        public SampleConfig sample;
        public FeedbackConfig feedback;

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

    }

    /**
     * There is one FeedbackConfigInfo per language code, zh through ko, each set on its own and
     * possibly null. The flag here is named enable, while SampleConfig and PowerConfig use
     * enabled, so a shared reader cannot treat them alike by name.
     */
    public static class FeedbackConfig {

        public int enable;
        public int errCode;
        public int rightCode;

        public FeedbackConfigInfo zh;
        public FeedbackConfigInfo en;
        public FeedbackConfigInfo de;
        public FeedbackConfigInfo fr;
        public FeedbackConfigInfo es;
        public FeedbackConfigInfo it;
        public FeedbackConfigInfo ja;
        public FeedbackConfigInfo ko;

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
         * Despite the deeper indentation, this class and the ones below are members of
         * SaasConfigResp, not of FeedbackConfig. From outside they are named
         * SaasConfigResp.FeedbackConfigInfo and so on.
         */
        public static class FeedbackConfigInfo{

            public String info;
            public String detail;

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


        public static class ModelConfig{

            public String version;
            /**
             * configVersion is a float, while version is a String. A float cannot hold most
             * decimals exactly: 1.1f is about 1.10000002, so configVersion == 1.1 (a double) is
             * false. Compare against float literals or with a tolerance.
             */
            public float configVersion;
            public String androidUrl;
            public String iosUrl;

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


        public static class SupportDeviceConfig{

            /**
             * The setters store the list they are given, not a copy, and the getters hand back
             * that same list. Changes made through either side show up in this config.
             */
            public long minRam;
            public int minCore;
            public List<String> supportList;
            public List<String> notSupportList;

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



        public static class SampleConfig{

            public String pic;
            public int enabled;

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


        public static class PowerConfig{

            public String type;
            public String link;
            /**
             * Only two text variants, textCh and textEn, and two pictures, pic and picEn, exist
             * here, unlike the per-language set in FeedbackConfig.
             */
            public String textCh;
            public String textEn;
            //链接图片地址
            public String pic;
            //链接图片地址
            public String picEn;
            public int enabled;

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
    }
