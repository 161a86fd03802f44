/*
 * Draws a 270-degree gauge around the view's center. It draws a background ring, a foreground arc
 * sized to the current value, rounded end caps, a knob at the value, an inner disc, scale numbers
 * from MIN_VALUE to MAX_VALUE, and a percentage. The constructors read colors once from the
 * ProgressView styleable attributes. onDraw rebuilds the paints through init on every frame and
 * then draws the layers in a fixed order. The setters all go through setData, which clamps the
 * value, recomputes the per-unit angle and requests a redraw.
 */
package com.mi.memoryapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.mi.memoryapp.R;

/**
 * 自定义控件
 */
public class ProgressView extends View {

    private Paint mScalePaint;//刻度画笔
    private Paint mValuePaint;//数值画笔
    private Paint mValuePaintBackPaint;//数值背景背景
    private Paint mValueCirclePaint;//圈画笔
    private Paint mCurrentValueCirclePaint;//圈画笔
    private Paint mEdgeCirclePaint;//边圈画笔

    private int MAX_VALUE = 10;//默认最大数值
    private int MIN_VALUE = 0;//默认起始数值
    private int ANGLE = 270;//默认角度270
    /**
     * Field initializers run after the View super constructor, so dp2px can already read display
     * metrics. IN_SIDE_RADIUS is the radius of the ring's center line, and CRI_WIDTH is its stroke
     * width.
     */
    private int IN_SIDE_RADIUS = dp2px(100);
    private int CRI_WIDTH = dp2px(15);
    //评分默认0
    private int CURRENT_VALUE = 0;
    /**
     * With the defaults this is 270 / 10 = 27 degrees per unit. It must be recomputed whenever the
     * range changes, which setData does.
     */
    private float ANGLE_ONE = ((float) ANGLE) / (MAX_VALUE - MIN_VALUE);

    //刻度颜色
    private int mScaleColor;
    //白色背景
    private int mCenterValueBackgroundColor;
    //圆弧背景
    private int mRingBackgroundColor;
    //圆弧数据前景
    private int mRingForegroundColor;

    private int mEdgeCriValueBackGroundColor;
    private int mCurrentValueCriValueColor;
    private Context mContext;


