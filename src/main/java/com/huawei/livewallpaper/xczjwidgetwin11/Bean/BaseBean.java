/*
 * Shared fields of the serializable start-menu and tile beans; both are zero until set.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Bean;

import java.io.Serializable;

/**
 * Base of the start-menu and tile beans: type is the subclass's code, groupId the group it sits in.
 */
public class BaseBean implements Serializable {
    public int type=0;
    public long groupId=0;
}
