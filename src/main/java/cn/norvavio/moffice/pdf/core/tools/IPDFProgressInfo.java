package cn.norvavio.moffice.pdf.core.tools;

/**
 * Callback passed to native merge and split code for range, state, value, success and error
 * reports.
 */
public interface IPDFProgressInfo {
   void onProgressRange(int i, int i1);

   void onProgressState(int i);

   void onProgressValue(int i);

   void onSuccess(String s, long l);

   void onProgressError(String s);
}
