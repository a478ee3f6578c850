/*
 * Records speech through the iFlytek recognizer and streams recognized text and volume to Unity.
 * When recording ends, it encodes the recorder's saved PCM to an AMR file and reports the file's
 * length; it also plays audio files back. onCreate must run first, because it sets up the
 * recognizer, preferences, storage directory and pcmpath that every later call uses. In a session,
 * StartToRecordVoice applies setParam and starts listening; the final onResult then writes
 * audio.amr and sends EndTalk. One MediaPlayer is shared by duration measuring and playback.
 */
package com.raldario.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.media.AmrInputStream;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.raldario.union.AndroidCallbackUnity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class VoiceTool {
	private static String TAG = "IatDemo";
	UnityPlayerActivity mActivity;
	Handler mHandler;

	//语音麦克风属性与方法
	private SpeechRecognizer mIat;					// 语音听写对象
	final int EVENT_PLAY_OVER = 0x100;
	
	String pcmpath = "";
	String voiceDir = "";
	String amrpath = "";
	String sendToUnityPath= "";
	

	int ret = 0;
	public static final String PREFER_NAME = "com.iflytek.setting";
	private SharedPreferences mSharedPreferences;					// 缓存

	// 播放器
	private MediaPlayer mMediaPlayer;

	
	private InitListener mInitListener = new InitListener() {

		@Override
		public void onInit(int code) {
			Log.i(TAG, "SpeechRecognizer init() code = " + code);
			if (code != 0) {
				Log.i(TAG, "InitListener" + code);
			}
		}
	};

	@SuppressLint("ShowToast")
	public void onCreate(UnityPlayerActivity activity) {
		mActivity = activity;

		try{
			// A failure here is only logged, and createRecognizer still runs; of the later
			// methods, only StartToRecordVoice tests mIat for null.
			SpeechUtility.createUtility(mActivity, "appid=YOUR_IFLYTEK_APPID");
		}catch(Exception e){
			Log.e(TAG,"Init Speech Exception");
		}
		// 初始化识别无UI识别对象
		// 使用SpeechRecognizer对象，可根据回调消息自定义界面；
		mIat = SpeechRecognizer.createRecognizer(mActivity, mInitListener);
		if (null != mIat) {
			Log.i(TAG, "Create IatSuccess");
		}

		mSharedPreferences = mActivity.getSharedPreferences(PREFER_NAME, Activity.MODE_PRIVATE);

		File sdCardDir = null; 
		String sdcard = Environment.getExternalStorageState(); 
		// External app storage is used when it is mounted, otherwise internal app storage. If
		// sdCardDir is null, voiceDir stays empty and pcmpath becomes "/wavaudio.pcm".
		if (sdcard.equals(Environment.MEDIA_MOUNTED)) { 
			sdCardDir = activity.getExternalFilesDir(null); 
		}else{ 
			sdCardDir = activity.getFilesDir(); 
		} 
		
		if (null != sdCardDir) {
			voiceDir = sdCardDir.getAbsolutePath() + File.separator + "UnityVoice";
		}

		// setParam hands this same path to the recognizer as asr_audio_path, and pcm2amr reads it
		// back, so the recorder and the encoder share one file.
		pcmpath = voiceDir + File.separator + "wavaudio.pcm";
		Log.i(TAG, "pcm " + pcmpath);
		Log.i(TAG, "wav " + voiceDir);

		initMediaplayer();
	}

	/**
	 * Releases any previous player before creating a new one, so calling this twice does not leave
	 * a native player unreleased.
	 */
	private void initMediaplayer() {
		if (mMediaPlayer != null) {
			mMediaPlayer.reset();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		mMediaPlayer = new MediaPlayer();
	}

	/**
	 * 语音听写监听。
	 */
	private RecognizerListener recognizerListener = new RecognizerListener() {

		@Override
		public void onBeginOfSpeech() {
			// 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
			Log.i(TAG, "onBeginOfSpeech");
		}

		@Override
		public void onError(SpeechError error) {
			// Tips：
			// 错误码：10118(您没有说话)，可能是录音机权限被禁，需要提示用户打开应用的录音权限。
			// 如果使用本地功能（语音+）需要提示用户开启语音+的录音权限。
			Log.i(TAG, "onError " + error.getPlainDescription(true));
			
			// Errors go to the RecordVoiceObj Unity object, while results and volume go to
			// MogoMainUIPanel.
			UnityPlayer.UnitySendMessage("RecordVoiceObj", "SpeechError", error.getErrorDescription());
		}

		@Override
		public void onEndOfSpeech() {
			// 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
			Log.i(TAG, "onEndOfSpeech");
		}

		// Joins the first candidate word ("cw"[0].w) of each "ws" entry; for example, entries with
		// words "你" and "好" give "你好". On malformed JSON it returns whatever was appended before
		// the failure, possibly an empty string.
		public  String parseIatResult(String json) {
			StringBuffer ret = new StringBuffer();
			try {
				JSONTokener tokener = new JSONTokener(json);
				JSONObject joResult = new JSONObject(tokener);

				JSONArray words = joResult.getJSONArray("ws");
				for (int i = 0; i < words.length(); i++) {
					// 转写结果词，默认使用第一个结果
					JSONArray items = words.getJSONObject(i).getJSONArray(
							"cw");
					JSONObject obj = items.getJSONObject(0);
					ret.append(obj.getString("w"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return ret.toString();
		}

		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
				
			if (null != results) {
				String text = parseIatResult(results.getResultString());
				
				// Each partial result is parsed and sent on its own, so Unity receives the text
				// piece by piece as results arrive.
				UnityPlayer.UnitySendMessage("MogoMainUIPanel", "VoiceMessage",text);
				if (isLast) {
					// 最后的结果
					Log.e(TAG,"onResult isLast");
					
					sendToUnityPath =  "/audio.amr";
					// On the last result the recording is complete, so the PCM at pcmpath is
					// encoded to voiceDir/audio.amr and its rounded length is sent as EndTalk. If
					// encoding throws, only a log line is written and EndTalk is not sent.
					amrpath = voiceDir + sendToUnityPath;
					try {
						SaveToAmr(amrpath);
						int seconds = GetAmrSeconds(amrpath);
						UnityPlayer.UnitySendMessage("MogoMainUIPanel", "EndTalk",seconds+"");
					} catch (IOException e) {
						Log.e(TAG, "Failed to convert amr File:" + e.getMessage());
					}
					
				}
				
			}
		}

		
		@Override
		public void onVolumeChanged(int volume) {

			UnityPlayer.UnitySendMessage("MogoMainUIPanel", "VoiceVolume", volume+"");
			Log.e(TAG,"vlolume:" + volume);
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		}
	};

	public void StartToRecordVoice() {

		if (null != mIat) {
			setParam();
			// setParam runs before every start, so preference changes apply to the next recording;
			// a non-zero return is only logged, and Unity is not told.
			int ret = mIat.startListening(recognizerListener);
			if (ret != 0) {
				Log.i(TAG, "StartRecordFailed " + ret);
			} else {
				Log.i(TAG, "StartRecordSuccess");
			}
		}

	}

	public void stopTalk() throws IOException {
		Log.i(TAG, "stopTalk");
		if (mIat.isListening()) {
			mIat.stopListening();
		}
	}

	public void SaveToAmr(String path) throws IOException {
		Log.i(TAG, "SaveToAmr");
		pcm2amr(path);
		return;
	}

	/**
	 * Rounds milliseconds to the nearest second: 2499 ms gives (2499+500)/1000 = 2, and 2500 ms
	 * gives 3. Resetting the shared player stops any clip that playMusic is playing, and an
	 * IOException yields 0.
	 */
	public int GetAmrSeconds(String path) {
		int duration = 0;
		try {
			mMediaPlayer.reset();
			mMediaPlayer.setDataSource(path);
			mMediaPlayer.prepare();
			int mili = mMediaPlayer.getDuration();
			duration = (mili + 500) / 1000;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return duration;
	}

	/**
	 * 参数设置
	 */
	@SuppressLint("SdCardPath")
	public void setParam() {
		String lag = mSharedPreferences.getString("iat_language_preference",
				"mandarin");
		// Any stored value other than "en_us" is treated as a Chinese accent; the default
		// "mandarin" gives language zh_cn with accent mandarin.
		if (lag.equals("en_us")) {
			// 设置语言
			mIat.setParameter("language", "en_us");
		} else {
			// 设置语言
			mIat.setParameter("language", "zh_cn");
			// 设置语言区域
			mIat.setParameter("accent", lag);
		}

		// 设置音频采样率
		mIat.setParameter("sample_rate", "8000");

		
		
		mIat.setParameter("speech_timeout", "5000");

		mIat.setParameter(
				"vad_bos",
				mSharedPreferences.getString("iat_vadbos_preference", "4000"));
		mIat.setParameter(
				"vad_eos",
				mSharedPreferences.getString("iat_vadeos_preference", "1500"));

		mIat.setParameter("asr_ptt",
				mSharedPreferences.getString("iat_punc_preference", "1"));
		// 音频保存路径，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
		mIat.setParameter("asr_audio_path", pcmpath);
		
	}

	public void onDestroy() {
		// Releases the recognizer and the player, so no other method of this object may be called
		// afterwards.
		mIat.cancel();
		mIat.destroy();
		mMediaPlayer.release();
	}
	
	public void pcm2amr(String path) throws IOException { 
		// Always reads the recorder's PCM from pcmpath; path only names the AMR output. The header
		// written below must come before the frames from AmrInputStream.
		InputStream inStream = new FileInputStream(pcmpath);
		AmrInputStream aStream = new AmrInputStream(inStream);
		
		// Create the output file
		File outAmr = new File(path);
		outAmr.createNewFile();

		// Create output stream
		OutputStream out = new FileOutputStream(outAmr);

		// Read input stream
		byte[] buffer = new byte[1024];
		int len = 0;
		
		//加上amr头 "#!AMR\n"
		out.write(35);
		out.write(33);
		out.write(65);
		out.write(77);
		out.write(82);
		out.write(10);
		
		// read returns -1 at end of stream, which ends the loop. It returns 0 while the encoder
		// has no output yet.
		while ((len = aStream.read(buffer)) != -1)
			out.write(buffer, 0, len);

		// Clean up
		out.close();
		aStream.close();

		return;
	}

	private MediaPlayer.OnCompletionListener voicePlayedDone = new MediaPlayer.OnCompletionListener() {
         @Override
         public void onCompletion(MediaPlayer mediaPlayer) {
         	// Fires when a clip started by playMusic finishes, telling Unity through
         	// AndroidCallbackUnity.
         	AndroidCallbackUnity.getInstance().Callback("VoicePlayCompletion", ""); 
         }
	};
	
	public void stopPlayVoice() {
		//stop当前播放音乐
		if (mMediaPlayer.isPlaying()) {
			mMediaPlayer.stop();
			mMediaPlayer.reset();
		}	
	}
	
	public void playMusic(String path) {
		Log.i(TAG, "playMusic" + path);
		try {
			// reset returns the shared player to the idle state that setDataSource requires,
			// whether it last played a clip or measured an AMR file.
			mMediaPlayer.reset();
			mMediaPlayer.setDataSource(path);
			mMediaPlayer.setOnCompletionListener(voicePlayedDone);
			mMediaPlayer.setVolume(1, 1);// 设置播放音量
			mMediaPlayer.prepare();
			mMediaPlayer.start();
			mMediaPlayer.setLooping(false);// 不循环

		} catch (IOException e) {
			e.printStackTrace();
		}

	}
}
