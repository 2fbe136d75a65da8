/*
 * Tap targets saved by the voice-command editor; SoundContralServer reads them back and taps the
 * centre of each target.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Bean;

/**
 * Where the voice commands tap: a,b are the x,y of the "dz" target, c,d of the "sc" target (the
 * top-left corners of the editor's two buttons, in screen pixels), e the buttons' width.
 */
public class SoundContralBean {
    public float a;
    public float b;
    public float c;
    public float d;
    public int e;
}
