/*
 * Plays a short notification sound from an asset file, by default notify.ogg. playBackgroundMusic
 * lazily builds a MediaPlayer from the asset, prepares it and starts playback through startPlay.
 * The isPlayging flag, cleared by a completion listener, stops a new request from restarting a
 * sound that is still playing. A ReentrantLock guards player creation and start, and because it is
 * reentrant the nested locking from inside playBackgroundMusic does not block the same thread.
 */
package com.drabefen.fastmeeting.function;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.drabefen.fastmeeting.util.LogUtil;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 播放聊天信息到来的声音提醒
 */
public class MessageNotify {
	private static final String TAG="MessageNotifyMusic";
	private Context mContext;
	private MediaPlayer mBackgroundMediaPlayer;
	private String sourceName="notify.ogg";
	
	public MessageNotify(Context context) {
		this.mContext=context;
	}
	public MessageNotify(Context context ,String sourceName) {
		this.mContext=context;
		this.sourceName=sourceName;
	}
	private boolean isPrepared=false;
	private boolean isPlayging=false;
	
	/**
	 * 播放提示音
	 */
	public void playBackgroundMusic() {
		SystemLog("playBackgroundMusic() ;; mBackgroundMediaPlayer是否为空 :"+mBackgroundMediaPlayer);
		// Checked before the lock is taken, so a call that arrives while the sound is playing
		// returns without doing anything.
		if(!isPlayging){
			try {
				lock.lock();
				if (mBackgroundMediaPlayer == null) {
					mBackgroundMediaPlayer = createMediaplayerFromAssets();
				}
				if(!isPrepared){
					SystemLog("playBackgroundMusic() ;; 没准备完播放");
					
					mBackgroundMediaPlayer.prepare();
					mBackgroundMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						public void onPrepared(MediaPlayer mp) {
							SystemLog("playBackgroundMusic() ;; isPrepared 变量置为true");
							isPrepared=true;
							startPlay();
						}
					});
				}else{
					SystemLog("playBackgroundMusic() ;; 准备玩，开始播放");
					startPlay();
				}
			} catch (Exception e) {
				// Any failure, including a null player returned by createMediaplayerFromAssets,
				// ends the call silently; finally still releases the lock.
				return;
			}finally{
				lock.unlock();
			}
		}
	}
	
	/**
	 * Reentrant so that startPlay and createMediaplayerFromAssets can lock again while
	 * playBackgroundMusic already holds the lock on the same thread.
	 */
	private Lock lock = new ReentrantLock();
	public void startPlay(){
		lock.lock();
		isPlayging=true;
		// Rewinds first so that replaying the same player starts from the beginning.
		mBackgroundMediaPlayer.seekTo(0);
		mBackgroundMediaPlayer.start();
		mBackgroundMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				isPlayging=false;
			}
		});
		lock.unlock();
	}

	/**
	 * 从assets中的声音文件创建Mediaplayer
	 * 
	 * @return 创建失败时为null
	 */
	private MediaPlayer createMediaplayerFromAssets() {

		lock.lock();
		SystemLog("createMediaplayerFromAssets()");
		MediaPlayer mediaPlayer = null;
		try {
			// The descriptor gives the asset's offset and length inside the app package; it is
			// closed once the player has taken the data source.
			AssetFileDescriptor assetFileDescritor = mContext.getAssets().openFd(sourceName);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(assetFileDescritor.getFileDescriptor(),
					assetFileDescritor.getStartOffset(),
					assetFileDescritor.getLength());
			assetFileDescritor.close();
		} catch (Exception e) {
			mediaPlayer = null;
			LogUtil.e(TAG, "error: " + e.getMessage() + e);
			e.printStackTrace();
		}finally{
			lock.unlock();
		}
		return mediaPlayer;
	}
	
	/**
	 * 系统日志 -测试时使用
	 * */
	public void SystemLog(String str){
		System.out.println("调用的线程："+Thread.currentThread().getId()+"########"+str);
	}
}
