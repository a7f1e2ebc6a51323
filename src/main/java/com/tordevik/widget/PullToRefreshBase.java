/*
 * A vertical LinearLayout holding a header LoadingLayout, the subclass's refreshable view and a
 * footer LoadingLayout. Header and footer start at height 0. onInterceptTouchEvent takes over a
 * gesture once the inner view cannot scroll further in the pull direction. onTouchEvent then sets
 * the header or footer height to half the pulled distance. Every state change goes through
 * setState, which updates the loading layout, fixes its height while refreshing and calls the
 * listener. During a refresh, touches stay with the children until onRefreshComplete.
 */
package com.tordevik.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tordevik.ui.home.TweenAnimLoadingLayout;
import com.tordevik.widget.internal.LoadingLayout;

/**
 * 下拉刷新 / 上拉加载控件（项目自带的简化版）。
 * 竖直 LinearLayout：头部 LoadingLayout、可刷新的视图（ListView / ScrollView）、底部 LoadingLayout。
 * 在顶部下拉（或在底部上拉）超过头部高度后松手，进入刷新状态并回调监听；
 * setRefreshing() 也会进入刷新状态并回调；onRefreshComplete() 复位。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** 拉动距离与头部露出高度之比 */
	private static final float FRICTION = 2.0f;

	public enum Mode {
		/** 只能下拉刷新 */
		PULL_FROM_START,
		/** 只能上拉加载 */
		PULL_FROM_END,
		/** 两者都可以 */
		BOTH;

		boolean showHeaderLoadingLayout() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean showFooterLoadingLayout() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	/** 拉动方向（只支持竖直） */
	public enum Orientation {
		VERTICAL
	}

	/**
	 * While dragging, the state goes from RESET to PULL_TO_REFRESH and back and forth with
	 * RELEASE_TO_REFRESH. Releasing in RELEASE_TO_REFRESH gives REFRESHING, otherwise RESET.
	 * setRefreshing jumps straight to REFRESHING.
	 */
	public enum State {
		RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
	}

	/** 刷新监听（单一回调） */
	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/** 刷新监听：下拉刷新与上拉加载分开回调 */
	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private int mTouchSlop;
	/**
	 * mInitialMotionY is the finger-down position that the pull distance is measured from.
	 * mLastMotionY is the latest position, and it is also the reference for the touch-slop test
	 * before a drag starts.
	 */
	private float mInitialMotionY, mLastMotionY;
	private boolean mIsBeingDragged = false;

	private State mState = State.RESET;
	/**
	 * The directions the caller allows. mCurrentMode is only ever set to PULL_FROM_START or
	 * PULL_FROM_END, with BOTH mapping to PULL_FROM_START.
	 */
	private Mode mMode = Mode.PULL_FROM_START;
	/** 本次拉动/刷新所用的方向：PULL_FROM_START 或 PULL_FROM_END */
	private Mode mCurrentMode = Mode.PULL_FROM_START;

	T mRefreshableView;
	private LoadingLayout mHeaderLayout;
	private LoadingLayout mFooterLayout;

	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2 mOnRefreshListener2;

	public PullToRefreshBase(Context context) {
		super(context);
		init(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		// This is called from the base constructor, so subclass implementations run before the
		// subclass's own field initializers and constructor body.
		mRefreshableView = createRefreshableView(context, attrs);
		// 内部视图读了同一组属性，去掉 id 和可见性，只由外层控制
		mRefreshableView.setId(View.NO_ID);
		mRefreshableView.setVisibility(View.VISIBLE);

		mHeaderLayout = createLoadingLayout(context, Mode.PULL_FROM_START);
		mFooterLayout = createLoadingLayout(context, Mode.PULL_FROM_END);
		// Header and footer start hidden at height 0. The refreshable view has height 0 with
		// weight 1, so it fills what the two leave and shrinks as one is pulled open.
		// addViewInternal skips the overridden addView, which would put these inside the
		// refreshable view.
		addViewInternal(mHeaderLayout, -1, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0));
		addViewInternal(mRefreshableView, -1, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
		addViewInternal(mFooterLayout, -1, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0));
	}

	protected LoadingLayout createLoadingLayout(Context context, Mode mode) {
		return new TweenAnimLoadingLayout(context, mode, Orientation.VERTICAL, null);
	}

	/**
	 * 创建可刷新的视图
	 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * 布局文件中写在本控件里的子视图，放进可刷新的视图中
	 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// Children inflated inside this layout arrive here after the constructor, so
		// mRefreshableView already exists.
		if (mRefreshableView instanceof ViewGroup) {
			((ViewGroup) mRefreshableView).addView(child, index, params);
		} else {
			throw new UnsupportedOperationException(
					"Refreshable View is not a ViewGroup so can't addView");
		}
	}

	protected final void addViewInternal(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
	}

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	/**
	 * Each call returns a new object that forwards the label to both the header and the footer.
	 */
	public final ILoadingLayout getLoadingLayoutProxy() {
		return new ILoadingLayout() {
			@Override
			public void setLastUpdatedLabel(CharSequence label) {
				mHeaderLayout.setLastUpdatedLabel(label);
				mFooterLayout.setLastUpdatedLabel(label);
			}
		};
	}

	public final void setMode(Mode mode) {
		if (mode != mMode) {
			mMode = mode;
			// During a refresh the active direction is left alone; the next setMode, setRefreshing
			// or drag resyncs it.
			if (!isRefreshing()) {
				mCurrentMode = mMode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
			}
		}
	}

	/**
	 * The two listener kinds exclude each other: setting one clears the other.
	 */
	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
		mOnRefreshListener2 = null;
	}

	/** 监听的泛型参数不必与本控件一致（布局里的 ScrollView 也常用 ListView 的监听） */
	public final void setOnRefreshListener(OnRefreshListener2<?> listener) {
		mOnRefreshListener2 = listener;
		mOnRefreshListener = null;
	}

	public final boolean isRefreshing() {
		return mState == State.REFRESHING;
	}

	/**
	 * 以代码方式进入刷新状态（方向为当前模式，BOTH 时为下拉），并回调监听
	 */
	public final void setRefreshing() {
		if (!isRefreshing()) {
			mCurrentMode = mMode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
			setState(State.REFRESHING);
		}
	}

	/**
	 * 刷新结束，复位头部和底部
	 */
	public final void onRefreshComplete() {
		if (isRefreshing()) {
			setState(State.RESET);
		}
	}

	private LoadingLayout currentLayout() {
		return mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
	}

	/**
	 * setLayoutParams is skipped when the height is unchanged. This avoids a layout request on
	 * every move event that rounds to the same value.
	 */
	private void setLayoutHeight(LoadingLayout layout, int height) {
		ViewGroup.LayoutParams lp = layout.getLayoutParams();
		if (lp.height != height) {
			lp.height = height;
			layout.setLayoutParams(lp);
		}
	}

	private void setState(State state) {
		// mState is set before the switch. So a listener called from REFRESHING already sees
		// isRefreshing() as true and may call onRefreshComplete right away.
		mState = state;
		switch (state) {
		case RESET:
			mIsBeingDragged = false;
			setLayoutHeight(mHeaderLayout, 0);
			setLayoutHeight(mFooterLayout, 0);
			mHeaderLayout.reset();
			mFooterLayout.reset();
			break;
		case PULL_TO_REFRESH:
			currentLayout().pullToRefresh();
			break;
		case RELEASE_TO_REFRESH:
			currentLayout().releaseToRefresh();
			break;
		case REFRESHING:
			LoadingLayout layout = currentLayout();
			// The open layout is held at exactly its content size for the whole refresh.
			setLayoutHeight(layout, layout.getContentSize());
			layout.refreshing();
			callRefreshListener();
			break;
		}
	}

	@SuppressWarnings("unchecked")
	private void callRefreshListener() {
		// At most one listener is set. OnRefreshListener2 also learns the direction from
		// mCurrentMode.
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		} else if (mOnRefreshListener2 != null) {
			if (mCurrentMode == Mode.PULL_FROM_START) {
				mOnRefreshListener2.onPullDownToRefresh(this);
			} else {
				mOnRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}

	/**
	 * canScrollVertically(-1) being false means the content is at its top; in isReadyForPullEnd,
	 * (1) being false means it is at its bottom.
	 */
	private boolean isReadyForPullStart() {
		return !mRefreshableView.canScrollVertically(-1);
	}

	private boolean isReadyForPullEnd() {
		return !mRefreshableView.canScrollVertically(1);
	}

	private boolean isReadyForPull() {
		return (mMode.showHeaderLoadingLayout() && isReadyForPullStart())
				|| (mMode.showFooterLoadingLayout() && isReadyForPullEnd());
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		// During a refresh nothing is intercepted, so the inner view scrolls normally.
		if (!isEnabled() || isRefreshing()) {
			return false;
		}
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			mIsBeingDragged = false;
			return false;
		}
		// Once a drag has started, every later move is claimed. The framework then cancels the
		// child's gesture and sends the rest of it to onTouchEvent.
		if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
			return true;
		}
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = mInitialMotionY = event.getY();
			mIsBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			checkStartDrag(event.getY());
			break;
		}
		return mIsBeingDragged;
	}

	/**
	 * 移动超过 touchSlop，且可刷新的视图已在顶部（下拉）或底部（上拉）时开始拉动
	 */
	private void checkStartDrag(float y) {
		// diff is measured from the down position, because mLastMotionY is not updated until a
		// drag starts. Example: with a slop of 16, a finger 20 px lower with the content at its
		// top starts PULL_FROM_START. A finger 20 px higher with the content at its bottom starts
		// PULL_FROM_END.
		float diff = y - mLastMotionY;
		if (Math.abs(diff) > mTouchSlop) {
			if (mMode.showHeaderLoadingLayout() && diff >= 1f && isReadyForPullStart()) {
				mLastMotionY = y;
				mIsBeingDragged = true;
				mCurrentMode = Mode.PULL_FROM_START;
			} else if (mMode.showFooterLoadingLayout() && diff <= -1f && isReadyForPullEnd()) {
				mLastMotionY = y;
				mIsBeingDragged = true;
				mCurrentMode = Mode.PULL_FROM_END;
			}
		}
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || isRefreshing()) {
			return false;
		}
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// This is reached when no child took the down event. Claiming it here lets later moves
			// start a drag.
			if (isReadyForPull()) {
				mLastMotionY = mInitialMotionY = event.getY();
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mIsBeingDragged) {
				checkStartDrag(event.getY());
			}
			if (mIsBeingDragged) {
				mLastMotionY = event.getY();
				pullEvent();
				return true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (mIsBeingDragged) {
				mIsBeingDragged = false;
				// Up or cancel while in RELEASE_TO_REFRESH starts the refresh. In any other state,
				// both layouts collapse.
				if (mState == State.RELEASE_TO_REFRESH) {
					setState(State.REFRESHING);
				} else {
					setState(State.RESET);
				}
				return true;
			}
			break;
		}
		return false;
	}

	/**
	 * 按拉动距离露出头部（或底部），并切换“下拉刷新 / 松开刷新”状态
	 */
	private void pullEvent() {
		// value is the pulled distance divided by FRICTION, floored at 0. Example: with a content
		// size of 60, a finger 150 px below the down point gives 75, which is over 60, so the
		// state becomes RELEASE_TO_REFRESH and onPull gets 1.25. Moving back to 100 px gives 50,
		// which is at most 60, so the state returns to PULL_TO_REFRESH.
		int value;
		if (mCurrentMode == Mode.PULL_FROM_END) {
			value = Math.round(Math.max(mInitialMotionY - mLastMotionY, 0) / FRICTION);
		} else {
			value = Math.round(Math.max(mLastMotionY - mInitialMotionY, 0) / FRICTION);
		}
		LoadingLayout layout = currentLayout();
		setLayoutHeight(layout, value);
		int itemDimension = layout.getContentSize();
		if (value != 0 && itemDimension > 0) {
			layout.onPull(value / (float) itemDimension);
		}
		// RELEASE_TO_REFRESH is entered only from PULL_TO_REFRESH. So a drag whose first value
		// already exceeds the content size stays in RESET until the value comes back under it.
		if (mState != State.PULL_TO_REFRESH && itemDimension >= value) {
			setState(State.PULL_TO_REFRESH);
		} else if (mState == State.PULL_TO_REFRESH && itemDimension < value) {
			setState(State.RELEASE_TO_REFRESH);
		}
	}
}
