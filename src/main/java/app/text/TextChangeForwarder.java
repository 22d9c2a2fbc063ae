/*
 * Forwards each text-change callback to a shared listener, tagged with the fixed index given at
 * construction. One listener can then serve several text fields and tell which one changed.
 */
package app.text;

import adapters.TextBindingAdapter;

// 文本框改变事件
public final class TextChangeForwarder implements TextBindingAdapter.TextChangeWatcher {

	// 需要转发的类
  final TextChangeListener listener;
  
  // 需要改变的位置
  final int index;
  
  // 构造函数，初始化值
  public TextChangeForwarder(TextChangeListener listener, int index) {
    this.listener = listener;
    this.index = index;
  }
  
  // 监听执行的方法
  @Override
  public void onTextChanged(CharSequence cs, int start, int before, int count) {
	  // All four callback arguments pass through unchanged, with the index first.
	  listener.notifyChanged(index, cs, start, before, count);
  }
  
  // 内部接口
  public interface TextChangeListener {
    
	  void notifyChanged(int index,
                       CharSequence cs,
                       int start,
                       int before,
                       int count);
  }
}
