/*
 * Request model for a paper cycle analysis call. The top-level object carries app and device
 * identity, a user flag, a session id and lists of test papers. getDefault fills the identity
 * fields from ScApp static state and XAppInfo device details; callers then fill language, cycles,
 * userFlag, sp10, tmzp and sessionId through the setters. The nested static classes form a tree:
 * each CyclePaper holds one Cycle and several Paper lists grouped by test category, and PaperSp10
 * is a smaller paper record. Only three Cycle getters substitute a default when their field is
 * null or empty; every other accessor returns or stores the field as it is.
 */
package com.jalnolor.papersdk.http.reqmodel;

import android.text.TextUtils;

import com.jalnolor.papersdk.ScApp;
import com.jalnolor.papersdk.util.XAppInfo;

import java.util.ArrayList;

/**
 * Plain holder with no validation: every reference field stays null, and userFlag stays 0, until
 * getDefault or a setter assigns it.
 */
public class PaperCyclesAnalysisReq {

    /**
     * Copied from ScApp.unionId by getDefault at the moment it runs, so later changes to
     * ScApp.unionId do not reach an object that already exists.
     */
    private String                 unionId;
    private String                 appId;
    /**
     * Filled by getDefault from XAppInfo.getVersion, using the context that ScApp.getInstance()
     * returns.
     */
    private String                 sdkVersion;
    /**
     * Built by getDefault as producer, one space, then model; for producer "A" and model "B" this
     * gives "A B".
     */
    private String                 phoneModel;
    /**
     * getDefault does not set this, so it stays null unless setLanguage is called before the
     * request is used.
     */
    private String                 language;
    /**
     * Per-cycle payload; each entry pairs one Cycle with its grouped paper lists.
     */
    private ArrayList<CyclePaper>  cycles;
    /**
     * The int default is 0, which is not one of the listed values 1 to 4, so callers must set this
     * explicitly.
     */
    private int                    userFlag;                                                                                                    // 1 全部
    // 2
    // 完成排卵预测
    // 3
    // 完成卵泡预测（未完成排卵预测）
    // 4
    // 未完成排卵预测
    private ArrayList<PaperSp10>   sp10;
    /**
     * Top-level list, kept apart from the tmzp list inside each CyclePaper.
     */
    private ArrayList<Paper>       tmzp;

    /**
     * getDefault does not set this; it stays null until setSessionId is called.
     */
    private String                 sessionId;

