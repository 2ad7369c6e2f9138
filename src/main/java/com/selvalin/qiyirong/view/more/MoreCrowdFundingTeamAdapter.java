package com.selvalin.qiyirong.view.more;

import android.content.Context;

/**
 * 团队介绍: the same rows as MoreCrowdFundingAdapter, one per map, showing its "name".
 */
public class MoreCrowdFundingTeamAdapter extends MoreCrowdFundingAdapter {

	public MoreCrowdFundingTeamAdapter(Context context) {
		super(context);
	}
}
