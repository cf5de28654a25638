/*
 * Drives a seek overlay for two playback surfaces, a GVideoPlayer and an IjkVideoView, and acts on
 * whichever one is shown. The constructor inflates the overlay and wires click and D-pad handling.
 * setupSeekBar configures the bar and starts progressUpdater, a once-per-second loop on the shared
 * handler, while scheduleHide posts a ten-second dismissal of popupWindow. ChannelList.locked
 * switches between two modes: when set, the bar holds epoch seconds and a seek rebuilds a playback
 * URL through loadPlayback, which then calls listener; when clear, the bar holds media seconds and
 * a seek calls seekTo directly. popupWindow and listener are not assigned in this class and must
 * be set before these paths run.
 */
package app.channelmenu;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.channel.ChannelList;
import app.util.Crypto;
import app.seek.SeekChangeListener;

import com.player.views.GVideoPlayer;
import com.player.views.media.IjkVideoView;
import com.px.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import obfuse3.obfuse.StringPool;

import setting.MySettings;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 视频播放器的覆盖配置，用于管理视频控制界面的显示和操作
 */
public class OverlayConfig {

	/** 上下文对象 */
	public Context context;
	/** 根视图 */
	public View rootView;
	/** 弹出窗口 */
	public PopupWindow popupWindow;
	/** 左侧文本视图 */
	public TextView leftText;
	/** 标题文本视图 */
	public TextView titleText;
	/** 时间显示文本视图 */
	public TextView timeText;
	/** 控制栏布局 */
	public LinearLayout controlPanel;
	/** 播放按钮 */
	public ImageView playButton;
	/** 控制视图 */
	public View controlView;
	/** 进度条指示器 */
	public com.warkiz.widget.IndicatorStayLayout stayLayout;
	/** 播放器对象 */
	public GVideoPlayer player;
	/** 视频视图 */
	public IjkVideoView videoView;
	/** 保存的播放位置 */
	public long savedPosition;
	/** 进度条控件 */
	public com.warkiz.widget.IndicatorSeekBar seekBar;
	/** 处理器对象，用于延迟任务 */
	public Handler handler = new Handler();

	/** 进度更新任务 */
	public Runnable progressUpdater;

	/** 按键是否持续按下 */
	public boolean keyHeld = false;

