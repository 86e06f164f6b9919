/*
 * Draws a numeric badge on an ImageButton. When the count is nonzero it draws a red circle near
 * the top-right of the drawable, with the count centered in white, or "99+" for counts above 99.
 * The circle radius is the drawable's intrinsic height times radiusScale, capped at maxRadius. The
 * setters change the position, size and scale and then request a redraw. Nothing is drawn when
 * there is no drawable or the count is 0.
 */
package com.selnovia.wanyemarket.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class IndexImageButton extends ImageButton {

    static final float BIG_NUM_SCALE = 0.9F;
    /**
     * The constructor sets a color on this paint, but onDraw sets it to red for the circle and to
     * white for the text on every draw.
     */
    Paint paint = new Paint();
    /**
     * Only 0 hides the badge; a negative count is drawn as its own digits.
     */
    int badgeNum = 0;
    float radius = 20;
    float textScale = 0.6F;
    float radiusScale = 0.15F;
    float offsetX = 0;
    float offsetY = 5;
    int viewWidth, viewHeight;
    float maxRadius = 23;

    public IndexImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);//去锯齿
        paint.setStrokeWidth(3);
        paint.setColor(Color.parseColor("#ff652b")); //设置画笔颜色
        paint.setStyle(Paint.Style.FILL);//设置paint的　style　为FILL：实心
    }

    public void setNum(int num) {
        badgeNum = num;
        this.postInvalidate();
    }

    public void setNum(String num) {
        // Integer.parseInt throws NumberFormatException for non-numeric text.
        badgeNum = Integer.parseInt(num);
        this.postInvalidate();
    }

    public void setCircleScale(float circleScale) {
        this.radiusScale = circleScale;
        this.postInvalidate();
    }

    public void setScale(float scale) {
        this.textScale = scale;
        this.postInvalidate();
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
        this.postInvalidate();
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
        this.postInvalidate();
    }

    public void setMaxRadius(float radius) {
        // No redraw is requested, so the new cap takes effect on the next draw.
        this.maxRadius = radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (badgeNum != 0) {
            //是否为填充
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.RED);

            // The size is cached from the first draw that sees a nonzero value and is not
            // refreshed after that.
            if (viewHeight == 0) viewHeight = getHeight();
            if (viewWidth == 0) viewWidth = getWidth();

            if (getDrawable() != null) {
                int drawHeight = getDrawable().getIntrinsicHeight();
                int drawWidth = getDrawable().getIntrinsicWidth();

                // For example, a drawable 100 high with scale 0.15 gives radius 15, while one 200
                // high gives 30, which is capped to 23.
                radius = drawHeight * radiusScale;
                if (radius > maxRadius) radius = maxRadius;

                // This is integer division. y starts at the drawable's top edge and is kept at
                // least one radius down so the circle is not cut off. For example, view 120 and
                // drawable 100 give 10, which is raised to a radius of 15 and then to 20 with
                // offsetY 5.
                float y = (viewHeight - drawHeight) / 2;
                if (y <= radius) y = radius;
                y += offsetY;

                //计算画圆的位置
                float x = viewWidth / 2 + drawWidth / 2 - radius / 2 + offsetX;
                // x starts at the drawable's right edge minus half the radius. If the circle would
                // cross the view's right edge, it is moved left until its edge meets that edge.
                // For example, width 100, drawable 100 and radius 15 give 92.5, and 7.5 is then
                // subtracted, giving 85.
                if (viewWidth - x < radius) x -= (x + radius - viewWidth);

                canvas.drawCircle(x, y, radius, paint);

                String text;
                ;
                if (badgeNum > 99) text = "99+";
                else
                    text = String.valueOf(badgeNum);

                float textSize = (radius * 2) * textScale;
                paint.setColor(Color.WHITE); //设置画笔颜色
                // Above 99, the three-character text is shrunk by BIG_NUM_SCALE. For example,
                // radius 15 and textScale 0.6 give size 18, or 16.2 for "99+".
                paint.setTextSize(badgeNum > 99 ? textSize * BIG_NUM_SCALE : textSize);

                // This local variable hides the offsetX field. It is half the text width and is
                // used to center the text horizontally on x.
                int offsetX = (int) ((paint.measureText(text, 0, text.length()))) / 2;
                //设置paint的风格为实心
                paint.setStyle(Paint.Style.FILL);

                //获取字体边框
                final Rect rect = new Rect();
                paint.getTextBounds(text, 0, text.length(), rect);
                Paint.FontMetricsInt fm = paint.getFontMetricsInt();
                // Centers the font's top-to-bottom box within the circle's diameter, measured from
                // the circle's top; topY then moves it into canvas coordinates.
                float baseline = ((radius * 2 - fm.bottom + fm.top) / 2) - fm.top;
                float topY = y - radius + baseline;
                canvas.drawText(text, x - offsetX, topY, paint); //绘制提示数字
            }
        }
    }
}
