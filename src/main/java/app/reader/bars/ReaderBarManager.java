/*
 * Process-wide holder of the immersion controller; it forwards the controller's visibility changes
 * to registered listeners. The instance uses double-checked locking on a volatile field. onDetach
 * drops the listeners, the controller and the instance, so the next getInstance call starts fresh.
 */
package app.reader.bars;

import immersion.ImmersionManager;

import java.util.ArrayList;

import app.base2.ReaderComponent;

public class ReaderBarManager extends ReaderComponent implements ImmersionManager.VisibilityListener {
  private static volatile ReaderBarManager instance;
  private ArrayList<ImmersionManager.VisibilityListener> listeners;
  private ImmersionManager controller;

  public static ReaderBarManager getInstance() {
    if (instance == null) {
      synchronized (ReaderBarManager.class) {
        if (instance == null) instance = new ReaderBarManager();
      }
    }
    return instance;
  }

  @Override
  public void onImmersionChanged(final boolean isFullScreen) {
    if (listeners != null) {
      for (ImmersionManager.VisibilityListener listener : listeners) {
        listener.onImmersionChanged(isFullScreen);
      }
    }
  }

  @Override
  protected void onDetach() {
    if (listeners != null) {
      listeners.clear();
    }
    listeners = null;
    controller = null;
    instance = null;
  }

  public void addListener(ImmersionManager.VisibilityListener eventListener) {
    if (listeners == null) {
      listeners = new ArrayList<ImmersionManager.VisibilityListener>();
    }
    // A listener added twice is notified twice; removeListener drops one occurrence.
    listeners.add(eventListener);
  }

  public ImmersionManager getController() {
    if (controller == null) {
      createController();
    }
    return controller;
  }

  public void createController() {
    // Creation is skipped while the reader inherited from ReaderComponent is null, so
    // getController returns null in that case.
    if (reader == null) return;
    controller = new ImmersionManager(reader, 3, 2, this);
  }

  public boolean isActive() {
    // False until a controller exists; this check never creates one.
    return controller != null && controller.isImmersion();
  }

  public void removeListener(ImmersionManager.VisibilityListener eventListener) {
    if (listeners != null) {
      listeners.remove(eventListener);
    }
  }
}
