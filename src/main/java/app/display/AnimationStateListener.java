/*
 * Keeps the owning SegmentDisplay's visibility in step with its animations: it becomes visible
 * when the show animation starts, and when either animation ends it is stopped, with the hide
 * animation also making it invisible.
 */
package app.display;

import android.view.animation.Animation;

class AnimationStateListener implements Animation.AnimationListener {
	
	AnimationStateListener(SegmentDisplay owner){
		this.owner = owner;
	}
	
    @Override
    public void onAnimationEnd(Animation animation) {
        // Animations are matched by reference, so any animation other than the owner's two is
        // ignored.
        if (animation == owner.showAnimation) {
        	owner.stopAnimation();
        } else if (animation == owner.hideAnimation) {
        	owner.stopAnimation();
        	owner.setVisible(false);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationStart(Animation animation) {
        if (animation == owner.showAnimation) {
        	owner.setVisible(true);
        }
    }
	
	final SegmentDisplay owner;
}