	/** 快进步长（秒） */
	public long seekStep = 30;
	/** 隐藏任务 */
	public Runnable hideTask;

     
    /**
     * Reads ScreenMetrics for text and button sizes, so those values must be initialised before
     * construction.
     */
    public OverlayConfig(final Context context, final GVideoPlayer player,  final  IjkVideoView videoView) {
		this.context = context;
    	this.player = player;
    	this.videoView = videoView;
        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.anchor, null);
        controlView = inflater.inflate(R.layout.seek_overlay, null);
        leftText = controlView.findViewById(R.id.left_text);
        titleText = controlView.findViewById(R.id.title_text);
        timeText = controlView.findViewById(R.id.time_text);
        stayLayout = controlView.findViewById(R.id.progress_stay);
        seekBar = controlView.findViewById(R.id.seek_bar);
        playButton = controlView.findViewById(R.id.play_button);
        controlPanel = controlView.findViewById(R.id.control_panel);
        // ScreenMetrics.textSize is applied as raw pixels.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.textSize);
        leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.textSize);
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.textSize);
        ViewGroup.LayoutParams params = playButton.getLayoutParams();
        // Makes the play button a square one sixth of the screen height, for example 180 px on a
        // screen 1080 px tall.
        params.width = ScreenMetrics.screenSize.y / 6;
        params.height = ScreenMetrics.screenSize.y / 6;
        playButton.setLayoutParams(params);
		playButton.setOnClickListener(v -> {
            togglePlayPause();
        });
		// A tap on the panel closes the overlay and stops progress updates only while something is
		// playing; while paused, the overlay stays open.
		controlPanel.setOnClickListener(v -> {
			if(player.isPlaybackActive() || videoView.isPlaying()) {
				popupWindow.dismiss();
				handler.removeCallbacks(progressUpdater);
			}
		});
		// Left and right move the bar by seekStep, and the step grows with each repeated key-down;
		// the real seek happens once, on key up.
		controlView.setOnKeyListener((v1, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                keyHeld = true;
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // 快退
            		handler.removeCallbacks(progressUpdater);
                    scheduleHide();
            		if(ChannelList.locked) {
            			// In locked mode, lastSaveTime follows the bar's target so that later
            			// reloads and pause/resume start from it.
            			ChannelList.lastSaveTime = seekBar.getProgress() - seekStep;
            	        seekBar.setProgress(seekBar.getProgress() - seekStep);
						// With an empty rawText the locked range spans a whole day (see
						// setupSeekBar), so the step may grow far larger than when rawText is set.
						if(ChannelList.rawText.isEmpty()) {
							if (keyHeld && seekStep < 600) {
			                    // Integer growth of about 1.25x: 30 becomes 37, then 46, 57 and
			                    // 71. The limit is checked before growing, so the step can pass it
			                    // once; for example, 57 is below 61 and becomes 71.
			                    seekStep = seekStep * 10 / 8;
			                }
						} else {
							if (keyHeld && seekStep < 61) {
			                    seekStep = seekStep * 10 / 8;
			                }
						}

            		} else {
                        seekBar.setProgress(seekBar.getProgress() - seekStep);
                        if (keyHeld && seekStep < 60) {
                            seekStep = seekStep * 10 / 8;
                        }
            		}
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    // 快进
            		handler.removeCallbacks(progressUpdater);
                    scheduleHide();
            		if(ChannelList.locked) {
                		// A locked forward seek moves only if the bar is more than 30 seconds
                		// before the current epoch time, which keeps the position from passing
                		// now.
                		if (seekBar.getProgress() + 30 < System.currentTimeMillis() / 1000) {
                			ChannelList.lastSaveTime = seekBar.getProgress() + seekStep;
                			seekBar.setProgress(seekBar.getProgress() + seekStep);
                			if(ChannelList.rawText.isEmpty()) {
                            	if (keyHeld && seekStep < 600) {
                                    seekStep = seekStep * 10 / 8;
                                }
    						} else {
    							if (keyHeld && seekStep < 61) {
    			                    seekStep = seekStep * 10 / 8;
    			                }
    						}
                		}
            		} else {
            			// Unlocked mode moves the bar in media seconds, with a lower growth limit
            			// of 60.
            			seekBar.setProgress(seekBar.getProgress() + seekStep);
                        if (keyHeld && seekStep < 60) {
                            seekStep = seekStep * 10 / 8;
                        }
            		}
                } else if (keyCode == KeyEvent.KEYCODE_ENTER|| keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    // 播放或暂停
                    togglePlayPause();
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                	// Up steps back one day (86,400 s), only in locked mode with an empty rawText.
                	// It moves both the position and the range end, then reloads.
                	if(ChannelList.locked && ChannelList.rawText.isEmpty()) {
                		// 上一天
                		ChannelList.lastSaveTime = ChannelList.lastSaveTime - 60l * 60l * 24l;
                		ChannelList.lastLoadTime = ChannelList.lastLoadTime - 60l * 60l * 24l;
                		this.loadPlayback(ChannelList.lastSaveTime);
                	}

                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                	if(ChannelList.locked && ChannelList.rawText.isEmpty()) {
                		// 下一天
                		long current = System.currentTimeMillis() / 1000;
                		// Down advances a day only if the result stays before now; otherwise both
                		// times snap to now. For example, a position 2 hours ago jumps to the
                		// current time, not 22 hours ahead.
                		if (ChannelList.lastSaveTime < current - 60l * 60l * 24l) {
                            ChannelList.lastSaveTime = ChannelList.lastSaveTime + 60l * 60l * 24l;
                            ChannelList.lastLoadTime = ChannelList.lastLoadTime + 60l * 60l * 24l;
                        } else {
                            ChannelList.lastSaveTime = current;
                            ChannelList.lastLoadTime = current;
                        }
                		this.loadPlayback(ChannelList.lastSaveTime);
                	}
                }
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                // Key up resets the step to 30, performs any pending left or right seek, and
                // restarts the progress updates that key down removed.
                keyHeld = false;
                seekStep = 30;
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            		// Locked mode reloads from the bar's value in epoch seconds. Unlocked mode
            		// converts bar seconds to milliseconds, so 95 becomes 95,000.
            		if(ChannelList.locked) {
            			loadPlayback(seekBar.getProgress());
            		} else {
	                    if(videoView.isShown()) videoView.seekTo((int) (seekBar.getProgress() * 1000L));
	                    else player.mediaPlayer.seekTo(seekBar.getProgress() * 1000L);
            		}
                    handler.post(progressUpdater);
                }
            }
            // Returning false leaves the event unconsumed, so the view system still processes it.
            return false;
        });
    }

	/**
	 * Creates the hide task once and reuses it. Later calls remove the pending task first, so the
	 * ten-second countdown restarts instead of stacking.
	 */
	public final void scheduleHide() {
        if (hideTask == null) {
            hideTask = () -> {
            	popupWindow.dismiss();
        		handler.removeCallbacks(progressUpdater);
            };
        } else {
            handler.removeCallbacks(hideTask);
        }
        handler.postDelayed(hideTask, 10000);
    }
	
	
	/**
	 * 加载回看的方法
	 * @param cTime 回看开始时间（秒）
	 */
    public final void loadPlayback(long cTime) {
		// Builds a timeshift URL for cTime, given in epoch seconds, from keySecondary cut at a
		// separator, with keyPrimary appended when it is non-empty. The StringPool markers found
		// in the URL choose the template. The start is always cTime. The end is cTime plus three
		// hours when defaultValue contains the StringPool marker, and lastLoadTime or a variant of
		// it otherwise.
		String url = null;
		String urlRegex = "starttime=";
		String key = ChannelList.keySecondary;
		SimpleDateFormat df = new SimpleDateFormat (StringPool.rGpzB());
		String symbol = StringPool.UB();
		// When the separator is absent the key is used whole; otherwise only the text before its
		// first occurrence is kept.
		String keySecondary = key.contains(symbol) ? key.substring(0, key.indexOf(symbol)) : key;
		if (ChannelList.keyPrimary.isEmpty()) url = keySecondary + symbol;
		else url = keySecondary + symbol + ChannelList.keyPrimary + StringPool.SQuP();
		if(url.contains(StringPool.xCedOyPx()) || url.contains(StringPool.DwdRxZBwN())) {
			if(ChannelList.defaultValue.contains(StringPool.ftspjzo())) {
				String s1 = StringPool.SRO(), rn = s1;
				// Path-style template: keeps the text after the last separator, cuts the URL
				// there, and appends start, end and that saved text, each preceded by a separator.
				int lpn = url.lastIndexOf(rn);
				String lastPath = url.substring(lpn + 1);
				url = url.replace(StringPool.ZypFS(),"/lookback/");
				url = url.substring(0, url.lastIndexOf(rn));
				url = url + rn;
				url = url + df.format(new Date(cTime * 1000));
				url = url + rn;
				// Sets the end three hours after the start: cTime*1000 plus 10,800,000 ms, so a
				// start of 1,000 s ends at 11,800 s.
				url = url + df.format(new Date(cTime*1000+3*60*60*1000));
				url = url + rn;
				url = url + lastPath;
			} else {
				String s1 = StringPool.SRO(), rn = s1;
				int lpn = url.lastIndexOf(rn);
				String lastPath = url.substring(lpn + 1);
				url = url.replace(StringPool.RkMS(),"lookback");
				url = url.substring(0, url.lastIndexOf(rn));
				url = url + rn;
				url = url + df.format(new Date(cTime * 1000));
				url = url + rn;
				// Here the end is lastLoadTime, the upper bound of the locked seek range.
				url = url + df.format(new Date(ChannelList.lastLoadTime * 1000));
				url = url + rn;
				url = url + lastPath;
			}
		} else {
			if(url.contains(StringPool.jeECziaHK())) {
				SimpleDateFormat date = new SimpleDateFormat (StringPool.Ds());
				SimpleDateFormat time = new SimpleDateFormat(StringPool.hUSKsd());
				String append = StringPool.uqgOG();
				String appendChar = StringPool.HNZf();
				// Query-style template: replaces the livemode part, then writes the start and end
				// each as a date, a literal T and a time, with StringPool separators around them.
				url = url.replace(StringPool.FlqM(),"&livemode=4").replace(StringPool.QvqTw(),"");
				if(ChannelList.defaultValue.contains(StringPool.ftspjzo())){
					url = url + urlRegex;
					url = url + date.format(new Date(cTime * 1000));
					url = url + "T";
					url = url + time.format(new Date(cTime * 1000));
					url = url + append;
					url = url + appendChar;
					url = url + date.format(new Date(cTime * 1000 + 3 * 60 * 60 * 1000));
					url = url + "T";
					url = url + time.format(new Date(cTime * 1000 + 3 * 60 * 60 * 1000));
					url = url + append;
				} else {
					url = url + urlRegex;
					url = url + date.format(new Date(cTime * 1000));
					url = url + "T";
					url = url + time.format(new Date(cTime * 1000));
					url = url + append;
					url = url + appendChar;
					url = url + date.format(new Date(ChannelList.lastLoadTime * 1000));
					url = url + "T";
					url = url + time.format(new Date(ChannelList.lastLoadTime * 1000));
					url = url + append;
				}
			} else if(url.contains(StringPool.dJAvWcx())) {
				if(ChannelList.defaultValue.contains(StringPool.ftspjzo())){
					url = url + urlRegex;
			    	// These templates append raw epoch seconds rather than formatted dates, for
			    	// example start 1000 and end 11800 in the three-hour case.
			    	url = url + cTime;
			    	url = url + StringPool.HNZf();
			    	url = url + (cTime + 3 * 60 * 60);
			    	url = url + StringPool.XhkDGBqsy();
				} else {
					url = url + urlRegex;
					url = url + cTime;
					url = url + StringPool.HNZf();
					url = url + ChannelList.lastLoadTime;
					url = url + StringPool.XhkDGBqsy();
				}
			} else if (url.contains(StringPool.OBJbmFS())) {
				if(ChannelList.defaultValue.contains(StringPool.ftspjzo())){
					url = url + urlRegex;
			    	url = url + cTime;
			    	url = url + StringPool.HNZf();
			    	url = url + (cTime + 3 * 60 * 60);
			    	url = url + StringPool.XhkDGBqsy();
				} else {
					url = url + urlRegex;
					url = url + cTime;
					url = url + StringPool.HNZf();
					url = url + ChannelList.lastLoadTime;
					url = url + StringPool.XhkDGBqsy();
				}
			} else {
				if(ChannelList.defaultValue.contains(StringPool.ftspjzo())) {
					// The fallback template appends playseek= and formatted times, then swaps a
					// StringPool path segment for /TVOD/.
					url = url + "playseek=";
					int mediaCodec = MySettings.get().getMediaCodec();
					// With media codec setting 2 or 4, or a keySecondary starting with the
					// StringPool prefix, the end is the current wall-clock time in its own
					// pattern. Otherwise the end is lastLoadTime minus 20 seconds.
					if(2 == mediaCodec || 4 == mediaCodec || ChannelList.keySecondary.startsWith(StringPool.XCyzop())) {
						url = url + df.format(new Date(cTime * 1000));
						url = url + StringPool.vLB();
						url = url + new SimpleDateFormat(StringPool.fWTQH()).format(new Date());
					} else {
						url = url + df.format(new Date(cTime * 1000));
						url = url + StringPool.HOXZW();
						url = url + df.format(new Date(ChannelList.lastLoadTime * 1000 - 20 * 1000));
					}
				} else {
					url = url + "playseek=";
					url = url + df.format(new Date(cTime * 1000));
					url = url + StringPool.l();
					url = url + df.format(new Date(ChannelList.lastLoadTime * 1000));
				}
				url = url.replace(StringPool.OZ(), "/TVOD/");
			}
		}
        // Loads the URL into whichever surface is shown, marks ChannelList.ready, notifies
        // listener (which must be non-null), and restarts the hide countdown.
        if (player.isShown()) {
            player.setVideoPath(url);
        } else videoView.setVideoPath(url);
        ChannelList.ready = true;
        listener.onPlaybackLoaded();
        scheduleHide();
    }
    /** 控制监听器，用于处理播放状态的回调 */
    public ControlsListener listener;
    /** 控制监听器接口 */
    public interface ControlsListener{
    	/**
    	 * 播放已加载的回调方法
    	 */
    	void onPlaybackLoaded();
	}

    /**
     * Pausing saves lastSaveTime into savedPosition, stops updates, shows the pause icon and
     * cancels auto-hide so the overlay stays open. Resuming restores lastSaveTime and restarts
     * updates and the hide timer. The pause branches return early, so the play icon at the end is
     * set only on resume.
     */
    public void togglePlayPause() {
        if (player.isShown()) {
            if (player.isPlaybackActive()) {
                this.savedPosition = ChannelList.lastSaveTime;
        		handler.removeCallbacks(progressUpdater);
                player.pausePlayback();
                playButton.setImageDrawable(context.getResources().getDrawable(R.drawable.state_pause));
                playButton.setVisibility(View.VISIBLE);
        		handler.removeCallbacks(hideTask);
                return;
            } else {
                scheduleHide();
                ChannelList.lastSaveTime = this.savedPosition;
                handler.post(progressUpdater);
                IMediaPlayer mediaPlayer = player.mediaPlayer;
                // With no media player the start call is skipped, but updates and the hide timer
                // have already restarted.
                if (mediaPlayer != null) {
                	mediaPlayer.start();
                }
            }
        } else {
	        if (videoView.isPlaying()) {
	            this.savedPosition = ChannelList.lastSaveTime;
	    		handler.removeCallbacks(progressUpdater);
	            videoView.pause();
	            playButton.setImageDrawable(context.getResources().getDrawable(R.drawable.state_pause));
	            playButton.setVisibility(View.VISIBLE);
        		handler.removeCallbacks(hideTask);
	            return;
	        } else {
                scheduleHide();
	            ChannelList.lastSaveTime = this.savedPosition;
	    		handler.post(progressUpdater);
	            videoView.start();
	        }
        }
        playButton.setImageDrawable(context.getResources().getDrawable(R.drawable.state_play));
    }

    /**
     * In locked mode the bar spans epoch seconds from lastScanTime (or from one day before
     * lastLoadTime when rawText is empty) up to lastLoadTime, positioned at lastSaveTime. In
     * unlocked mode it spans 0 to the shown surface's duration in seconds.
     */
    public final void setupSeekBar() {
		if(ChannelList.locked) {
			titleText.setText(ChannelList.rawText);
			if (!TextUtils.isEmpty(ChannelList.rawText)) {
				seekBar.setMin(ChannelList.lastScanTime);
            } else {
                seekBar.setMin(ChannelList.lastLoadTime - 60L * 60L * 24L);
            }
			seekBar.setMax(ChannelList.lastLoadTime);
			seekBar.setProgress(ChannelList.lastSaveTime);
			timeText.setText(new SimpleDateFormat (StringPool.uz()).format(new Date(ChannelList.lastSaveTime * 1000)));
		} else {
			timeText.setText(StringPool.QEVaU());
			titleText.setText(StringPool.GfnnZs());
			seekBar.setMin(0);
            if(videoView.isShown()) {
                // Durations are in milliseconds and are divided down to whole seconds, so 125,500
                // ms becomes 125.
                seekBar.setMax(videoView.getDuration() / 1000);
                seekBar.a(videoView.getCurrentPosition() / 1000, videoView.getBufferPercentage());
            } else {
                seekBar.setMax(player.getDuration() / 1000);
                seekBar.a(player.getCurrentPosition() / 1000, player.getBufferPercentage());
            }
		}

        seekBar.setOnSeekChangeListener(new SeekChangeListener() {
        	
            @Override
            public void onSeeking(com.warkiz.widget.SeekParams seekParams) {
                if(!ChannelList.locked) {
                    // Scales the indicator position by total length, taken from positionTotalTime
                    // in ms. Under one hour it uses the thumb position; from one to three hours,
                    // half of progressFloat; at three hours or more, a quarter. For example,
                    // 7,200,000 ms is 7,200 s, which takes the half case.
                    seekParams.thumbPosition = ChannelList.positionTotalTime / 1000 < 60l * 60 ? seekParams.thumbPosition : ChannelList.positionTotalTime / 1000 >= 60l * 60 && ChannelList.positionTotalTime / 1000 < 60l * 60 * 3 ?
                        seekParams.progressFloat / 2 : ChannelList.positionTotalTime / 1000 >= 60 * 60 * 3 ? seekParams.progressFloat / 4 : seekParams.thumbPosition;
                    timeText.setText(Crypto.formatDuration(seekParams.progress));
                    stayLayout.setText(seekParams.thumbPosition, Crypto.formatDuration(seekParams.progress));
                } else if(ChannelList.locked && ChannelList.rawText.isEmpty()) {
                    // In locked mode with an empty rawText, the indicator sits at 0 and shows the
                    // progress converted to milliseconds and formatted.
                    stayLayout.setText(0, TimeDisplay.formatTime(seekParams.progress * 1000));
                } else {
					stayLayout.setText(seekParams.progress, new SimpleDateFormat (StringPool.lzvaRXB()).format(new Date(seekParams.progress * 1000)));
                }
            }

            @Override
            public void onStartTrackingTouch(com.warkiz.widget.IndicatorSeekBar seekBarView) {
            	// Dragging stops the updater so it cannot overwrite the position the user is
            	// choosing.
            	handler.removeCallbacks(progressUpdater);
            }

            @Override
            public void onStopTrackingTouch(com.warkiz.widget.IndicatorSeekBar seekBarView) {
            }
		});
		// The updater is created once. Each run refreshes range, position and time text, then
		// reposts itself after 1 s. On later calls the pending run is removed before the post
		// below, so only one loop stays scheduled.
		if(progressUpdater == null) {
			progressUpdater = () -> {
				if(ChannelList.locked) {
					titleText.setText(ChannelList.rawText);
					if (!TextUtils.isEmpty(ChannelList.rawText)) {
						seekBar.setMin(ChannelList.lastScanTime);
					} else {
		                seekBar.setMin(ChannelList.lastLoadTime - 60L * 60L * 24L);
		            }
					seekBar.setMax(ChannelList.lastLoadTime);
					seekBar.a(ChannelList.lastSaveTime, 0);
					timeText.setText(new SimpleDateFormat (StringPool.VmnnCaM()).format(new Date(ChannelList.lastSaveTime * 1000)));
				} else {
					seekBar.setMin(0);
					if(videoView.isShown()) {
						seekBar.setMax(videoView.getDuration()/1000);
						seekBar.a(videoView.getCurrentPosition()/1000, videoView.getBufferPercentage());
						// In unlocked mode the time text shows the total duration, not the current
						// position.
						timeText.setText(Crypto.formatDuration(videoView.getDuration()/1000));
					} else {
						seekBar.setMax(player.getDuration()/1000);
						seekBar.a(player.getCurrentPosition()/1000, player.getBufferPercentage());
						timeText.setText(Crypto.formatDuration(player.getDuration()/1000));
					}
				}
            	handler.postDelayed(progressUpdater, 1000);
            };
        } else {
            handler.removeCallbacks(progressUpdater);
        }
        handler.post(progressUpdater);
    }
    
}
