/*
 * Empty marker type that MergeWorker.startMerge takes as its argument.
 */
package cn.norvavio.pdf.editor.controller.orderFiles;

public interface MergeListener {

}
