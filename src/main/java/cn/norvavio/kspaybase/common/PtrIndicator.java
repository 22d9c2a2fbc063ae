package cn.norvavio.kspaybase.common;

/**
 * The state of a pull-down: where the finger went down and moved, how far the header is pulled
 * (the finger's travel divided by the resistance), and the offsets that start a refresh and keep
 * the header shown while loading.
 */
public class PtrIndicator {
    private static final float RATIO_OF_HEADER_TO_REFRESH = 1.2f;

    private int headerHeight;
    private int refreshOffset;
    private int keepHeaderOffset;
    private int currentPos;
    private int lastPos;
    private float resistance = 1.7f;
    private float pressedX;
    private float pressedY;
    private float lastMoveX;
    private float lastMoveY;
    private float offsetX;
    private float offsetY;
    private boolean underTouch;

    public void onPressDown(float x, float y) {
        underTouch = true;
        pressedX = lastMoveX = x;
        pressedY = lastMoveY = y;
        offsetX = offsetY = 0;
    }

    public void onMove(float x, float y) {
        offsetX = x - lastMoveX;
        offsetY = (y - lastMoveY) / resistance;
        lastMoveX = x;
        lastMoveY = y;
    }

    public void onRelease() {
        underTouch = false;
    }

    public boolean isUnderTouch() {
        return underTouch;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public float getPressedY() {
        return pressedY;
    }

    public void setResistance(float resistance) {
        this.resistance = resistance;
    }

    public void setHeaderHeight(int height) {
        headerHeight = height;
        refreshOffset = (int) (height * RATIO_OF_HEADER_TO_REFRESH);
        keepHeaderOffset = height;
    }

    public int getHeaderHeight() {
        return headerHeight;
    }

    public int getKeepHeaderOffset() {
        return keepHeaderOffset;
    }

    public void setCurrentPos(int pos) {
        lastPos = currentPos;
        currentPos = pos;
    }

    public int getCurrentPosY() {
        return currentPos;
    }

    public int getLastPosY() {
        return lastPos;
    }

    /** How far the header is pulled, as a share of its height. */
    public float getCurrentPercent() {
        return headerHeight == 0 ? 0 : currentPos * 1f / headerHeight;
    }

    public boolean isInStartPosition() {
        return currentPos == 0;
    }

    public boolean hasLeftStartPosition() {
        return currentPos > 0;
    }

    public boolean hasJustLeftStartPosition() {
        return lastPos == 0 && currentPos > 0;
    }

    public boolean isOverRefreshOffset() {
        return currentPos >= refreshOffset;
    }

    public boolean isOverKeepHeaderOffset() {
        return currentPos >= keepHeaderOffset;
    }

    public boolean isAlreadyAt(int pos) {
        return currentPos == pos;
    }

    /** Back at the start: the next pull begins from nothing. */
    public void reset() {
        lastPos = currentPos = 0;
        offsetX = offsetY = 0;
    }
}
