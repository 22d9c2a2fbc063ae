/*
 * Creates a FileResultTask for the parameter, attaches the callback, then executes it.
 */
package app.export;

import app.cloud5.FileResult;
import app.filetask.FileResultTask;
import app.task.TaskCallback;

public class TaskLauncher {

  public static void launch(String param, TaskCallback<FileResult> callback) {
    FileResultTask task = new FileResultTask(param);
    task.setCallback(callback);
    task.execute();
  }
}
