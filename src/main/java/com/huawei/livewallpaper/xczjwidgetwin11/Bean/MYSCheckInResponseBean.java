/*
 * Holds the check-in reply's code and message; toString prints both for logging.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Bean;

/**
 * Reply of the daily check-in request: retcode 0 is checked in now, -5003 already today.
 */
public class MYSCheckInResponseBean {
    public int retcode;
    public String message;

    @Override
    public String toString() {
        return "MYSCheckInResponseBean{retcode=" + retcode + ", message='" + message + "'}";
    }
}
