/*
 * Serializable holder for three strings: avatarSideIcon, status and remainedTime. It has getters,
 * setters and a toString that quotes each value.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Bean;

import java.io.Serializable;

public class Expeditions implements Serializable {

    /**
     * The fields have no initializer, so they stay null until set and toString prints them as
     * null.
     */
    public String avatarSideIcon;

    public String status;

    public String remainedTime;

    public String getAvatarSideIcon() {
        return avatarSideIcon;
    }

    public void setAvatarSideIcon(String avatarSideIcon) {
        this.avatarSideIcon = avatarSideIcon;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemainedTime() {
        return remainedTime;
    }

    public void setRemainedTime(String remainedTime) {
        this.remainedTime = remainedTime;
    }

    @Override
    public String toString() {
        return "Expeditions{" +
                "avatarSideIcon='" + avatarSideIcon + '\'' +
                ", status='" + status + '\'' +
                ", remainedTime='" + remainedTime + '\'' +
                '}';
    }
}
