package cn.norvavio.pdf.editor.ink.data;

import app.lifecycle.Disposable;

public interface IPointProcess extends Disposable {
    
    /**
     * Values for the type argument of process(): start, move and finish of a stroke.
     */
    int TYPE_START = 0;
    int TYPE_MOVE   = 1;
    int TYPE_FINISH = 2;
    int TYPE_SHART = 3;

    /**
     * @param x 横坐标 平板横屏时为平板短边的物理尺寸 投影
     * @param y 纵坐标 平板横屏时为平板短边的物理尺寸
     * @param pressure 压力值（float）
     * @param type 起始或过程或结束
     */
    void process(float x, float y, float pressure, float size, float speed, int type);
    
    void clear();
    
    @Override
    void dispose();
}
