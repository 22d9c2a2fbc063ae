/*
 * Mutable description of a zoom: start and end scale per axis, the ratio end/start and a pivot.
 * ZoomScroller copies it when a zoom starts.
 */
package pdf.scroll;

public class ScaleParams
{
  public float endScaleX = 1.0F;
  public float endScaleY = 1.0F;
  public float pivotX = 0.0F;
  public float pivotY = 0.0F;
  public float ratioX = 0.0F;
  public float ratioY = 0.0F;
  public float startScaleX = 1.0F;
  public float startScaleY = 1.0F;
  
  public ScaleParams() {}
  
  /**
   * Treats the first two values as ratios from a start scale of 1.
   */
  public ScaleParams(float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4)
  {
    initScale(paramFloat1, paramFloat2, paramFloat3, paramFloat4);
  }
  
  public ScaleParams(float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4, float paramFloat5, float paramFloat6)
  {
    setParams(paramFloat1, paramFloat2, paramFloat3, paramFloat4, paramFloat5, paramFloat6);
  }
  
  /**
   * Rebuilds through setParams, so the copy's ratios are recomputed as end/start rather than
   * copied.
   */
  public ScaleParams copy()
  {
    return new ScaleParams(this.startScaleX, this.endScaleX, this.startScaleY, this.endScaleY, this.pivotX, this.pivotY);
  }
  
  public void initScale(float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4)
  {
    this.startScaleX = 1.0F;
    this.ratioX = paramFloat1;
    // A non-positive ratio leaves the end scale at 1 but keeps the raw ratio. For example,
    // initScale(0, 2, ...) gives endScaleX 1 and ratioX 0, and isScaled is then true.
    this.endScaleX = paramFloat1 <= 0.0F ? 1.0F : paramFloat1;
    this.startScaleY = 1.0F;
    this.ratioY = paramFloat2;
    this.endScaleY = paramFloat2 <= 0.0F ? 1.0F : paramFloat2;
    this.pivotX = paramFloat3;
    this.pivotY = paramFloat4;
  }
  
  public boolean isEnlargedX()
  {
    return this.endScaleX / this.startScaleX > 1.0F;
  }
  
  public boolean isEnlargedY()
  {
    return this.endScaleY / this.startScaleY > 1.0F;
  }
  
  /**
   * Checks the ratios, not the end scales; ZoomScroller ignores params for which this is false.
   */
  public boolean isScaled()
  {
    return (this.ratioX != 1.0F) || (this.ratioY != 1.0F);
  }
  
  public void setParams(float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4, float paramFloat5, float paramFloat6)
  {
    this.startScaleX = paramFloat1;
    this.endScaleX = paramFloat2;
    // A start scale of 0 makes the ratio infinite or NaN.
    this.ratioX = (paramFloat2 / this.startScaleX);
    this.startScaleY = paramFloat3;
    this.endScaleY = paramFloat4;
    this.ratioY = (paramFloat4 / this.startScaleY);
    this.pivotX = paramFloat5;
    this.pivotY = paramFloat6;
  }
}