    /**
     * ScApp.unionId and ScApp.appId must be assigned, and ScApp.getInstance() must return an
     * instance with a usable context, before this runs, because the values are read here and
     * nowhere else. Each call returns a new object and creates a new XAppInfo.
     */
    public static PaperCyclesAnalysisReq getDefault() {
        PaperCyclesAnalysisReq paperCyclesAnalysisReq = new PaperCyclesAnalysisReq();
        paperCyclesAnalysisReq.setUnionId(ScApp.unionId);
        paperCyclesAnalysisReq.setAppId(ScApp.appId);
        paperCyclesAnalysisReq.setSdkVersion(new XAppInfo(ScApp.getInstance().getContext()).getVersion());
        // Java string concatenation writes "null" for a null part, so a missing producer gives
        // "null B" instead of failing.
        paperCyclesAnalysisReq.setPhoneModel(XAppInfo.getPhoneProducer() + " " + XAppInfo.getPhoneModel());
        return paperCyclesAnalysisReq;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this request.
     */
    public ArrayList<CyclePaper> getCycles() {
        return cycles;
    }

    /**
     * Stores the caller's list reference, so items the caller adds to that list later also appear
     * in this request.
     */
    public void setCycles(ArrayList<CyclePaper> cycles) {
        this.cycles = cycles;
    }

    public int getUserFlag() {
        return userFlag;
    }

    public void setUserFlag(int userFlag) {
        this.userFlag = userFlag;
    }

    public ArrayList<PaperSp10> getSp10() {
        return sp10;
    }

    public void setSp10(ArrayList<PaperSp10> sp10) {
        this.sp10 = sp10;
    }

    public ArrayList<Paper> getTmzp() {
        return tmzp;
    }

    public void setTmzp(ArrayList<Paper> tmzp) {
        this.tmzp = tmzp;
    }

    /**
     * Groups one cycle's data. Each list field starts null, and its getter returns null until the
     * matching setter runs, so readers must check for null before iterating.
     */
    public static class CyclePaper {

        /**
         * The cycle's date markers and status, which the paper lists below belong to.
         */
        private Cycle                 cycle;

        /**
         * The first, third and fourth result lists all carry the same LH note; the field comments
         * do not describe the semi-quantitative list.
         */
        private ArrayList<Paper>      ycQuantitative;        // LH
        private ArrayList<Paper>      ycSemiQuantitative;
        private ArrayList<Paper>      ycQualitative;         // LH
        private ArrayList<Paper>      ycJinxiu;              // LH

        private ArrayList<Paper>      fsh;
        /**
         * Per the field comment, these entries are papers tied to shape features.
         */
        private ArrayList<Paper>      ycArucoShape;          // 形状特征
        /**
         * Per the field comment, ovulation chart papers; distinct from othersPaper and
         * otherPaperInfos.
         */
        private ArrayList<Paper>      ycPaperInfos;          // 排卵图
        /**
         * Holds progesterone and estradiol chart papers, per the field comment. Its name differs
         * from othersPaper by one letter, so it is easy to read or write the wrong list.
         */
        private ArrayList<Paper>      otherPaperInfos;       // 孕酮图，雌二醇图
        /**
         * Uses the smaller PaperSp10 type, unlike every other list in this class.
         */
        private ArrayList<PaperSp10>  sp10;
        /**
         * Per the field comment, sperm motility ovulation chart papers; jjPapers holds the sperm
         * motility papers.
         */
        private ArrayList<Paper>      jjjjPaperInfos;        // 精子活力排卵图
        private ArrayList<Paper>      jjPapers;              // 精子活力
        /**
         * Progesterone papers, per the field comment; otherPaperInfos also lists a progesterone
         * chart, so the two fields hold different sets.
         */
        private ArrayList<Paper>      ldPaperInfos;          // 孕酮
        private ArrayList<Paper>      fshBox;

        /**
         * Its comment names ovulation, progesterone and estradiol charts together, which overlaps
         * what ycPaperInfos and otherPaperInfos describe separately.
         */
        private ArrayList<Paper>      othersPaper;           // 排卵图，孕酮图，雌二醇图 others

        /**
         * Per-cycle counterparts of the top-level tmzp list; the two are separate fields and are
         * not kept in sync.
         */
        private ArrayList<Paper>      tmzp;
        private ArrayList<Paper>      bultra;

        public ArrayList<Paper> getYcSemiQuantitative() {
            return ycSemiQuantitative;
        }

        public void setYcSemiQuantitative(ArrayList<Paper> ycSemiQuantitative) {
            this.ycSemiQuantitative = ycSemiQuantitative;
        }

        public ArrayList<Paper> getYcQuantitative() {
            return ycQuantitative;
        }

        public void setYcQuantitative(ArrayList<Paper> ycQuantitative) {
            this.ycQuantitative = ycQuantitative;
        }

        public ArrayList<Paper> getOthersPaper() {
            return othersPaper;
        }

        public void setOthersPaper(ArrayList<Paper> othersPaper) {
            this.othersPaper = othersPaper;
        }

        public ArrayList<Paper> getYcJinxiu() {
            return ycJinxiu;
        }

        public void setYcJinxiu(ArrayList<Paper> ycJinxiu) {
            this.ycJinxiu = ycJinxiu;
        }

        public Cycle getCycle() {
            return cycle;
        }

        public void setCycle(Cycle cycle) {
            this.cycle = cycle;
        }

        public ArrayList<Paper> getYcArucoShape() {
            return ycArucoShape;
        }

        public void setYcArucoShape(ArrayList<Paper> ycArucoShape) {
            this.ycArucoShape = ycArucoShape;
        }

        public ArrayList<Paper> getYcPaperInfos() {
            return ycPaperInfos;
        }

        public void setYcPaperInfos(ArrayList<Paper> ycPaperInfos) {
            this.ycPaperInfos = ycPaperInfos;
        }

        public ArrayList<Paper> getOtherPaperInfos() {
            return otherPaperInfos;
        }

        public void setOtherPaperInfos(ArrayList<Paper> otherPaperInfos) {
            this.otherPaperInfos = otherPaperInfos;
        }

        public ArrayList<Paper> getYcQualitative() {
            return ycQualitative;
        }

        public void setYcQualitative(ArrayList<Paper> ycQualitative) {
            this.ycQualitative = ycQualitative;
        }

        public ArrayList<Paper> getFsh() {
            return fsh;
        }

        public void setFsh(ArrayList<Paper> fsh) {
            this.fsh = fsh;
        }

        public ArrayList<PaperSp10> getSp10() {
            return sp10;
        }

        public void setSp10(ArrayList<PaperSp10> sp10) {
            this.sp10 = sp10;
        }

        public ArrayList<Paper> getJjjjPaperInfos() {
            return jjjjPaperInfos;
        }

        public void setJjjjPaperInfos(ArrayList<Paper> jjjjPaperInfos) {
            this.jjjjPaperInfos = jjjjPaperInfos;
        }

        public ArrayList<Paper> getJjPapers() {
            return jjPapers;
        }

        public void setJjPapers(ArrayList<Paper> jjPapers) {
            this.jjPapers = jjPapers;
        }

        public ArrayList<Paper> getLdPaperInfos() {
            return ldPaperInfos;
        }

        public void setLdPaperInfos(ArrayList<Paper> ldPaperInfos) {
            this.ldPaperInfos = ldPaperInfos;
        }

        public ArrayList<Paper> getFshBox() {
            return fshBox;
        }

        public void setFshBox(ArrayList<Paper> fshBox) {
            this.fshBox = fshBox;
        }

        public ArrayList<Paper> getTmzp() {
            return tmzp;
        }

        public void setTmzp(ArrayList<Paper> tmzp) {
            this.tmzp = tmzp;
        }

        public ArrayList<Paper> getBultra() {
            return bultra;
        }

        public void setBultra(ArrayList<Paper> bultra) {
            this.bultra = bultra;
        }

    }

    /**
     * Dates and markers for one cycle, all stored as Strings except cycleNumber. Field comments
     * mark each as confirmed or forecast.
     */
    public static class Cycle {

        /**
         * getCycleType returns "1" when this is null or empty, so an unset cycle reads as the
         * second listed type, not "0".
         */
        private String cycleType;                   // 排卵预测周期类型：0、排卵预测无意义 1、卵泡预测->排卵预测
        // 2、不完全卵泡预测--排卵预测 3、排卵预测->卵泡预测
        private String cycleEnd;                    // 1:周期结束 0:周期进行中
        /**
         * Stays 0 unless setCycleNumber is called; no code here checks its range.
         */
        private int    cycleNumber;
        private String menstruationStartConfirm;    // 确认
        private String menstruationEndForecast;     // 预测
        private String menstruationEndConfirm;      // 确认
        /**
         * The field comments say this and ovulationDayUserRecord are based on user records, with a
         * merge field of 1.
         */
        private String ovulationDayUserRecordBasis; // 预测 根据用户记录,合并字段为1
        private String ovulationDayUserRecord;      // 确认 根据用户记录,合并字段为1
        private String fertileStartConfirm;         // 确认
        private String fertileEndConfirm;           // 确认
        private String dangerStartConfirm;          // 确认
        private String dangerEndConfirm;            // 确认
        private String ovulationDayBBTRiseDay;      // 确认-BBT上升
        private String ovulationDayLhUp;            // 确认-LH上升
        private String ovulationDayLhPeak;          // 确认-LH峰值
        private String ovulationDayBUltraUp;        // 确认-超声上升
        private String ovulationDayConfirm;         // 确认
        private String ovulationDayNextMenstruation;// 预测-最佳确定日期距下次月经的时间
        /**
         * Per the field comment, a composite forecast ovulation day, separate from
         * ovulationDayConfirm.
         */
        private String ovulationDayForecast;        // 复合预测排卵日

        /**
         * The peak-day marker has no getter default; it reads back exactly as set, null included.
         */
        private String peakDay;                     // 峰值
        private String menstruationStartForecast;   // 预测
        private String fertileStartForecast;        // 预测
        private String dangerStartForecast;         // 预测
        private String fertileEndForecast;          // 预测
        private String dangerEndForecast;           // 预测
        private String nextMenstruationStartForecast; // 预测
        private String nextMenstruationEndForecast; // 预测
        private String nextFertileStartForecast;    // 预测
        private String nextFertileEndForecast;      // 预测
        private String nextOvulateForecast;         // 预测
        private String nextDangerStartForecast;     // 预测
        private String nextDangerEndForecast;       // 预测

        /**
         * Unlike cycleType, cycleEnd and ovulationDayLhPeak, this getter and the others without a
         * check return the raw field, which may be null.
         */
        public String getNextMenstruationEndForecast() {
            return nextMenstruationEndForecast;
        }

        public void setNextMenstruationEndForecast(String nextMenstruationEndForecast) {
            this.nextMenstruationEndForecast = nextMenstruationEndForecast;
        }

        public String getFertileStartConfirm() {
            return fertileStartConfirm;
        }

        public void setFertileStartConfirm(String fertileStartConfirm) {
            this.fertileStartConfirm = fertileStartConfirm;
        }

        public String getDangerStartConfirm() {
            return dangerStartConfirm;
        }

        public void setDangerStartConfirm(String dangerStartConfirm) {
            this.dangerStartConfirm = dangerStartConfirm;
        }

        public String getNextOvulateForecast() {
            return nextOvulateForecast;
        }

        public void setNextOvulateForecast(String nextOvulateForecast) {
            this.nextOvulateForecast = nextOvulateForecast;
        }

        public String getDangerEndForecast() {
            return dangerEndForecast;
        }

        public void setDangerEndForecast(String dangerEndForecast) {
            this.dangerEndForecast = dangerEndForecast;
        }

        public String getOvulationDayUserRecordBasis() {
            return ovulationDayUserRecordBasis;
        }

        public void setOvulationDayUserRecordBasis(String ovulationDayUserRecordBasis) {
            this.ovulationDayUserRecordBasis = ovulationDayUserRecordBasis;
        }

        public String getNextFertileStartForecast() {
            return nextFertileStartForecast;
        }

        public void setNextFertileStartForecast(String nextFertileStartForecast) {
            this.nextFertileStartForecast = nextFertileStartForecast;
        }

        public String getNextFertileEndForecast() {
            return nextFertileEndForecast;
        }

        public void setNextFertileEndForecast(String nextFertileEndForecast) {
            this.nextFertileEndForecast = nextFertileEndForecast;
        }

        public String getDangerEndConfirm() {
            return dangerEndConfirm;
        }

        public void setDangerEndConfirm(String dangerEndConfirm) {
            this.dangerEndConfirm = dangerEndConfirm;
        }

        public String getOvulationDayUserRecord() {
            return ovulationDayUserRecord;
        }

        public void setOvulationDayUserRecord(String ovulationDayUserRecord) {
            this.ovulationDayUserRecord = ovulationDayUserRecord;
        }

        public int getCycleNumber() {
            return cycleNumber;
        }

        public void setCycleNumber(int cycleNumber) {
            this.cycleNumber = cycleNumber;
        }

        public String getMenstruationStartConfirm() {
            return menstruationStartConfirm;
        }

        public void setMenstruationStartConfirm(String menstruationStartConfirm) {
            this.menstruationStartConfirm = menstruationStartConfirm;
        }

        public String getNextMenstruationStartForecast() {
            return nextMenstruationStartForecast;
        }

        public void setNextMenstruationStartForecast(String nextMenstruationStartForecast) {
            this.nextMenstruationStartForecast = nextMenstruationStartForecast;
        }

        public String getNextDangerEndForecast() {
            return nextDangerEndForecast;
        }

        public void setNextDangerEndForecast(String nextDangerEndForecast) {
            this.nextDangerEndForecast = nextDangerEndForecast;
        }

        public String getFertileEndConfirm() {
            return fertileEndConfirm;
        }

        public void setFertileEndConfirm(String fertileEndConfirm) {
            this.fertileEndConfirm = fertileEndConfirm;
        }

        public String getOvulationDayConfirm() {
            return ovulationDayConfirm;
        }

        public void setOvulationDayConfirm(String ovulationDayConfirm) {
            this.ovulationDayConfirm = ovulationDayConfirm;
        }

        public String getMenstruationEndForecast() {
            return menstruationEndForecast;
        }

        public void setMenstruationEndForecast(String menstruationEndForecast) {
            this.menstruationEndForecast = menstruationEndForecast;
        }

        public String getMenstruationStartForecast() {
            return menstruationStartForecast;
        }

        public void setMenstruationStartForecast(String menstruationStartForecast) {
            this.menstruationStartForecast = menstruationStartForecast;
        }

        public String getMenstruationEndConfirm() {
            return menstruationEndConfirm;
        }

        public void setMenstruationEndConfirm(String menstruationEndConfirm) {
            this.menstruationEndConfirm = menstruationEndConfirm;
        }

        public String getFertileEndForecast() {
            return fertileEndForecast;
        }

        public void setFertileEndForecast(String fertileEndForecast) {
            this.fertileEndForecast = fertileEndForecast;
        }

        public String getOvulationDayBBTRiseDay() {
            return ovulationDayBBTRiseDay;
        }

        public void setOvulationDayBBTRiseDay(String ovulationDayBBTRiseDay) {
            this.ovulationDayBBTRiseDay = ovulationDayBBTRiseDay;
        }

        public String getPeakDay() {
            return peakDay;
        }

        public void setPeakDay(String peakDay) {
            this.peakDay = peakDay;
        }

        public String getFertileStartForecast() {
            return fertileStartForecast;
        }

        public void setFertileStartForecast(String fertileStartForecast) {
            this.fertileStartForecast = fertileStartForecast;
        }

        public String getDangerStartForecast() {
            return dangerStartForecast;
        }

        public void setDangerStartForecast(String dangerStartForecast) {
            this.dangerStartForecast = dangerStartForecast;
        }

        public String getOvulationDayNextMenstruation() {
            return ovulationDayNextMenstruation;
        }

        public void setOvulationDayNextMenstruation(String ovulationDayNextMenstruation) {
            this.ovulationDayNextMenstruation = ovulationDayNextMenstruation;
        }

        public String getNextDangerStartForecast() {
            return nextDangerStartForecast;
        }

        public void setNextDangerStartForecast(String nextDangerStartForecast) {
            this.nextDangerStartForecast = nextDangerStartForecast;
        }

        public String getOvulationDayForecast() {
            return ovulationDayForecast;
        }

        public void setOvulationDayForecast(String ovulationDayForecast) {
            this.ovulationDayForecast = ovulationDayForecast;
        }

        /**
         * Returns "0" for both null and "", so a caller cannot tell an unset peak from one
         * explicitly set to "0"; for example, after setOvulationDayLhPeak("") this returns "0".
         */
        public String getOvulationDayLhPeak() {
            if (TextUtils.isEmpty(ovulationDayLhPeak)) {
                return "0";
            }
            return ovulationDayLhPeak;
        }

        /**
         * Stores the value as given; the "0" substitution happens only when the field is read.
         */
        public void setOvulationDayLhPeak(String ovulationDayLhPeak) {
            this.ovulationDayLhPeak = ovulationDayLhPeak;
        }

        /**
         * After setCycleEnd(null) this returns "0"; after setCycleEnd("1") it returns "1". The
         * default is applied on read and never written back to the field.
         */
        public String getCycleEnd() {
            if (TextUtils.isEmpty(cycleEnd)) {
                return "0";
            }
            return cycleEnd;
        }

        public void setCycleEnd(String cycleEnd) {
            this.cycleEnd = cycleEnd;
        }

        /**
         * Defaults to "1" rather than "0"; for example, a new Cycle returns "1" here even though
         * "0" is also a listed type.
         */
        public String getCycleType() {
            if (TextUtils.isEmpty(cycleType)) {
                return "1";
            }
            return cycleType;
        }

        public void setCycleType(String cycleType) {
            this.cycleType = cycleType;
        }

        /**
         * Has no default, unlike getOvulationDayLhPeak, so it can return null or an empty string.
         */
        public String getOvulationDayLhUp() {
            return ovulationDayLhUp;
        }

        public void setOvulationDayLhUp(String ovulationDayLhUp) {
            this.ovulationDayLhUp = ovulationDayLhUp;
        }

        public String getOvulationDayBUltraUp() {
            return ovulationDayBUltraUp;
        }

        public void setOvulationDayBUltraUp(String ovulationDayBUltraUp) {
            this.ovulationDayBUltraUp = ovulationDayBUltraUp;
        }
    }

    /**
     * One test paper reading. The comments mark value as fluorescence intensity and fValue as
     * intensity times time; each is set on its own, and neither is derived from the other here.
     */
    public static class Paper {
        private String paperId;                  // SDK 客户端 -> 服务端
        private double value;                    // 荧光强度
        private double fValue;                   // 荧光强度X时间
        /**
         * The field comment marks this as the detection timestamp on the client side, not a packet
         * time; it stays 0 unless setTimestamp is called.
         */
        private long   timestamp;                // 客户端此项为检测时间戳，不是packet
        private int    brand;                    // 纸片品牌
        /**
         * ratio defaults to 0, but manualRatio and manualValue start at -1, so a Paper whose
         * manual setters are never called carries -1 in both.
         */
        private float  ratio;                    // 质检的ratio,底板值
        private float  manualRatio = -1;         // 人工确认的ratio
        /**
         * Defaults to 0, which the comment defines as non-peak, so an unset paper reads as not a
         * peak.
         */
        private int    manualPeak;               // 人工确认的结果为峰值 1:峰值 0:非峰值
        private int    manualValue         = -1; // 人工确认的结果为排卵预测的峰值日
        /**
         * Defaults to 0, which the comment defines as normal, so a paper counts as normal unless
         * setFlag(1) is called.
         */
        private int    flag;                     // 0正常 1异常

        public void setValue(double value) {
            this.value = value;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public double getValue() {
            return value;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public int getBrand() {
            return brand;
        }

        public void setBrand(int brand) {
            this.brand = brand;
        }

        public float getRatio() {
            return ratio;
        }

        public void setRatio(float ratio) {
            this.ratio = ratio;
        }

        public int getManualPeak() {
            return manualPeak;
        }

        public void setManualPeak(int manualPeak) {
            this.manualPeak = manualPeak;
        }

        public int getManualValue() {
            return manualValue;
        }

        public void setManualValue(int manualValue) {
            this.manualValue = manualValue;
        }

        /**
         * Returns -1 when setManualRatio has not been called, per the field initializer.
         */
        public float getManualRatio() {
            return manualRatio;
        }

        public void setManualRatio(float manualRatio) {
            this.manualRatio = manualRatio;
        }

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        /**
         * Reads fValue, not value; the two fields are independent, so setting one leaves the other
         * at its current value.
         */
        public double getfValue() {
            return fValue;
        }

        public void setfValue(double fValue) {
            this.fValue = fValue;
        }

        public String getPaperId() {
            return paperId;
        }

        public void setPaperId(String paperId) {
            this.paperId = paperId;
        }
    }

    /**
     * Smaller paper record with only an id, a timestamp and a ratio; it has no value, brand,
     * manual or flag fields, so it cannot stand in where a Paper is expected.
     */
    public static class PaperSp10 {

        private String paperId;        // SDK 客户端 -> 服务端
        /**
         * Stays 0 unless setTimestamp is called.
         */
        private long   timestamp;
        /**
         * Defaults to 0; unlike Paper.manualRatio, it has no -1 marker value.
         */
        private float  ratio;

        public String getPaperId() {
            return paperId;
        }

        public void setPaperId(String paperId) {
            this.paperId = paperId;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public float getRatio() {
            return ratio;
        }

        public void setRatio(float ratio) {
            this.ratio = ratio;
        }
    }

}
