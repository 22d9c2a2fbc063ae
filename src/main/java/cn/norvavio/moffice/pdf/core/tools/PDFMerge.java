/*
 * Wraps a native PDF merge job that uses two handles: a job handle, created with the destination
 * path, and a list of source files, created on the first addMergeFile. The expected order is
 * create, one or more addMergeFile calls, start, then repeated continueMerge calls until a result
 * of -1, 2 or 3 releases the job. A handle of zero means there is no native object, and most
 * methods quietly do nothing or return -1 in that case.
 */
package cn.norvavio.moffice.pdf.core.tools;

public final class PDFMerge {
   private long handle;
   private long listHandle;

   /**
    * If native creation returns zero, the destination is never set and isValid stays false.
    */
   protected PDFMerge(String destFile) {
      this.createHandle();
      if (0L != this.handle) {
         this.native_setMergeDoc(this.handle, destFile);
      }

   }

   /**
    * Always returns 0; callers check hasMergeList to learn whether the list exists.
    */
   private int createMergeList() {
      this.listHandle = this.native_mergeList();
      return 0;
   }

   private void createHandle() {
      this.handle = this.native_create();
   }

   private boolean hasMergeList() {
      return 0L != this.listHandle;
   }

   public static synchronized PDFMerge create(String destFile) {
      return new PDFMerge(destFile);
   }

   /**
    * A failure to create the list returns without notice, and the file is not added.
    */
   public void addMergeFile(String srcFile, String password, int begin, int end, IPDFProgressInfo callback) {
      if (!this.hasMergeList()) {
         this.createMergeList();
         if (!this.hasMergeList()) {
            return;
         }
      }

      this.native_mergeListFile(this.listHandle, srcFile, password, begin, end, callback);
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
    * On -1, 2 or 3 the job is released at once. After a successful release the handle is zero, so
    * later calls return -1 or do nothing.
    */
   public int continueMerge(int allotted) {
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
    * Returns true when there is nothing left to release. If the native call fails with -1, the
    * handle is kept so that release can be tried again.
    */
   public boolean release() {
      if (!this.isValid()) {
         return true;
      } else {
         int rs = this.native_release(this.handle);
         if (-1 == rs) {
            return false;
         } else {
            this.handle = 0L;
            return true;
         }
      }
   }

   /**
    * Returns -1 unless the job is valid and at least one source file has been added.
    */
   public int start() {
      if (this.isValid() && this.hasMergeList()) {
         return this.native_start(this.handle, this.listHandle);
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

   private native boolean native_isValid(long handle);

   private native int native_start(long handle, long listHandle);

   private native void native_stop(long handle);

   private native int native_continue(long handle, int allotted);

   private native void native_totalPressInfo(long handle, IPDFProgressInfo callback);

   private native long native_mergeList();

   private native int native_setMergeDoc(long handle, String destFile);

   private native void native_mergeListFile(long listHandle, String srcFile, String password, int begin, int end, IPDFProgressInfo callback);
}
