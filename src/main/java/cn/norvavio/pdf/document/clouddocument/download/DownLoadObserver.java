package cn.norvavio.pdf.document.clouddocument.download;

import cn.norvavio.pdf.document.clouddocument.download.downloadUtils.DownloadManagerInfo;

import io.reactivex.Observer;

/** Receives a download's start, progress (the same info object each time), end or failure. */
public interface DownLoadObserver extends Observer<DownloadManagerInfo> {
}
