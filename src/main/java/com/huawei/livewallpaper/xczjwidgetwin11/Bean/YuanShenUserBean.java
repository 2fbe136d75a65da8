/*
 * Serializable entry for one game user: identifiers, nickname, level, region names and two flags.
 * Each is a public field with a pass-through getter and setter, and toString prints every field on
 * one line with the strings quoted.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing the fields changes the derived one, and earlier
 * serialized copies no longer load.
 */
public class YuanShenUserBean implements Serializable {

    public String gameBiz;
    public String region;
    public String gameUid;
    public String nickname;
    /**
     * Level defaults to 0 and the strings default to null until set. No setter checks its input.
     */
    public int level;
    /**
     * The boolean accessors follow the is/set pattern: isChosen() reads this flag and
     * setChosen(boolean) writes it. isOfficial works the same way.
     */
    public boolean isChosen;
    public String regionName;
    public boolean isOfficial;

    public String getGameBiz() {
        return gameBiz;
    }

    public void setGameBiz(String gameBiz) {
        this.gameBiz = gameBiz;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getGameUid() {
        return gameUid;
    }

    public void setGameUid(String gameUid) {
        this.gameUid = gameUid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isChosen() {
        return isChosen;
    }

    public void setChosen(boolean chosen) {
        isChosen = chosen;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public boolean isOfficial() {
        return isOfficial;
    }

    public void setOfficial(boolean official) {
        isOfficial = official;
    }

    @Override
    public String toString() {
        return "YuanShenUserBean{" +
                "gameBiz='" + gameBiz + '\'' +
                ", region='" + region + '\'' +
                ", gameUid='" + gameUid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", level=" + level +
                ", isChosen=" + isChosen +
                ", regionName='" + regionName + '\'' +
                ", isOfficial=" + isOfficial +
                '}';
    }
}
