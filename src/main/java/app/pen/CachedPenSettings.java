/*
 * Keeps one static PenConfig shared by every instance. It is loaded from a JSON file at the pen
 * settings path given by the office path manager, or is a default PenConfig when reading returns
 * null. Getters and setters read and change that shared object in memory only. needsReset
 * serialises it with Gson and writes it back to the same path, and reset reads the file again.
 * PenSettings.resetIfNeeded runs them in that order, so once the write reports true a forced reset
 * reloads what was just written.
 */
package app.pen;

import com.google.gson.Gson;

import app.log.FileUtils;
import app.log.JsonUtil;
import settings.PenConfig;
import storage3.OfficePathManager;

import app.readmode.ReadMode;

final class CachedPenSettings extends PenSettings {

    private static PenConfig settings;

    CachedPenSettings() {
        // The outer check skips the lock and the file read once a config has been stored.
        if (settings == null) {
            synchronized (CachedPenSettings.class) {
                PenConfig tempSettings = JsonUtil.readFromFile(
                        OfficePathManager.getInstance().getConfig().getPenSettingsPath(), PenConfig.class);
                if (tempSettings == null) {
                    tempSettings = new PenConfig();
                }

                // Checked again inside the lock so that a config another thread stored meanwhile
                // is kept and this read is discarded, and every instance reads the same object.
                if (settings == null) {
                    settings = tempSettings;
                }
            }
        }
    }

    @Override
    protected void reset() {
        // Reloads the shared config from the file in place, so existing instances keep a valid config.
        PenConfig tempSettings = JsonUtil.readFromFile(
                OfficePathManager.getInstance().getConfig().getPenSettingsPath(), PenConfig.class);
        settings = tempSettings != null ? tempSettings : new PenConfig();
    }

    @Override
    public ReadMode getBackground() {
        return ReadMode.getBGFromMode(getWidth());
    }

    @Override
    public int getWidth() {
        return settings.getWidth();
    }

    @Override
    public int getHeight() {
        return settings.getHeight();
    }

    @Override
    public float getScale() {
        return settings.getScale();
    }

    @Override
    public int getColor() {
        return settings.getColor();
    }

    @Override
    public int getOpacity() {
        return settings.getOpacity();
    }

    @Override
    public int getSmoothing() {
        return settings.getSmoothing();
    }

    @Override
    public boolean isEnabled() {
        return settings.isEnabled();
    }

    @Override
    public int getType() {
        return settings.getType();
    }

    @Override
    protected boolean needsReset() {
        String path = OfficePathManager.getInstance().getConfig().getPenSettingsPath();
        String json = new Gson().toJson(settings);
        // The write's boolean result is what resetIfNeeded tests, so reset runs only when this
        // returns true.
        return FileUtils.writeString(path, json);
    }

    @Override
    public void setWidth(int width) {
        settings.setWidth(width);
    }

    @Override
    public void setScale(float scale) {
        settings.setScale(scale);
    }

    @Override
    public void setType(int type) {
        settings.setType(type);
    }

    @Override
    public int getState() {
        return settings.getState();
    }

    @Override
    public void setState(int state) {
        settings.setState(state);
    }
}
