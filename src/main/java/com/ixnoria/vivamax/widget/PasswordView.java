/*
 * Text field drawn as a row of slots for a short password. The constructor reads colours and sizes
 * from attributes and sets password input. Each draw first recomputes the slot width, then
 * outlines every slot, outlines the next slot to fill more thickly in white, draws one filled dot
 * per character and, in the error state, outlines all slots again in another colour.
 * setPasswordError switches the error state and triggers a redraw.
 */
package com.ixnoria.vivamax.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;

import com.ixnoria.vivamax.R;

public class PasswordView extends AppCompatEditText {
    /**
     * Slot count, default 6; it must be positive because onDraw divides the width by it.
     */
    private int mPasswordNumber = 6;
    private int mBgColor = Color.parseColor("#d1d2d6");
    private int mBgSize = 1;
    private int outRingLineColor = Color.parseColor("#4E84C4");
    /**
     * mPasswordItemWidth is the width of one slot in pixels, recomputed on every draw.
     */
    private int mPasswordItemWidth,mPasswordColor = Color.parseColor("#cb3435");
    private int mPasswordRadius = 6;
    private Paint mPaint;
    private boolean isPasswordError;
    /**
     * Half the width of each slot's rounded outline, in pixels once initAttributeSet has run.
     */
    private int mOutRadius = 50;
    public PasswordView(Context context) {
        this(context,null);
    }
    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();

        initAttributeSet(context, attrs);

        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);//设置输入类型为密码，
        setCursorVisible(true);

    }

    private void initAttributeSet(Context context,AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PasswordView);
        // Defaults are given in dp and converted, so the 6 dp dot radius becomes 12 px at density
        // 2.
        mPasswordRadius = (int) typedArray.getDimension(R.styleable.PasswordView_passwordRadius,dip2px(mPasswordRadius));//设置密码半径
        mPasswordNumber = typedArray.getInt(R.styleable.PasswordView_passwordNumber,mPasswordNumber);//设置密码个数，默认六个
        mBgSize = (int) typedArray.getDimension(R.styleable.PasswordView_bgRingWidth,dip2px(mBgSize));//设置密码框的宽度
        mBgColor = typedArray.getColor(R.styleable.PasswordView_bgColor,mBgColor);//设置密码框的颜色即框外面那个
        outRingLineColor = typedArray.getColor(R.styleable.PasswordView_outRingLineColor,outRingLineColor);
        mPasswordColor = typedArray.getColor(R.styleable.PasswordView_passwordColor,mPasswordColor);//设置密码颜色
		mOutRadius = (int) typedArray.getDimension(R.styleable.PasswordView_outRadius,dip2px(mOutRadius));

        typedArray.recycle();
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);//防锯齿
        mPaint.setDither(true);//防抖动

    }
    public void setPasswordError(boolean error){
        isPasswordError  = error;
        invalidate();
    }
    private int dip2px(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer division: width 600 with 6 slots gives 100 px per slot, and any remainder is
        // left undrawn at the right edge.
        mPasswordItemWidth = getWidth()/mPasswordNumber;
        drawOutRing(canvas);
        drawHidePassword(canvas);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
    }

    private void drawOutRing(Canvas canvas) {
        mPaint.setColor(outRingLineColor);//设置密码框颜色
        mPaint.setStyle(Paint.Style.STROKE);//禁止填充
        mPaint.setStrokeWidth(mBgSize);

        for(int i = 0;i<mPasswordNumber;i++){
            // Slot i is centred at i*w + w/2, so slot 2 with w = 100 is centred at 250 and spans
            // 250 ± mOutRadius over the full height.
            int start = i*mPasswordItemWidth+mPasswordItemWidth/2;
            int end = getHeight();
            canvas.drawRoundRect(new RectF(start-mOutRadius,0,start+mOutRadius,end),3,3,mPaint);
        }
    }
    private void drawHidePassword(Canvas canvas){
        int pswLength = getText().length();
        // The error state is cleared on any draw with fewer than 4 characters, so an error shown
        // persists only while the text has at least 4.
        if(pswLength<4){
            isPasswordError = false;
        }

        // Text longer than six characters is drawn as mPasswordNumber dots.
        if(pswLength>6){
            pswLength = mPasswordNumber;
        }
        //开始画当前项
        int currentIndex = -1;
        // With 3 of 6 characters slot 3 is highlighted; with all 6 no slot is; with none, slot 0
        // is.
        if(pswLength>0 && pswLength<mPasswordNumber){
            currentIndex = pswLength;
        }else if(pswLength == mPasswordNumber){
            currentIndex = -1;
        }else {
            currentIndex = 0;
        }
        if(currentIndex>-1){
            mPaint.setColor(getResources().getColor(R.color.colorWhite));
            mPaint.setStyle(Paint.Style.STROKE);
            // The highlight uses three times the ring width so it stands out over the plain
            // outline drawn before.
            mPaint.setStrokeWidth(mBgSize*3);
            int start = currentIndex*mPasswordItemWidth+mPasswordItemWidth/2;
            int end = getHeight();
            canvas.drawRoundRect(new RectF(start-mOutRadius,0,start+mOutRadius,end),3,3,mPaint);
        }
        //画密码之前，先把画笔颜色设置好
        mPaint.setColor(mPasswordColor);
        mPaint.setStyle(Paint.Style.FILL);
        //画小圆点（密码）
        for (int i = 0;i<pswLength;i++){
            // Dots sit at each slot's horizontal centre and halfway down the view.
            canvas.drawCircle(i*mPasswordItemWidth+mPasswordItemWidth/2,getHeight()/2,mPasswordRadius,mPaint);
        }
        // The error outline repeats drawOutRing's geometry in a different colour and width,
        // painting over the plain rings.
        if(isPasswordError){
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(mBgSize);
            mPaint.setColor(getResources().getColor(R.color.colorGreen2));
            for(int i = 0;i<mPasswordNumber;i++){
                int start = i*mPasswordItemWidth+mPasswordItemWidth/2;
                int end = getHeight();
                canvas.drawRoundRect(new RectF(start-mOutRadius,0,start+mOutRadius,end),3,3,mPaint);
            }
        }
    }
}
