/*
 * Draws a ring in one of three ways: a plain empty ring, a single arc that sweeps around in one
 * color, or two arcs sized by two values' shares. Stroke width, speed and empty color come from
 * XML attributes. The show methods reset the angles, pick a draw state and request a redraw.
 * onDraw animates the sweep itself, advancing the angles by the speed step and posting another
 * invalidate until the target is reached. setDrawDoubelData should precede showDoubleChart so the
 * fraction and colors are set.
 */
package com.taldatec.wallet.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.taldatec.wallet.R;

public class RingChart extends View {
  /**
   * sweepAngle is shared by the single and double modes, and angleOffset is used only by the
   * double mode.
   */
  private float angleOffset,sweepAngle,strokeWidth;
  private int firstColor,secondColor,emptyColor;
  private Speed speed;
  private Paint paint;
  private RectF arcBounds = new RectF();
  private RingDrawState drawState=RingDrawState.drawEmpty;
  /**
   * firstFraction is the larger value's share of the total, between 0.5 and 1 for positive inputs.
   * secondSweep is the animated length of the second arc.
   */
  private float firstFraction,secondSweep;

  public RingChart(Context context, AttributeSet attrs) {
    super(context, attrs);
    readAttributes(context, attrs);
    paint = new Paint();
    paint.setAntiAlias(true);
    paint.setStyle(Paint.Style.STROKE);
  }

  /**
   * 计算角度
   *
   * @param value
   * @param total
   */
  public static float computeAngle(float value, float total) {
    // The smaller of value and total, taken as a share of their sum, is mapped from 0..1 to
    // -90..90. For example, value 1 and total 3 give 1/4 * 180 - 90 = -45, and equal inputs give
    // 0.
    float angle = 0;
    if (value > total) {
      angle = total / (total + value) * 180 - 90;
    } else {
      angle = value / (total + value) * 180 - 90;
    }

    return angle;
  }

  private float dpToPx(Context cxt,float dp){
    // This returns an unrounded float, unlike the keyboard's integer dpToPx.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, cxt.getResources().getDisplayMetrics());
  }

  private void readAttributes(Context cxt,AttributeSet attrs){
    TypedArray a=cxt.obtainStyledAttributes(attrs, R.styleable.RingChart);
    // Defaults are a 10 dp stroke, normal speed and a white empty ring. Unknown speed codes map to
    // normal through getSpeed.
    strokeWidth=a.getDimension(R.styleable.RingChart_ringStrokeWidth,dpToPx(cxt,10));
    speed=Speed.getSpeed(a.getInt(R.styleable.RingChart_ringSpeed,Speed.normal.value));
    emptyColor = a.getColor(R.styleable.RingChart_ringEmptyColor, Color.WHITE);
    // The TypedArray is recycled once all the values are read.
    a.recycle();
  }

  private void drawSingleArc(Canvas canvas){
    // The arc starts at 0 degrees, not angleOffset, and uses the color set by showSingleChart. At
    // normal speed the frame that draws 360 leaves the angle at 362, and redrawing stops.
    canvas.drawArc(arcBounds, 0, sweepAngle, false, paint);
    sweepAngle += speed.plusAngle;
    if (sweepAngle<=360){
      postInvalidate();
    }
  }

  private void drawEmptyRing(Canvas canvas){
    // The color is set here on every draw because the double mode changes the shared paint.
    paint.setColor(emptyColor);
    canvas.drawArc(arcBounds, 0, 360, false, paint);
  }

  private void updateBounds(){
    int width=getWidth();
    int height=getHeight();
    // This fits a centered square the size of the shorter side, inset by half the stroke so the
    // stroke stays inside the view. For example, 300x200 with a 20 px stroke gives delta 50 and
    // bounds (60, 10, 240, 190).
    float inset=strokeWidth/2.0F;
    if (width>height){
      float delta=width/2.0F-height/2.0F;
      arcBounds.set(inset+delta,inset,delta+height-inset,height-inset);
    }else if (width<=height){
      float delta=height/2.0F-width/2.0F;
      arcBounds.set(inset,inset+delta,width-inset,width+delta-inset);
    }
  }

  private void drawDoubleArcs(Canvas canvas){
    // secondSweep grows to (1 - firstFraction) * 360 and sweepAngle grows to firstFraction * 360.
    // Once secondSweep is full, sweepAngle grows twice as fast. For example, a fraction of 0.75
    // gives targets of 90 and 270.
    // Redrawing stops once both have reached their targets.
    if (secondSweep<(1-firstFraction)*360){
        secondSweep+=speed.plusAngle;
        if (secondSweep>=(1-firstFraction)*360){
          secondSweep=(1-firstFraction)*360;
        }
    }
    if (sweepAngle<firstFraction*360){
      if (secondSweep>=(1-firstFraction)*360){
        sweepAngle+=speed.plusAngle*2;
      }else {
        sweepAngle+=speed.plusAngle;
      }
      if (sweepAngle>=firstFraction*360){
        sweepAngle=firstFraction*360;
      }
    }
    if (secondSweep<(1-firstFraction)*360 || sweepAngle<firstFraction*360){
      postInvalidate();
    }
    // The first arc starts at angleOffset and the second starts where the first ends, so together
    // they close the ring at their targets.
    paint.setColor(firstColor);
    canvas.drawArc(arcBounds, angleOffset, sweepAngle, false, paint);
    paint.setColor(secondColor);
    canvas.drawArc(arcBounds, angleOffset + sweepAngle, secondSweep, false, paint);
  }

