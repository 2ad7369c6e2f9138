/*
 * Shows a lock-pattern screen with no title bar, using the gesture-password layout. The back key
 * is swallowed, so pressing it does not leave this screen.
 */
package com.selvalin.qiyirong.Lock;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.Toast;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.control.view.CircleImageView;
import com.selvalin.qiyirong.model.entity.UserInfoBean;
import com.selvalin.qiyirong.model.mine.Mineproxy;
import com.selvalin.qiyirong.utils.LockPatternUtils;
import com.selvalin.qiyirong.view.mine.LockPatternView;

public class LockPatternCheckActivity extends Activity{

	public static String TAG = "LockPatternCheckActivity";
	private Context context;
	private LockPatternView lockPatternView;
	private LockPatternView mLockPatternView;
	private LockPatternUtils lockPatternUtils;
	private String lock;
	private Animation mShakeAnim;
	private Toast mToast;
	
	private int nub = 3;// 图形锁可以重复输入的次数
	
	private TextView mHeadTextView;
    private TextView tvTip;
    private int mFailedPatternAttemptsSinceLastTimeout = 0;
    private CountDownTimer mCountdownTimer = null;
    private Handler mHandler = new Handler();
    
    // 清除已绘制的图形
    private Runnable mClearPatternRunnable = new Runnable() {
        @Override
        public void run() {
            mLockPatternView.clearPattern();
        }
    };
    
    private CircleImageView gesturepwd_unlock_face;//头像
    
    private Mineproxy mineproxy;
    private UserInfoBean bean;
    
    private String modifyGesturesPassword;// 保存用户选择图形锁的密码
    /**
     * Inside this class this field hides the inherited Activity.RESULT_OK (which is -1), so an
     * unqualified RESULT_OK here, for example in setResult(RESULT_OK), sends 25.
     */
    private int RESULT_OK = 25;//设置返回值

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView; calling it after content has
		// been added throws an AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题显示
		setContentView(R.layout.gesturepassword_create);// 绑定显示布局文件
		
	}
	
	@Override
    public void onBackPressed() {
        // 屏蔽返回键
    }
}
