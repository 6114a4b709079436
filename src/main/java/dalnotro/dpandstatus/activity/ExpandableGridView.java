/*
 * Makes a grid as tall as all its rows, so it shows whole inside a scrolling parent instead of
 * scrolling itself. setExpanded only sets the flag, which the next measure pass reads. When it is
 * set, onMeasure measures against the largest AT_MOST height and copies the result into the layout
 * params.
 */
package dalnotro.dpandstatus.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that, once expanded, measures to the full height of its items, so that several
 * grids can show whole inside one scrolling page.
 */
public class ExpandableGridView extends GridView {

    private boolean expanded = false;

    public ExpandableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (expanded) {
            // The largest height a measure spec can carry, so that every row is measured.
            int fullHeightSpec = MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, fullHeightSpec);
            // This needs layout params to be set already, which a view inflated into a parent has.
            getLayoutParams().height = getMeasuredHeight();
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
