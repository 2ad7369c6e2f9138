package com.selvalin.qiyirong.view.project;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.control.wedgets.MyProgressBar;
import com.selvalin.qiyirong.model.entity.ProjectDetalInfomap;
import com.selvalin.qiyirong.utils.LCUtils;
import com.selvalin.qiyirong.utils.ToastUtils;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Timer;

import org.puremvc.java.interfaces.IMediator;
import org.puremvc.java.interfaces.INotification;
import org.puremvc.java.patterns.mediator.Mediator;

public class ProjectDetailFragmentVedioMediator extends Mediator implements
		IMediator, OnClickListener, OnSeekBarChangeListener,
		OnBufferingUpdateListener {

	/**
	 * Sole notification name this mediator registers interest in, so only notifications sent under
	 * it reach handleNotification.
	 */
	public static String TAG = "ProjectDetailFragmentVedioMediator";
	private Context context;
	SeekBar seekBar;
	TextView start;
	TextView speed;
	TextView rewind_down;
	SurfaceView vedio;
	private MediaPlayer player;
	private SurfaceHolder surfaceHolder;
	private Timer mTimer;
	/**
	 * Set by the progress handler just before it moves the seek bar, so onProgressChanged can tell
	 * that move from a user drag and skip seeking.
	 */
	private boolean isAutoRefreshProgress = false;
	private String url = null;
	private int height = 0;
	private String pid;
	private ProjectDetalInfomap detalInfomap;
	WebSettings settings;
	private WebView web_vediod;
	private MyProgressBar my_progressBar;

	public ProjectDetailFragmentVedioMediator(String mediatorName,
			Object viewComponent) {
		super(mediatorName, viewComponent);
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	/**
	 * Must be called before onCreateView, which reads the video address from this entity.
	 */
	public void setDetalInfomap(ProjectDetalInfomap detalInfomap) {
		this.detalInfomap = detalInfomap;
	}

	@Override
	public void handleNotification(INotification notification) {
		super.handleNotification(notification);
		// Every notification received resets the player and prepares it again from the current
		// address.
		initPlayer();
	}

	@Override
	public String[] listNotificationInterests() {
		return new String[] { TAG };
	}

	@Override
	public void onCreateView(Context context, View v) {
		super.onCreateView(context, v);
		this.context = context;
		// The cast requires the supplied context to be an Activity.
		height = LCUtils.getPhoneScreen((Activity) context).widthPixels;
		player = new MediaPlayer();
		url = detalInfomap.getVideo();
		if (url != null && !TextUtils.isEmpty(url)) {
			if (!(url.indexOf(":") >= 0)) {
				url = "http://" + url;
			}
		}

		initView(v);

	}

	public void start() {
		// JavaScript and DOM storage are enabled for the page's player, wide viewport and overview
		// mode fit it to the screen, and caching is off so it is fetched fresh on each call.
		if (url != null && !TextUtils.isEmpty(url)) {
			settings = web_vediod.getSettings();
			settings.setJavaScriptEnabled(true);
			// 设置可以支持缩放
			settings.setBuiltInZoomControls(true);
			settings.setDomStorageEnabled(true);
			settings.setLoadWithOverviewMode(true);
			settings.setUseWideViewPort(true);
			web_vediod.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			web_vediod.loadUrl(url);
			

			web_vediod.setWebViewClient(new WebViewClient() {
				// Keeps clicked links inside this WebView instead of handing them to another app.
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return true;
				}
			});
			web_vediod.setWebChromeClient(new WebChromeClient() {
				
				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					super.onProgressChanged(view, newProgress);
					// The bar disappears when loading completes and otherwise shows the current
					// percentage.
					if (newProgress == 100) {
						my_progressBar.setVisibility(View.GONE);
					} else {
						my_progressBar.setVisibility(View.VISIBLE);
						my_progressBar.setProgress(newProgress);
					}
				}
			});
		} else {
			// With no address only a toast is shown and the bar is hidden, so nothing is loaded.
			ToastUtils.DiyToast(context, "视频地址不存在");
			my_progressBar.setVisibility(View.GONE);
		}

	}

	private void initView(View view) {
		web_vediod = (WebView) view.findViewById(R.id.web_vediod);
		my_progressBar = (MyProgressBar) view
				.findViewById(R.id.my_progressBar);

	}

	/**
	 * 启动播放器
	 */
	public void initPlayer() {
		try {
			startVedio();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void pausePlayer() {
		// Only a playing player is paused, but the WebView is paused in every case.
		if (player != null && player.isPlaying()) {
			player.pause();
			start.setText("继续");
		}
		onPause();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (!isAutoRefreshProgress) {
			// Maps bar progress to milliseconds: max 100, progress 25 and a 200000 ms duration
			// seek to 50000 ms.
			int pos = (int) ((float) progress / seekBar.getMax() * player
					.getDuration());
			player.seekTo(pos);
		}
		// Cleared after every change, so only the single update that follows a handler move skips
		// seeking.
		isAutoRefreshProgress = false;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	/**
	 * 开始播放视频
	 * 
	 * @throws IOException
	 */
	public void startVedio() throws IOException {
		// Reset returns the player to its idle state so the data source can be set again on
		// repeated calls; prepareAsync returns at once and playback starts from the prepared
		// listener.
		player.reset();// 重置为初始状态
		player.setDisplay(surfaceHolder);
		player.setDataSource(url);
		player.prepareAsync();
	}

	@Override
	public void onRemove() {
		super.onRemove();
		// Nulling each field after releasing it turns a second onRemove into a no-op.
		if (player != null) {
			player.release();
			player = null;
		}
		if (web_vediod != null) {
			web_vediod.destroy();
			web_vediod = null;
		}
	}

	@Override
	public void initMediatorData() {
		cancelTimer();
	}

	public void onPause() {
		try {
			if (settings != null && web_vediod != null) {
				// Plugins are switched off, then WebView.onPause is looked up and invoked by name;
				// any reflection failure is printed and ignored.
				settings.setPluginState(PluginState.OFF);
				// WebView.onPause is called through reflection
				Method method = web_vediod.getClass().getMethod("onPause");
				method.invoke(web_vediod, (Object[]) null);
			}
			if (settings != null) {
				// With settings cleared, later onPause calls skip the WebView until start runs
				// again.
				settings = null;
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
	}

	public void cancelTimer() {

	}

	public void onResum() {
	}

	Handler handleProgress = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int position = player.getCurrentPosition();
			int duration = player.getDuration();
			// Skips an unknown or zero duration to avoid dividing by zero; otherwise position
			// 50000 of 200000 on a bar of max 100 gives 25.
			if (duration > 0) {
				int pos = (int) (seekBar.getMax() * ((float) position / duration));
				isAutoRefreshProgress = true;
				seekBar.setProgress(pos);
			}
		}
	};
	SurfaceHolder.Callback callback = new Callback() {
		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			try {
				player.setDisplay(surfaceHolder);
				player.setAudioStreamType(AudioManager.STREAM_MUSIC);
				player.setOnBufferingUpdateListener(ProjectDetailFragmentVedioMediator.this);
				player.setOnPreparedListener(new OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						// Playback begins only after asynchronous preparation finishes.
						player.start();
						start.setText("暂停");
					}
				});
				player.setOnCompletionListener(new OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						// After stop the player must be reset and prepared again, as startVedio
						// does, before it can replay.
						player.stop();
						start.setText("重播");
					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
		}
	};
}
