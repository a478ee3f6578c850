/*
 * Checks VoiceTool as MainActivity holds it. The setup fakes an AMR-NB encoder and a microphone so
 * that recording runs on the JVM. Talking sends volume and text messages to "MogoMainUIPanel",
 * ends with the clip length in seconds, and saves an AMR file. Recognizer errors go to
 * "RecordVoiceObj", and playback completion goes to "GameManager". startTalking waits for the
 * first volume message before a test triggers any recognizer callback, and other tests drive the
 * iFlytek result parser and the duration rounding directly.
 */
package com.raldario.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.speech.SpeechRecognizer;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.raldario.union.UnityTestCase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.stream.Collectors;

public class VoiceToolTest extends UnityTestCase {
    /**
     * Read by reflection from the activity, so the tests drive the same instance that MainActivity
     * uses.
     */
    private VoiceTool voice;
    private File amr;

    @Before
    public void device() {
        voice = ReflectionHelpers.getField(activity, "mVoiceTool");
        // The path where the test expects the recording to be saved, under the app's files
        // directory.
        amr = new File(activity.getFilesDir(), "UnityVoice/audio.amr");
        // The device's AMR-NB encoder: each 20 ms frame of PCM becomes a shorter frame.
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AMR_NB, 8000, 1);
        // Registers codec info, so a lookup for an AMR-NB encoder finds one.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("amrnb.encoder").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(format).setIsEncoder(true).build()).build());
        // Input buffers are 320 bytes, which is 20 ms of 16-bit mono audio at 8000 Hz (8000 × 0.02
        // × 2), and output buffers are 32 bytes.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AMR_NB, new ShadowMediaCodec.CodecConfig(320, 32, (in, out) -> {
            while (in.hasRemaining() && out.hasRemaining()) {
                out.put(in.get());
                // The read moves the position by 1 and this line moves it 9 more, so one byte is
                // kept out of every ten: 320 in gives 32 out, which fills the output exactly.
                in.position(Math.min(in.limit(), in.position() + 9));
            }
        }));
        // The microphone: five loud buffers, then silence that waits like a real one.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // Counts reads across the whole recording.
            int buffers;

            @Override
            public int readInByteArray(byte[] audioData, int offset, int size, boolean isBlocking) {
                // From the sixth read on, it returns 0 bytes after a 5 ms pause, so the reading
                // thread polls without spinning.
                if (buffers++ >= 5) {
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException ignored) {
                    }
                    return 0;
                }
                // Only the high byte of each little-endian 16-bit sample is written; for an even
                // offset, the samples alternate between 0x40 and 0xC0 in their high byte.
                for (int i = offset; i + 1 < offset + size; i += 2) {
                    audioData[i + 1] = (byte) (i % 4 == 0 ? 0x40 : 0xC0);
                }
                return size;
            }
        });
    }

    /**
     * Builds the bundle in the form that Android's SpeechRecognizer callbacks carry.
     */
    private static Bundle results(String... texts) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<String>(Arrays.asList(texts)));
        return bundle;
    }

    private void startTalking() throws InterruptedException {
        activity.startTalk();
        // Each try runs the main looper so that posted volume messages reach the log, and the
        // Boolean keeps await polling while the result is false.
        await(() -> {
            idle();
            return unity().contains("MogoMainUIPanel.VoiceVolume: 15");
        });
    }

    @Test
    public void talkSendsVolumeTextAndTheRecordingAsAmr() throws Exception {
        // Registered before recording, so MediaPlayer reports 2600 ms for the file; this rounds to
        // the "EndTalk: 3" expected below.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(amr.getAbsolutePath()), new MediaInfo(2600, 0));
        startTalking();
        ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        // One partial result and then a final result with two candidates; only the first candidate
        // of the final result is sent.
        recognizer.triggerOnPartialResults(results("你好"));
        recognizer.triggerOnResults(results("你好世界", "你好视界"));
        idle();
        assertEquals(Arrays.asList("MogoMainUIPanel.VoiceMessage: 你好", "MogoMainUIPanel.VoiceMessage: 你好世界", "MogoMainUIPanel.EndTalk: 3"),
                unity().stream().filter(message -> !message.contains("VoiceVolume")).collect(Collectors.toList()));
        byte[] file = Files.readAllBytes(amr.toPath());
        // The file starts with the 6-byte AMR header, and encoded frames follow it.
        assertEquals("#!AMR\n", new String(file, 0, 6, "US-ASCII"));
        assertTrue(file.length > 6);
    }

    @Test
    public void stopTalkEndsListeningAndErrorsGoToTheRecordObject() throws Exception {
        startTalking();
        activity.stopTalk();
        assertEquals("onEndOfSpeech", last(logs("IatDemo")));
        // Fully qualified because mIat is iFlytek's recognizer, not the Android one that is
        // imported.
        assertFalse(((com.iflytek.cloud.SpeechRecognizer) ReflectionHelpers.getField(voice, "mIat")).isListening());
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        assertEquals("RecordVoiceObj.SpeechError: no speech was recognised", last(unity()));
    }

    @Test
    public void playbackEndsWithCompletionUnlessStopped() {
        String path = "/sdcard/voice/message.amr";
        // A 1000 ms duration, so running the looper for 1000 ms reaches completion.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new MediaInfo(1000, 0));
        MediaPlayer player = ReflectionHelpers.getField(voice, "mMediaPlayer");
        activity.playMusic(path);
        assertTrue(player.isPlaying());
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("GameManager.VoicePlayCompletion: ", last(unity()));

        activity.playMusic(path);
        activity.stopPlayVoice();
        assertFalse(player.isPlaying());
        // After a stop, running past the duration adds nothing: the log still holds only the first
        // completion.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(1, unity().size());
    }

    @Test
    public void resultKeepsEachWordsFirstCandidateAndWhatParsedBeforeAnError() {
        RecognizerListener listener = ReflectionHelpers.getField(voice, "recognizerListener");
        // The first word has two candidates and only the first "w" of each is kept, giving "今天很好".
        listener.onResult(new RecognizerResult("{\"ws\":[{\"cw\":[{\"w\":\"今天\"},{\"w\":\"金天\"}]},{\"cw\":[{\"w\":\"很好\"}]}]}"), false);
        // A word with an empty candidate list adds nothing to the message.
        listener.onResult(new RecognizerResult("{\"ws\":[{\"cw\":[{\"w\":\"今天\"}]},{\"cw\":[]}]}"), false);
        // Unparseable text still sends a message, holding only what was parsed before the error,
        // which here is nothing.
        listener.onResult(new RecognizerResult("not json"), false);
        assertEquals(Arrays.asList("MogoMainUIPanel.VoiceMessage: 今天很好", "MogoMainUIPanel.VoiceMessage: 今天",
                "MogoMainUIPanel.VoiceMessage: "), unity());
    }

    @Test
    public void secondsAreRoundedToTheNearestAndZeroWhenUnreadable() {
        String[] paths = {"/a.amr", "/b.amr", "/c.amr"};
        // 1499 ms rounds down to 1 second, while 1500 ms rounds up to 2.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(paths[0]), new MediaInfo(1499, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(paths[1]), new MediaInfo(1500, 0));
        // A file that can't be read makes GetAmrSeconds return 0.
        ShadowMediaPlayer.addException(DataSource.toDataSource(paths[2]), new IOException("unreadable"));
        assertEquals(1, voice.GetAmrSeconds(paths[0]));
        assertEquals(2, voice.GetAmrSeconds(paths[1]));
        assertEquals(0, voice.GetAmrSeconds(paths[2]));
    }
}
