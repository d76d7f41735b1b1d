/*
 * Builds a RelativeLayout panel of digit ImageViews and keeps them showing numbers read from
 * GameScreen.instance. The screenId constructor creates the container with its background, then
 * adds primary, secondary and tertiary digit rows and, for non-zero types, a colon view.
 * updateDigits sets each slot's background to a normal or wide digit image, and updateLayout
 * re-applies every view's layout params from the stored row positions. The show and hide
 * animations run on the whole container and share one listener. release drops the container, after
 * which the null-checked methods do nothing.
 */
package app.display;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.game.ImageResources;

import com.tellenix.ue0216.R;

public class SegmentDisplay
{
    /**
     * Set as the container background; stays null when screenId matches none of the constructor's
     * cases.
     */
    private BitmapDrawable background;
    private BitmapDrawable colonDrawable;
    /**
     * Ten images where index d holds digit d, so a decimal digit computed from a value indexes
     * this array directly; wideDigitDrawables uses the same order and is chosen whenever
     * useWideSegments() is true.
     */
    private BitmapDrawable[] digitDrawables;
    private BitmapDrawable[] wideDigitDrawables;
    /**
     * Each array is indexed [row][slot], with slot 0 the rightmost ones digit; primary rows have
     * six slots, secondary and tertiary rows have five.
     */
    private ImageView[][] primaryDigits;
    private ImageView[][] secondaryDigits;
    private ImageView[][] tertiaryDigits;
    private RelativeLayout container;
    private Activity activity;
    private ImageView[] colonViews;
    /**
     * Start x and y for each row, kept so updateLayout can recompute every slot's position; index
     * i matches row i of the matching digit array.
     */
    private int[] primaryXPositions;
    private int[] primaryYPositions;
    private int[] secondaryXPositions;
    private int[] secondaryYPositions;
    private int[] tertiaryXPositions;
    private int[] tertiaryYPositions;
    /**
     * Set only by the screenId constructor for a non-zero type, and read by updateLayout together
     * with colonViews.
     */
    private int[] colonXPositions;
    private int[] colonYPositions;
    /**
     * Loaded by loadAnimations at the end of both constructors; both carry animationListener.
     */
    Animation showAnimation;
    Animation hideAnimation;
    private Animation.AnimationListener animationListener;
    
