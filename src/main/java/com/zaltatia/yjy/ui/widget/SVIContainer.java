/*
 * Scatters its children at random, non-colliding spots around a centre view and lets each one be
 * tapped away. Child i pairs with values entry i, an OverflowValue holding its box and show flag;
 * a box is drawn once and stored, so later layouts reuse it and hide entries whose flag is
 * cleared. addChildView starts an endless up-and-down bob on each child and registers a click that
 * flies the child toward the bottom centre, then hides it, clears its show flag and reports its
 * index to the listener. The click looks up values and animators by the child's position in views,
 * so the three lists must stay in step with the order of addChildView calls.
 */
package com.zaltatia.yjy.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatia.yjy.ui.entity.OverflowValue;

import java.util.ArrayList;
import java.util.Random;

import unnamed.LogUtils;

public class SVIContainer extends ViewGroup {

	/**
	 * Must be set before a click animation finishes, because onAnimationEnd calls it without a
	 * null check.
	 */
	public ItemAnimationEndListener listener;
		private int width;
		private int height;
		/**
		 * Kept across removeAllViews, so children added afterwards at indices below its size take
		 * the stored boxes and show flags.
		 */
		private ArrayList<OverflowValue> values = new ArrayList<OverflowValue>();
		private ArrayList<View> views = new ArrayList<View>();

		private ArrayList<ObjectAnimator> animators = new ArrayList<ObjectAnimator>();
		/**
		 * Must be set before any layout that places a new child, since every candidate spot is
		 * tested against this view's measured box centred in the container.
		 */
		private View centerView;
		public SVIContainer(Context context) {
			super(context);
		}

		public SVIContainer(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Children are measured first; the container itself takes the size its parent allows.
			measureChildren(widthMeasureSpec, heightMeasureSpec);
			
	        width = getDefaultSize(getSuggestedMinimumWidth(),
	                widthMeasureSpec);
	        height = getDefaultSize(getSuggestedMinimumHeight(),
	                heightMeasureSpec);
	        setMeasuredDimension(width, height);
		}

	    @Override
	    protected void onLayout(boolean changed, int l, int t, int r, int b) {
	        int count = getChildCount();
	        // Child i pairs with values entry i. i advances only when a child is placed, so a
	        // rejected random spot is retried with a fresh draw. After 100 rejected draws the child
	        // takes the spot it has, so a child too large to clear the others is placed anyway.
	        int draws = 0;
	        for(int i = 0; i < count; ){
	            View child = getChildAt(i);	          
	            int childWidth = measureWidth(child);
	            int childHeight = measureHeight(child);
	            // An index that already has a stored box is laid out from it and shown or hidden
	            // by its flag, with no new draw.
	            if(i < values.size()){
	            	OverflowValue ovl = values.get(i);
	            	child.layout(ovl.getL(), ovl.getT(), ovl.getR(), ovl.getB());
	            	if (ovl.isShow()) {
	            		child.setVisibility(View.VISIBLE);
					}else {
						child.setVisibility(View.GONE);
					}
	            	
	            	i++;
	            }else{
	    	        Random rd = new Random();
	            	// nextInt needs a positive bound, so the container must be wider and taller
	            	// than the child.
	            	int x=rd.nextInt(width - childWidth);
	            	int y=rd.nextInt(height-childHeight); 
	            	// A spot near the top is pushed down to 20; a child near the bottom then
	            	// overhangs: height 500, child height 60, y 470 gives a layout of 470 to 530
	            	// and a stored bottom of 480.
	            	if (y < 20) {
	            		y= 20;
					}
	            	int bottom = y + childHeight;
	            	// the stored bottom is kept 20px above the container's bottom edge
	            	int valueBottom = bottom >= height ? height - 20 : bottom;
	    			OverflowValue ovl = new OverflowValue(x, y, x + childWidth, valueBottom, childWidth, childHeight, true);


	    			boolean placeAnyway = ++draws > 100;
	    			// With fewer than six stored boxes a spot must clear the centre view and every
	    			// stored box; from six on, clearing the centre is enough.
	    			if (isOverlappingCenter(ovl) || placeAnyway) {
						if (values.size() < 6) {
							if (overlapsExisting(ovl) || placeAnyway) {
		    	            	child.layout(x, y, x + childWidth, bottom);
	    		            	values.add(ovl);
	        	            	i++;
	        	            	draws = 0;
	    	                }
						}else {
	    	            	child.layout(x, y, x + childWidth, bottom);
				            values.add(ovl);
			            	i++;
			            	draws = 0;
		                }
		            }
	    			child.setVisibility(View.VISIBLE);
	            }
	        }
	    }
		/**
		 * True when the candidate lies wholly to one side of, or wholly above or below, the centre
		 * box; edges that touch count as meeting.
		 */
		private boolean isOverlappingCenter(OverflowValue ovl) {
			int centerWidth = measureWidth(centerView);
			int centerHeight = measureHeight(centerView);
			OverflowValue cVal = new OverflowValue(width/2 - centerWidth/2,height/2 - centerHeight/2,width/2 + centerWidth/2,height/2 + centerHeight/2,centerWidth,centerHeight,false);
			if (overlapsHorizontally(ovl, cVal)||overlapsVertically(ovl, cVal)) {
				return true;
			}
			return false;
		}
		/**
		 * Returns false at the first stored box the candidate meets and true when it clears all of
		 * them, including when none are stored.
		 */
		private boolean overlapsExisting(OverflowValue ovl) {
			for (int i = 0; i < values.size(); i++) {
				OverflowValue item = values.get(i);
				if (overlapsHorizontally(ovl, item)||overlapsVertically(ovl, item)) {
					
				}else {
					return false;
				}
			}
			return true;
		}
		/**
		 * True when ovl ends above cVal's top or starts below cVal's bottom: ovl T 0, B 50 against
		 * cVal T 60 gives true.
		 */
		private boolean overlapsVertically(OverflowValue ovl, OverflowValue cVal) {
			if (ovl.getB()<cVal.getT()) {
				return true;
			}
			if (ovl.getT()>cVal.getB()) {
				return true;
			}
			return false;
		}
		/**
		 * True when ovl ends left of cVal's left edge or starts right of its right edge.
		 */
		private boolean overlapsHorizontally(OverflowValue ovl, OverflowValue cVal) {
			if (ovl.getR()<cVal.getL()) {
				return true;
			}
			if (ovl.getL()>cVal.getR()) {
				return true;
			}
			return false;
		}
		public void setCenterView(View centerView) {
			this.centerView = centerView;
		}

