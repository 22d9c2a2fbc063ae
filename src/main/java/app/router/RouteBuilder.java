package app.router;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;

import java.io.Serializable;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 *  This class is the builder of route
 */
public class RouteBuilder{

    /**
     * Stays null until route() is called, so route() must come first in every chain; each with*
     * call and navigate() use it.
     */
    private Postcard postcard;
    private Context context;
    public RouteBuilder(Context context)
    {
        this.context=context;
    }

    /**
     * Set route URL
     * @return object Routerbuilder
     */
    public RouteBuilder route(String url)
    {
        postcard=ARouter.getInstance().build(url);
        return this;
    }
    /**
     * Automatic routing
     * @return object
     */
    public Object navigate()
    {
        // Navigates with the context given to the constructor and returns the ARouter navigation
        // result as is.
        return postcard.navigation(context);
    }
    /**
     * UpdateRoute extra data
     * @return object Routerbuilder
     */
    public RouteBuilder withBundle(Bundle bundle)
    {
        postcard.with(bundle);
        return this;
    }

    /**
     * UpdateRoute extra data
     * @param key value pair
     * @return object Routerbuilder
     */
    public RouteBuilder withBoolean(String key,boolean flag)
    {
        postcard.withBoolean(key,flag);
        return this;
    }

    /**
     * UpdateRoute extra data
     * @param key value pair
     * @return object Routerbuilder
     */
    public RouteBuilder withSerializable(String key, Serializable object)
    {
        postcard.withSerializable(key,object);
        return this;
    }

    /**
     * UpdateRoute extra data
     * @param key value pair
     * @return object Routerbuilder
     */
    public RouteBuilder withString(String key, String value)
    {
        postcard.withString(key, value);
        return this;
    }
}
