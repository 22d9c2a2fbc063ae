/*
 * Holds one conversion job: its source and target paths, method, state, progress, size, password
 * and serialized request parameters, along with listeners and a parsed parameter object kept only
 * in memory. getConvertParamsBean parses convertParamStr into a JobRequestParams on first use and
 * caches it. If parsing yields nothing, it rebuilds the parameters from the record's own fields
 * and writes them back with updateConvertParams, so the string and the object agree. Record
 * identity depends on id alone.
 */
package cn.norvavio.pdf.converter.library.converter.bean;

import androidx.annotation.Keep;

import app.convert2.JobRequestParams;
import app.converter.ConversionFormats;
import converter.Converter;

import java.util.List;
import java.util.Objects;

@Keep
public class ConvertRecord {
    /**
     * Matches the `records` table that ConvertDatabase_Impl creates and validates.
     */
    public static final String TABLE_NAME = "records";
    private int id;

    private String srcFile;

    private String targetFile;

    /**
     * A new record starts in state 0. The column is NOT NULL, so it always has an integer value.
     */
    private int state = 0;

    private String method;

    private long fileSize;

    private int progress;

    private long lastModify;

    private String password;

    /**
     * Not a column of the records table. notifyWait calls onCancel on each listener in this list.
     */
    private List<Converter> convertListenerList;

    /**
     * Cached result of parsing convertParamStr. It is not a column; only convertParamStr is
     * stored.
     */
    private JobRequestParams convertParamsBean;

    private String convertParamStr;

    /**
     * Not a column of the records table, so it only lives on the in-memory object.
     */
    private List<String> targetFiles;

    private String refer;

    public List<Converter> getConvertListeners() {
        return convertListenerList;
    }

    public String getConvertParamStr() {
        return convertParamStr;
    }

    public JobRequestParams getConvertParamsBean() {
        // Parses only while nothing is cached, so later changes to convertParamStr are not
        // reflected until the cache is replaced with setConvertParamsBean.
        if (convertParamsBean == null) {
            convertParamsBean = JobRequestParams.getRequestParamsBean(convertParamStr);
        }
        if (convertParamsBean == null) {
            //convertParamStr为空或无法解析时，按记录字段重建参数
            JobRequestParams bean = new JobRequestParams();
            bean.setFilePath(getSrcFile());
            bean.setJobType(getMethod());
            bean.setOpenPassword(getPassword());
            // The same record password is used both to open and to edit the file.
            bean.setEditPassword(getPassword());
            // The output format is derived from the method string, so a null or unknown method
            // determines what ConversionFormats returns here.
            bean.setOutputFormat(ConversionFormats.targetExtension(this.getMethod()));
            setConvertParamsBean(bean);
            // Serializes the rebuilt bean into convertParamStr so the two stay in sync. Later
            // calls then return the cached bean without parsing again.
            updateConvertParams();
        }
        return convertParamsBean;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getId() {
        return id;
    }

    public long getLastModify() {
        return lastModify;
    }

    public String getMethod() {
        return method;
    }

    public String getPassword() {
        return password;
    }

    public int getProgress() {
        return progress;
    }

    public String getRefer() {
        return refer;
    }

    public String getSrcFile() {
        return srcFile;
    }

    public int getState() {
        return state;
    }

    public String getTargetFile() {
        return targetFile;
    }

    public List<String> getTargetFiles() {
        return targetFiles;
    }

    @Keep
    @Override
    public int hashCode() {
        // Hashes id only, to stay consistent with equals. Two records with id 5 match even if
        // their paths or progress differ.
        return Objects.hash(id);
    }

    @Keep
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        ConvertRecord record = (ConvertRecord) obj;
        // Compares ids only. Mutable fields such as state or progress never affect equality.
        return Objects.equals(id, record.id);
    }

    public void notifyWait() {
        // With no listeners, or an empty list, nothing is notified.
        if (this.convertListenerList == null || this.convertListenerList.isEmpty()) {
            return;
        }
        for (Converter converter : this.convertListenerList) {
            converter.onCancel();
        }
    }

    public void setConvertListenerList(List<Converter> listeners) {
        convertListenerList = listeners;
    }

    public void setConvertParamStr(String convertParamStr) {
        this.convertParamStr = convertParamStr;
    }

    public void setConvertParamsBean(JobRequestParams convertParamsBean) {
        this.convertParamsBean = convertParamsBean;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLastModify(long lastModify) {
        this.lastModify = lastModify;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setRefer(String refer) {
        this.refer = refer;
    }

    public void setSrcFile(String srcFile) {
        this.srcFile = srcFile;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTargetFile(String targetFile) {
        this.targetFile = targetFile;
    }

    public void setTargetFiles(List<String> targetFiles) {
        this.targetFiles = targetFiles;
    }

    /**
     * Stores the bean's toString() output as convertParamStr. When no bean is cached, this does
     * nothing and the previous string is kept.
     */
    public void updateConvertParams() {
        if (this.convertParamsBean != null) {
            this.convertParamStr = convertParamsBean.toString();
        }
    }
}
