package cn.norvavio.pdf.viewer.reader.attached;

/**
 * 底部页码指示器监听器
 */
public interface PageIndicatorListener {
    /**
     * 更新当前页面信息
     * @param currentPage 当前页码
     * @param pageCount 总页数
     */
    void updatePageIndicator(int currentPage, int pageCount);
}
