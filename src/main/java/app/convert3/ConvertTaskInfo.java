/*
 * Holds one conversion job on top of the shared conversion parameters: the server job id, the
 * local result path and the download URL. The nested Builder collects the inputs for a new task
 * and copies them into a fresh instance in build(). build() leaves resultPath and downloadUrl
 * null; they change only through their setters.
 */
package app.convert3;

import cn.norvavio.pdf.converter.library.converter.bean.ConvertRecord;
import cn.norvavio.pdf.share.database.items.convertItems.ConverterItem;

import java.io.File;

import app.convert2.ConvertParams;
import app.convert2.JobRequestParams;

import app.config.module.ConvertOptions;

public class ConvertTaskInfo extends ConvertParams  {

    /**
     * Starts as an empty string rather than null, so getJobId and toString give "" until setJobId
     * is called.
     */
    private String jobId = "";

    private String resultPath = null;

    private String  downloadUrl = null;

    public ConvertTaskInfo() {
    }

    public void setResultPath(String resultPath) {
        this.resultPath = resultPath;
    }


    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    @Override
    public String toString() {
        // The label reads NetStateInfo, and the parent's toString is appended straight after the
        // URL with no separator.
        return "[ NetStateInfo :  " +"mJobId = " + jobId +" , DownloadUrl = "  + downloadUrl  + super.toString() + "]";
    }


    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getResultPath() {
        return resultPath;
    }
    public String getJobId() {
        return jobId;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * Every field starts at a default (empty string, null or 0), so build() works with no setter
     * called and passes those defaults on.
     */
    public static class Builder {

        private String jobId = "";
        private File file = null;
        private String savePath = "";
        private int status = 0;
        private String sourceName = "";
        private String title = "";

        private JobRequestParams config = null;

        private ConverterItem item = null;

        private ConvertRecord record;

        private ConvertOptions convertOption = null;
        /**
         * Copies the collected values onto the parent's setters. The save path goes in as the file
         * id, sourceName as the error message and title as the extra. convertOption goes through
         * setRecord, and the ConvertRecord goes through setConvertRecord.
         */
        public ConvertTaskInfo build() {
            ConvertTaskInfo task = new ConvertTaskInfo();
            task.setSrcFile(file);
            task.setJobId(jobId);
            task.setFileId(savePath);
            task.setStatus(status);
            task.setConverterItem(item);
            task.setParamsBean(config);
            task.setErrorMessage(sourceName);
            task.setExtra(title);
            task.setConvertRecord(record);
            task.setRecord(convertOption);
            return task;
        }

        public Builder convertOption(ConvertOptions convertOption) {
            this.convertOption = convertOption;
            return this;
        }

        public Builder config(JobRequestParams config) {
            this.config = config;
            return this;
        }



        public Builder record(ConvertRecord record) {
            this.record = record;
            return this;
        }

        public Builder sourceName(String sourceName) {
            this.sourceName = sourceName;
            return this;
        }

        public Builder savePath(String path) {
            this.savePath = path;
            return this;
        }

        public Builder file(File file) {
            this.file = file;
            return this;
        }

        public Builder item(ConverterItem item) {
            this.item = item;
            return this;
        }


        public Builder title(String title) {
            this.title = title;
            return this;
        }
    }


}
