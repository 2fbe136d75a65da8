/*
 * Pairs an EVENT_TYPE with an optional payload object. The one-argument constructor leaves data
 * null, so receivers must check it before use.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Bean;

import com.huawei.livewallpaper.xczjwidgetwin11.Enum.EVENT_TYPE;

public class EventBean {
    public EVENT_TYPE eventType=EVENT_TYPE.OTHER;
    public Object data=null;

    public EventBean(EVENT_TYPE eType)
    {
        eventType=eType;
        data=null;
    }

    public EventBean(EVENT_TYPE eType,Object d)
    {
        eventType=eType;
        data=d;
    }
}
