/*
 * Runs speech recognition as a loop through one shared instance. start() tears down any running
 * recognizer, stores the listener, builds a free-form zh-CN recognition intent and begins
 * listening. Each result or error starts the next utterance with that same intent, until stop()
 * destroys the recognizer. A null recognizer field is the stopped state: isRunning reports it, and
 * listenAgain checks it so that callbacks arriving after stop() start nothing.
 */
package utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens for spoken phrases through the system's speech recognizer, one utterance after another
 * until it is stopped, and hands each utterance's candidate phrases to its listener.
 */
public class VoiceRecognizer implements RecognitionListener {
    public interface PhraseListener {
        void onPhrases(List<String> phrases);
    }

    private static final VoiceRecognizer instance = new VoiceRecognizer();
    /**
     * Non-null only between start() and stop().
     */
    private SpeechRecognizer recognizer;
    private PhraseListener listener;
    private Intent listenIntent;

    public static VoiceRecognizer getInstance() {
        return instance;
    }

    public boolean isRunning() {
        return recognizer != null;
    }

    public void start(Context context, PhraseListener listener) {
        // Destroys any earlier recognizer first so two never listen at once; the old listener is
        // then replaced.
        stop();
        this.listener = listener;
        recognizer = SpeechRecognizer.createSpeechRecognizer(context);
        recognizer.setRecognitionListener(this);
        listenIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
        recognizer.startListening(listenIntent);
    }

    public void stop() {
        if (recognizer != null) {
            recognizer.destroy();
            recognizer = null;
        }
    }

    /** The next utterance: the recognizer ends after each one. */
    private void listenAgain() {
        // Skips restarting once stop() has nulled the recognizer, which ends the loop.
        if (recognizer != null) {
            recognizer.startListening(listenIntent);
        }
    }

    @Override
    public void onResults(Bundle results) {
        ArrayList<String> phrases = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if (phrases != null && listener != null) {
            listener.onPhrases(phrases);
        }
        // Runs even when the bundle holds no phrases or no listener is set, so the loop keeps
        // going.
        listenAgain();
    }

    @Override
    public void onError(int error) {
        // Any error code just starts the next utterance; errors never reach the listener.
        listenAgain();
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }
}
