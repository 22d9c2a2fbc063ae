/*
 * Reply wrapper whose "data" array becomes a list of PackageInfo2 entries, each with the original
 * SKU id, a package id and name, the file size as a long and a list of preview URLs.
 */
package cn.norvavio.pdf.pay.entity;

import config.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PackageListResponse extends BaseResponse {

    @SerializedName("data")
    @Expose
    private List<PackageInfo2> data;

    public List<PackageInfo2> getData() {
        return data;
    }

    public void setData(List<PackageInfo2> data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without an outer instance; it has getters only, so its
     * private fields are set only by reflection such as Gson's parsing.
     */
    public static class PackageInfo2 {
        @SerializedName("original_sku_id")
        @Expose
        private String originalSkuId;
        @SerializedName("package_id")
        @Expose
        private String packageId;
        @SerializedName("package_file_size")
        @Expose
        private long packageFileSize;
        @SerializedName("package_name")
        @Expose
        private String packageName;
        @SerializedName("preview_urls")
        @Expose
        private List<String> previewUrls;

        public String getOriginalSkuId() {
            return originalSkuId;
        }

        public long getPackageFileSize() {
            return packageFileSize;
        }

        public String getPackageId() {
            return packageId;
        }

        public String getPackageName() {
            return packageName;
        }

        public List<String> getPreviewUrls() {
            return previewUrls;
        }
    }
}
