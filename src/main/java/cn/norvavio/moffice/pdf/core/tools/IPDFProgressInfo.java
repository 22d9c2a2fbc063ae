/*
 * Progress callbacks handed to the native merge and split calls: range, state, step, success and
 * error.
 */
package cn.norvavio.moffice.pdf.core.tools;

public interface IPDFProgressInfo {
   void onProgressRange(int minValue, int maxValue);

   void onProgressState(int state);

   void onProgressValue(int step);

   void onSuccess(String path, long l);

   void onProgressError(String error);
}
