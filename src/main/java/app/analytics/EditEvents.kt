/*
 * Collects "file_edit" event parameters in a fluent builder and sends them as one Bundle. Callers
 * start with newBuilder, since the constructor is internal outside this module. They chain setters
 * that return the same builder, then call send or report. Every setter goes through put, which
 * skips null values. send adds the current screen orientation before the event leaves. Many
 * methods are aliases that write the same key, so the key, not the method name, decides what is
 * sent.
 */
package app.analytics

import android.os.Bundle
import app.context.ContextHolder
import cn.norvavio.pdf.share.util.DisplayUtil

object EditEvents {

    @JvmStatic
    fun newBuilder(): EditEventBuilder {
        return EditEventBuilder()
    }

    class EditEventBuilder internal constructor() {
        /**
         * One Bundle lives for the builder's whole life and is never cleared. Calling send a
         * second time sends the accumulated keys again.
         */
        private val params = Bundle()

        fun setAction(action: String?): EditEventBuilder {
            return put("action", action)
        }

        fun setDarkModeState(darkModeState: String?): EditEventBuilder {
            return put("dark_mode_state", darkModeState)
        }

        fun setFileAccessType(fileAccessType: String?): EditEventBuilder {
            return put("file_access_type", fileAccessType)
        }

        fun setFileMd5(fileMd5: String?): EditEventBuilder {
            return put("file_md5", fileMd5)
        }

        fun setFont(font: String?): EditEventBuilder {
            return put("font", font)
        }

        fun setFormat(format: String?): EditEventBuilder {
            return put("format", format)
        }

        fun setItem(item: String?): EditEventBuilder {
            return put("item", item)
        }

        fun setPage(page: String?): EditEventBuilder {
            return put("page", page)
        }

        fun setPageName(pageName: String?): EditEventBuilder {
            return put("page_name", pageName)
        }

        /**
         * A null value is ignored, so it never clears a key set earlier. A non-null value replaces
         * the previous one. For example, setItem("a") then item(null) keeps "a", while a later
         * event("b") turns it into "b".
         */
        fun put(key: String, value: String?): EditEventBuilder {
            value?.let { params.putString(key, it) }
            return this
        }

        fun setRefer(refer: String?): EditEventBuilder {
            return put("refer", refer)
        }

        fun setReferDetail(referDetail: String?): EditEventBuilder {
            // The key is "referDetail" as written, not the "refer_detail" form used by the
            // file_click events.
            return put("referDetail", referDetail)
        }

        fun setRemark(remark: String?): EditEventBuilder {
            return put("remark", remark)
        }

        /**
         * Orientation is read at send time from the held context. It overwrites any rotation_state
         * set earlier, so a manual setRotationState before send has no effect on the sent value.
         */
        fun send() {
            val rotationState = if (DisplayUtil.isLandscapeOrientation(ContextHolder.getContext())) {
                "horizontal"
            } else {
                "vertical"
            }
            setRotationState(rotationState)
            Analytics.trackEvent("file_edit", params)
        }

        fun setRotationState(rotationState: String?): EditEventBuilder {
            return put("rotation_state", rotationState)
        }

        fun setSize(size: String?): EditEventBuilder {
            return put("size", size)
        }

        fun setState(state: String?): EditEventBuilder {
            return put("state", state)
        }

        fun setStep(step: String?): EditEventBuilder {
            return put("step", step)
        }

        // The short forms callers use; synonyms share one key.
        fun report() = send()
        /**
         * event and item share the "item" key, so whichever non-null call comes last wins.
         */
        fun action(v: String?) = put("action", v)
        fun event(v: String?) = put("item", v)
        fun item(v: String?) = put("item", v)
        /**
         * "file_size" is a separate key from the "size" written by setSize, and "page_count" below
         * is separate from "page".
         */
        fun fileSize(v: String?) = put("file_size", v)
        fun setFileSize(v: String?) = fileSize(v)
        fun pageCount(v: String?) = put("page_count", v)
        fun setPageCount(v: String?) = pageCount(v)
        fun fileMd5(v: String?) = put("file_md5", v)
        fun md5(v: String?) = fileMd5(v)
        fun setMd5(v: String?) = fileMd5(v)
        fun module(v: String?) = put("module", v)
        fun setModule(v: String?) = module(v)
        fun setCategory(v: String?) = put("category", v)
        fun type(v: String?) = put("type", v)
        fun mode(v: String?) = put("mode", v)
        fun setMode(v: String?) = mode(v)
        fun position(v: String?) = put("position", v)
        fun setPosition(v: String?) = position(v)
        fun source(v: String?) = put("source", v)
        fun setSource(v: String?) = source(v)
        fun sourceType(v: String?) = put("source_type", v)
        fun setSourceType(v: String?) = sourceType(v)
        fun sourceDetail(v: String?) = put("source_detail", v)
        fun setSourceDetail(v: String?) = sourceDetail(v)
        fun fileType(v: String?) = put("file_type", v)
        fun setFileType(v: String?) = fileType(v)
        /**
         * extension, fileExtension and setFileExtension all write "file_type", the same key as
         * fileType.
         */
        fun extension(v: String?) = fileType(v)
        fun fileExtension(v: String?) = fileType(v)
        fun setFileExtension(v: String?) = fileType(v)
        fun extra(v: String?) = put("extra", v)
        /**
         * readMode, readingMode and setReadMode all land on "read_mode".
         */
        fun readMode(v: String?) = put("read_mode", v)
        fun readingMode(v: String?) = readMode(v)
        fun setReadMode(v: String?) = readMode(v)
        fun specialType(v: String?) = put("special_type", v)
        fun special(v: String?) = specialType(v)
        fun setSpecialType(v: String?) = specialType(v)
        fun setResult(v: String?) = put("result", v)
    }
}
