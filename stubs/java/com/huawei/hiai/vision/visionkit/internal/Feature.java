// Stand-in for Huawei HiAI's vision Feature (not served): the request that names an engine feature and
// its JSON parameters. No HiAI engine runs here, so nothing ever reads one.
package com.huawei.hiai.vision.visionkit.internal;

public class Feature {
    private int feature;
    private String parameters;

    public void setFeature(int feature) {
        this.feature = feature;
    }

    public int getFeature() {
        return feature;
    }

    public void setParameters(String parameters) {
        this.parameters = parameters;
    }

    public String getParameters() {
        return parameters;
    }
}
