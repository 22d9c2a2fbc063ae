package cn.norvavio.pdf.share.database.items.convertItems;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norvavio.pdf.database.ConverterItemDao;
import com.norvavio.pdf.database.DaoSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 文件转换任务的数据库记录项类，用来配合GreenDao组成数据库
 */
@Entity
public final class ConverterItem {

    private static Gson gson = new Gson();

    public static boolean isConverting(int state){
        if (Integer.MIN_VALUE == state) return false;
        return state <= -2147483640;
    }

    /**
     * 主键
     */
    @Id(autoincrement = true)
    private Long taskId;

    /**
     * 关联的记录id
     */
    private int recordId;
    /**
     * 操作类型
     */
    private String method;
    /**
     * 更新日期
     */
    private Long updateTime;
    /**
     * 起始页码
     */
    private Integer pageFrom;
    /**
     * 结束页码
     */
    private Integer pageTo;
    /**
     * 密码
     */
    private String password = null;
    /**
     * 新的文件名
     */
    private String newFileName;
    /**
     * 要转换成的文件格式
     */
    private String toFormat;

    /**
     * 是否是扫描文档
     */
    private Boolean isScannerDoc;
    /**
     * 源文件路径
     */
    private String srcFilePath;

    /**
     * 目标文件路径
     */
    private String targetFilePath;
    /**
     * 目前转换进度
     */
    private Integer progress;

    private Boolean isCloud = false;

    /**
     * 是否有密码
     */
    private Boolean mayHavePassword = false;

    public Boolean getMayHavePassword() {
        return this.mayHavePassword;
    }

    public void setMayHavePassword(Boolean mayHavePassword) {
        this.mayHavePassword = mayHavePassword;
    }

    /**
     * 任务执行状态
     */
    private Integer state;
    private boolean exist = true;

    public String debugString() {
        StringBuilder builder = new StringBuilder().append("[ ").append("ConverterItem :")
                .append(" taskId = ").append(taskId)
                .append(" , method = ").append(method)
                .append(" , updateTime = ").append(updateTime)
                .append(" , pageFrom = ").append(pageFrom)
                .append(" , pageTo = ").append(pageTo)
                .append(" , password = ").append(password)
                .append(" , newFileName = ").append(newFileName)
                .append(" , toFormat = ").append(toFormat)
                .append(" , isScannerDoc = ").append(isScannerDoc)
                .append(" , srcFilePath = ").append(srcFilePath)
                .append(" , targetFilePath = ").append(targetFilePath)
                .append(" , progress = ").append(progress)
                .append(" , isCloud = ").append(isCloud)
                .append(" , exist = ").append(exist)
                .append(" , state = ").append(state)
                .append(" ]");
        return builder.toString();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder()
                .append("[ ").append("ConverterItem : ")
                .append("srcFilePath = ").append(srcFilePath).append(" , ")
                .append("method = ").append(method).append(" , ")
                .append("password = ").append(password).append(" , ")
                .append("isScannerDoc = ").append(isScannerDoc).append(" ]");
        return builder.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) return false;

        if (o instanceof ConverterItem) {
            ConverterItem that = (ConverterItem) o;
            if (that == this) return true;

            if (that.getMethod().equals(this.getMethod())   // 是否使用相同的方法转换
                    && that.getSrcFilePath().equals(this.getSrcFilePath())) // 转换相同的源文件
                return true;
        }

