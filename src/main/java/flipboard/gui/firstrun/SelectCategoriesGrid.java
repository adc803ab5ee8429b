/*
 * Lays out category tiles as square cells in a fixed rows-by-columns grid chosen from orientation
 * and screen size, and styles each tile as selected or not. Unselected tiles get a shared
 * grayscale, partly transparent color filter and a visible overlay; selected ones show a checkmark
 * and full color. onMeasure sizes every child to the same square cell. onLayout centres the full
 * grid and places child i at row i / columns, column i % columns.
 */
package flipboard.gui.firstrun;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import flipboard.activities.FirstRunActivity;
import flipboard.app.ColorRes;
import flipboard.app.DimenRes;
import flipboard.app.DrawableRes;
import flipboard.app.IdRes;
import flipboard.app.LayoutRes;
import flipboard.gui.FLStaticTextView;
import flipboard.model.Category;

/**
 * Container for layout of category items.
 */
public class SelectCategoriesGrid extends ViewGroup {
    private int itemSpacing;
    private int rows;
    private int columns;

    /**
     * Static and rebuilt by every constructor, so all grids share the last one built; static
     * applyCategoryState reads it, so at least one grid must be constructed first.
     */
    private static ColorMatrixColorFilter grayscaleFilter;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public SelectCategoriesGrid(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Saturation 0 removes the color, then the post-concatenated scale keeps red, green and
        // blue and multiplies alpha by 0.6.
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        ColorMatrix cm2 = new ColorMatrix();
        cm2.setScale(1.0f, 1.0f, 1.0f, 0.6f);
        cm.postConcat(cm2);
        grayscaleFilter = new ColorMatrixColorFilter(cm);

        // The API check is needed because smallestScreenWidthDp exists only from API 13.
        boolean is7InchTablet = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2 && context.getResources().getConfiguration().smallestScreenWidthDp >= 600;

        // row and column definitions
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // landscape
            rows = 3;
            // Landscape wins over screen size: 3 rows of 6 give 18 cells, the landscape page size
            // used by the flip views.
            columns = 6;
        } else if (is7InchTablet) {
            // Tablets: 7 inch and up
            rows = 5;
            // Tablets in portrait get 5 rows of 4, which is 20 cells.
            columns = 4;
        } else {
            rows = 3;
            // Phones in portrait get 9 cells, matching the flip views' 9 categories per page.
            columns = 3;
        }
    }

    public final void addCategoryItem(Category item, boolean selected) {
        View v = inflate(getContext(), LayoutRes.first_run_category_item, null);
        // The Category is kept as the tile's tag.
        v.setTag(item);

        // Changes the Category itself: with only a mask image name such as "x-mask.png", the image
        // name becomes "x-active.png".
        if (item.imageName == null && item.maskImageName != null) {
            item.imageName = item.maskImageName.replace("mask", "active");
        }
        // The context must be a FirstRunActivity, which supplies the localized title.
        FirstRunActivity activity = (FirstRunActivity) getContext();
        final FLStaticTextView titleTextView = ((FLStaticTextView) v.findViewById(IdRes.category_title));
        titleTextView.setText(activity.localizeCategoryTitle(item.title));
        addView(v);

        // The tile is added to the grid before its state is applied.
        applyCategoryState(activity, v, titleTextView, item, selected);
    }

    /**
     * Update the visual state of a category item depending on selection.
     */
    public static void applyCategoryState(final Context context, View v, FLStaticTextView titleTextView, Category item, boolean selected) {
        Resources resources = context.getResources();
        ImageView checkmark = (ImageView) v.findViewById(IdRes.category_checkmark);

        if (selected) {
            checkmark.setImageResource(DrawableRes.category_checkmark);
            titleTextView.setTextColor(resources.getColor(ColorRes.category_title_selected));
        } else {
            // Unselected tiles have no checkmark image.
            checkmark.setImageDrawable(null);
            titleTextView.setTextColor(resources.getColor(ColorRes.category_title_normal));
        }

        ImageView icon = (ImageView) v.findViewById(IdRes.category_icon);
        // drawable name: dashes become underscores, the file extension is dropped
        String name = item.imageName == null ? null : item.imageName.replaceAll("-", "_").substring(0, item.imageName.length() - 4);
        // Example: "sports-active.png" becomes "sports_active" once the last four characters are
        // dropped; the length is taken before the replacement, which does not change it.
        if (name != null) {
            View overlay = v.findViewById(IdRes.category_overlay);
            if (selected) {
                // The layer type is changed only on API 11 to 16; other versions skip this step.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                    icon.setLayerType(View.LAYER_TYPE_NONE, null);
                }
                icon.setColorFilter(null);
                overlay.setVisibility(View.INVISIBLE);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                    icon.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
                icon.setColorFilter(grayscaleFilter);
                overlay.setVisibility(View.VISIBLE);
            }

            // Resolved by name at runtime from the app package, so renaming a drawable breaks this
            // lookup without a compile error.
            icon.setImageResource(context.getResources().getIdentifier(name, "drawable", context.getPackageName()));
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sets this group's own size from the specs; only the children are sized
        // below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        itemSpacing = getResources().getDimensionPixelSize(DimenRes.category_grid_spacing);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int childCount = getChildCount();

        // Example: 900 by 1000 px with spacing 10 and a 3 by 3 grid gives a width cell of (900 -
        // 20) / 3 = 293 and a height cell of (1000 - 20) / 3 = 326. Every child is then measured
        // at exactly 293 by 293.
        int widthSpec = (widthSize - itemSpacing * (columns - 1)) / columns;
        int heightSpec = (heightSize - itemSpacing * (rows - 1)) / rows;

        int spec = Math.min(heightSpec, widthSpec);

        spec = MeasureSpec.makeMeasureSpec(spec, MeasureSpec.EXACTLY);

        for (int i = 0; i < childCount; i++) {
            getChildAt(i).measure(spec, spec);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        if (childCount == 0) {
            return;
        }

        // Takes child 0's size. The full rows x columns block is centred even when fewer
        // children exist, so a partly filled page keeps its cells in the same places.
        int left = (r - l - columns * getChildAt(0).getMeasuredWidth() - (columns - 1) * itemSpacing) / 2;
        // Continuing that example, left = (900 - 3 * 293 - 20) / 2 = 0, so the grid starts at the
        // left edge.
        int top = (b - t - rows * getChildAt(0).getMeasuredHeight() - (rows - 1) * itemSpacing) / 2;

        for (int i = 0; i < childCount; i++) {
            // Filled row by row: with 3 columns, child 4 lands at row 1, column 1.
            int col = i % columns;
            int row = i / columns;

            int childLeft = left + (getChildAt(i).getMeasuredWidth() + itemSpacing) * col;
            int childTop = top + (getChildAt(i).getMeasuredHeight() + itemSpacing) * row;
            int childRight = childLeft + getChildAt(i).getMeasuredWidth();
            int childBottom = childTop + getChildAt(i).getMeasuredHeight();
            getChildAt(i).layout(childLeft, childTop, childRight, childBottom);
        }
    }
}
