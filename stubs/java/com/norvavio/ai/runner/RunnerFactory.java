// Stand-in for the maker's AI runtime (com.norvavio.ai, not served): the functions it runs.
package com.norvavio.ai.runner;

public class RunnerFactory {
    public enum AiFunc {
        SCAN_DETECT
    }
}
