/*
 * Receives a OneDrive delete's outcome: an error message, or the parent id and path.
 */
package app.cloud6;

public interface DeleteCallback {
    void onFailure(String error);

    void onSuccess(String parentId, String name);
}
