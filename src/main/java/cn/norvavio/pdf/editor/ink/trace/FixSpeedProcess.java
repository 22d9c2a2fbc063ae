/*
 * Filters a stream of pen samples before handing them to the next stage, holding back any run of
 * samples whose speed does not rise. If the speed rises again, the held run is released unchanged.
 * If the stroke ends first, the held run is replayed as stage 3, with speeds rebuilt to climb
 * steadily from the last speed before the slowdown. Held samples are taken from the shared
 * RawPoint pool.
 */
package cn.norvavio.pdf.editor.ink.trace;

import cn.norvavio.pdf.editor.ink.data.IPointProcess;

import java.util.Iterator;
import java.util.LinkedList;

public class FixSpeedProcess implements IPointProcess {
    /**
     * Each replayed sample is about 11% faster than the one before it.
     */
    private static final float SPEED_UP_FACTOR = 1 / 0.9f;
    private float mBeforeSpeedDownSpeed;// 降速前最后一个点的速度
    private float mLastSpeed;// 最后一个点的速度大小
    private IPointProcess mNextHandler;// 下个PointHandler
    private LinkedList<RawPoint> mSpeedDownPoints;// 保存降速的点

    public FixSpeedProcess(IPointProcess nextHandler) {
        mNextHandler = nextHandler;
        mSpeedDownPoints = new LinkedList<RawPoint>();
    }


    @Override
    public void clear() {
        mSpeedDownPoints.clear();
    }

    @Override
    public void dispose() {
        // Empties the static RawPoint pool, which is shared with every other user of RawPoint, not
        // just this instance.
        RawPoint.clear();
    }

    // stage: 0 开始, 1 绘制中, 2 结束, 3 重放
    @Override
    public void process(float x, float y, float pres, float size, float speed, int stage) {
        if (stage == 0) {
            // 第一个点直接放行
            mNextHandler.process(x, y, pres, size, speed, 0);
            mLastSpeed = speed;
            mBeforeSpeedDownSpeed = speed;
            return;
        }
        // Example: with 900 before the slowdown and two held samples, the replay speeds are 1000
        // and about 1111, and the end sample also gets about 1111; with nothing held, the end
        // sample gets 900.
        if (2 == stage) {
            // 先输出降速的点
            // 重新设置速度
            float speedUp = mBeforeSpeedDownSpeed;
            Iterator<RawPoint> iterator = mSpeedDownPoints.iterator();
            while (iterator.hasNext()) {
                RawPoint point = iterator.next();
                speedUp *= SPEED_UP_FACTOR;
                mNextHandler.process(point.x, point.y, point.pressure, point.size, speedUp,
                        3);
            }
            mSpeedDownPoints.clear();
            // 再输出本点
            mNextHandler.process(x, y, pres, size, speedUp, 2);
            mLastSpeed = 0;
        } else {// 走普通的路，判断有无降速
            // Equal speed counts as slowing down, so a flat run is held too; any stage other than
            // 0 and 2 takes this branch.
            if (speed <= mLastSpeed) {
                // 降速啦
                mSpeedDownPoints.add(RawPoint.obtain(x, y, pres, size, speed));
            } else {
                // 没降速啦
                if (!mSpeedDownPoints.isEmpty()) {
                    // 输出保存的点
                    Iterator<RawPoint> iterator = mSpeedDownPoints.iterator();
                    while (iterator.hasNext()) {
                        RawPoint point = iterator.next();
                        mNextHandler.process(point.x, point.y, point.pressure, point.size,
                                point.speed, 1);
                        // Released points go back to the pool once they have been forwarded.
                        point.recycle();
                    }
                    mSpeedDownPoints.clear();
                }
                // 本点
                mNextHandler.process(x, y, pres, size, speed, 1);
                mBeforeSpeedDownSpeed = speed;
            }
            mLastSpeed = speed;
        }
    }
}
