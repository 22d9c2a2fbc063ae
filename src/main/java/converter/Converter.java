/*
 * Declares the listener that a conversion reports to, with callbacks for its control handle,
 * start, progress, error, cancel and final result, and the value objects those callbacks carry.
 * ConvertResult and ConvertError have no setters, so their fields are set only through their
 * nested builders, whose build copies each builder field into a new instance. ConvertProgress maps
 * a numeric conversion step to one of four phase values, and phaseName turns that value back into
 * a readable label for toString.
 */
package converter;

import cn.norvavio.pdf.converter.library.converter.bean.ConvertRecord;
import cn.norvavio.pdf.share.database.items.convertItems.ConverterItem;
import cn.norvavio.pdf.share.util.ResourceUtils;
import check.Preconditions;
import converter2.ConvertManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 格式转换接口
 *
 */
public interface Converter {

    /**
     * Outcome of a finished conversion: source file, target file, output file list, output name,
     * device and user ids, and the ConverterItem that was converted.
     */
    class ConvertResult {
        private File srcFile = null;
        private File targetFile = null;
        private List<File> outputFiles = null;
        private String outputName = "";
        private String deviceId = "";
        private String userId = "";
        private ConverterItem item = null;

        public static class ConvertResultBuilder {
            private File srcFile = null;
            private File targetFile = null;
            private List<File> outputFiles = null;
            private String outputName = "";
            private String deviceId = "";
            private String userId = "";
            private ConverterItem item = null;

            public ConvertResultBuilder setDeviceId(String deviceId) {
                this.deviceId = deviceId;
                return this;
            }

            public ConvertResultBuilder setOutputName(String outputName) {
                this.outputName = outputName;
                return this;
            }

            public ConvertResultBuilder setItem(ConverterItem item) {
                this.item = item;
                return this;
            }

            public ConvertResultBuilder setSrcFile(File srcFile) {
                this.srcFile = srcFile;
                return this;
            }

            public ConvertResultBuilder setTargetFile(File targetFile) {
                this.targetFile = targetFile;
                return this;
            }

            /**
             * A null list is rejected by Preconditions.checkNotNull. The entries are copied into a
             * new ArrayList, so later changes to the caller's list do not reach the builder.
             */
            public ConvertResultBuilder setOutputFiles(List<File> outputFiles) {
                Preconditions.checkNotNull(outputFiles);
                this.outputFiles = new ArrayList<>(outputFiles.size());
                this.outputFiles.addAll(outputFiles);
                return this;
            }


            public ConvertResultBuilder setUserId(String userId) {
                this.userId = userId;
                return this;
            }

            /**
             * outputFiles stays null unless setOutputFiles was called. The list object is handed
             * over as is, so every result built from the same builder shares one list.
             */
            public ConvertResult build() {
                ConvertResult result = new ConvertResult();
                result.srcFile = srcFile;
                result.targetFile = targetFile;
                result.outputFiles = outputFiles;
                result.outputName = outputName;
                result.deviceId = deviceId;
                result.userId = userId;
                result.item = item;
                return result;
            }
        }

        public ConverterItem getItem() {
            return item;
        }

        public File getSrcFile() {
            return srcFile;
        }

        public File getTargetFile() {
            return targetFile;
        }


        /**
         * Returns the internal list itself, or null if the builder never set it.
         */
        public List<File> getOutputFiles() {
            return outputFiles;
        }

        @Override
        public String toString() {
            // Requires srcFile and targetFile to be set; if either is null, getPath throws a
            // NullPointerException.
            return "ConvertResult : srcFilePath = " + srcFile.getPath() + " , targetFile = " +
                    targetFile.getPath() + " , deviceId = " + deviceId + " , userId = " + userId +
                    " , param = " + item;
        }
    }

    /**
     * Failure report pairing a numeric error code with the ConvertRecord of the failed task.
     */
    class ConvertError {
        private @Level int errorCode;

        private ConvertRecord convertRecord;

        public static class ConvertErrorBuilder {
            private @Level int errorCode;
            private ConvertRecord convertRecord;

            /**
             * Takes a plain int and stores it without any range check.
             */
            public ConvertErrorBuilder setErrorCode(int errorCode) {
                this.errorCode = errorCode;
                return this;
            }

            public ConvertErrorBuilder setConvertRecord(ConvertRecord convertRecord) {
                this.convertRecord = convertRecord;
                return this;
            }

