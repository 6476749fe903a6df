// Stand-in for the unpublished-here library eightbitlab BlurView: only the members the app calls; it draws the overlay tint without blurring.
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BlurView extends FrameLayout {

    private ViewGroup rootView;
    private int overlayColor = Color.TRANSPARENT;
    private boolean blurEnabled = true;
    private Drawable frameClearDrawable;
    private RenderScriptBlur blurAlgorithm;
    private float blurRadius;
    private boolean blurAutoUpdate;
    private boolean hasFixedTransformationMatrix;

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurView setupWith(ViewGroup rootView) {
        this.rootView = rootView;
        invalidate();
        return this;
    }

    public void setOverlayColor(int overlayColor) {
        this.overlayColor = overlayColor;
        invalidate();
    }

    public void setBlurEnabled(boolean blurEnabled) {
        this.blurEnabled = blurEnabled;
        invalidate();
    }

    public BlurView setFrameClearDrawable(Drawable frameClearDrawable) {
        this.frameClearDrawable = frameClearDrawable;
        return this;
    }

    public BlurView setBlurAlgorithm(RenderScriptBlur blurAlgorithm) {
        this.blurAlgorithm = blurAlgorithm;
        return this;
    }

    public BlurView setBlurRadius(float blurRadius) {
        this.blurRadius = blurRadius;
        return this;
    }

    public BlurView setBlurAutoUpdate(boolean blurAutoUpdate) {
        this.blurAutoUpdate = blurAutoUpdate;
        return this;
    }

    public BlurView setHasFixedTransformationMatrix(boolean hasFixedTransformationMatrix) {
        this.hasFixedTransformationMatrix = hasFixedTransformationMatrix;
        return this;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Only paints the overlay color beneath the children; unlike the library, nothing behind
        // the view is blurred, so the radius, algorithm and other values the setters store are
        // never used.
        if (blurEnabled && rootView != null) {
            canvas.drawColor(overlayColor);
        }
        super.dispatchDraw(canvas);
    }
}
