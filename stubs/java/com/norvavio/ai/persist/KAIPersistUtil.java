// Stand-in for the maker's AI runtime (com.norvavio.ai, not served). What the runtime keeps: the model version
// that AiAgent.init was configured with.
package com.norvavio.ai.persist;

public class KAIPersistUtil {
    private static int modelVersion;

    public static int getModelVersion() {
        return modelVersion;
    }

    public static void setModelVersion(int version) {
        modelVersion = version;
    }
}