        return false;
    }

    @Override
    public int hashCode() {
        return getMethod().hashCode() * 31 + getSrcFilePath().hashCode();
    }

    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    @Generated(hash = 690257069)
    private transient ConverterItemDao myDao;

    @Generated(hash = 1114398317)
    public ConverterItem(Long taskId, int recordId, String method, Long updateTime, Integer pageFrom,
                         Integer pageTo, String password, String newFileName, String toFormat,
                         Boolean isScannerDoc, String srcFilePath, String targetFilePath, Integer progress,
                         Integer state, Boolean isCloud, Boolean mayHavePassword) {
        this.taskId = taskId;
        this.recordId = recordId;
        this.method = method;
        this.updateTime = updateTime;
        this.pageFrom = pageFrom;
        this.pageTo = pageTo;
        this.password = password;
        this.newFileName = newFileName;
        this.toFormat = toFormat;
        this.isScannerDoc = isScannerDoc;
        this.srcFilePath = srcFilePath;
        this.targetFilePath = targetFilePath;
        this.progress = progress;
        this.state = state;
        this.isCloud = isCloud;
        this.mayHavePassword = mayHavePassword;
    }

    @Generated(hash = 639803072)
    public ConverterItem() {
    }

    public Long getTaskId() {
        return this.taskId;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public int getRecordId() {
        return this.recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public String getMethod() {
        return this.method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public Long getUpdateTime() {
        return this.updateTime != null ? updateTime : 0L;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public Integer getPageFrom() {
        return this.pageFrom != null ? pageFrom : 0;
    }

    public void setPageFrom(Integer pageFrom) {
        this.pageFrom = pageFrom;
    }

    public Integer getPageTo() {
        return this.pageTo != null ? pageTo : 0;
    }

    public void setPageTo(Integer pageTo) {
        this.pageTo = pageTo;
    }

    public String getPassword() {
        return this.password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNewFileName() {
        return this.newFileName;
    }

    public void setNewFileName(String newFileName) {
        this.newFileName = newFileName;
    }

    public String getToFormat() {
        return this.toFormat;
    }

    public void setToFormat(String toFormat) {
        this.toFormat = toFormat;
    }

    public Boolean getIsScannerDoc() {
        return this.isScannerDoc != null ? isScannerDoc : false;
    }

    public void setIsScannerDoc(Boolean isScannerDoc) {
        this.isScannerDoc = isScannerDoc;
    }

    public String getSrcFilePath() {
        return this.srcFilePath;
    }

    public ArrayList<String> getSrcFilePaths() {
        return getSrcFilePath() == null ? new ArrayList<String>() :
                gson.fromJson(getSrcFilePath(), new TypeToken<ArrayList<String>>() { }.getType());
    }

    public void setSrcFilePath(String srcFilePath) {
        this.srcFilePath = srcFilePath;
    }

    public void setSrcFilePaths(String... srcFilePaths) {
        if (srcFilePaths == null) return;
        List<String> srcPathList = new ArrayList<>(srcFilePaths.length);
        srcPathList.addAll(Arrays.asList(srcFilePaths));
        this.srcFilePath = gson.toJson(srcPathList);
    }

    public String getTargetFilePath() {
        return this.targetFilePath;
    }

    public void setTargetFilePath(String targetFilePath) {
        this.targetFilePath = targetFilePath;
    }

    public ArrayList<String> getTargetFilePaths() {
        return getTargetFilePath() == null ? new ArrayList<String>() :
                gson.fromJson(getTargetFilePath(), new TypeToken<ArrayList<String>>() { }.getType());
    }

    public void setTargetFilePaths(String... targetFilePaths) {
        if (targetFilePaths == null) return;
        List<String> targetPathList = new ArrayList<>(targetFilePaths.length);
        targetPathList.addAll(Arrays.asList(targetFilePaths));
        this.targetFilePath = gson.toJson(targetPathList);
    }

    public Integer getProgress() {
        return this.progress != null ? progress : 0;
    }

    public void setProgress(Integer progress) {
        this.progress = progress;
    }

    public Boolean getIsCloud() {
        return this.isCloud != null ? isCloud : false;
    }

    public void setIsCloud(Boolean isCloud) {
        this.isCloud = isCloud;
    }

    public boolean isExist() {
        return exist;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }

    public Integer getState() {
        return this.state != null ? state : -2147483645;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 128553479)
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 1942392019)
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 713229351)
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 1735532971)
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getConverterItemDao() : null;
    }
}
