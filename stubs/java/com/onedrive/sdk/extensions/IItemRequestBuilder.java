// Stand-in for the OneDrive SDK (com.onedrive.sdk, not served): sign-in is not available here, so no client is ever built.
package com.onedrive.sdk.extensions;

import com.onedrive.sdk.concurrency.ICallback;
import com.onedrive.sdk.concurrency.IProgressCallback;
import com.onedrive.sdk.options.Option;

import java.util.List;

public interface IItemRequestBuilder {
    IItemRequest buildRequest();

    IItemCollectionRequestBuilder getChildren();

    IItemStreamRequestBuilder getContent();

    interface IItemRequest {
        IItemRequest expand(String value);

        Item get();

        void get(ICallback<Item> callback);

        void delete();

        void delete(ICallback<Void> callback);
    }

    interface IItemCollectionRequestBuilder {
        IItemRequestBuilder byId(String id);
    }

    interface IItemStreamRequestBuilder {
        IItemStreamRequest buildRequest(List<? extends Option> options);
    }

    interface IItemStreamRequest {
        void put(byte[] content, IProgressCallback<Item> callback);
    }
}