  private void resetAngles(){
    // Zeroing both angles restarts the animation from an empty ring.
    sweepAngle = 0;
    secondSweep = 0;
  }

  /**
   * 显示两组数据的圆环表
   */
  public void showDoubleChart(){
    // This uses the fraction and colors from the last setDrawDoubelData call.
    resetAngles();
    drawState=RingDrawState.drawDouble;
    postInvalidate();
  }

  /**
   * 以单一颜色显示圆环表
   *
   * @param firstColor 圆环颜色的资源id
   */
  public void showSingleChart(int firstColor){
    resetAngles();
    drawState=RingDrawState.drawSingle;
    // firstColor here is a color resource id, resolved through the context's resources.
    paint.setColor(getContext().getResources().getColor(firstColor));
    postInvalidate();
  }

  /**
   * 显示空的圆环
   */
  public void showEmptyChart(){
    resetAngles();
    drawState=RingDrawState.drawEmpty;
    paint.setColor(emptyColor);
    postInvalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // The draw state picks which routine runs. The single and double routines keep requesting
    // frames until their sweep completes.
    if (RingDrawState.drawEmpty==drawState){
      drawEmptyRing(canvas);
    }else if (RingDrawState.drawSingle==drawState){
      drawSingleArc(canvas);
    }else if (RingDrawState.drawDouble==drawState){
      drawDoubleArcs(canvas);
    }
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    // Bounds depend on the laid-out width and height, so they are recomputed on each layout. The
    // stroke width is applied here as well.
    updateBounds();
    paint.setStrokeWidth(strokeWidth);
  }

  /**
   * 设置圆环表开始画的时候的角度
   * @param angleOffset
   */
  public void setAngleOffset(float angleOffset) {
    this.angleOffset=angleOffset;
  }

  /**
   * 向圆环表中传递两组数据及对应的颜色
   * @param firstData 第一组数据
   * @param firstColor 第一组数据的颜色
   * @param secondData 第二组数据
   * @param secondaryColor 第二组数据的颜色
   */
  public void setDrawDoubelData(float firstData,int firstColor,float secondData,int secondaryColor){
    // The larger value always becomes the first arc, and the colors swap with it so each color
    // stays with its value. For example, 1 and 3 give 0.75, with secondaryColor drawn first. If
    // both are 0, the fraction is NaN, every comparison in drawDoubleArcs fails and both arcs stay
    // at zero.
    if (firstData>=secondData){
      firstFraction = firstData / (firstData + secondData);
      this.firstColor = getContext().getResources().getColor(firstColor);
      this.secondColor = getContext().getResources().getColor(secondaryColor);
    }else{
      firstFraction = secondData / (firstData + secondData);
      this.firstColor = getContext().getResources().getColor(secondaryColor);
      this.secondColor = getContext().getResources().getColor(firstColor);
    }
  }

  /**
   * 向圆环表中传递两组数据及对应的颜色值
   * @param firstData 第一级数据
   * @param firstHex 第一级数据的颜色
   * @param secondData 第二级数据
   * @param secondaryHex 第二级数据的颜色
   */
  public void setDrawDoubelData(float firstData,String firstHex,float secondData,String secondaryHex){
    // Color.parseColor takes #RRGGBB or #AARRGGBB strings and throws IllegalArgumentException on
    // text it cannot parse.
    if (firstData>=secondData){
      firstFraction = firstData / (firstData + secondData);
      this.firstColor = Color.parseColor(firstHex);
      this.secondColor = Color.parseColor(secondaryHex);
    }else{
      firstFraction = secondData / (firstData + secondData);
      this.firstColor = Color.parseColor(secondaryHex);
      this.secondColor = Color.parseColor(firstHex);
    }
  }

  /**
   * 圆环状态
   */
  enum RingDrawState {
      /* 显示两组数据状态 */
      drawDouble,
      /* 显示平滑画圆环状态 */
      drawSingle,
      /* 显示空的圆环状态 */
      drawEmpty
  }

  /**
   * 绘制圆环的速度
   */
  enum Speed {
      /* 普通加载速度，2度/动画帧 */
      normal(0,2.0F),
      /* 快速加载，4度/动画帧*/
      fast(1,4.0F),
      /* 慢速加载，1度/动画帧*/
      slow(2, 1.0F);

      int value;
      float plusAngle;

      /**
       * value is the code used by the ringSpeed attribute, and plusAngle is the number of degrees
       * added per frame.
       */
      Speed(int speed,float plusAngle){
          this.value=speed;
          this.plusAngle=plusAngle;
      }

      /**
       * 获取转速
       * @param speed
       * @return
       */
      public static Speed getSpeed(int speed){
          // Codes 0 to 2 map to their speeds, and any other code falls back to normal.
          switch (speed){
              case 0:
                  return normal;
              case 1:
                  return fast;
              case 2:
                  return slow;
              default:
                  return normal;
          }
      }
  }
}
