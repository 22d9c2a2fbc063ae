/*
 * A mutable holder of one conversion's inputs and server state, filled through setters: the source
 * file, ids, save path, status, the conversion item and request params, the app's build values and
 * the conversion record. String fields start as empty strings rather than null.
 */
package app.convert2;

import cn.norvavio.pdf.converter.library.converter.bean.ConvertRecord;
import cn.norvavio.pdf.share.database.items.convertItems.ConverterItem;

import java.io.File;

import app.config.module.ConvertOptions;

/**
 * What a server conversion works on. errorMessage carries the device id and extra the user id
 * that each request sends; fileId is the source's MD5 until the server gives the file its id.
 */
public class ConvertParams {

    /**
     * srcFile, converterItem, paramsBean, record and convertRecord stay null until their setters
     * run.
     */
    private File srcFile;
    private String fileId = "";
    private String savePath = "";
    /**
     * Has a setter but no getter; its value shows only in toString.
     */
    private int status;
    private ConverterItem converterItem;
    private JobRequestParams paramsBean;
    private String errorMessage = "";
    private String extra = "";
    /**
     * The app package and version values sent with requests; toString prints them under the label
     * app.
     */
    private ConvertOptions record;
    private ConvertRecord convertRecord;

    public File getSrcFile() {
        return srcFile;
    }

    public void setSrcFile(File srcFile) {
        this.srcFile = srcFile;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    /** The result's file type once the server names it. */
    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ConverterItem getConverterItem() {
        return converterItem;
    }

    public void setConverterItem(ConverterItem converterItem) {
        this.converterItem = converterItem;
    }

    public JobRequestParams getParamsBean() {
        return paramsBean;
    }

    public void setParamsBean(JobRequestParams paramsBean) {
        this.paramsBean = paramsBean;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public ConvertOptions getRecord() {
        return record;
    }

    public void setRecord(ConvertOptions record) {
        this.record = record;
    }

    public ConvertRecord getConvertRecord() {
        return convertRecord;
    }

    public void setConvertRecord(ConvertRecord convertRecord) {
        this.convertRecord = convertRecord;
    }

    /**
     * Lists the main fields for logs and starts with a comma, as in " , srcFile = /x.pdf , fileId
     * =  , savePath = ..."; paramsBean, errorMessage, extra and convertRecord are left out.
     */
    @Override
    public String toString() {
        return " , srcFile = " + srcFile + " , fileId = " + fileId + " , savePath = " + savePath
                + " , status = " + status + " , item = " + converterItem + " , app = " + record;
    }
}
