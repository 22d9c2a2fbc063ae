/*
 * Builds a Bundle of string parameters for an analytics event and sends it under an event name the
 * caller supplies. Each setter stores one fixed key and returns the same Builder, so calls chain.
 * report then hands the accumulated Bundle to Analytics.trackEvent.
 */
package cn.norvavio.pdf.editor.controller.orderFiles

import android.os.Bundle
import app.analytics.Analytics

object OrderFileReport {

    @JvmStatic
    fun newBuilder(): Builder {
        return Builder()
    }

    class Builder {
        private val mBundle = Bundle()

        /**
         * Stored under the key "item", not under a key named after the parameter. setAction
         * likewise writes targetFormat under "action".
         */
        fun setItem(selectNum: String?): Builder {
            return putParam("item", selectNum)
        }

        fun setPageNum(pageNum: String?): Builder {
            return putParam("page_num", pageNum)
        }

        fun setFileNum(fileNum: String?): Builder {
            return putParam("file_num", fileNum)
        }


        fun setSaveTo(saveTo: String?): Builder {
            return putParam("save_to", saveTo)
        }

        fun setError(error: String?): Builder {
            return putParam("error", error)
        }

        fun setRefer(refer: String?): Builder {
            return putParam("refer", refer)
        }

        fun setSize(size: String?): Builder {
            return putParam("size", size)
        }

        fun setAction(targetFormat: String?): Builder {
            return putParam("action", targetFormat)
        }

        fun setElement(element: String?): Builder {
            return putParam("element", element)
        }

        fun setSource(source: String?): Builder {
            return putParam("source", source)
        }

        fun setCount(count: String?): Builder {
            return putParam("count", count)
        }

        fun setType(type: String?): Builder {
            return putParam("type", type)
        }

        fun setMessage(message: String?): Builder {
            return putParam("message", message)
        }

        fun setResult(result: String?): Builder {
            return putParam("result", result)
        }

        fun setFileSize(fileSize: String?): Builder {
            return putParam("file_size", fileSize)
        }

        fun setValue(value: String?): Builder {
            return putParam("value", value)
        }

        /**
         * 仅在 value 非空时写入参数
         */
        fun putParam(key: String, value: String?): Builder {
            if (value != null) {
                mBundle.putString(key, value)
            }
            return this
        }

        /**
         * 上报埋点数据
         */
        fun report(modelName: String) {
            Analytics.trackEvent(modelName, mBundle)
        }
    }
}
