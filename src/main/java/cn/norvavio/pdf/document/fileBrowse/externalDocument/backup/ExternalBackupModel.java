/*
 * Copies one file to another path on an I/O thread, publishing progress as a whole percentage and
 * allowing the copy to be stopped midway. copyAsync raises the copying flag, runs copy on the io
 * scheduler and delivers completion or error to the observer on the main thread. The loop checks
 * the flag before each 8 KB read, and cancelCopy or onCleared lower it. A lowered flag also
 * removes the output file once the streams are closed.
 */
package cn.norvavio.pdf.document.fileBrowse.externalDocument.backup;

import android.app.Application;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.ui.progress.ProgressViewModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ExternalBackupModel extends ProgressViewModel {

    /**
     * Volatile because it is written on the main thread and read on the copy thread.
     */
    private volatile boolean copying;
    private MutableLiveData<Integer> progressData = new MutableLiveData<>();

    public ExternalBackupModel(Application application) {
        super(application);
    }

    private void copyFile(String inputPath, String outputPath) throws
            IOException {
        File in = new File(inputPath);
        File out = new File(outputPath);
        // A missing output file is created. An existing one is truncated when the output stream
        // opens below.
        if (!out.exists()) {
            out.createNewFile();
        }
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(in);
            outputStream = new FileOutputStream(out);

            long inputSize = in.length();
            long inputDone = 0;

            byte[] buffer = new byte[8192];
            int bytesRead;
            // Stops early once the copy has been cancelled.
            while (copying && (bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
                inputDone += bytesRead;
                // postValue is used because this runs off the main thread. For example, 4096 of
                // 16384 bytes copied posts (4096 * 100) / 16384 = 25.
                progressData.postValue((int)(inputDone * 100 / inputSize));
            }
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.flush();
                        // sync forces the written bytes to the storage device before close, so the
                        // copy is on disk by the time completion is reported.
                        outputStream.getFD().sync();
                    } catch (IOException e) {
                        e.printStackTrace();
                        throw e;
                    } finally {
                        outputStream.close();
                        // A cancelled copy leaves no partial file behind.
                        if (!copying) {
                            out.delete();
                        }
                    }
                }
            }
        }

    }

    public LiveData<Integer> getProgressData() {
        return progressData;
    }

    public void cancelCopy() {
        copying = false;
    }

    public void copy(String inputPath, String outputPath) throws IOException {
        copyFile(inputPath, outputPath);
    }

    public void copyAsync(final String inputPath, final String outputPath, io.reactivex.CompletableObserver observer) {
        // Raised before subscribing so the loop does not stop at once. After cancelCopy, the flag
        // stays false until the next copyAsync.
        copying = true;
        io.reactivex.Completable.fromAction(() -> copy(inputPath, outputPath)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(observer);
    }

    @Override
    protected void onCleared() {
        // Lowering the flag when the view model goes away ends a running copy at its next block.
        copying = false;
        super.onCleared();
    }
}
