/*
 * Keeps at most one Visualizer, on session 0. Each registration releases the previous Visualizer
 * and builds a new one that sends both waveform and FFT frames to the new listener. Any failure
 * while setting it up goes to ErrorReporter.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.LiveWallpaper.android;

import android.media.audiofx.Visualizer;

import utils.ErrorReporter;

/**
 * The music that the phone plays, captured for the scenes: its waveform and its spectrum, through
 * Android's Visualizer on the output mix (RECORD_AUDIO).
 */
public class DialogUtils {
    public interface WaveformListener {
        /** The spectrum (FFT) of the music. */
        void onWaveform(byte[] data, int samplingRate);

        void onWaveformBytes(byte[] waveform, int samplingRate);
    }

    private static Visualizer visualizer;

    public static void registerWaveformListener(WaveformListener listener) {
        try {
            if (visualizer != null) {
                visualizer.release();
            }
            visualizer = new Visualizer(0);
            // Uses the smallest supported capture size, so each frame is short.
            visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[0]);
            visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
                @Override
                public void onWaveFormDataCapture(Visualizer v, byte[] waveform, int samplingRate) {
                    listener.onWaveformBytes(waveform, samplingRate);
                }

                @Override
                public void onFftDataCapture(Visualizer v, byte[] fft, int samplingRate) {
                    listener.onWaveform(fft, samplingRate);
                }
            }, Visualizer.getMaxCaptureRate() / 2, true, true);
            visualizer.setEnabled(true);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }
}
