package cms.tv.streaming.utils;

import android.graphics.Color;

/**
 * Blends two ARGB colours: with(0) gives the start colour, with(1) the end colour, and fractions in
 * between move each channel (alpha, red, green, blue) linearly from one to the other.
 */
public class AnimatedColor {

    private final int mStartColor;
    private final int mEndColor;

    public AnimatedColor(int start, int end) {
        mStartColor = start;
        mEndColor = end;
    }

    public int with(float fraction) {
        return Color.argb(
                blend(Color.alpha(mStartColor), Color.alpha(mEndColor), fraction),
                blend(Color.red(mStartColor), Color.red(mEndColor), fraction),
                blend(Color.green(mStartColor), Color.green(mEndColor), fraction),
                blend(Color.blue(mStartColor), Color.blue(mEndColor), fraction));
    }

    private int blend(int from, int to, float fraction) {
        return Math.round(from + (to - from) * fraction);
    }
}
