package cn.zalveTo.application.winclass.common;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

import cn.zalveTo.application.winclass.R;

/**
 * 音频播放: plays a topic's audio, from the audio cache when it is downloaded there, else from its
 * URL. The play button switches between play and pause, the seek bar follows and moves the play
 * position, and the answer button is enabled once the audio has played to its end.
 */
public class AudioMp3Player implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener {
	private MediaPlayer mediaPlayer;
	private SeekBar seekBar;
	private Button btnPlay;
	private Button btnAnswer;
	private boolean bAutoPlay;
	private boolean bPrepared = false;
	private Handler handler = new Handler();

	/**
	 * Reposts itself every 500 ms only while the player is playing, so it stops by itself after a
	 * pause or the end. chgState posts it again on each start.
	 */
	private Runnable updateSeekBar = new Runnable() {
		public void run() {
			if (mediaPlayer != null && bPrepared) {
				seekBar.setProgress(mediaPlayer.getCurrentPosition());
				if (mediaPlayer.isPlaying()) {
					handler.postDelayed(this, 500);
				}
			}
		}
	};

	public AudioMp3Player(SeekBar seekBar, Context context, String url, boolean bAutoPlay,
			Button btnPlay, Button btnAnswer) {
		this.seekBar = seekBar;
		this.btnPlay = btnPlay;
		this.btnAnswer = btnAnswer;
		this.bAutoPlay = bAutoPlay;
		seekBar.setProgress(0);
		seekBar.setOnSeekBarChangeListener(this);
		btnPlay.setBackgroundResource(R.drawable.btn_play_selector);
		btnPlay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				chgState();
			}
		});
		// A cached copy is looked for in the audio cache folder under the MD5 of the URL.
		// Otherwise the audio streams from the URL.
		String source = CommonFun.valIsAuidoCached(url)
				? Constant.PATH_AUDIO_CACHE + CommonFun.md5(url) : url;
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setDataSource(source);
			// Until onPrepared sets bPrepared, every control returns without doing anything. If
			// setDataSource throws, the error is only logged and the controls stay inert.
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			Log.v("WinClassAppInfo", "AudioErr:" + e.toString());
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		bPrepared = true;
		// The seek bar counts milliseconds, the same unit as getCurrentPosition and seekTo.
		seekBar.setMax(mp.getDuration());
		if (bAutoPlay) {
			chgState();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		btnPlay.setBackgroundResource(R.drawable.btn_play_selector);
		// The last 500 ms tick can fall short of the end, so the bar is set to full here.
		seekBar.setProgress(seekBar.getMax());
		if (btnAnswer != null) {
			btnAnswer.setEnabled(true);
		}
	}

	/** 播放/暂停 */
	public void chgState() {
		if (mediaPlayer == null || !bPrepared) {
			return;
		}
		if (mediaPlayer.isPlaying()) {
			pauseMediaPlay();
		} else {
			mediaPlayer.start();
			btnPlay.setBackgroundResource(R.drawable.btn_pause_selector);
			handler.post(updateSeekBar);
		}
	}

	public void pauseMediaPlay() {
		if (mediaPlayer != null && bPrepared && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			btnPlay.setBackgroundResource(R.drawable.btn_play_selector);
		}
	}

	/** 停止: back to the start, ready to play again */
	public void stopMediaPlay() {
		pauseMediaPlay();
		if (mediaPlayer != null && bPrepared) {
			mediaPlayer.seekTo(0);
			seekBar.setProgress(0);
		}
	}

	/** 释放播放器 */
	public void disMediaPlay() {
		// After this, every control does nothing until a new player is built.
		handler.removeCallbacks(updateSeekBar);
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		bPrepared = false;
	}

	public void releaseMediaPlayer() {
		disMediaPlay();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// setProgress from updateSeekBar also lands here with fromUser false. Seeking on it would
		// make the player seek to its own position on every tick.
		if (fromUser && mediaPlayer != null && bPrepared) {
			mediaPlayer.seekTo(progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
