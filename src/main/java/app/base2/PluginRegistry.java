/*
 * Keeps one shared list of ReaderComponent plugins and a state value that is only ever 1 or 2.
 * ReaderComponent.attach adds itself here and sets the state to 2, which makes isSecondaryActive
 * true. detachAll empties the list and sets the state back to 1, its starting value, which makes
 * isPrimaryActive true.
 */
package app.base2;

import java.util.ArrayList;

public class PluginRegistry {

    private ArrayList<ReaderComponent> plugins = new ArrayList<ReaderComponent>();

    private static PluginRegistry instance;
    private int state = 0x1;

    public PluginRegistry() {
    }

    public static PluginRegistry getInstance() {
        if (instance == null) {
            instance = new PluginRegistry();
        }
        return instance;
    }

    private void resetState() {
        state = 1;
    }

    private void setState(int newState) {
        if (this.state == newState) {
            return;
        }
        resetState();
        this.state = newState;
    }


    public void detachAll() {
        while (plugins.size() > 0) {
            final int index = plugins.size() - 1;

            // Entries are taken from the end and removed before detachAndMaybeUnregister(false)
            // runs, so the plugin doesn't call back into detach on this list; null entries are
            // just dropped.
            ReaderComponent pluginToRemove = plugins.get(index);
            plugins.remove(index);

            if (pluginToRemove == null) {
                continue;
            }

            pluginToRemove.detachAndMaybeUnregister(false);
        }

        setState(1);
    }

    public boolean isSecondaryActive() {
        return (state & 2) == 2;
    }

    public boolean isPrimaryActive() {
        return (state & 1) == 1;
    }

    public void attach(ReaderComponent plugin) {
        if (!plugins.contains(plugin)) {
            plugins.add(plugin);
        }

        setState(2);
    }

    public void detach(ReaderComponent plugin) {
        plugins.remove(plugin);
    }

}