    {
        // This initializer runs before either constructor body, so GameScreen.instance and its
        // classLoader must already be set when a SegmentDisplay is created.
        background = null;
        // The file for digit d sits at index d, so expressions such as value / 100 % 10 pick the
        // image with no mapping step; all twenty digit images are loaded here, before the
        // constructor runs.
        digitDrawables = new BitmapDrawable[] { new BitmapDrawable(ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/dp_seg_0.png"))), new BitmapDrawable(ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/dp_seg_1.png"))), new BitmapDrawable(ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/dp_seg_2.png"))), new BitmapDrawable(ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/dp_seg_3.png"))), new BitmapDrawable(ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/dp_seg_4.png"))), new BitmapDrawable(ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/dp_seg_5.png"))), new BitmapDrawable(ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/dp_seg_6.png"))), new BitmapDrawable(ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/dp_seg_7.png"))), new BitmapDrawable(ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/dp_seg_8.png"))), new BitmapDrawable(ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/dp_seg_9.png"))) };
        wideDigitDrawables = new BitmapDrawable[] { new BitmapDrawable(ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/dp_seg_w_0.png"))), new BitmapDrawable(ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/dp_seg_w_1.png"))), new BitmapDrawable(ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/dp_seg_w_2.png"))), new BitmapDrawable(ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/dp_seg_w_3.png"))), new BitmapDrawable(ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/dp_seg_w_4.png"))), new BitmapDrawable(ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/dp_seg_w_5.png"))), new BitmapDrawable(ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/dp_seg_w_6.png"))), new BitmapDrawable(ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/dp_seg_w_7.png"))), new BitmapDrawable(ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/dp_seg_w_8.png"))), new BitmapDrawable(ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/dp_seg_w_9.png"))) };
        showAnimation = null;
        hideAnimation = null;
        // One listener instance serves both animations once loadAnimations attaches it.
        animationListener = new AnimationStateListener(this);
    }
    
    /**
     * Builds the full layout for GameScreen.instance.screenId. Every type gets two primary
     * rows and two secondary rows. Type 0 gets four tertiary rows and no colon; every other type
     * gets three tertiary rows and one colon. A type outside 0..4 leaves background null, so the
     * container gets no background image.
     */
    public SegmentDisplay(final Activity activity) {
        this.activity = activity;
        switch (GameScreen.instance.screenId) {
            // Types 2 and 3 share one background image.
            case 2: 
            case 3: {
                this.background = new BitmapDrawable(ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/dp_195.png")));
                break;
            }
            case 4: {
                this.background = new BitmapDrawable(ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/dp_200.png")));
                break;
            }
            case 1: {
                this.background = new BitmapDrawable(ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/dp_204.png")));
                break;
            }
            case 0: {
                this.background = new BitmapDrawable(ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/dp_206.png")));
                break;
            }
        }
        // The colon image follows the same wide-or-normal choice that updateDigits makes for each
        // digit.
        if (GameScreen.instance.useWideSegments()) {
            this.colonDrawable = new BitmapDrawable(ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/dp_seg_w__.png")));
        }
        else {
            this.colonDrawable = new BitmapDrawable(ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/dp_seg__.png")));
        }
        (this.container = new RelativeLayout(this.activity)).setLayoutParams(GameScreen.instance.createLayoutParams(640, 152, 0, 0, 0, 0, true));
        this.container.setBackgroundDrawable(this.background);
        // Two primary rows start at x 384, with y 26 and 88; slot j sits at 384 - 18*j, so the six
        // slots run from 384 down to 294.
        this.addPrimaryRow(2, new int[] { 384, 384 }, new int[] { 26, 88 });
        // Secondary slots run from x 152 down to 80 (152 - 4*18) on each of the two rows.
        this.addSecondaryRow(2, new int[] { 152, 152 }, new int[] { 26, 88 });
        if (GameScreen.instance.screenId != 0) {
            // Three tertiary rows: two on y 26 starting at x 532 and 604, and one on y 88 starting
            // at x 606.
            this.addTertiaryRow(3, new int[] { 532, 604, 606 }, new int[] { 26, 26, 88 });
            final int[] colonX = { 550 };
            final int[] colonY = { 26 };
            // One colon view per entry of colonX, so exactly one here, placed at x 550, y 26 with
            // the same 20 and 28 arguments as a digit slot.
            this.colonViews = new ImageView[colonX.length];
            for (int i = 0; i < this.colonViews.length; ++i) {
                this.colonViews[i] = new ImageView(this.activity);
                this.colonViews[i].setBackgroundDrawable(this.colonDrawable);
                this.container.addView(this.colonViews[i], GameScreen.instance.createLayoutParams(20, 28, colonX[i], colonY[i], 0, 0, true));
            }
            // Stored so updateLayout can re-place each colon with the same arguments.
            this.colonXPositions = colonX;
            this.colonYPositions = colonY;
        }
        else {
            // Type 0 has four tertiary rows in a two-by-two grid: starts at x 532 and 615 on each
            // of y 26 and 88.
            this.addTertiaryRow(4, new int[] { 532, 615, 532, 615 }, new int[] { 26, 26, 88, 88 });
        }
        // Animations are loaded last; they need only the activity, not any of the views.
        this.loadAnimations();
    }
    
    /**
     * Builds only the container, a background loaded from res/drawable/ plus backgroundName, the
     * colon image and the animations. No rows or colon views are made, so the digit arrays stay
     * null until the add*Row methods run; updateDigits and updateLayout walk all three row arrays,
     * so all three rows must be added before either is called.
     */
    public SegmentDisplay(final Activity activity, final String backgroundName) {
        this.activity = activity;
        this.background = new BitmapDrawable(ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/" + backgroundName)));
        (this.container = new RelativeLayout(this.activity)).setLayoutParams(GameScreen.instance.createLayoutParams(640, 152, 0, 0, 0, 0, true));
        this.container.setBackgroundDrawable(this.background);
        if (GameScreen.instance.useWideSegments()) {
            this.colonDrawable = new BitmapDrawable(ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/dp_seg_w__.png")));
        }
        else {
            this.colonDrawable = new BitmapDrawable(ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/dp_seg__.png")));
        }
        this.loadAnimations();
    }
    
    /**
     * Both animations come from the activity's resources and get the shared listener; since both
     * constructors call this, the start methods always have an animation to pass.
     */
    private void loadAnimations() {
        (this.showAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.slide_in)).setAnimationListener(this.animationListener);
        (this.hideAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.slide_out)).setAnimationListener(this.animationListener);
    }
    
    // Each row holds six digit slots laid out right to left, 18px apart, starting at the given x.
    public void addPrimaryRow(final int length, final int[] primaryXPositions, final int[] primaryYPositions) {
        // A non-positive length returns before anything is built, leaving primaryDigits as it was.
        // Otherwise both position arrays need at least length entries, because entry i places row
        // i.
        if (length <= 0) {
            return;
        }
        // The row count comes from length, not from the arrays' sizes; each row gets six slots.
        this.primaryDigits = new ImageView[length][6];
        for (int i = 0; i < this.primaryDigits.length; ++i) {
            for (int j = 0; j < this.primaryDigits[i].length; ++j) {
                this.primaryDigits[i][j] = new ImageView(this.activity);
                // Slot j's x is the row start minus 18*j, so higher places sit further left; every
                // slot in a row shares that row's y. For start 384, slot 5 lands at 294.
                this.container.addView(this.primaryDigits[i][j], GameScreen.instance.createLayoutParams(20, 28, primaryXPositions[i] - j * 18, primaryYPositions[i], 0, 0, true));
            }
        }
        // The caller's arrays are stored as given and reused by updateLayout.
        this.primaryXPositions = primaryXPositions;
        this.primaryYPositions = primaryYPositions;
    }
    
    /**
     * Same layout rule as addPrimaryRow, but with five slots per row, so the highest place shown
     * is ten-thousands.
     */
    public void addSecondaryRow(final int length, final int[] secondaryXPositions, final int[] secondaryYPositions) {
        // A non-positive length returns early and leaves secondaryDigits unchanged.
        if (length <= 0) {
            return;
        }
        this.secondaryDigits = new ImageView[length][5];
        for (int i = 0; i < this.secondaryDigits.length; ++i) {
            for (int j = 0; j < this.secondaryDigits[i].length; ++j) {
                this.secondaryDigits[i][j] = new ImageView(this.activity);
                this.container.addView(this.secondaryDigits[i][j], GameScreen.instance.createLayoutParams(20, 28, secondaryXPositions[i] - j * 18, secondaryYPositions[i], 0, 0, true));
            }
        }
        this.secondaryXPositions = secondaryXPositions;
        this.secondaryYPositions = secondaryYPositions;
    }
    
    /**
     * Same as addSecondaryRow for the tertiary rows: five slots each, stepping 18 to the left,
     * positions kept for updateLayout.
     */
    public void addTertiaryRow(final int length, final int[] tertiaryXPositions, final int[] tertiaryYPositions) {
        if (length <= 0) {
            return;
        }
        this.tertiaryDigits = new ImageView[length][5];
        for (int i = 0; i < this.tertiaryDigits.length; ++i) {
            for (int j = 0; j < this.tertiaryDigits[i].length; ++j) {
                this.tertiaryDigits[i][j] = new ImageView(this.activity);
                this.container.addView(this.tertiaryDigits[i][j], GameScreen.instance.createLayoutParams(20, 28, tertiaryXPositions[i] - j * 18, tertiaryYPositions[i], 0, 0, true));
            }
        }
        this.tertiaryXPositions = tertiaryXPositions;
        this.tertiaryYPositions = tertiaryYPositions;
    }
    
    // Slot 0 is the ones digit; higher slots stay blank while the value has no digit there.
    public void updateDigits() {
        // Row 0 shows getCoinAmount() and row 1 getNowGameIndex(); the loop reads primaryValues[i]
        // for every primary row, so there may be at most two rows.
        final int[] primaryValues = { GameScreen.instance.getCoinAmount(), GameScreen.instance.getNowGameIndex() };
        for (int i = 0; i < this.primaryDigits.length; ++i) {
            // Each place p from 100000 down to 10 is shown only when the value is at least p, as
            // value / p % 10. For 1234, slots 5 and 4 are cleared and slots 3 to 0 show 1, 2, 3
            // and 4.
            if (primaryValues[i] >= 100000) {
                // useWideSegments() is called again for every slot, so the image set is chosen per
                // slot rather than once per update.
                if (GameScreen.instance.useWideSegments()) {
                    this.primaryDigits[i][5].setBackgroundDrawable(this.wideDigitDrawables[primaryValues[i] / 100000 % 10]);
                }
                else {
                    this.primaryDigits[i][5].setBackgroundDrawable(this.digitDrawables[primaryValues[i] / 100000 % 10]);
                }
            }
            else {
                // Clearing with null blanks a slot that held a digit from an earlier, larger
                // value.
                this.primaryDigits[i][5].setBackgroundDrawable(null);
            }
            if (primaryValues[i] >= 10000) {
                if (GameScreen.instance.useWideSegments()) {
                    this.primaryDigits[i][4].setBackgroundDrawable(this.wideDigitDrawables[primaryValues[i] / 10000 % 10]);
                }
                else {
                    this.primaryDigits[i][4].setBackgroundDrawable(this.digitDrawables[primaryValues[i] / 10000 % 10]);
                }
            }
            else {
                this.primaryDigits[i][4].setBackgroundDrawable(null);
            }
            if (primaryValues[i] >= 1000) {
                if (GameScreen.instance.useWideSegments()) {
                    this.primaryDigits[i][3].setBackgroundDrawable(this.wideDigitDrawables[primaryValues[i] / 1000 % 10]);
                }
                else {
                    this.primaryDigits[i][3].setBackgroundDrawable(this.digitDrawables[primaryValues[i] / 1000 % 10]);
                }
            }
            else {
                this.primaryDigits[i][3].setBackgroundDrawable(null);
            }
            if (primaryValues[i] >= 100) {
                if (GameScreen.instance.useWideSegments()) {
                    this.primaryDigits[i][2].setBackgroundDrawable(this.wideDigitDrawables[primaryValues[i] / 100 % 10]);
                }
                else {
                    this.primaryDigits[i][2].setBackgroundDrawable(this.digitDrawables[primaryValues[i] / 100 % 10]);
                }
            }
            else {
                this.primaryDigits[i][2].setBackgroundDrawable(null);
            }
            if (primaryValues[i] >= 10) {
                if (GameScreen.instance.useWideSegments()) {
                    this.primaryDigits[i][1].setBackgroundDrawable(this.wideDigitDrawables[primaryValues[i] / 10 % 10]);
                }
                else {
                    this.primaryDigits[i][1].setBackgroundDrawable(this.digitDrawables[primaryValues[i] / 10 % 10]);
                }
            }
            else {
                this.primaryDigits[i][1].setBackgroundDrawable(null);
            }
            // The ones slot is always set, so a value of 0 shows a single 0 and every higher slot
            // is blank.
            if (GameScreen.instance.useWideSegments()) {
                this.primaryDigits[i][0].setBackgroundDrawable(this.wideDigitDrawables[primaryValues[i] % 10]);
            }
            else {
                this.primaryDigits[i][0].setBackgroundDrawable(this.digitDrawables[primaryValues[i] % 10]);
            }
        }
        // Row 0 shows getCntGame() and row 1 getSpPanelNum(). With five slots the top place is
        // value / 10000 % 10, so 123456 would show as 23456.
        final int[] secondaryValues = { GameScreen.instance.getCntGame(), GameScreen.instance.getSpPanelNum() };
        for (int j = 0; j < this.secondaryDigits.length; ++j) {
            if (secondaryValues[j] >= 10000) {
                if (GameScreen.instance.useWideSegments()) {
                    this.secondaryDigits[j][4].setBackgroundDrawable(this.wideDigitDrawables[secondaryValues[j] / 10000 % 10]);
                }
                else {
                    this.secondaryDigits[j][4].setBackgroundDrawable(this.digitDrawables[secondaryValues[j] / 10000 % 10]);
                }
            }
            else {
                this.secondaryDigits[j][4].setBackgroundDrawable(null);
            }
            if (secondaryValues[j] >= 1000) {
                if (GameScreen.instance.useWideSegments()) {
                    this.secondaryDigits[j][3].setBackgroundDrawable(this.wideDigitDrawables[secondaryValues[j] / 1000 % 10]);
                }
                else {
                    this.secondaryDigits[j][3].setBackgroundDrawable(this.digitDrawables[secondaryValues[j] / 1000 % 10]);
                }
            }
            else {
                this.secondaryDigits[j][3].setBackgroundDrawable(null);
            }
            if (secondaryValues[j] >= 100) {
                if (GameScreen.instance.useWideSegments()) {
                    this.secondaryDigits[j][2].setBackgroundDrawable(this.wideDigitDrawables[secondaryValues[j] / 100 % 10]);
                }
                else {
                    this.secondaryDigits[j][2].setBackgroundDrawable(this.digitDrawables[secondaryValues[j] / 100 % 10]);
                }
            }
            else {
                this.secondaryDigits[j][2].setBackgroundDrawable(null);
            }
            if (secondaryValues[j] >= 10) {
                if (GameScreen.instance.useWideSegments()) {
                    this.secondaryDigits[j][1].setBackgroundDrawable(this.wideDigitDrawables[secondaryValues[j] / 10 % 10]);
                }
                else {
                    this.secondaryDigits[j][1].setBackgroundDrawable(this.digitDrawables[secondaryValues[j] / 10 % 10]);
                }
            }
            else {
                this.secondaryDigits[j][1].setBackgroundDrawable(null);
            }
            if (GameScreen.instance.useWideSegments()) {
                this.secondaryDigits[j][0].setBackgroundDrawable(this.wideDigitDrawables[secondaryValues[j] % 10]);
            }
            else {
                this.secondaryDigits[j][0].setBackgroundDrawable(this.digitDrawables[secondaryValues[j] % 10]);
            }
        }
        // A null result ends the method here, leaving the tertiary slots showing their earlier
        // digits. Otherwise the array needs at least one entry per tertiary row, which is three or
        // four from the screenId constructor.
        final int[] tertiaryValues = GameScreen.instance.getPanelNumbers();
        if (tertiaryValues == null) {
            return;
        }
        for (int k = 0; k < this.tertiaryDigits.length; ++k) {
            // Same place rule as the secondary rows: five places, with slots above the value's
            // highest digit cleared.
            if (tertiaryValues[k] >= 10000) {
                if (GameScreen.instance.useWideSegments()) {
                    this.tertiaryDigits[k][4].setBackgroundDrawable(this.wideDigitDrawables[tertiaryValues[k] / 10000 % 10]);
                }
                else {
                    this.tertiaryDigits[k][4].setBackgroundDrawable(this.digitDrawables[tertiaryValues[k] / 10000 % 10]);
                }
            }
            else {
                this.tertiaryDigits[k][4].setBackgroundDrawable(null);
            }
            if (tertiaryValues[k] >= 1000) {
                if (GameScreen.instance.useWideSegments()) {
                    this.tertiaryDigits[k][3].setBackgroundDrawable(this.wideDigitDrawables[tertiaryValues[k] / 1000 % 10]);
                }
                else {
                    this.tertiaryDigits[k][3].setBackgroundDrawable(this.digitDrawables[tertiaryValues[k] / 1000 % 10]);
                }
            }
            else {
                this.tertiaryDigits[k][3].setBackgroundDrawable(null);
            }
            if (tertiaryValues[k] >= 100) {
                if (GameScreen.instance.useWideSegments()) {
                    this.tertiaryDigits[k][2].setBackgroundDrawable(this.wideDigitDrawables[tertiaryValues[k] / 100 % 10]);
                }
                else {
                    this.tertiaryDigits[k][2].setBackgroundDrawable(this.digitDrawables[tertiaryValues[k] / 100 % 10]);
                }
            }
            else {
                this.tertiaryDigits[k][2].setBackgroundDrawable(null);
            }
            if (tertiaryValues[k] >= 10) {
                if (GameScreen.instance.useWideSegments()) {
                    this.tertiaryDigits[k][1].setBackgroundDrawable(this.wideDigitDrawables[tertiaryValues[k] / 10 % 10]);
                }
                else {
                    this.tertiaryDigits[k][1].setBackgroundDrawable(this.digitDrawables[tertiaryValues[k] / 10 % 10]);
                }
            }
            else {
                this.tertiaryDigits[k][1].setBackgroundDrawable(null);
            }
            if (GameScreen.instance.useWideSegments()) {
                this.tertiaryDigits[k][0].setBackgroundDrawable(this.wideDigitDrawables[tertiaryValues[k] % 10]);
            }
            else {
                this.tertiaryDigits[k][0].setBackgroundDrawable(this.digitDrawables[tertiaryValues[k] % 10]);
            }
        }
    }
    
    /**
     * Runs showAnimation on the whole container; after release this does nothing.
     */
    public void startShowAnimation() {
        if (this.container != null) {
            this.container.startAnimation(this.showAnimation);
        }
    }
    
    /**
     * Runs hideAnimation on the container; the visibility change is left to setVisible, which this
     * method does not call.
     */
    public void startHideAnimation() {
        if (this.container != null) {
            this.container.startAnimation(this.hideAnimation);
        }
    }
    
    public void setVisible(final boolean visible) {
        if (this.container != null) {
            // A hidden panel is GONE, so it takes no layout space.
            this.container.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
    
    /**
     * Clears any show or hide animation still running on the container.
     */
    public void stopAnimation() {
        if (this.container != null) {
            this.container.clearAnimation();
        }
    }
    
    /**
     * Removes the background and every child view, then drops the container; the digit and colon
     * arrays still reference their views.
     */
    public void release() {
        if (this.container != null) {
            this.container.setBackgroundDrawable(null);
            this.container.removeAllViews();
            // With container null, the start, stop and visibility methods become no-ops and
            // getContainer returns null.
            this.container = null;
        }
    }
    
    public RelativeLayout getContainer() {
        return this.container;
    }
    
    /**
     * Rebuilds each layout params object with the same arguments the constructor and add*Row
     * methods used, read from the stored positions. Unlike the other methods it does not check
     * container for null, so it must run before release.
     */
    public void updateLayout() {
        this.container.setLayoutParams(GameScreen.instance.createLayoutParams(640, 152, 0, 0, 0, 0, true));
        // Colon views exist only when the screenId constructor built them for a non-zero type.
        if (this.colonViews != null) {
            for (int i = 0; i < this.colonViews.length; ++i) {
                this.colonViews[i].setLayoutParams(GameScreen.instance.createLayoutParams(20, 28, this.colonXPositions[i], this.colonYPositions[i], 0, 0, true));
            }
        }
        // Slot j again sits 18*j left of its row's start, matching addPrimaryRow; the secondary
        // and tertiary loops below use the same rule.
        for (int i = 0; i < this.primaryDigits.length; ++i) {
            for (int j = 0; j < this.primaryDigits[i].length; ++j) {
                this.primaryDigits[i][j].setLayoutParams(GameScreen.instance.createLayoutParams(20, 28, this.primaryXPositions[i] - j * 18, this.primaryYPositions[i], 0, 0, true));
            }
        }
        for (int i = 0; i < this.secondaryDigits.length; ++i) {
            for (int j = 0; j < this.secondaryDigits[i].length; ++j) {
                this.secondaryDigits[i][j].setLayoutParams(GameScreen.instance.createLayoutParams(20, 28, this.secondaryXPositions[i] - j * 18, this.secondaryYPositions[i], 0, 0, true));
            }
        }
        for (int i = 0; i < this.tertiaryDigits.length; ++i) {
            for (int j = 0; j < this.tertiaryDigits[i].length; ++j) {
                this.tertiaryDigits[i][j].setLayoutParams(GameScreen.instance.createLayoutParams(20, 28, this.tertiaryXPositions[i] - j * 18, this.tertiaryYPositions[i], 0, 0, true));
            }
        }
    }
}
