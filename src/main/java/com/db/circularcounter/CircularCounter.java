/*
 * Custom view that draws three concentric progress rings over a filled circle, with a number and a
 * label centred inside. The constructor reads sizes, text colour, label, maximum value and
 * typeface from XML attributes. onAttachedToWindow then turns these into Paint and RectF objects,
 * so colour, stroke width and background settings only show if applied before attachment.
 * setProgress converts three values into arc sweeps against maxValue and posts a redraw through
 * the handler created on attach. onDraw paints the circle, the arcs and the two texts from that
 * state.
 */
package com.db.circularcounter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.securityantivirusforandroid.booster.avg.newversion.R;

public class CircularCounter
extends View
{
  /**
   * Vertical position of the counter text, computed once on attach; labelBaseline sits
   * labelSpacing below it.
   */
  private float counterBaseline;
  private RedrawHandler redrawHandler;
  private float labelBaseline;
  private int centerX;
  private int radius;
  private int backgroundColor;
  private Paint outerPaint;
  private Paint middlePaint;
  private Paint innerPaint;
  private Paint backgroundPaint;
  private Paint counterPaint;
  private Paint labelPaint;
  private RectF outerRect;
  private RectF middleRect;
  private RectF innerRect;
  private int counterValue = 0;
  private int textColor = Color.WHITE;
  private float counterTextSize;
  private float labelTextSize;
  private String label;
  private float labelSpacing;
  /**
   * Value that maps to a full 360 degree ring in setProgress, where it is also the divisor.
   */
  private int maxValue;
  private float outerStrokeWidth;
  private float middleStrokeWidth;
  private float innerStrokeWidth;
  private int outerColor;
  private int middleColor;
  private int innerColor;
  private int outerSweep;
  private int middleSweep;
  private int innerSweep;
  private Typeface typeface;
  
  @SuppressLint({"Recycle"})
  public CircularCounter(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CircularCounter);
    this.counterTextSize = attributes.getDimension(R.styleable.CircularCounter_counterTextSize, getResources().getDimension(R.dimen.textSize));
    this.textColor = attributes.getColor(R.styleable.CircularCounter_counterTextColor, this.textColor);
    this.labelTextSize = attributes.getDimension(R.styleable.CircularCounter_labelSize, getResources().getDimension(R.dimen.metricSize));
    this.label = attributes.getString(R.styleable.CircularCounter_labelText);
    // A missing label attribute becomes an empty string, so onDraw always has text to pass to
    // drawText.
    if (this.label == null) {
      this.label = "";
    }
    this.labelSpacing = getResources().getDimension(R.dimen.metricPaddingY);
    this.maxValue = attributes.getInt(R.styleable.CircularCounter_maxValue, 100);
    this.outerStrokeWidth = getResources().getDimension(R.dimen.width);
    this.middleStrokeWidth = getResources().getDimension(R.dimen.width);
    this.innerStrokeWidth = getResources().getDimension(R.dimen.width);
    this.outerColor = -1213350;
    this.middleColor = -7747644;
    this.innerColor = Color.WHITE;
    this.outerSweep = 0;
    this.middleSweep = 0;
    this.innerSweep = 0;
    // When no typeface attribute is given the field stays null, and setTypeface(null) on the
    // paints leaves the default typeface.
    String typefacePath = attributes.getString(R.styleable.CircularCounter_counterTypeface);
    if (typefacePath != null) {
      this.typeface = Typeface.createFromAsset(getResources().getAssets(), typefacePath);
    }
  }
  
  @Override
  protected void onAttachedToWindow()
  {
    super.onAttachedToWindow();
    this.redrawHandler = new RedrawHandler(this);
    // Geometry comes from the layout params, not the measured size, so the view needs a fixed
    // pixel width and height in its layout; match_parent and wrap_content are negative constants.
    // With a width of 300 and top padding 10, centerX is 150 and radius 140.
    this.centerX = (getLayoutParams().width / 2);
    this.radius = (this.centerX - getPaddingTop());
    // Each rect is inset by half its stroke width because a stroke is centred on the arc path.
    // Each inner ring is inset further by the full widths of the rings outside it, so the rings
    // touch without overlapping. With padding 10 and all strokes 20, the left edges are 20, 40 and
    // 60.
    this.outerRect = new RectF(getPaddingLeft() + this.outerStrokeWidth / 2.0F, getPaddingTop() + this.outerStrokeWidth / 2.0F, getLayoutParams().width - getPaddingRight() - this.outerStrokeWidth / 2.0F, getLayoutParams().height - getPaddingBottom() - this.outerStrokeWidth / 2.0F);
    this.middleRect = new RectF(getPaddingLeft() + this.middleStrokeWidth / 2.0F + this.outerStrokeWidth, getPaddingTop() + this.middleStrokeWidth / 2.0F + this.outerStrokeWidth, getLayoutParams().width - getPaddingRight() - this.middleStrokeWidth / 2.0F - this.outerStrokeWidth, getLayoutParams().height - getPaddingBottom() - this.middleStrokeWidth / 2.0F - this.outerStrokeWidth);
    this.innerRect = new RectF(getPaddingLeft() + this.innerStrokeWidth / 2.0F + this.middleStrokeWidth + this.outerStrokeWidth, getPaddingTop() + this.innerStrokeWidth / 2.0F + this.middleStrokeWidth + this.outerStrokeWidth, getLayoutParams().width - getPaddingRight() - this.innerStrokeWidth / 2.0F - this.middleStrokeWidth - this.outerStrokeWidth, getLayoutParams().height - getPaddingBottom() - this.innerStrokeWidth / 2.0F - this.middleStrokeWidth - this.outerStrokeWidth);
    this.outerPaint = new Paint();
    this.outerPaint.setColor(this.outerColor);
    this.outerPaint.setAntiAlias(true);
    this.outerPaint.setStyle(Paint.Style.STROKE);
    this.outerPaint.setStrokeWidth(this.outerStrokeWidth);
    this.middlePaint = new Paint();
    this.middlePaint.setColor(this.middleColor);
    this.middlePaint.setAntiAlias(true);
    this.middlePaint.setStyle(Paint.Style.STROKE);
    this.middlePaint.setStrokeWidth(this.middleStrokeWidth);
    this.innerPaint = new Paint();
    this.innerPaint.setColor(this.innerColor);
    this.innerPaint.setAntiAlias(true);
    this.innerPaint.setStyle(Paint.Style.STROKE);
    this.innerPaint.setStrokeWidth(this.innerStrokeWidth);
    this.backgroundPaint = new Paint();
    this.backgroundPaint.setColor(this.backgroundColor);
    this.backgroundPaint.setAntiAlias(true);
    this.backgroundPaint.setStyle(Paint.Style.FILL);
    this.counterPaint = new Paint();
    this.counterPaint.setColor(this.textColor);
    this.counterPaint.setStyle(Paint.Style.FILL);
    this.counterPaint.setAntiAlias(true);
    this.counterPaint.setTextSize(this.counterTextSize);
    this.counterPaint.setTypeface(this.typeface);
    this.counterPaint.setTextAlign(Paint.Align.CENTER);
    this.labelPaint = new Paint();
    this.labelPaint.setColor(this.textColor);
    this.labelPaint.setStyle(Paint.Style.FILL);
    this.labelPaint.setAntiAlias(true);
    this.labelPaint.setTextSize(this.labelTextSize);
    this.labelPaint.setTypeface(this.typeface);
    this.labelPaint.setTextAlign(Paint.Align.CENTER);
    // The height of the digit 1 is measured so the counter baseline sits half a digit below the
    // ring centre, which centres the number vertically.
    Rect digitBounds = new Rect();
    this.counterPaint.getTextBounds("1", 0, 1, digitBounds);
    float centerY = this.outerRect.centerY();
    this.counterBaseline = (digitBounds.height() / 2.0F + centerY);
    this.labelBaseline = (this.counterBaseline + this.labelSpacing);
  }
  
  @Override
  protected void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
    this.redrawHandler = null;
    this.outerPaint = null;
    this.outerRect = null;
    this.middlePaint = null;
    this.middleRect = null;
    this.backgroundPaint = null;
    this.counterPaint = null;
    this.labelPaint = null;
  }
  
  @Override
  protected void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    // The circle uses centerX for both coordinates, so it is centred only when the view is square.
    canvas.drawCircle(this.centerX, this.centerX, this.radius, this.backgroundPaint);
    // Each arc starts at 90 degrees, the bottom of the ring, and its sweep grows clockwise as
    // progress rises.
    canvas.drawArc(this.outerRect, 90.0F, this.outerSweep, false, this.outerPaint);
    canvas.drawArc(this.middleRect, 90.0F, this.middleSweep, false, this.middlePaint);
    canvas.drawArc(this.innerRect, 90.0F, this.innerSweep, false, this.innerPaint);
    canvas.drawText(Integer.toString(this.counterValue), this.outerRect.centerX(), this.counterBaseline, this.counterPaint);
    canvas.drawText(this.label, this.outerRect.centerX(), this.labelBaseline, this.labelPaint);
  }
  
  /**
   * Overrides View.setBackgroundColor without calling the superclass, so the colour only fills the
   * inner circle, and only once backgroundPaint is built on attach.
   */
  @Override
  public void setBackgroundColor(int color)
  {
    this.backgroundColor = color;
  }
  
  public final void setProgress(int outerValue, int middleValue, int innerValue)
  {
    // Each value becomes round(value * 360 / maxValue) degrees, and anything above maxValue
    // becomes a full 360. With maxValue 100, values 25, 50 and 150 give sweeps of 90, 180 and 360.
    // Values below zero are not clamped.
    if (outerValue <= this.maxValue) {
      this.outerSweep = Math.round(outerValue * 360.0F / this.maxValue);
    } else {
      this.outerSweep = 360;
    }
    if (middleValue <= this.maxValue) {
      this.middleSweep = Math.round(middleValue * 360.0F / this.maxValue);
    } else {
      this.middleSweep = 360;
    }
    if (innerValue <= this.maxValue) {
      this.innerSweep = Math.round(innerValue * 360.0F / this.maxValue);
    } else {
      this.innerSweep = 360;
    }
    // The displayed number is the raw outer value, not the clamped sweep.
    this.counterValue = outerValue;
    // Redraws through the handler created in onAttachedToWindow, which is nulled again on detach,
    // so this call needs the view to be attached.
    this.redrawHandler.sendEmptyMessage(0);
  }
  
  /**
   * Like the other ring setters, this returns the view for chaining and only affects drawing if
   * called before onAttachedToWindow builds the paints and rects.
   */
  public final CircularCounter setInnerColor(int color)
  {
    this.innerColor = color;
    return this;
  }
  
  public final CircularCounter setInnerStrokeWidth(float width)
  {
    this.innerStrokeWidth = width;
    return this;
  }
  
  public final CircularCounter setMiddleColor(int color)
  {
    this.middleColor = color;
    return this;
  }
  
  public final CircularCounter setMiddleStrokeWidth(float width)
  {
    this.middleStrokeWidth = width;
    return this;
  }
  
  public final CircularCounter setOuterColor(int color)
  {
    this.outerColor = color;
    return this;
  }
  
  public final CircularCounter setOuterStrokeWidth(float width)
  {
    this.outerStrokeWidth = width;
    return this;
  }
}
