/*
 * Applies view animations described by a short text spec plus optional JSON parameters. setAnim is
 * the entry point: it splits a spec such as "wobble,800|rotate,500,90" into entries, reads each
 * entry's name and duration, and dispatches to one builder per effect. Each builder reads its own
 * overrides from the JSON, falling back to built-in values. Wobble, expand, flip and the gradient
 * use property animators, while breath, rotate, translate and scale use view Animations. Rotation
 * keeps a call counter in the view's tag, and breath installs its own touch listener on the view.
 */
package cn.norvavio.moffice.ktangram.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import androidx.core.view.OneShotPreDrawListener;

import cn.norvavio.moffice.ktangram.datasource.SampleDataParser;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AnimationUtil {

    private static final String TAG = "AnimationUtil";

    /**
     * Maps an interpolator's simple class name to a new instance. Unknown names, including the
     * empty string that optString returns for a missing key, give linear; name must not be null
     * because switch on a null String throws.
     */
    public static Interpolator parseAnimInterpolator(String name) {
        Interpolator ipl = new LinearInterpolator();   // 默认线性变化
        switch (name) {
            case "AccelerateDecelerateInterpolator":
                ipl = new AccelerateDecelerateInterpolator();
                break;
            case "AccelerateInterpolator":
                ipl = new AccelerateInterpolator();
                break;
            case "AnticipateInterpolator":
                ipl = new AnticipateInterpolator();
                break;
            case "AnticipateOvershootInterpolator":
                ipl = new AnticipateOvershootInterpolator();
                break;
            case "BounceInterpolator":
                ipl = new BounceInterpolator();
                break;
            case "DecelerateInterpolator":
                ipl = new DecelerateInterpolator();
                break;
            case "LinearInterpolator":
                ipl = new LinearInterpolator();
                break;
            case "OvershootInterpolator":
                ipl = new OvershootInterpolator();
                break;
        }
        return ipl;
    }


    /**
     * @param animJson 动画配置，格式为“名称,时长”，多个用“|”分隔
     */
    public static void setAnim(final View oplView, final String animJson) {
        // Overload with no JSON parameters, so every effect runs with its built-in values.
        setAnim(oplView, animJson, null);
    }

    /**
     * 元素左右摇动
     */
    public static void setAnimWobble(View oplView, int duration) {

        if (null == oplView) {
            return;
        }
        // Each cycle moves 0 → 9dp (converted by Utils.dip2px) → 0 along X; with infinite repeats
        // and the animator's default restart mode it keeps shaking until cancelled.
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(oplView, "translationX", 0, Utils.dip2px(oplView.getContext(), 9), 0);
        oa1.setDuration(duration);
        // 无限重复
        oa1.setRepeatCount(ValueAnimator.INFINITE);

        oa1.start();
    }

    /**
     * Animates the layout height from a start value to an end value. nextTime marks the retry made
     * after layout, which limits the deferral below to one round.
     */
    public static void setAnimExpand(final View view, final int duration, JSONObject params, boolean nextTime) {


        if (view == null) {
            return;
        }

        // Made visible first so the view takes part in the next layout pass and can get a real
        // measured height.
        view.setVisibility(View.VISIBLE);

        // An unmeasured view would animate toward a height of 0, so the first call waits for the
        // next pre-draw and retries once on the UI thread with nextTime true; the retry goes ahead
        // even if the height is still 0.
        if (view.getMeasuredHeight() <= 0 && !nextTime) {
            OneShotPreDrawListener.add(view, () -> KThreadUtil.runInUiThread(() -> AnimationUtil.setAnimExpand(view, duration, params, true)));
            return;
        }

        AnimatorSet set = new AnimatorSet();

        // 默认值
        int repeatMode = ValueAnimator.REVERSE;
        // Without params the view grows from 0 to its measured height.
        int defaultEnd = view.getMeasuredHeight();
        int defaultStart = 0;
        Interpolator ipl = new LinearInterpolator();
        int du = duration;

        if (null != params) {
            // With params, a missing interpolator key yields the empty string and so linear.
            ipl = parseAnimInterpolator(params.optString("interpolator"));
            repeatMode = params.optInt("repeatMode", repeatMode);
            du = params.optInt("duration", du);
            defaultStart = params.optInt("start", defaultStart);
            // -2 in start or end stands for the measured height; for example, start -2 with end 0
            // collapses the view from full height to nothing.
            if (defaultStart == -2) {
                defaultStart = view.getMeasuredHeight();
            }
            defaultEnd = params.optInt("end", defaultEnd);
            if (defaultEnd == -2) {
                defaultEnd = view.getMeasuredHeight();
            }

        }

        ValueAnimator anima = ValueAnimator.ofInt(defaultStart, defaultEnd);
        anima.setDuration(du);
        anima.setInterpolator(ipl);
        anima.setRepeatMode(repeatMode);
        //设置动画监听器
        anima.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 设置控件的高度值为当前的进度值
                ViewGroup.LayoutParams param = view.getLayoutParams();
                // Each frame writes the animated int into the layout params' height and assigns
                // the params again, so the view requests a new layout at that height.
                param.height = (Integer) animation.getAnimatedValue();
                // 刷新控件
                view.setLayoutParams(view.getLayoutParams());
                DebugLog.d(TAG, view.getLayoutParams().height + "");

            }
        });
        set.play(anima);
        set.start();

    }

    /**
     * Rotates baseView about its Y axis. With no animView it turns a full 180 degrees; otherwise
     * it turns 90 degrees to edge-on, then hides baseView and swings animView from -90 to 0. The
     * accelerate and decelerate halves make the two parts meet smoothly.
     */
    public static void setFlipAnimation(View baseView, View animView, int duration) {

        ObjectAnimator baseViewAnimatorBack = ObjectAnimator.ofFloat(baseView, "rotationY", 0, animView == null ? 180 : 90);
        baseViewAnimatorBack.setDuration(duration);
        baseViewAnimatorBack.setInterpolator(new AccelerateInterpolator());
        ObjectAnimator animViewAnimatorFront = null;
        if (animView != null) {
            animViewAnimatorFront = ObjectAnimator.ofFloat(animView, "rotationY", -90, 0);
            animViewAnimatorFront.setDuration(duration);
            animViewAnimatorFront.setInterpolator(new DecelerateInterpolator());
            ObjectAnimator finalAnimViewAnimatorFront = animViewAnimatorFront;
            baseViewAnimatorBack.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // When both arguments are the same view, as setAnim passes, the later
                    // setVisibility(VISIBLE) wins, so the view stays shown and swings back from
                    // -90 to 0.
                    baseView.setVisibility(View.GONE);
                    finalAnimViewAnimatorFront.start();
                    animView.setVisibility(View.VISIBLE);
                }
            });
        }
        baseViewAnimatorBack.start();

    }


    /**
     * Pulses the view between 100% and 104% scale around its centre, reversing each cycle, with no
     * end.
     */
    public static void setAnimBreath(final View view, int duration) {
        if (null == view) {
            return;
        }
        final ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.04f, 1.0f, 1.04f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(duration);          //设置动画时长
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        // Replaces any existing touch listener. A press cancels the pulse and resets the scale,
        // and a release or cancel restarts it. Returning false lets the view's own touch and click
        // handling still see the event.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        view.setScaleX(1.0f);
                        view.setScaleY(1.0f);
                        scaleAnimation.cancel();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                        view.setScaleX(1.0f);
                        view.setScaleY(1.0f);
                        view.startAnimation(scaleAnimation);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        view.startAnimation(scaleAnimation);
    }

    public static void setProGradientAnim(final View view, int timeOut, JSONObject params) {

        // setColors with per-stop offsets exists only from Android Q, so on older versions the
        // view gets no gradient at all.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }

        // Palette the leading colour walks through, six entries by default, or params.colorList
        // parsed with SampleDataParser.parseColor.
        int[] colorsLib = {-12470017, -13198593, -13927937,
                -13343490, -10986500, -8695047};

        // Positions of the five colour stops. A params offset array replaces them and resizes the
        // colour buffer to the same length, so colours and offsets stay paired.
        float[] offset = {0, 0.33f
                , 0.66f, 1, 1
        };
        int[] colorsTemp = new int[5];
        // Spacing between the moving stops; a params value of 0 counts as absent and keeps this
        // default.
        float animatorValue = 0.33f;
        GradientDrawable.Orientation orientation = GradientDrawable.Orientation.TL_BR;
        int radia = 200;
        int gradientType = 0;
        int cornerRadius = 100;

        if (null != params) {
            if (params.optJSONArray("colorList") != null) {
                JSONArray colorList = params.optJSONArray("colorList");
                int length = colorList.length();
                colorsLib = new int[length];
                for (int i = 0; i < length; i++) {
                    String c = colorList.optString(i);
                    colorsLib[i] = SampleDataParser.parseColor(c);
                }
            }
            if (params.optJSONArray("offset") != null) {
                JSONArray offsetList = params.optJSONArray("offset");
                int length = offsetList.length();
                offset = new float[length];
                for (int i = 0; i < length; i++) {
                    offset[i] = (float) offsetList.optDouble(i);
                }
                colorsTemp = new int[length];
            }
            if (params.optDouble("animatorValue", 0) != 0) {
                animatorValue = (float) params.optDouble("animatorValue");
            }
            // Missing or negative integer options keep the defaults, so 0 is an accepted override
            // for radius and type.
            if (params.optInt("cornerRadius", -1) >= 0) {
                cornerRadius = params.optInt("cornerRadius", -1);
            }
            if (params.optInt("gradientRadius", -1) >= 0) {
                radia = params.optInt("gradientRadius", -1);
            }
            if (params.optInt("gradientType", -1) >= 0) {
                gradientType = params.optInt("gradientType", -1);
            }
            if (!TextUtils.isEmpty(params.optString("orientation"))) {
                orientation = SampleDataParser.parseGradientOrientation(params.optString("orientation"));
            }
        }

        // This drawable becomes the view's background and is restyled in place on every frame and
        // every cycle.
        final GradientDrawable proLine = new GradientDrawable();
        view.setBackground(proLine);
        ValueAnimator valueAnim = ValueAnimator.ofFloat(0, animatorValue);
        valueAnim.setDuration(timeOut);
        valueAnim.setRepeatCount(0);
        valueAnim.setInterpolator(new LinearInterpolator());
        proLine.setCornerRadius(cornerRadius);
        proLine.setGradientRadius(radia);
        proLine.setGradientType(gradientType);
        proLine.setOrientation(orientation);
        proLine.setDither(true);

        proLine.setBounds(0, 0, view.getWidth(), view.getHeight());
        int[] realColorsTemp = colorsTemp;
        float[] finalOffset = offset;
        int[] finalColorsLib = colorsLib;
        float finalAnimatorValue = animatorValue;
        // Each frame moves the second stop to the animated value and spaces every following stop
        // except the last animatorValue apart; the first and last stops stay fixed. With the
        // defaults at value 0.1 the offsets are 0, 0.1, 0.43, 0.76, 1.
        valueAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int[] colorsTemp = proLine.getColors();
                // finalOffset is one shared array, so each frame mutates the same stops that the
                // cycle-start listener later passes to setColors.
                finalOffset[1] = (float) animation.getAnimatedValue();
                for (int j = 2; j < finalOffset.length - 1; j++) {
                    finalOffset[j] = finalOffset[j - 1] + finalAnimatorValue;
                }
                proLine.setColors(colorsTemp, finalOffset);
            }
        });

        valueAnim.addListener(new AnimatorListenerAdapter() {
            // Direction through the palette: true steps toward index 0 and false toward the end.
            // It flips at either end, so the leading colour bounces back and forth across the
            // palette.
            private boolean changeOrientation = true;

            // Finds oldColor in the palette, using index 0 when it is absent, and returns its
            // neighbour in the current direction. With six colours, successive calls visit indices
            // 1, 2, 3, 4, 5, 4, 3, 2, 1, 0, 1 and so on.
            public int getNextColor(int oldColor, int[] colorsLibTemp) {
                int nextColor = colorsLibTemp[0];
                int index = 0;
                for (int i = 0; i < colorsLibTemp.length; ++i) {
                    if (colorsLibTemp[i] == oldColor) {
                        index = i;
                        break;
                    } else {
                        continue;
                    }
                }
                if (index == 0) {
                    // 如果是第一个，颜色梯度改变从左顺序改为从右逆序
                    changeOrientation = false;
                }
                if (index == colorsLibTemp.length - 1) {
                    // 如果是最后一个，颜色梯度改变从右逆序改为从左顺序
                    changeOrientation = true;
                }
                if (!changeOrientation) {
                    nextColor = colorsLibTemp[index + 1];

                } else {
                    nextColor = colorsLibTemp[index - 1];
                }
                return nextColor;
            }

            @Override
            public void onAnimationStart(Animator animation, boolean isReverse) {
                super.onAnimationStart(animation, isReverse);
                // Colours for the first cycle, which params.colors can override. From the second
                // cycle on, the drawable already holds colours and those are used instead.
                int[] presetColors = {-12470017, -13198593, -13927937,
                        -13343490, -13343490};

                if (null != params && params.optJSONArray("colors") != null) {
                    JSONArray colors = params.optJSONArray("colors");
                    int length = colors.length();
                    presetColors = new int[length];
                    for (int i = 0; i < length; i++) {
                        String c = colors.optString(i);
                        presetColors[i] = SampleDataParser.parseColor(c);
                    }
                }
                if (proLine.getColors() != null) {
                    presetColors = proLine.getColors();
                }
                // Shifts the colours one slot toward the end, dropping the last, and puts the
                // palette's next colour in slot 0, so a new colour enters at the start edge each
                // cycle. For example, A,B,C,D,E becomes N,A,B,C,D.
                if (presetColors != null) {
                    realColorsTemp[0] = getNextColor(presetColors[0], finalColorsLib);
                    for (int i = 0; i < presetColors.length && i < realColorsTemp.length; i++) {
                        if (i > 0) {
                            realColorsTemp[i] = presetColors[i - 1];
                        }
                    }
                    proLine.setColors(realColorsTemp, finalOffset);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                super.onAnimationEnd(animation, isReverse);
                // Restarting on end makes the single-run animator loop forever. Each pass fires
                // onAnimationStart again and so shifts the colours once more.
                valueAnim.start();
            }
        });
        valueAnim.start();

    }

    /**
     * 翻转动画
     *
     * @param view     翻转控制
     * @param duration 时长，单位：毫秒
     */
    public static void setRotateAnim(View view, float rotated, int duration) {
        // The default direction is from 0 out to the given angle.
        float fromDegrees = 0.0F;
        float toDegrees = rotated;
        // Once a rotation has started, the view's tag counts calls: an even count rotates out to
        // the angle and an odd count rotates back to 0, so successive calls toggle. For example,
        // the second call finds tag 1 and rotates from the angle back to 0. This relies on the tag
        // having been set as an Integer by an earlier call.
        if (view.getAnimation() instanceof RotateAnimation && view.getAnimation().hasStarted()) {
            int currentTime = Integer.parseInt(view.getTag().toString());
            if (currentTime % 2 == 0) {
                fromDegrees = 0.0F;
                toDegrees = rotated;
            } else {
                fromDegrees = rotated;
                toDegrees = 0.0F;
            }
        }

        RotateAnimation rotateAnim = new RotateAnimation(fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setInterpolator(new LinearInterpolator());//不停顿
        rotateAnim.setDuration(duration);

        //设置动画重复次数
        rotateAnim.setRepeatCount(0);
        //设置动画结束后是否恢复开始时的状态
        rotateAnim.setFillAfter(true);
        rotateAnim.setStartOffset(10);
        view.setAnimation(rotateAnim);
        view.startAnimation(rotateAnim);
        // A null or non-Integer tag is reset to 1, so the parity above holds only while this
        // method alone writes the tag.
        if (view.getTag() != null && view.getTag() instanceof Integer) {
            view.setTag(Integer.parseInt(view.getTag().toString()) + 1);
        } else {
            view.setTag(1);
        }
    }

    /**
     * Slides the view by fractions of its own size and ends at its laid-out position. way picks
     * the start offset; for example, "btt" starts one view height below and "rtl" one width to the
     * right. Params may override each coordinate.
     */
    public static void setAnimTranslate(View oplView, String way, int duration, JSONObject params) {
        final Animation translateAnimation;

        if (null == oplView) {
            return;
        }
        float XStart = 0;
        float YStart = 0;
        float XEnd = 0;
        float YEnd = 0;

        // An unrecognised way leaves all offsets at 0, so without params the view does not move.
        switch (way) {
            case "btt":
                // 从下往上
                XStart = 0;
                YStart = 1;
                break;
            case "ttb":
                // 从上往下
                XStart = 0;
                YStart = -1;
                break;
            case "ltr":
                // 从左往右
                XStart = -1;
                YStart = 0;
                break;
            case "rtl":
                // 从右往左
                XStart = 1;
                YStart = 0;
                break;
        }
        int du = duration;
        Interpolator ipl = new AccelerateDecelerateInterpolator();
        int repeatMode = ValueAnimator.REVERSE;
        if (null != params) {

            // Unlike the other builders, a missing interpolator key keeps accelerate-decelerate
            // instead of falling back to linear.
            if (!TextUtils.isEmpty(params.optString("interpolator"))) {
                ipl = parseAnimInterpolator(params.optString("interpolator"));
            }
            repeatMode = params.optInt("repeatMode", repeatMode);
            XStart = (float) params.optDouble("XStart", XStart);
            YStart = (float) params.optDouble("YStart", YStart);
            XEnd = (float) params.optDouble("XEnd", XEnd);
            YEnd = (float) params.optDouble("YEnd", YEnd);
            du = params.optInt("duration", du);
        }

        translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, XStart, Animation.RELATIVE_TO_SELF, XEnd,
                Animation.RELATIVE_TO_SELF, YStart, Animation.RELATIVE_TO_SELF, YEnd);
        translateAnimation.setRepeatMode(repeatMode);
        translateAnimation.setDuration(du);//设置动画时长
        translateAnimation.setInterpolator(ipl);
        // Fill-after keeps the view drawn at the end position once the animation finishes.
        translateAnimation.setFillAfter(true);
        oplView.setAnimation(translateAnimation);
        oplView.startAnimation(translateAnimation);
    }

    /**
     * Parses the effect spec and starts each effect on the view in order. Params first pass
     * through SampleDataParser.parseRenderParams with the view's context; null params stay null
     * and every builder then uses its own values.
     */
    public static void setAnim(final View oplView, final String animJson, final JSONObject params) {
        if (TextUtils.isEmpty(animJson) || oplView == null) {
            return;
        }

        JSONObject param = params;
        if (param != null) {
            param = SampleDataParser.parseRenderParams(oplView.getContext(), params, true);
        }

        String[] as = animJson.split("\\|");
        // The default duration is 1000 ms. timeOut carries over between entries, so an entry
        // without its own duration reuses the previous one; for example, "wobble,500|breath" runs
        // breath for 500 ms. A non-numeric duration gives 1000.
        int timeOut = 1000;   // 默认值
        for (String an : as) {
            String[] animS = an.split(",");
            if (animS.length > 1) {
                timeOut = Convert.string2Int(animS[1], 1000);
            }
            // An empty name stops processing of all remaining entries, not just this one.
            if (TextUtils.isEmpty(animS[0])) {
                return;
            }
            switch (animS[0]) {
                case "wobble":
                    setAnimWobble(oplView, timeOut);
                    break;
                case "expand":
                    setAnimExpand(oplView, timeOut, param, false);
                    break;
                case "breath":
                    setAnimBreath(oplView, timeOut);
                    break;
                case "pro":
                    setProGradientAnim(oplView, timeOut, param);
                    break;
                case "rotate":
                    float rotate = 180f;
                    try {
                        // The optional third field is the angle; a missing or unparsable value
                        // leaves 180.
                        rotate = Float.parseFloat(animS[2]);
                    } catch (Exception ignored) {

                    }
                    setRotateAnim(oplView, rotate, timeOut);
                    break;
                case "flip":
                    // The same view is passed as both sides, so it turns edge-on and swings back
                    // instead of swapping views.
                    setFlipAnimation(oplView, oplView, timeOut);
                    break;
                case "scale":
                    setScaleAnim(oplView, timeOut, param);
                    break;
                default:
                    break;
            }
            // Names with the translation_ prefix reach default above and are handled here; for
            // example, "translation_ltr,300" slides in from the left over 300 ms.
            if (animS[0].startsWith("translation_")) {
                animS[0] = animS[0].replace("translation_", "");
                setAnimTranslate(oplView, animS[0], timeOut, param);
            }
        }

    }

    //缩放
    public static void setScaleAnim(final View view, int duration, JSONObject params) {
        if (view == null) {
            return;
        }
        // By default the view grows from nothing to full size around its centre, once.
        Interpolator ipl = new LinearInterpolator();
        float fromX = 0;
        float toX = 1;
        float fromY = 0;
        float toY = 1;
        int repeatCount = 0;
        int repeatMode = ValueAnimator.REVERSE;
        if (params != null) {
            fromX = (float) params.optDouble("fromX", fromX);
            fromY = (float) params.optDouble("fromY", fromY);
            toX = (float) params.optDouble("toX", toX);
            toY = (float) params.optDouble("toY", toY);
            duration = params.optInt("duration", duration);
            repeatCount = params.optInt("repeatCount", repeatCount);
            repeatMode = params.optInt("repeatMode", repeatMode);
            // Params replace each bound, the duration, the repeat count and the mode; a missing
            // interpolator key yields linear here too.
            ipl = parseAnimInterpolator(params.optString("interpolator"));
        }
        ScaleAnimation animation = new ScaleAnimation(fromX, toX, fromY, toY, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(duration);
        animation.setRepeatMode(repeatMode);
        animation.setInterpolator(ipl);
        animation.setRepeatCount(repeatCount); //重复次数
        view.startAnimation(animation);
    }
}
