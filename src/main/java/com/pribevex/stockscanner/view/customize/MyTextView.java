package com.pribevex.stockscanner.view.customize;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view drawn over a rounded rectangle whose green-to-teal fill keeps cycling through chained
 * animators.
 */
public class MyTextView extends TextView {
    public MyTextView(Context context) {
        super(context);
        gradient();
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gradient();
    }

    private int animatedValue;
    private int animatedValue1;
    private int animatedValue2;

    private int colorStart;
    private int colorEnd;

    @Override
    protected void onDraw(Canvas canvas) {
        int mViewWidth = getWidth();
        /**
         * LinearGradient参数说明
         * LinearGradient(float x0, float y0, float x1, float y1, @NonNull @ColorInt int colors[], @Nullable float positions[], @NonNull TileMode tile)
         * x0 渐变起点x坐标
         * y0 渐变起点y坐标
         * x1 渐变结束点x坐标
         * y1 渐变结束点y坐标
         * colors 渐变过程需要颜色值数组
         * positions 浮点数组，值的范围为0-1，代表颜色在渐变条上相对位置
         * tile 渐变模式
         *      CLAMP - 如果渐变着色器绘制超出其原始范围，渐变着色器的边缘颜色将会填充满整个剩余空间
         *      REPEAT - 如果渐变着色器的原始范围之外绘制，那么原始范围将在 x 和 y 方向重复
         *      MIRROR - 如果渐变着色器的原始范围之外绘制，那么原始范围将以镜像方式重复
         */
        Shader shader = new LinearGradient(mViewWidth,0,0,0
                ,new int[]{colorStart,colorEnd},new float[]{0f,1f},Shader.TileMode.CLAMP);
        Paint rectPaint = new Paint();
        //直接使用Paint 类的 setShader() 方法设置渐变色
        rectPaint.setShader(shader);
        // Drawn before super.onDraw, so the text lies on the rectangle.
        canvas.drawRoundRect(new RectF(0,0,getWidth(),getHeight()),15f,15f,rectPaint);
        super.onDraw(canvas);

    }

    /**
     * Runs one colour cycle: blue channel 0 up to 153 over 6 s, down to 0 over 4 s, then up again
     * over 5 s; the end of the last step restarts it through the handler while the view is attached.
     */
    private void gradient(){
        postInvalidate();
        final ValueAnimator up1 = ValueAnimator.ofInt(0,153);
        up1.setRepeatMode(ValueAnimator.INFINITE);
        up1.setDuration(6000);
        up1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animatedValue = (int)animation.getAnimatedValue();
                // colorStart and colorEnd are always equal, so the gradient paints a single solid
                // colour.
                if (animatedValue < 153) {
                    colorStart = Color.rgb(40,199,animatedValue);
                    colorEnd = Color.rgb(40,199,animatedValue);
                }
                // The next animator is started from the update that reaches the end value rather
                // than from an end listener.
                if(animatedValue==153) {
                    ValueAnimator down1= ValueAnimator.ofInt(0,153);
                    down1.setDuration(4000);
                    down1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            animatedValue1 = (int)animation.getAnimatedValue();
                            colorStart = Color.rgb(40,199,153-animatedValue1);
                            colorEnd = Color.rgb(40,199,153-animatedValue1);
                            if(animatedValue1==153){
                                final ValueAnimator up2= ValueAnimator.ofInt(0,153);
                                up2.setDuration(5000);
                                up2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        animatedValue2 = (int)animation.getAnimatedValue();
                                        colorStart = Color.rgb(40,199,animatedValue2);
                                        colorEnd = Color.rgb(40,199,animatedValue2);
                                        if(animatedValue2==153){
                                            handler.sendEmptyMessage(0);
                                        }
                                    }
                                });
                                up2.start();
                            }
                            invalidate();
                        }
                    });
                    down1.start();
                }
                invalidate();
            }
        });
        up1.start();
        invalidate();
    }

    // Restarts the color cycle once the last animation has finished, while the view is attached;
    // a cycle that ends while it is detached starts again when it is attached
    private boolean stopped;
    Handler handler= new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (isAttachedToWindow()) {
                gradient();
            } else {
                stopped = true;
            }
            return false;
        }
    });

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (stopped) {
            stopped = false;
            gradient();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


}
