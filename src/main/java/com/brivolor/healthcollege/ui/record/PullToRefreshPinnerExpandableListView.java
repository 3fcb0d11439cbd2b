/*
 * Wraps PinnedHeaderExpandableListView in the pull-to-refresh library as a vertically pulled view.
 * createRefreshableView chooses a subclass by platform level; on Gingerbread and later,
 * overScrollBy is forwarded to OverscrollHelper so that overscrolling at the list's ends drives
 * the pull effect. Through the EmptyViewMethodAccessor pair, public setEmptyView calls on the
 * inner list are redirected to this wrapper. setEmptyViewInternal reaches the list's own
 * implementation.
 */
package com.brivolor.healthcollege.ui.record;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.OverscrollHelper;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor;

public class PullToRefreshPinnerExpandableListView extends PullToRefreshAdapterViewBase<PinnedHeaderExpandableListView> {
	
	public PullToRefreshPinnerExpandableListView(Context context) {
		super(context);
	}
	
	public PullToRefreshPinnerExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshPinnerExpandableListView(Context context, PullToRefreshBase.Mode mode) {
		super(context, mode);
	}

	public PullToRefreshPinnerExpandableListView(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.AnimationStyle style) {
		super(context, mode, style);
	}

	@Override
	public PullToRefreshBase.Orientation getPullToRefreshScrollDirection() {
		return PullToRefreshBase.Orientation.VERTICAL;
	}
	
	@Override
	protected PinnedHeaderExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
		PinnedHeaderExpandableListView lv;
		// overScrollBy exists only from API 9, so older devices get the subclass without the
		// override.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			lv = new InternalPinnerExpandableListViewSDK9(context, attrs);
		} else {
			lv = new InternalPinnerExpandableListView(context, attrs);
		}
		return lv;
	}
	
	class InternalPinnerExpandableListView extends PinnedHeaderExpandableListView implements EmptyViewMethodAccessor {
		
		public InternalPinnerExpandableListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			// Calls super directly, because going through the overridden setEmptyView would send
			// the call back to the wrapper.
			super.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyView(View emptyView) {
			PullToRefreshPinnerExpandableListView.this.setEmptyView(emptyView);
		}
	}
	
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	final class InternalPinnerExpandableListViewSDK9 extends InternalPinnerExpandableListView {

		public InternalPinnerExpandableListViewSDK9(Context context, AttributeSet attrs) {
			super(context, attrs);
		}
		
		@Override
		protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
				int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
			
			// The platform result is returned unchanged; the helper only adds the pull behaviour.
			final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
					maxOverScrollX, maxOverScrollY, isTouchEvent);
			
			// Does all of the hard work...
			OverscrollHelper.overScrollBy(PullToRefreshPinnerExpandableListView.this, deltaX, maxOverScrollX, deltaY, maxOverScrollY, isTouchEvent);
			
			return returnValue;
		}
	}
}
