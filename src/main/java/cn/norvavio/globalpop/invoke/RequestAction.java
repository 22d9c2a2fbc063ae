/*
 * Pop action that claims no type: isSupport returns false for every input, and invoke does nothing
 * and returns false.
 */
package cn.norvavio.globalpop.invoke;

import android.content.Context;

import cn.norvavio.globalpop.common.GlobalPop;

public class RequestAction extends BasePopAction {

  @Override
  public boolean isSupport(String type) {
    return false;
  }

  @Override
  public boolean invoke(GlobalPop globalPop, Context context, String json) {
    return false;
  }
}
