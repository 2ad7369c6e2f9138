/*
 * Displays a system notice whose body arrives as HTML in the "info" extra. onCreate stores the
 * body, and onResume renders it into one TextView, making links clickable when the text mentions
 * http.
 */
package com.selvalin.qiyirong.control.activity.mine;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.control.activity.BaseActivity;

public class MineSystemMessageDetailsActivity  extends BaseActivity{

	private String info = null;
	private TextView htmlContent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_details_layout);
		if(getIntent().hasExtra("info")){
			info = getIntent().getStringExtra("info");
		}
		htmlContent = (TextView) findViewById(R.id.content);
	}

	@Override
	protected void onResume() {
		super.onResume();
		setHead("系统通知");
		// Without the extra, info stays null and the text view keeps its layout content.
		if(info != null){
			htmlContent.setText(Html.fromHtml(info));
			// The link movement method is set only on this path, so text without http stays
			// non-clickable.
			if(info.contains("http")||info.contains("https")){
				htmlContent.setMovementMethod(LinkMovementMethod.getInstance());   
			}
		}
	}

}
