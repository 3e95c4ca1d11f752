/*
 * Flow layout that places children left to right and starts a new row whenever the next child's
 * width plus its margins would overrun the width inside the padding. It also manages word tags
 * created through addTag. onMeasure walks the children once and sums row widths and heights to
 * size the view. onLayout then rebuilds the same rows into mLines, mLineHeights and mLineMargins,
 * shifts each row by the horizontal gravity and the whole block by the vertical gravity, and
 * positions each child using its own layout_gravity. addTag wraps a word in a LinearLayout with a
 * generated id and records the id and word in the parallel lists, so removeWord can find that view
 * later.
 */
package com.galrenor.dict.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrenor.dict.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A ViewGroup that lays out its children in rows, wrapping to a new row when a child
 * does not fit into the remaining width. Used to show words as tags.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class TagsLayout extends ViewGroup {

    /**
     * Rebuilt on every onLayout and kept index-aligned: for each row, the views on it, its height
     * (tallest child plus vertical margins) and its left offset including the left padding.
     */
    private final List<List<View>> mLines = new ArrayList<>();
    private final List<Integer> mLineHeights = new ArrayList<>();
    private final List<Integer> mLineMargins = new ArrayList<>();
    // vertical and horizontal gravity of this ViewGroup, default is top|start
    private int mGravity = (isIcs() ? Gravity.START : Gravity.LEFT) | Gravity.TOP;
    private String TAG = this.getClass().getName();
    /**
     * Parallel lists: idList[i] is the view id of the tag that shows wordList[i]. Only addWord
     * adds to them; removeWord removes one entry and removeAllTags clears them.
     */
    private ArrayList<Integer> idList = new ArrayList<>();
    private ArrayList<String> wordList = new ArrayList<>();

    public TagsLayout(Context context) {
        this(context, null);
    }

    public TagsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagsLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TagsLayout, defStyle, 0);
        try {
            // Gravity comes from android:gravity. Zero or the -1 default keeps top|start.
            final int gravity = a.getInt(R.styleable.TagsLayout_android_gravity, -1);
            if (gravity > 0) {
                setGravity(gravity);
            }
        } finally {
            a.recycle();
        }

    }

    /**
     * True on API 14 and later, where START is used as the default horizontal gravity instead of
     * LEFT.
     */
    private static boolean isIcs() {
        return Build.VERSION.SDK_INT >= 14;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size set by the superclass is overwritten by setMeasuredDimension at the end of this
        // method.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Calculate all the sizes and margins
        final int maxWidth = MeasureSpec.getSize(widthMeasureSpec)
                - getPaddingLeft() - getPaddingRight();
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int lineWidth = 0;
        int lineHeight = 0;

        int maxWidthSoFar = 0;
        // Starts with the vertical padding; each row's height is added only when that row is
        // closed.
        int totalHeight = getPaddingTop() + getPaddingBottom();

        final int count = getChildCount();
        for (int i = 0; i < count; ++i) {
            final View child = getChildAt(i);
            final boolean isLastChild = (i == count - 1);

            // Skip GONE children
            if (child.getVisibility() == View.GONE) {
                // A GONE last child skips the row-closing step below, so the open row is closed
                // here instead.
                if (isLastChild) {
                    maxWidthSoFar = Math.max(maxWidthSoFar, lineWidth);
                    totalHeight += lineHeight;
                }
                continue;
            }

            final int oldLineWidth = lineWidth;
            // This measurement is superseded by child.measure below, which sizes the child from
            // its LayoutParams against the full row width.
            measureChildWithMargins(child, widthMeasureSpec, lineWidth,
                    heightMeasureSpec, totalHeight);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int childMeasuredSpecWidth;
            int childMeasuredSpecHeight;
            int childMeasuredSpecWidthMode;
            int childMeasuredSpecHeightMode;
            // MATCH_PARENT gets exactly the row width minus its own margins, a fixed width gets
            // exactly that width, and WRAP_CONTENT may take up to the full row width.
            if (lp.width == LayoutParams.MATCH_PARENT) {
                childMeasuredSpecWidth = maxWidth - (lp.leftMargin + lp.rightMargin);
                childMeasuredSpecWidthMode = MeasureSpec.EXACTLY;
            } else if (lp.width >= 0) {
                childMeasuredSpecWidth = lp.width;
                childMeasuredSpecWidthMode = MeasureSpec.EXACTLY;
            } else {
                childMeasuredSpecWidth = maxWidth;
                childMeasuredSpecWidthMode = MeasureSpec.AT_MOST;
            }
            // A fixed height is exact. Under an UNSPECIFIED parent the child is unbounded;
            // otherwise it may take up to the parent's height.
            if (lp.height >= 0) {
                childMeasuredSpecHeight = lp.height;
                childMeasuredSpecHeightMode = MeasureSpec.EXACTLY;
            } else if (heightMode == MeasureSpec.UNSPECIFIED) {
                childMeasuredSpecHeight = 0;
                childMeasuredSpecHeightMode = MeasureSpec.UNSPECIFIED;
            } else {
                //TODO: this will theoretically double-count the parent's padding
                childMeasuredSpecHeight = heightSize;
                childMeasuredSpecHeightMode = MeasureSpec.AT_MOST;
            }
            child.measure(
                    MeasureSpec.makeMeasureSpec(childMeasuredSpecWidth, childMeasuredSpecWidthMode),
                    MeasureSpec.makeMeasureSpec(childMeasuredSpecHeight, childMeasuredSpecHeightMode)
            );

            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            lineWidth += childWidth;

            // Example with maxWidth 480: a row at 300 plus a 200-wide child gives 500, so the 300
            // row is recorded, its height is added, and the child starts a new row of width 200. A
            // too-wide child at the start of a row adds a height of 0 here.
            if (lineWidth > maxWidth) {
                // Need to wrap to the next; won't fit on one line
                maxWidthSoFar = Math.max(maxWidthSoFar, oldLineWidth);
                totalHeight += lineHeight;
                lineHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                lineWidth = childWidth;
            } else {
                // If the previous child plus this child fit in the max width,
                // put this child on the same line
                lineHeight = Math.max(lineHeight,
                        child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }

            // The last visible child closes whatever row is still open.
            if (isLastChild) {
                maxWidthSoFar = Math.max(maxWidthSoFar, lineWidth);
                totalHeight += lineHeight;
            }
        }
        // Rows were measured inside the padding, so the padding is added back for the view's own
        // width.
        maxWidthSoFar += getPaddingLeft() + getPaddingRight();

        // set measured width
        final int measuredWidth;
        // Only an EXACTLY spec uses the given size; in any other mode the width is the widest row
        // plus padding, and the height below follows the same rule with the summed row heights.
        if (widthMode == MeasureSpec.EXACTLY) {
            measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        } else {
            measuredWidth = maxWidthSoFar;
        }
        final int measuredHeight;
        if (heightMode == MeasureSpec.EXACTLY) {
            measuredHeight = heightSize;
        } else {
            measuredHeight = totalHeight;
        }

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Row data is rebuilt from scratch on each layout pass, from the sizes onMeasure left on
        // the children.
        mLines.clear();
        mLineHeights.clear();
        mLineMargins.clear();

        // Lines wrap within the padding, as onMeasure counted them.
        final int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Full height including padding; it is used only for the vertical gravity offset below.
        final int height = getHeight();
        final int count = getChildCount();

        int lineWidth = 0;
        int lineHeight = 0;

        List<View> lineViews = new ArrayList<>();

        int verticalPadding = getPaddingTop();
        // Horizontal gravity
        float horizontalGravityFactor;
        // Only CENTER_HORIZONTAL and END shift rows; every other value falls to the default and
        // keeps rows at the left padding.
        switch (mGravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) {
            case Gravity.CENTER_HORIZONTAL:
                horizontalGravityFactor = .5f;
                break;
            case Gravity.END:
                horizontalGravityFactor = 1;
                break;
            default:
                horizontalGravityFactor = 0;
        }
        for (int i = 0; i < count; ++i) {
            final View child = getChildAt(i);

            // Skip GONE children
            if (child.getVisibility() == View.GONE) {
                continue;
            }

            final LayoutParams lp = (LayoutParams) child.getLayoutParams();

            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.bottomMargin + lp.topMargin;

            // Same wrap test as onMeasure. A child wider than the row met at the start of a row
            // first closes an empty row of height 0, which adds no space.
            if (lineWidth + childWidth > width) {
                mLineHeights.add(lineHeight);
                mLines.add(lineViews);
                // Leftover row space scaled by the gravity factor, e.g. width 480, row 300 and
                // center gravity give (180 * 0.5) = 90, plus a left padding of 10 makes 100.
                int lineMargin = (int) ((width - lineWidth) * horizontalGravityFactor)
                        + getPaddingLeft();
                mLineMargins.add(lineMargin);

                // Accumulates the top padding plus every closed row height, i.e. the bottom of the
                // content, for the vertical gravity step.
                verticalPadding += lineHeight;

                lineHeight = 0;
                lineWidth = 0;
                lineViews = new ArrayList<>();
            }

            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
            lineViews.add(child);
        }
        // The last row is always closed, so with no visible children there is still one empty row
        // of height 0.
        mLineHeights.add(lineHeight);
        mLines.add(lineViews);

        int lineMargin = (int) ((width - lineWidth) * horizontalGravityFactor)
                + getPaddingLeft();
        mLineMargins.add(lineMargin);

        verticalPadding += lineHeight;

        int verticalGravityMargin = 0;
        // BOTTOM shifts the whole block down by the unused height and CENTER_VERTICAL by half of
        // it, e.g. height 400 with content ending at 250 gives 150 or 75. TOP and any other value
        // give 0.
        switch (mGravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.BOTTOM:
                verticalGravityMargin = height - verticalPadding;
                break;
            case Gravity.CENTER_VERTICAL:
                verticalGravityMargin = (height - verticalPadding) / 2;
                break;
        }

        int numLines = mLines.size();
        // Rows are stacked from the top padding; left is reset for each row to that row's stored
        // offset.
        int left, top = getPaddingTop();
        for (int i = 0; i < numLines; ++i) {
            lineHeight = mLineHeights.get(i);
            lineViews = mLines.get(i);
            left = mLineMargins.get(i);

            int children = lineViews.size();
            for (int j = 0; j < children; ++j) {
                final View child = lineViews.get(j);

                if (child.getVisibility() == View.GONE) {
                    continue;
                }

                final LayoutParams lp = (LayoutParams) child.getLayoutParams();

                // A MATCH_PARENT-height child is remeasured to exactly the row height minus its
                // vertical margins, so it fills its row.
                if (lp.height == LayoutParams.MATCH_PARENT) {
                    int childWidthMode;
                    int childWidth;
                    if (lp.width == LayoutParams.MATCH_PARENT) {
                        childWidth = lineWidth;
                        childWidthMode = MeasureSpec.EXACTLY;
                    } else if (lp.width >= 0) {
                        childWidth = lp.width;
                        childWidthMode = MeasureSpec.EXACTLY;
                    } else {
                        childWidth = lineWidth;
                        childWidthMode = MeasureSpec.AT_MOST;
                    }
                    child.measure(MeasureSpec.makeMeasureSpec(childWidth, childWidthMode),
                            MeasureSpec.makeMeasureSpec(
                                    lineHeight - lp.topMargin - lp.bottomMargin, MeasureSpec.EXACTLY));
                }

                int gravityMargin = 0;
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                // Per-child gravity is used only when layout_gravity has vertical bits, and it
                // must equal TOP, CENTER, CENTER_VERTICAL or BOTTOM exactly; a combination such as
                // BOTTOM|LEFT gets 0. Example: row 60, child 40 and margins 5+5 give 5 for center
                // and 10 for bottom.
                if (Gravity.isVertical(lp.gravity)) {
                    switch (lp.gravity) {
                        case Gravity.TOP:
                            gravityMargin = 0;
                            break;
                        case Gravity.CENTER:
                        case Gravity.CENTER_VERTICAL:
                            gravityMargin = (lineHeight - childHeight - lp.topMargin - lp.bottomMargin) / 2;
                            break;
                        case Gravity.BOTTOM:
                            gravityMargin = lineHeight - childHeight - lp.topMargin - lp.bottomMargin;
                            break;
                        default:
                            gravityMargin = 0;
                    }
                }
                // The left edge is the row offset plus the left margin. The top edge adds the row
                // top, top margin, the child's own gravity offset and the block's vertical gravity
                // offset.
                child.layout(lp.leftMargin + left,
                        lp.topMargin + top + gravityMargin + verticalGravityMargin,
                        left + childWidth + lp.leftMargin,
                        top + childHeight + lp.topMargin + gravityMargin + verticalGravityMargin);
                // Advances by the child's full width including both margins, matching the widths
                // summed when rows were built.
                left += childWidth + lp.leftMargin + lp.rightMargin;
            }

            // Each row starts directly below the previous one's full height; no extra spacing is
            // added between rows.
            top += lineHeight;
        }
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Converts foreign params into this class so the casts in onMeasure and onLayout hold;
        // ViewGroup.addView calls this when checkLayoutParams rejects the given params.
        return new LayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without params fill both dimensions, so each would take a row of its own.
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Anything that is not a TagsLayout.LayoutParams is rejected, which makes addView convert
        // it through generateLayoutParams.
        return super.checkLayoutParams(p) && p instanceof LayoutParams;
    }

    public int getGravity() {
        return mGravity;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void setGravity(int gravity) {
        // Setting the same value returns without a relayout. Missing horizontal bits default to
        // START (LEFT before API 14) and missing vertical bits to TOP, e.g. CENTER_VERTICAL
        // becomes START|CENTER_VERTICAL.
        if (mGravity != gravity) {
            if ((gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0) {
                gravity |= (isIcs() ? Gravity.START : Gravity.LEFT);
            }

            if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
                gravity |= Gravity.TOP;
            }

            mGravity = gravity;
            requestLayout();
        }
    }

    /**
     * Builds one tag, a white box for a word and a red box otherwise, holding a 15sp gray label,
     * and adds it at index following ViewGroup.addView rules, where -1 appends. Both listeners go
     * on the box rather than the label.
     */
    public void addTag(Context context, String value, int index, boolean isWord, View.OnClickListener onClickListener, View.OnLongClickListener onLongClickListener) {
        /**
         * textView to be added as tag to flowLayout
         */

       LinearLayout tagLinear = new LinearLayout(context);
       // generateViewId gives an id that does not clash with resource ids.
       tagLinear.setId(View.generateViewId());

        if (!isWord) {
            tagLinear.setBackgroundColor(ContextCompat.getColor(context, R.color.red));
        } else {
            tagLinear.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }
        tagLinear.setOnClickListener(onClickListener);
        tagLinear.setOnLongClickListener(onLongClickListener);
        // Padding and margin values in this method are raw pixels, not dp.
        tagLinear.setPadding(15, 12, 15, 12);

        tagLinear.setElevation(8);

        TextView tagText = new TextView(context);

        tagText.setText(value);
        tagText.setTextSize(15);
        tagText.setTextColor(ContextCompat.getColor(context, R.color.darker_gray));
        tagText.setGravity(Gravity.CENTER);

        LayoutParams layoutParamsText = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsText.setMargins(5, 5, 5, 5);
        tagText.setLayoutParams(layoutParamsText);
        tagText.setPadding(5, 5, 5, 5);

        LayoutParams layoutParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // These outer margins are the ones onMeasure and onLayout add to each tag's width and
        // height.
        layoutParams.setMargins(10, 10, 10, 10);

        tagLinear.setLayoutParams(layoutParams);
        tagLinear.setOrientation(LinearLayout.HORIZONTAL);
        tagLinear.addView(tagText);

        // the view id is used to find the tag again in removeWord
        addWord(tagLinear.getId(), value);
        // The parallel lists are in order of addTag calls, not in child order, so an index passed
        // here does not change where the word sits in wordList.
        addView(tagLinear, index);
    }

    private void addWord(int id, String value) {
        idList.add(id);
        wordList.add(value);
    }

    /**
     * Removes only the first tag whose word equals value, so duplicates need one call each. The
     * loop breaks right away because removing entries shifts the later indices. An unknown value
     * does nothing.
     */
    public void removeWord(String value) {
        for (int i = 0; i < idList.size(); i++) {
            if (wordList.get(i).equals(value)) {
                removeView(findViewById(idList.get(i)));
                idList.remove(i);
                wordList.remove(i);
                break;
            }

        }
    }

    public void removeAllTags() {
        // Clears every child, including any not added through addTag, and both lists, so ids and
        // words stay in step with an empty layout.
        removeAllViews();
        idList.clear();
        wordList.clear();

    }

    /**
     * Margin params plus a per-child gravity that onLayout reads to place a child vertically
     * inside its row.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        /**
         * -1 means no per-child gravity; a set value comes from the child's
         * android:layout_gravity.
         */
        public int gravity = -1;

        /**
         * Keeps the gravity at -1, so code-built tags are top-aligned within their row.
         */
        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);

            // Gravity is read from the FlowLayout_Layout styleable; without android:layout_gravity
            // it stays -1.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout_Layout);
            try {
                gravity = a.getInt(R.styleable.FlowLayout_Layout_android_layout_gravity, -1);
            } finally {
                a.recycle();
            }
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            // Only the source's size is taken by this constructor; the gravity field stays -1.
            super(source);
        }
    }
}
