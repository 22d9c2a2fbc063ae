/*
 * Wraps a native PDF split job on one source document. Extraction tasks, each an output path and a
 * list of page indexes, are added to a list that is created on the first task. The expected order
 * is create, addExtractPages, start, then repeated continueSplit calls until a result of -1, 2 or
 * 3 releases the job. release frees the split list before the job handle and always leaves the
 * handle at zero. A zero handle makes the public calls return -1 or do nothing.
 */
package cn.norvavio.moffice.pdf.core.tools;

public final class PDFSplit {
   private long handle;
   private long splitListHandle;

   private PDFSplit(String srcPath, String password) {
      this.createHandle();
      // Only the path is sent to native code here. The password takes effect only through reopen,
      // which runs when this call returns -3.
      int rs = this.setSplitDoc(srcPath, password);
      if (-3 == rs) {
         this.reopen(password);
      }

   }

   private int createSplitList() {
      this.splitListHandle = this.native_splitList();
      return 0;
   }

   private final void createHandle() {
      this.handle = this.native_create();
   }

   private boolean hasSplitList() {
      return 0L != this.splitListHandle;
   }

   public static synchronized PDFSplit create(String srcPath, String password) {
      return new PDFSplit(srcPath, password);
   }

   /**
    * A null info is passed to native code as handle 0, and the settings slot always receives 0.
    */
   public void addExtractPages(String outputPath, int[] pageIndexList, PDFDocinfo info, PDFSettings setting, IPDFProgressInfo callback) {
      if (!this.hasSplitList()) {
         this.createSplitList();
         if (!this.hasSplitList()) {
            return;
         }
      }

      long outputInfo = 0L;
      if (null != info) {
         outputInfo = info.getHandle();
      }
      this.native_splitlistAddExtractIndex(this.splitListHandle, outputPath, pageIndexList, outputInfo, 0L, callback);
   }

   public void reportTotalInfo(IPDFProgressInfo callback) {
      if (this.isValid()) {
         this.native_totalPressInfo(this.handle, callback);
      }
   }

   public boolean isValid() {
      return 0L == this.handle ? false : this.native_isValid(this.handle);
   }

   /**
    * Returns -1 when there is no job handle.
    */
   public int reopen(String password) {
      return 0L != this.handle ? this.native_reopen(this.handle, password) : -1;
   }

   /**
    * Returns -1 when no split list was ever created.
    */
   private int releaseSplitList() {
      return this.hasSplitList() ? this.native_releaseSplitList(this.splitListHandle) : -1;
   }

   /**
    * Unlike PDFMerge.release, the handle is set to zero whatever the native call returns, so a
    * second call returns -1.
    */
   public int release() {
      if (0L == this.handle) {
         return -1;
      } else {
         this.releaseSplitList();
         int rs = this.native_release(this.handle);
         this.handle = 0L;
         return rs;
      }
   }

   public int setSplitDoc(String srcPath, String password) {
      return 0L != this.handle ? this.native_setSplitDoc(this.handle, srcPath) : -1;
   }

   /**
    * On -1, 2 or 3 the job, together with its split list, is released, and any later call returns
    * -1.
    */
   public int continueSplit(int allotted) {
      int rs = -1;
      if (this.isValid()) {
         rs = this.native_continue(this.handle, allotted);
         if (-1 == rs || 2 == rs || 3 == rs) {
            this.release();
         }
      }

      return rs;
   }

   /**
    * Returns -1 unless the job is valid and at least one extraction task has been added.
    */
   public int start() {
      if (this.isValid() && this.hasSplitList()) {
         return this.native_start(this.handle, this.splitListHandle);
      } else {
         return -1;
      }
   }

   public void stop() {
      if (this.isValid()) {
         this.native_stop(this.handle);
      }
   }

   private native long native_create();

   private native int native_release(long handle);

   private native int native_reopen(long handle, String password);

   private native boolean native_isValid(long handle);

   private native int native_start(long handle, long splitListHandle);

   private native void native_stop(long handle);

   private native int native_continue(long handle, int allotted);

   private native void native_totalPressInfo(long handle, IPDFProgressInfo callback);

   private native int native_setSplitDoc(long handle, String srcPath);

   private native long native_splitList();

   private native int native_releaseSplitList(long splitListHandle);

   private native void native_splitlistAddExtractIndex(long splitListHandle, String outputPath, int[] pageIndexList, long outputInfo, long settings, IPDFProgressInfo callback);
}
