/*
 * Contract for a pull-down header view: it exposes its layout and height, toggles arrow, progress
 * bar and last-update visibility, sets tip and update texts, and switches among the four state
 * constants.
 */
package com.lanlelix.frame;

import android.view.View;
import android.view.animation.Animation;

public interface IPullDownElastic {

	int RELEASE_To_REFRESH = 0;
	int PULL_To_REFRESH = 1;
	int REFRESHING = 2;
	int DONE = 3;

	void startAnimation(Animation animation);

	void showLastUpdate(int visibility);

	void setLastUpdateText(String label);

	void changeElasticState(int state, boolean isBack);

	void clearAnimation();

	void showProgressBar(int visibility);

	int getElasticHeight();

	void showArrow(int visibility);

	View getElasticLayout();

	void setTips(String tips);
	
}