            public ConvertError build() {
                ConvertError mConvertError = new ConvertError();
                mConvertError.errorCode = errorCode;
                mConvertError.convertRecord = convertRecord;
                return mConvertError;
            }
        }


        public ConvertRecord getConvertRecord() {
            return convertRecord;
        }

        public int getErrorCode() {
            return errorCode;
        }

        @Override
        public String toString() {
            // Builds the message by resolving the code through ConvertManager.getErrorInfo to a
            // ConvertState, then loading that state's tip string, so toString depends on loaded
            // string resources.
            ConvertState info = ConvertManager.getErrorInfo(errorCode);
            String msg =  ResourceUtils.getString2(info.getErrorTipRes());
            return " errorCode = " + errorCode + " errorMsg = " + msg + " , convertRecord = " + convertRecord;
        }
    }

    class ConvertProgress {
        private ConvertRecord convertRecord;
        private int progress = -1;
        /**
         * progress starts at -1. This phase value matches no case in phaseName, so an instance
         * whose phase was never set prints CONVERT_PHASE_UNKNOWN.
         */
        private int phase = -2147483644;

        /**
         * Stores the phase exactly as given, with no mapping from a step number as setStep does.
         */
        public ConvertProgress(int progress, int phase) {
            this.phase = phase;
            this.progress = progress;
        }

        public ConvertProgress(){

        }


        public static class ConvertProgressBuilder {
            private ConvertRecord convertRecord;
            /**
             * Unlike the -1 field default, a built progress starts at 0 when setProgress is not
             * called.
             */
            private int progress = 0;
            private int phase = -2147483644;

            public ConvertProgressBuilder setConvertRecord(ConvertRecord convertRecord) {
                this.convertRecord = convertRecord;
                return this;
            }

            //按转换步骤映射到上传、转换、下载或结束阶段
            public ConvertProgressBuilder setStep(int step) {
                // For example, step 4 sets -2147483642, which phaseName prints as
                // CONVERT_PHASE_CONVERTING; step 0, step 7 and any other unlisted step fall to the
                // end phase.
                switch (step) {
                    case 1:
                    case 2:
                        phase = -2147483643;
                        break;
                    case 3:
                    case 4:
                        phase = -2147483642;
                        break;
                    case 5:
                    case 6:
                        phase = -2147483641;
                        break;
                    default:
                        phase = -2147483640;
                        break;
                }
                return this;
            }


            public ConvertProgressBuilder setProgress(int progress) {
                this.progress = progress;
                return this;
            }

            public ConvertProgress build() {
                ConvertProgress item = new ConvertProgress();
                item.progress = progress;
                item.phase = phase;
                item.convertRecord = convertRecord;
                return item;
            }
        }

        /**
         * Used only by toString; any value other than the four phase constants gives
         * CONVERT_PHASE_UNKNOWN.
         */
        private String phaseName(int phase){
            switch (phase) {
                case -2147483643:
                    return "CONVERT_PHASE_UPLOAD";
                case -2147483642:
                    return "CONVERT_PHASE_CONVERTING";
                case -2147483641:
                    return "CONVERT_PHASE_DOWNLOAD";
                case -2147483640:
                    return "CONVERT_PHASE_END";
            }
            return "CONVERT_PHASE_UNKNOWN";
        }


        public ConvertRecord getConvertRecord() {
            return convertRecord;
        }


        public int getPhase() {
            return phase;
        }

        public int getProgress() {
            return progress;
        }


        @Override
        public String toString() {
            return " progress = " + progress + " , phase = " + phaseName(phase);
        }
    }

    /**
     * name: ConverterAdapter
     * description 空实现的适配器
     */
    class ConverterAdapter implements Converter{

        @Override
        public void onResult(ConvertResult result) {

        }
        @Override
        public void onControl(ConvertControl control) {

        }

        @Override
        public void onStart() {

        }

        @Override
        public void onError(ConvertError error) {

        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onProgress(ConvertProgress progress) {

        }
    }

    /**
     * Gives the listener the ConvertControl through which it can start or cancel the conversion.
     */
    void onControl(ConvertControl control);

    void onStart();

    void onError(ConvertError error);

    void onCancel();

    void onProgress(ConvertProgress progress);

    void onResult(ConvertResult result);

}
