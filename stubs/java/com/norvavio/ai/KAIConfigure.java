// Stand-in for the maker's AI runtime (com.norvavio.ai, not served). Settings given to AiAgent.init.
package com.norvavio.ai;

public class KAIConfigure {
    boolean overseaVersion;
    int modelVersion;

    public KAIConfigure setOverseaVersion(boolean overseaVersion) {
        this.overseaVersion = overseaVersion;
        return this;
    }

    public KAIConfigure setModelVersion(int modelVersion) {
        this.modelVersion = modelVersion;
        return this;
    }
}
