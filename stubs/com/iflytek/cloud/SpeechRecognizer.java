/*
 * startListening returns 1 while a dictation is running and 2 when the audio file can't be opened;
 * otherwise it starts the recorder thread, posts recognition to the main thread and returns 0. The
 * volume is the RMS scaled so that 32768 maps to 30, so an RMS of 16384 gives 15. stopListening
 * reports onEndOfSpeech only when recording was running, while cancel and destroy stop without
 * reporting it. Only the language "en_us" selects en-US; any other value, or none, gives zh-CN.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Small replacement for the speech SDK's dictation, which is not served. startListening records
 * 16-bit mono PCM with AudioRecord at "sample_rate" into the "asr_audio_path" file, reports the
 * level of each buffer as a volume from 0 to 30, and hands recognition to android.speech: partial
 * and final results come back as {"ws":[{"cw":[{"w":text}, ...]}]}, errors as SpeechError. The
 * recording is closed before the last result or an error is reported. Callbacks run on the main
 * thread.
 */
public class SpeechRecognizer {
    private static final int ERROR_BUSY = 1;
    private static final int ERROR_AUDIO = 2;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<String, String>();
    private RecognizerListener listener;
    private android.speech.SpeechRecognizer recognizer;
    private AudioRecord record;
    private Thread recorder;
    private volatile boolean listening;

    private SpeechRecognizer(Context context) {
        this.context = context;
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener initListener) {
        SpeechRecognizer recognizer = new SpeechRecognizer(context);
        if (initListener != null) {
            initListener.onInit(0);
        }
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        params.put(key, value);
        return true;
    }

    public boolean isListening() {
        return listening;
    }

    public int startListening(RecognizerListener recognizerListener) {
        if (listening) {
            return ERROR_BUSY;
        }
        int rate = Integer.parseInt(params.containsKey("sample_rate") ? params.get("sample_rate") : "16000");
        File file = new File(params.get("asr_audio_path"));
        OutputStream out;
        try {
            file.getParentFile().mkdirs();
            out = new FileOutputStream(file);
        } catch (IOException e) {
            return ERROR_AUDIO;
        }
        int size = Math.max(AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 1024);
        record = new AudioRecord(MediaRecorder.AudioSource.MIC, rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
        record.startRecording();
        listener = recognizerListener;
        listening = true;
        recorder = new Thread(() -> recordTo(out, size), "SpeechRecorder");
        recorder.start();
        main.post(() -> {
            recognizer = android.speech.SpeechRecognizer.createSpeechRecognizer(context);
            recognizer.setRecognitionListener(recognitionListener);
            String language = "en_us".equals(params.get("language")) ? "en-US" : "zh-CN";
            recognizer.startListening(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                    .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                    .putExtra(RecognizerIntent.EXTRA_LANGUAGE, language)
                    .putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true));
            listener.onBeginOfSpeech();
        });
        return 0;
    }

    private void recordTo(OutputStream out, int size) {
        byte[] buffer = new byte[size];
        try {
            while (listening) {
                int n = record.read(buffer, 0, buffer.length);
                if (n > 0) {
                    out.write(buffer, 0, n);
                    final int volume = volumeOf(buffer, n);
                    main.post(() -> listener.onVolumeChanged(volume));
                }
            }
        } catch (IOException e) {
            main.post(() -> listener.onError(new SpeechError(ERROR_AUDIO, "audio file error")));
        } finally {
            try {
                out.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** The RMS level of little-endian 16-bit samples, scaled to 0..30. */
    private static int volumeOf(byte[] pcm, int length) {
        long sum = 0;
        int samples = length / 2;
        for (int i = 0; i + 1 < length; i += 2) {
            int sample = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
            sum += (long) sample * sample;
        }
        double rms = samples == 0 ? 0 : Math.sqrt((double) sum / samples);
        return (int) Math.min(30, Math.round(rms * 30 / 32768));
    }

    /** Ends recording and waits until the file is closed; false when nothing was recording. */
    private boolean stopRecording() {
        if (!listening) {
            return false;
        }
        listening = false;
        try {
            recorder.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        record.stop();
        record.release();
        return true;
    }

    public void stopListening() {
        if (recognizer != null) {
            recognizer.stopListening();
        }
        if (stopRecording()) {
            listener.onEndOfSpeech();
        }
    }

    public void cancel() {
        if (recognizer != null) {
            recognizer.cancel();
        }
        stopRecording();
    }

    public boolean destroy() {
        cancel();
        if (recognizer != null) {
            recognizer.destroy();
            recognizer = null;
        }
        return true;
    }

    private static RecognizerResult toResult(Bundle results) {
        JSONArray candidates = new JSONArray();
        ArrayList<String> texts = results.getStringArrayList(android.speech.SpeechRecognizer.RESULTS_RECOGNITION);
        try {
            for (String text : texts == null ? new ArrayList<String>() : texts) {
                candidates.put(new JSONObject().put("w", text));
            }
            JSONArray words = new JSONArray();
            if (candidates.length() > 0) {
                words.put(new JSONObject().put("cw", candidates));
            }
            return new RecognizerResult(new JSONObject().put("ws", words).toString());
        } catch (JSONException e) {
            return new RecognizerResult("{\"ws\":[]}");
        }
    }

    private static String describe(int error) {
        switch (error) {
            case android.speech.SpeechRecognizer.ERROR_NO_MATCH:
                return "no speech was recognised";
            case android.speech.SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                return "no speech was heard";
            case android.speech.SpeechRecognizer.ERROR_AUDIO:
                return "audio recording error";
            case android.speech.SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                return "no permission to record audio";
            case android.speech.SpeechRecognizer.ERROR_NETWORK:
            case android.speech.SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                return "network error";
            default:
                return "recognition error";
        }
    }

    private final RecognitionListener recognitionListener = new RecognitionListener() {
        @Override
        public void onReadyForSpeech(Bundle bundle) {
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
            if (stopRecording()) {
                listener.onEndOfSpeech();
            }
        }

        @Override
        public void onError(int error) {
            stopRecording();
            listener.onError(new SpeechError(error, describe(error)));
        }

        @Override
        public void onResults(Bundle results) {
            stopRecording();
            listener.onResult(toResult(results), true);
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
            listener.onResult(toResult(partialResults), false);
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
        }
    };
}
