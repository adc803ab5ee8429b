package flipboard.activities;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import flipboard.model.DebugEntry;
import flipboard.model.RelativeRect;
import flipboard.util.AndroidUtil;

/**
 * Draws an entry's rectangles scaled to this view, numbered from 1.
 */
final class LayoutPreviewView extends View {
    final DebugLayoutActivity activity;
    private final DebugEntry entry;
    private final boolean landscape;
    Paint paint = new Paint();

    public LayoutPreviewView(DebugLayoutActivity debugLayoutActivity, Context context, DebugEntry debugEntry, boolean landscape) {
        super(context);
        this.activity = debugLayoutActivity;
        this.entry = debugEntry;
        this.landscape = landscape;
        // Text size is 32 dp in pixels, for example 64 px at density 2.
        this.paint.setTextSize(getResources().getDisplayMetrics().density * 32.0f);
        this.paint.setTypeface(debugLayoutActivity.appServices.typeface);
        AndroidUtil.setupTextPaint(this.paint);
    }

    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int screenHeight = AndroidUtil.getScreenHeight();
        int screenWidth = AndroidUtil.getScreenWidth();
        // The ratio is at least 1. For 1920x1080 it is 1.78, so a width of 540 measures 303 high
        // when landscape is set and 960 high otherwise.
        float aspectRatio = ((float) Math.max(screenHeight, screenWidth)) / ((float) Math.min(screenHeight, screenWidth));
        if (this.landscape) {
            setMeasuredDimension(width, (int) (((float) width) / aspectRatio));
        } else {
            setMeasuredDimension(width, (int) (aspectRatio * ((float) width)));
        }
    }

    protected final void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        this.paint.setColor(Color.GRAY);
        canvas.drawRect(0.0f, 0.0f, (float) width, (float) height, this.paint);
        int i = 0;
        for (RelativeRect rect : this.entry.getRects(this.landscape)) {
            // Rect values are fractions of the view: x of 0.5 at width 540 is 270 px.
            float x0 = rect.x * ((float) width);
            float y0 = rect.y * ((float) height);
            float x1 = x0 + (rect.width * ((float) width));
            float y1 = y0 + (rect.height * ((float) height));
            // Cycle red, green and blue, shifting the shade every three boxes
            int shade = ((i / 3) * 60) % 128 + 128;
            // The shade above is 128, 188, 248 and 180 for boxes 0-2, 3-5, 6-8 and 9-11, always
            // within 128-255. The channel picks red, green or blue.
            int channel = i % 3;
            int color;
            if (channel == 0) {
                color = Color.rgb(shade, 0, 0);
            } else if (channel == 1) {
                color = Color.rgb(0, shade, 0);
            } else {
                color = Color.rgb(0, 0, shade);
            }
            this.paint.setColor(color);
            // A 2 px inset on each side leaves a gap between boxes that touch.
            canvas.drawRect(x0 + 2.0f, y0 + 2.0f, x1 - 2.0f, y1 - 2.0f, this.paint);
            this.paint.setColor(Color.WHITE);
            String text = String.valueOf(i + 1);
            // The text is centred horizontally using half its measured width. Its baseline sits
            // half the text size below the box centre.
            canvas.drawText(text, (x0 + ((x1 - x0) / 2.0f)) - (this.paint.measureText(text) / 2.0f), (y0 + ((y1 - y0) / 2.0f)) + (this.paint.getTextSize() / 2.0f), this.paint);
            i++;
        }
        super.onDraw(canvas);
    }
}
