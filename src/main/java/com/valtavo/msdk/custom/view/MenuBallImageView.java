/*
 * Places a 48dp ball at one of six spots on the parent's left or right edge and attaches a
 * PopupWindow menu that setMenuLayout builds. onTouchEvent tells a tap from a drag by the system
 * touch slop. A tap falls through to the click listener that toggles the menu, while a drag moves
 * the view and calls the listener's showTips and hideTips around it. Taps do nothing until
 * setMenuLayout has run, since that is where the click listener is installed.
 */
package com.valtavo.msdk.custom.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.startobj.util.common.SOCommonUtil;
import com.startobj.util.device.SODensityUtil;
import com.valtavo.msdk.XiPuSDK;
import com.valtavo.msdk.listener.XPSensorEventListener;

/**
 * The floating ball: a tap opens or closes the menu beside it, a drag moves it, and a drop on the
 * tip bar at the bottom hides it until the device is shaken.
 */
@SuppressLint("ViewConstructor")
public class MenuBallImageView extends ImageView {
	/**
	 * Null until setMenuLayout, which is why onTouchEvent checks it before dismissing.
	 */
	public PopupWindow popupWindow;
	private final OnBallMoveListener mListener;
	/**
	 * Pixels a finger must travel from the press point before the gesture becomes a drag.
	 */
	private final int mTouchSlop;
	/**
	 * Raw screen coordinates of the press and the view's position at that moment; a drag places
	 * the view at start plus the finger's total offset, so no error builds up across moves.
	 */
	private float mDownX, mDownY, mStartX, mStartY;
	private boolean mDragging;

	public interface OnBallMoveListener {
		void showTips();

		void hideTips();

		void onShake();
	}

	public MenuBallImageView(Activity activity, int location, OnBallMoveListener listener) {
		super(activity);
		mListener = listener;
		mTouchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
		setImageResource(SOCommonUtil.getRes4Dra(activity, "xp_menu_ball"));
		int size = SODensityUtil.dip2px(activity, 48);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
		// Any location not in the left group anchors right, and any not top or bottom is centred
		// vertically, so an unknown value lands at right-centre.
		boolean left = location == XiPuSDK.LEFT_TOP || location == XiPuSDK.LEFT_CENTER || location == XiPuSDK.LEFT_BOTTOM;
		params.addRule(left ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT);
		if (location == XiPuSDK.LEFT_TOP || location == XiPuSDK.RIGHT_TOP) {
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		} else if (location == XiPuSDK.LEFT_BOTTOM || location == XiPuSDK.RIGHT_BOTTOM) {
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		} else {
			params.addRule(RelativeLayout.CENTER_VERTICAL);
		}
		setLayoutParams(params);
	}

	public void setMenuLayout(RadioGroup menuLayout, final int width) {
		// The menu is as tall as the ball, 48dp, and its width is also the leftward offset used
		// when the ball sits on the right.
		popupWindow = new PopupWindow(menuLayout, width, SODensityUtil.dip2px(getContext(), 48));
		popupWindow.setBackgroundDrawable(new ColorDrawable(0xCC333333));
		popupWindow.setOutsideTouchable(true);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				} else {
					// Compares the ball's centre with the parent's midline. Example: parent 1080
					// wide, ball 144 wide at x 900 gives 900 + 72 = 972, which is not below 540,
					// so the menu opens to the left.
					boolean onLeft = getX() + getWidth() / 2 < ((View) getParent()).getWidth() / 2;
					// showAsDropDown anchors below the ball, so the y offset of minus its height
					// lifts the menu level with it; the x offset either clears the ball to the
					// right or shifts left by the whole menu width.
					popupWindow.showAsDropDown(MenuBallImageView.this, onLeft ? getWidth() : -width, -getHeight());
				}
			}
		});
	}

	/**
	 * The ball's image shows a badge (level 1) while count is above 0.
	 */
	public void isShowBadge(int count) {
		setImageLevel(count > 0 ? 1 : 0);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// mDragging is reset on every ACTION_DOWN, so a drag never carries into the next gesture.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = event.getRawX();
				mDownY = event.getRawY();
				mStartX = getX();
				mStartY = getY();
				mDragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = event.getRawX() - mDownX, dy = event.getRawY() - mDownY;
				// Once past the slop the rest of the gesture is a drag, and an open menu is closed
				// so it does not stay behind the moving ball. Example: slop 24px and offset (15,
				// 20) give a distance of 25, which starts the drag.
				if (!mDragging && Math.hypot(dx, dy) > mTouchSlop) {
					mDragging = true;
					if (popupWindow != null) {
						popupWindow.dismiss();
					}
					mListener.showTips();
				}
				if (mDragging) {
					setX(mStartX + dx);
					setY(mStartY + dy);
				}
				break;
			case MotionEvent.ACTION_UP:
				// A tap goes to the superclass so the click listener runs.
				if (!mDragging) {
					return super.onTouchEvent(event);
				}
				mListener.hideTips();
				View parent = (View) getParent();
				// Drop zone test on the ball's centre. Example at 3x density: 56dp is 168px, so in
				// a parent 1920 high a 144px ball hides when y + 72 is at least 1752.
				if (getY() + getHeight() / 2 >= parent.getHeight() - SODensityUtil.dip2px(getContext(), 56)) {
					setVisibility(GONE);
					// Once hidden, the ball comes back only through the listener's onShake; the
					// shared sensor listener unregisters itself after that first shake.
					XPSensorEventListener.getInstance(getContext()).start(new XPSensorEventListener.OnShakeListener() {
						@Override
						public void onShake() {
							mListener.onShake();
						}
					});
				}
				// A drag is consumed here, so it never turns into a click.
				return true;
		}
		// Other actions still reach the superclass so pressed state and click detection stay in
		// step, and returning true keeps the rest of the gesture coming to this view.
		super.onTouchEvent(event);
		return true;
	}
}