	    @Override
	    public void removeAllViews() {
	    	// Each bob animation is cancelled before the list is cleared, so none keeps moving a
	    	// detached child.
	    	super.removeAllViews();
	    	// values keep their entries; animators are cancelled and emptied with views.
	    	for (ObjectAnimator a : animators) {
	    		a.cancel();
	    	}
	    	animators.clear();
	    	views.clear();
	    }
	    //	Set click, to provide interactive effects
	    public void addChildView(final View child) {
	    	// Children must be added here rather than through addView so the click handler and bob
	    	// animation are paired by index.
	    	child.setOnClickListener(new OnClickListener() {		
				@Override
				public void onClick(View v) {
					final int index = views.indexOf(child);
					final OverflowValue value = values.get(index);
					int tempx = value.getL() + measureWidth(child) / 2;
					final int y = value.getT()+measureHeight(child)/2;
					// The click flag makes a second tap on the same child do nothing.
					if (!value.isClick()) {
						value.setClick(true);
						float tx = 0;
						// Either branch gives width / 2 − tempx, moving the child's centre to the
						// container's middle: width 400 with tempx 100 gives 100, tempx 300 gives
						// −100.
						if (tempx < width / 2) {
							tx = width / 2 - tempx;
						}else {
							tx= -(tempx - width / 2);
						}
						// Moves the child's centre from y down to the container's bottom edge.
						float ty = height - y;
						LogUtils.log( "ovl=" + value.getL() + ",view width=" + measureWidth(child) + ",tempx=" + tempx + ",mWidth=" + width + ",mHeight=" + height + ",tx=" + tx + ",ty=" + ty);
						ObjectAnimator animator = new ObjectAnimator();
				        animator = ObjectAnimator.ofFloat(child, "translationX", tx);
						ObjectAnimator animator2 = new ObjectAnimator();
				        animator2 = ObjectAnimator.ofFloat(child, "translationY", ty);
				        AnimatorSet set = new AnimatorSet();
				        set.playTogether(animator,animator2);
				        set.setDuration(1000);
				        // The bob is stopped first so its translationY does not fight the fly-away
				        // animation, which starts from the current offset.
				        animators.get(index).cancel();
				        set.start();
				        set.addListener(new Animator.AnimatorListener() {
							
							@Override
							public void onAnimationStart(Animator animation) {
							}
							
							@Override
							public void onAnimationRepeat(Animator animation) {		
							}
							
							@Override
							public void onAnimationEnd(Animator animation) {
								// Clearing the show flag makes later layouts set this child to
								// GONE.
								child.setVisibility(View.INVISIBLE);
								value.setShow(false);
								listener.onItemAnimationEnd(index);
							}
							
							@Override
							public void onAnimationCancel(Animator animation) {	
							}
						});
					}			
				}
	    	});
	    	ObjectAnimator animator = new ObjectAnimator();
	        // Bobs 20px down and back each second, forever, until cancelled by a click or
	        // removeAllViews.
	        animator = ObjectAnimator.ofFloat(child, "translationY", 20);
	        animator.setRepeatMode(ValueAnimator.REVERSE);
	        animator.setRepeatCount(ValueAnimator.INFINITE);
	        animator.setDuration(1000);
	        animator.start();
	        animators.add(animator);
	        views.add(child);
	    	addView(child);
	    }
	    public void setonItemAnimationEndListener(ItemAnimationEndListener listener){
	    	this.listener = listener;
	    }
	    public interface ItemAnimationEndListener { //Animation end listener
	    	void onItemAnimationEnd(int i);
	    }

	    /**
	     * Measuring with an UNSPECIFIED spec gives the view's own preferred size regardless of
	     * this container's bounds; this re-measures the view as a side effect.
	     */
	    private int measureHeight(View v) {
	        int specMode = MeasureSpec.UNSPECIFIED;
	        int specSize = 0;
	        int measureSpec = MeasureSpec.makeMeasureSpec(specSize, specMode);
	        v.measure(measureSpec, measureSpec);
	        return v.getMeasuredHeight();
	    }

	    private int measureWidth(View v) {
	        int specMode = MeasureSpec.UNSPECIFIED;
	        int specSize = 0;
	        int measureSpec = MeasureSpec.makeMeasureSpec(specSize, specMode);
	        v.measure(measureSpec, measureSpec);
	        return v.getMeasuredWidth();
	    }
	}
