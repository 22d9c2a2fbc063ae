package cn.norvavio.moffice.pdf.core.std;

/**
 * A native pause flag that a running render step polls; pause makes the step return early.
 */
public interface Pauser {
    long getHandle();

    void pause();

    void destroy();
}
