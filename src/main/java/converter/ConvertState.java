/*
 * Turns a numeric conversion error code and a retry mode into what the UI shows: a tip string
 * resource chosen by code, and a failure icon chosen by whether the mode allows a retry. Both
 * resources are resolved once in the constructor, and isRejected flags the two codes whose tips
 * say the task is already running or too many tasks are running.
 */
package converter;

import cn.norvavio.pdf.converter.library.R;

public class ConvertState {

    /**
     * Placeholder values only; the constructor always overwrites both resource fields.
     */
    private int errorTipRes = -1;
    private int errorIconRes = -1;
    private @Level int errorCode;
    private int retryMode;

    public ConvertState(@Level int code, int retryMode) {
        this.errorCode = code;
        this.retryMode = retryMode;
        this.errorTipRes = errorTipRes(errorCode);
        // Must run after retryMode is assigned, because errorIconRes reads it through isRetryable.
        this.errorIconRes = errorIconRes();
    }

    /**
     * Groups codes into shared tips, so several codes map to one message; for example 166 gives
     * the wrong-password tip, and an unlisted code such as 0 falls to the default server-busy tip.
     */
    private int errorTipRes(@Level int code){
        switch (code){
            case 160:
            case 161:
            case 162:
            case 163:
            case 164:
                return R.string.pdf_converter_error_tip_file_damage;

            case 165:
                return  R.string.pdf_converter_error_tip_file_need_pd;
            case 166:
            case 167:
            case 177:
                return  R.string.pdf_converter_error_tip_file_pd_wrong;

            case 159:
                return R.string.pdf_converter_error_tip_file_dimension_larger;

            case 158:
                return R.string.pdf_converter_error_tip_file_size_larger;

            case 8:
                return R.string.pdf_converter_error_tip_task_already_running;

            case 10:
                return R.string.pdf_converter_max_running_tasks_num_exceed_tips;

            case 155:
                return R.string.pdf_converter_error_tip_task_cancelled;
            case 170:
            case 171:
            case 172:
            case 173:
            case 174:
            case 175:
            case 176:
            case 179:
                return R.string.pdf_converter_error_tip_net_server_busy;

            case 153:
            case 178:
                return R.string.pdf_converter_error_tip_file_damage;
            default:
                return R.string.pdf_converter_error_tip_net_server_busy;
        }
    }


    private int errorIconRes(){
        // retryMode 1 selects the fail_error icon, and any other mode selects the failed_reconvert
        // icon.
        return isRetryable() ?  R.drawable.pdf_convert_state_fail_error : R.drawable.pdf_convert_state_failed_reconvert;
    }

    public int getErrorTipRes() {
        return errorTipRes;
    }

    public boolean isRetryable(){
        return retryMode == 1;
    }

    /**
     * These two codes are the ones mapped to the already-running and max-running-tasks tips, so
     * only these count as rejections.
     */
    public boolean isRejected(){
        return errorCode == 8 ||
               errorCode == 10;
    }


}
