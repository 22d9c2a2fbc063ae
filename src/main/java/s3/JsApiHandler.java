package s3;

import cn.norvavio.kspaybase.webView.JsCallContext;

/** One method that the page's script can invoke through the bridge, known by its name. */
public interface JsApiHandler {

    void handle(JsRequest request, JsCallContext callContext);

    String getName();
}
