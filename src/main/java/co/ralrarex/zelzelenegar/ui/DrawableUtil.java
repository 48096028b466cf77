/*
 * Draws a count badge onto a copy of a drawable resource. The image is decoded and copied into a
 * mutable bitmap. When the count is positive, a rounded red square is painted in the top-left
 * corner with the count written over it in white. The result is wrapped as a new BitmapDrawable,
 * so the resource itself stays untouched.
 */
package co.ralrarex.zelzelenegar.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import co.ralrarex.zelzelenegar.util.Fonts;

import ir.ellarix.util.SizeUtil;

/**
 * Utility to manipulate with drawables edit
 */
public class DrawableUtil {

    //Add red number with specific background with specific size
    public static Drawable DrawNumber(Context mContext, int resID, int num)
    {
        //Decode the source image
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), resID);

        //create a mutable bitmap that is a copy of the source bitmap
        Bitmap mutableBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

        // Everything drawn through this canvas lands in mutableBitmap, which becomes the returned
        // drawable.
        Canvas canvas = new Canvas(mutableBitmap);

        int cx = mutableBitmap.getWidth()/2;
        int cy = mutableBitmap.getHeight()/2;

        Paint mPaint = new Paint();
        RectF mRect = new RectF();

        mPaint.setARGB(255, 255, 0, 0);
        mPaint.setColor(Color.parseColor("#ccC41111"));
        mPaint.setStrokeWidth(2);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);

        SizeUtil mSizeUtil = new SizeUtil(mContext);
        mSizeUtil.getRootPxFromDp(15);
        // The badge square runs from the top-left corner to 18 dp on each side, as converted by
        // getRootPxFromDp.
        mRect.left = 0;
        mRect.top = 0;
        mRect.right = mSizeUtil.getRootPxFromDp(18);
        mRect.bottom = mSizeUtil.getRootPxFromDp(18);

        // A zero or negative count skips all drawing, so the plain copy of the image is returned.
        if (num > 0) {

            canvas.drawRoundRect(mRect, mSizeUtil.getRootPxFromDp(2), mSizeUtil.getRootPxFromDp(2), mPaint);

            // Draw a text
            Paint paint = new Paint();
            paint.setColor(Color.parseColor("#FFFFFF"));
            paint.setStrokeWidth(6);
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);

            Fonts font = new Fonts(mContext);
            paint.setTypeface(font.adobeArabic);

            paint.setTextSize(mSizeUtil.getPxFromDp(18));

            // Counts are capped at two digits, so 150 is drawn as 99.
            if (num > 99)
                num = 99;

            // Two-digit counts start 3 dp from the left edge and single digits start 6 dp in, so
            // either fits inside the 18 dp square; both use 12 dp as the text baseline.
            if (num > 9)
                canvas.drawText(num + "", mSizeUtil.getRootPxFromDp(3), mSizeUtil.getRootPxFromDp(12), paint);
            else
                canvas.drawText(num + "", mSizeUtil.getPxFromDp(6), mSizeUtil.getRootPxFromDp(12), paint);
        }

        return new BitmapDrawable(mContext.getResources(), mutableBitmap);
    }
}
