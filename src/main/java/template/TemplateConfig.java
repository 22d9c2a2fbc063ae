/*
 * A fluent builder where each setter returns the builder so calls can chain. build passes type,
 * group id, parent id and field id to UploadRequest in that order, and fields never set stay 0 or
 * null.
 */
package template;

import upload.UploadRequest;

public class TemplateConfig {

    /** Builder of the existence check for one cloud folder. */
    public static class TemplateParam {
        private int type;
        private long groupId;
        private long parentId;
        private String fieldId;

        public TemplateParam setType(int type) {
            this.type = type;
            return this;
        }

        public TemplateParam setGroupId(long groupId) {
            this.groupId = groupId;
            return this;
        }

        public TemplateParam setParentId(long parentId) {
            this.parentId = parentId;
            return this;
        }

        public TemplateParam setFieldId(String fieldId) {
            this.fieldId = fieldId;
            return this;
        }

        /**
         * Each call makes a new request from the current values, so the builder can be changed and
         * built again.
         */
        public UploadRequest build() {
            return new UploadRequest(type, groupId, parentId, fieldId);
        }
    }
}
