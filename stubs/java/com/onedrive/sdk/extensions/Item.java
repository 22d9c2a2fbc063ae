// Stand-in for the OneDrive SDK (com.onedrive.sdk, not served): sign-in is not available here, so no client is ever built.
package com.onedrive.sdk.extensions;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Item {
    public String id;
    public String name;
    public Long size;
    public Calendar lastModifiedDateTime;
    public File file;
    public Folder folder;
    public ItemCollectionPage children;
    private final JsonObject rawObject = new JsonObject();

    public JsonObject getRawObject() {
        return rawObject;
    }

    public static class File {
        public String mimeType;
    }

    public static class Folder {
        public Integer childCount;
    }

    public static class ItemCollectionPage {
        private final List<Item> currentPage = new ArrayList<>();

        public List<Item> getCurrentPage() {
            return currentPage;
        }
    }
}
