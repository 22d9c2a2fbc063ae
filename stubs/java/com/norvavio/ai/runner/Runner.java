// Stand-in for the maker's AI runtime (com.norvavio.ai, not served): a model run on one input.
package com.norvavio.ai.runner;

public interface Runner<I, O> {
    O syncProcess(I input);
}
