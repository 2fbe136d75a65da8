/*
 * Serializable holder for a game status snapshot: resin, daily tasks, resin discounts,
 * expeditions, home coin and a transformer, plus the time of the last refresh. Each value is a
 * public field with a plain getter and setter, so both routes read and write the same storage with
 * no checks or conversions. Nested Transformer and Expeditions objects are held by reference, and
 * toString prints them through their own toString.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and adding, removing
 * or retyping fields makes earlier serialized copies fail to load. Serialization also walks
 * transformer and every expedition, so those types must be serializable whenever they are
 * non-null.
 */
public class YuanShenGameInfoBean implements Serializable {

    /**
     * Starts at -1 instead of 0, so a snapshot whose update time was never set can be told apart
     * from one set to zero. The unit is whatever the caller stores.
     */
    public long rencentUpdateTime=-1;
    public int currentResin;
    public int maxResin;
    /**
     * Recovery times are kept as raw strings, and the bean neither parses nor validates them.
     */
    public String resinRecoveryTime;
    public int finishedTaskNum;
    public int totalTaskNum;
    /**
     * The accessors for this flag are getExtraTaskRewardReceived and setExtraTaskRewardReceived,
     * not an is-prefixed getter.
     */
    public boolean isExtraTaskRewardReceived;
    public int remainResinDiscountNum;
    public int resinDiscountNumLimit;
    public int currentExpeditionNum;
    public int maxExpeditionNum;
    public int currentHomeCoin;
    public int maxHomeCoin;
    public String homeCoinRecoveryTime;
    public String calendarUrl;
    public Transformer transformer;
    /**
     * Stays null until set. The getter returns this same list, so changes made through it change
     * the bean.
     */
    public List<Expeditions> expeditions;

    public long getRencentUpdateTime() {
        return rencentUpdateTime;
    }

    public void setRencentUpdateTime(long rencentUpdateTime) {
        this.rencentUpdateTime = rencentUpdateTime;
    }

    public int getCurrentResin() {
        return currentResin;
    }

    public void setCurrentResin(int currentResin) {
        this.currentResin = currentResin;
    }

    public int getMaxResin() {
        return maxResin;
    }

    public void setMaxResin(int maxResin) {
        this.maxResin = maxResin;
    }

    public String getResinRecoveryTime() {
        return resinRecoveryTime;
    }

    public void setResinRecoveryTime(String resinRecoveryTime) {
        this.resinRecoveryTime = resinRecoveryTime;
    }

    public int getFinishedTaskNum() {
        return finishedTaskNum;
    }

    public void setFinishedTaskNum(int finishedTaskNum) {
        this.finishedTaskNum = finishedTaskNum;
    }

    public int getTotalTaskNum() {
        return totalTaskNum;
    }

    public void setTotalTaskNum(int totalTaskNum) {
        this.totalTaskNum = totalTaskNum;
    }

    public boolean getExtraTaskRewardReceived() {
        return isExtraTaskRewardReceived;
    }

    public void setExtraTaskRewardReceived(boolean extraTaskRewardReceived) {
        isExtraTaskRewardReceived = extraTaskRewardReceived;
    }

    public int getRemainResinDiscountNum() {
        return remainResinDiscountNum;
    }

    public void setRemainResinDiscountNum(int remainResinDiscountNum) {
        this.remainResinDiscountNum = remainResinDiscountNum;
    }

    public int getResinDiscountNumLimit() {
        return resinDiscountNumLimit;
    }

    public void setResinDiscountNumLimit(int resinDiscountNumLimit) {
        this.resinDiscountNumLimit = resinDiscountNumLimit;
    }

    public int getCurrentExpeditionNum() {
        return currentExpeditionNum;
    }

    public void setCurrentExpeditionNum(int currentExpeditionNum) {
        this.currentExpeditionNum = currentExpeditionNum;
    }

    public int getMaxExpeditionNum() {
        return maxExpeditionNum;
    }

    public void setMaxExpeditionNum(int maxExpeditionNum) {
        this.maxExpeditionNum = maxExpeditionNum;
    }

    public List<Expeditions> getExpeditions() {
        return expeditions;
    }

    public void setExpeditions(List<Expeditions> expeditions) {
        this.expeditions = expeditions;
    }

    public int getCurrentHomeCoin() {
        return currentHomeCoin;
    }

    public void setCurrentHomeCoin(int currentHomeCoin) {
        this.currentHomeCoin = currentHomeCoin;
    }

    public int getMaxHomeCoin() {
        return maxHomeCoin;
    }

    public void setMaxHomeCoin(int maxHomeCoin) {
        this.maxHomeCoin = maxHomeCoin;
    }

    public String getHomeCoinRecoveryTime() {
        return homeCoinRecoveryTime;
    }

    public void setHomeCoinRecoveryTime(String homeCoinRecoveryTime) {
        this.homeCoinRecoveryTime = homeCoinRecoveryTime;
    }

    public String getCalendarUrl() {
        return calendarUrl;
    }

    public void setCalendarUrl(String calendarUrl) {
        this.calendarUrl = calendarUrl;
    }

    public Transformer getTransformer() {
        return transformer;
    }

    public void setTransformer(Transformer transformer) {
        this.transformer = transformer;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null prints as 'null'. Expeditions
        // appear between the expedition counts and the home coin fields, not in declaration order.
        return "YuanShenGameInfoBean{" +
                "rencentUpdateTime=" + rencentUpdateTime +
                ", currentResin=" + currentResin +
                ", maxResin=" + maxResin +
                ", resinRecoveryTime='" + resinRecoveryTime + '\'' +
                ", finishedTaskNum=" + finishedTaskNum +
                ", totalTaskNum=" + totalTaskNum +
                ", isExtraTaskRewardReceived=" + isExtraTaskRewardReceived +
                ", remainResinDiscountNum=" + remainResinDiscountNum +
                ", resinDiscountNumLimit=" + resinDiscountNumLimit +
                ", currentExpeditionNum=" + currentExpeditionNum +
                ", maxExpeditionNum=" + maxExpeditionNum +
                ", expeditions=" + expeditions +
                ", currentHomeCoin=" + currentHomeCoin +
                ", maxHomeCoin=" + maxHomeCoin +
                ", homeCoinRecoveryTime='" + homeCoinRecoveryTime + '\'' +
                ", calendarUrl='" + calendarUrl + '\'' +
                ", transformer=" + transformer +
                '}';
    }
}