    /**
     * Only the inflation constructors exist, so the view is meant to be created from a layout with
     * attributes.
     */
    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(context, attrs);
    }

    /**
     * Each color falls back to a resource color when its attribute is absent. The TypedArray is
     * recycled once all reads are done.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        mContext = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProgressView);
        mScaleColor = typedArray.getColor(R.styleable.ProgressView_pv_scaleTextColor, mContext.getResources().getColor(R.color.color_666));
        mRingBackgroundColor = typedArray.getColor(R.styleable.ProgressView_pv_ringBackgroundColor, mContext.getResources().getColor(R.color.color_666));
        mRingForegroundColor = typedArray.getColor(R.styleable.ProgressView_pv_ringForegroundColor, mContext.getResources().getColor(R.color.default_color));

        mEdgeCriValueBackGroundColor = typedArray.getColor(R.styleable.ProgressView_pv_edgeCircleColor, mContext.getResources().getColor(R.color.color_666));
        mCurrentValueCriValueColor = typedArray.getColor(R.styleable.ProgressView_pv_valueCircleColor, mContext.getResources().getColor(R.color.color_white));

        mCenterValueBackgroundColor = typedArray.getColor(R.styleable.ProgressView_pv_centerBackgroundColor, mContext.getResources().getColor(R.color.color_white));
        typedArray.recycle();
    }

    /**
     * Paints are created here rather than in the constructor, so they are null until the first
     * onDraw. A new set is allocated on every draw.
     */
    private void init() {
        //刻度
        mScalePaint = new Paint();
        mScalePaint.setAntiAlias(true);
        // 设置字体大小
        mScalePaint.setTextSize(sp2px(15));
        // 设置画笔颜色
        mScalePaint.setColor(mScaleColor);
        mScalePaint.setStyle(Paint.Style.FILL);
        //数值
        mValuePaint = new Paint();
        mValuePaint.setAntiAlias(true);
        mValuePaint.setTextSize(sp2px(30));
        mValuePaint.setColor(mRingForegroundColor);
        mValuePaint.setStyle(Paint.Style.FILL);

        //数值内圈
        mValuePaintBackPaint = new Paint();
        mValuePaintBackPaint.setAntiAlias(true);
        mValuePaintBackPaint.setColor(mCenterValueBackgroundColor);
        mValuePaintBackPaint.setStyle(Paint.Style.FILL);

        //数值背景圆弧画笔
        mValueCirclePaint = new Paint();
        mValueCirclePaint.setAntiAlias(true);
        mValueCirclePaint.setColor(mRingBackgroundColor);
        mValueCirclePaint.setStyle(Paint.Style.STROKE);//圈空
        //画笔画圆圈的宽度
        mValueCirclePaint.setStrokeWidth(CRI_WIDTH);

        //当前选中圈画笔
        mCurrentValueCirclePaint = new Paint();
        mCurrentValueCirclePaint.setAntiAlias(true);
        mCurrentValueCirclePaint.setColor(mCurrentValueCriValueColor);
        mCurrentValueCirclePaint.setStyle(Paint.Style.FILL);

        //边圆画笔
        mEdgeCirclePaint = new Paint();
        mEdgeCirclePaint.setAntiAlias(true);
        mEdgeCirclePaint.setColor(mRingBackgroundColor);
        mEdgeCirclePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // init must run before any draw helper, because those helpers dereference the paints. The
        // value text is drawn last so it lies over the inner disc.
        init();
        //绘制圆弧背景
        drawArc(canvas);
        //绘制圆圈背景
        drawArcEdge(canvas);
        //绘制当前值圆形
        drawValueArc(canvas);
        //绘制数值背景圆形
        drawValveBackArc(canvas);
        //绘制刻度字体
        drawText(canvas);
        //绘制数值字体
        drawValueText(canvas);
    }

    private void drawValueText(Canvas canvas) {
        //坐标系移动中心点
        //保存坐标系状态
        canvas.save();
        canvas.translate(getWidth() / 2, getHeight() / 2);

        // The measured width centers the text horizontally. The 7dp baseline offset moves the 30sp
        // digits down so they sit around the middle.
        float mainTextWidth = mValuePaint.measureText(getCurrentValue());

        float y = dp2px(7);
        canvas.drawText(getCurrentValue(), -mainTextWidth / 2, y, mValuePaint);
        //恢复坐标系状态
        canvas.restore();
    }

    private String getCurrentValue() {
        // Integer arithmetic on the offsets from MIN_VALUE: 7 of 0..10 gives "70%", 1 of 0..3 gives
        // "33%", 5 of 5..10 gives "0%". Equal MIN_VALUE and MAX_VALUE throw ArithmeticException.
        return (CURRENT_VALUE - MIN_VALUE) * 100 / (MAX_VALUE - MIN_VALUE) + "%";
    }

    /**
     * 绘制外圆背景
     */
    private void drawArc(Canvas canvas) {
        //坐标系移动中心点
        //保存坐标系状态
        canvas.save();
        canvas.translate(getWidth() / 2, getHeight() / 2);
        // Android arcs start at 3 o'clock and sweep clockwise. Rotating by 135 degrees moves the
        // start to lower left, so the 270-degree sweep ends at lower right.
        canvas.rotate(ANGLE / 2);
        //绘制背景
        mValueCirclePaint.setColor(mRingBackgroundColor);
        RectF mRectf = new RectF(-IN_SIDE_RADIUS, -IN_SIDE_RADIUS, IN_SIDE_RADIUS, IN_SIDE_RADIUS);

        // useCenter is false and the paint is STROKE, so only a 15dp band on radius IN_SIDE_RADIUS
        // is drawn. Its edges are at radius plus and minus 7.5dp.
        canvas.drawArc(mRectf, 0, ANGLE, false, mValueCirclePaint);
        //绘制前景

        // 设置画笔颜色
        mValueCirclePaint.setColor(mRingForegroundColor);
        // The foreground sweep grows with the value above the minimum, e.g. 4 x 27 = 108 degrees.
        canvas.drawArc(mRectf, 0, ANGLE_ONE * (CURRENT_VALUE - MIN_VALUE), false, mValueCirclePaint);
        //恢复坐标系状态
        canvas.restore();
    }

    /**
     * 数值背景圆弧
     */
    private void drawValveBackArc(Canvas canvas) {
        // With a radius 20dp inside the ring's center line, the disc leaves a 12.5dp gap to the
        // band's inner edge at 7.5dp.
        int mInnerCirclRadius = IN_SIDE_RADIUS - dp2px(20);
        //初始化恢复位置
        canvas.save();
        canvas.translate(getWidth() / 2, getHeight() / 2);
        //按照坐标圆心 位于360度圆圈 加载起始圆心，位于 起始中心点半个角读处
        canvas.rotate(ANGLE / 2);

        RectF mRectf = new RectF(-mInnerCirclRadius, -mInnerCirclRadius, mInnerCirclRadius, mInnerCirclRadius);

        //绘制内框背景
        canvas.drawArc(mRectf, 0, 360, false, mValuePaintBackPaint);
        canvas.restore();
    }

    /**
     * 绘制当前刻度圆圈
     */
    private void drawValueArc(Canvas canvas) {
        //坐标系移动中心点
        //保存坐标系状态
        canvas.save();
        // (0, -IN_SIDE_RADIUS) sits at 12 o'clock. Rotating by -135 plus 27 per unit above the
        // minimum lands it on the arc point for the value: 0 at lower left, 10 at lower right
        // (-135 + 270 = 135). The inner circle is drawn second, on top, leaving a 1.5dp border of
        // the outer one.
        canvas.translate(getWidth() / 2, getHeight() / 2);
        //旋转到当前数值对应的角度
        canvas.rotate(-ANGLE / 2 + (ANGLE_ONE * (CURRENT_VALUE - MIN_VALUE)));
        //画笔设定默认颜色
        mCurrentValueCirclePaint.setColor(mEdgeCriValueBackGroundColor);
        //绘制圈，0，-IN_SIDE_RADIUS，cri_width+2/2 刚刷子真好的0度的位置的圆心刚好是刻度圆弧的刻度点
        canvas.drawCircle(0, -IN_SIDE_RADIUS, (CRI_WIDTH + dp2px(10)) / 2, mCurrentValueCirclePaint);
        //画笔设定默认颜色
        mCurrentValueCirclePaint.setColor(mCurrentValueCriValueColor);
        //绘制圈，0，-IN_SIDE_RADIUS 刚刷子真好的0度的位置的圆心刚好是刻度圆弧的刻度点
        canvas.drawCircle(0, -IN_SIDE_RADIUS, (CRI_WIDTH + dp2px(7)) / 2, mCurrentValueCirclePaint);
        //恢复坐标系状态
        canvas.restore();
    }

    /**
     * 绘制圆圈边
     */
    private void drawArcEdge(Canvas canvas) {

        //坐标系移动中心点
        //保存坐标系状态
        canvas.save();
        // The cap circles have radius CRI_WIDTH / 2, half the stroke width, so they round off the
        // band's square ends.
        canvas.translate(getWidth() / 2, getHeight() / 2);
        //当前位置旋转角度
        canvas.rotate(-ANGLE / 2);
        //画笔设定默认颜色
        mEdgeCirclePaint.setColor(mRingForegroundColor);
        //绘制圈，0，-IN_SIDE_RADIUS，cri_width,cri_width/2 刚刷子真好的0度的位置的圆心刚好是刻度圆弧的刻度点
        canvas.drawCircle(0, -IN_SIDE_RADIUS, CRI_WIDTH / 2, mEdgeCirclePaint);
        //转换角度270
        canvas.rotate(ANGLE);

        //画笔设定圆圈默认颜色结束值点
        if (CURRENT_VALUE < MAX_VALUE) {
            mEdgeCirclePaint.setColor(mRingBackgroundColor);
        } else {
            mEdgeCirclePaint.setColor(mRingForegroundColor);
        }
        //绘制圈，0，-IN_SIDE_RADIUS，cri_width,cri_width/2 刚刷子真好的270度的位置的圆心刚好是刻度圆弧的刻度点
        canvas.drawCircle(0, -IN_SIDE_RADIUS, CRI_WIDTH / 2, mEdgeCirclePaint);
        canvas.restore();
    }

    private void drawText(Canvas canvas) {
        // 将坐标系移动到画布中央
        canvas.save();
        canvas.translate(getWidth() / 2, getHeight() / 2);
        //外圈 绘制指示点坐标系旋转
        //初始化值点
        canvas.rotate(-ANGLE / 2);
        // Draws MAX_VALUE - MIN_VALUE + 1 labels, eleven for 0..10, one every ANGLE_ONE degrees
        // from lower left to lower right. Each label sits outside the band, at radius
        // IN_SIDE_RADIUS + CRI_WIDTH. Wide ranges put labels very close together.
        for (int mTempValue = MIN_VALUE; mTempValue <= MAX_VALUE; mTempValue++) {
            float mTextWidth = mScalePaint.measureText(mTempValue + "");
            canvas.drawText(mTempValue + "", 0 - mTextWidth / 2, -IN_SIDE_RADIUS - CRI_WIDTH, mScalePaint);
            canvas.rotate(ANGLE_ONE);
        }
        canvas.restore();
    }

    /**
     * 设置最小数
     */
    public void setMinValve(int mMinValve) {
        // Each setter passes the other two current values through setData, so clamping and the
        // per-unit angle are always redone.
        setData(mMinValve, MAX_VALUE, CURRENT_VALUE);
    }

    /**
     * 设置最大值
     */
    public void setMaxValve(int mMaxValve) {
        setData(MIN_VALUE, mMaxValve, CURRENT_VALUE);
    }

    /**
     * 设置数值
     */
    public void setValve(int currentValue) {
        setData(MIN_VALUE, MAX_VALUE, currentValue);
    }

    /**
     * Out-of-range values are clamped to the new bounds. For example, (0, 10, 12) stores 10 and
     * (0, 10, -3) stores 0. For 0..5 the per-unit angle becomes 270 / 5 = 54 degrees. invalidate
     * schedules onDraw, which re-creates the paints.
     */
    public void setData(int minValve, int maxValve, int currentValue) {
        this.MIN_VALUE = minValve;
        this.MAX_VALUE = maxValve;
        if (currentValue < minValve) {
            CURRENT_VALUE = minValve;
        } else if (currentValue > maxValve) {
            CURRENT_VALUE = maxValve;
        } else {
            CURRENT_VALUE = currentValue;
        }
        //每个单位数值对应的角度
        ANGLE_ONE = ((float) ANGLE) / (MAX_VALUE - MIN_VALUE);
        invalidate();
    }

    /**
     * The int cast truncates. For example, 7dp at density 1.5 gives 10.5 and returns 10.
     */
    public int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * sp转px
     */
    private int sp2px(float spValue) {
        // Scales by the font scale as well as density, then truncates like dp2px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, getResources().getDisplayMetrics());
    }
}
