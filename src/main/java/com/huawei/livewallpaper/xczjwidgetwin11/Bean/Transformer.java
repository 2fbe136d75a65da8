/*
 * Serializable holder for an obtained flag, a RecoveryTime value and a wiki string, with getters,
 * setters and toString.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Bean;

import java.io.Serializable;

public class Transformer implements Serializable {

    public boolean obtained;

    /**
     * Null until set. A non-null value must itself be Serializable, or writing this object throws
     * NotSerializableException.
     */
    public RecoveryTime recoveryTime;

    public String wiki;

    public boolean isObtained() {
        return obtained;
    }

    public void setObtained(boolean obtained) {
        this.obtained = obtained;
    }

    public RecoveryTime getRecoveryTime() {
        return recoveryTime;
    }

    public void setRecoveryTime(RecoveryTime recoveryTime) {
        this.recoveryTime = recoveryTime;
    }

    public String getWiki() {
        return wiki;
    }

    public void setWiki(String wiki) {
        this.wiki = wiki;
    }

    @Override
    public String toString() {
        return "Transformer{" +
                "obtained=" + obtained +
                ", recoveryTime=" + recoveryTime +
                ", wiki='" + wiki + '\'' +
                '}';
    }
}
