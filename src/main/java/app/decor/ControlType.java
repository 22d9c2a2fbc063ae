package app.decor;

/**
 * The kinds of controls and decors that a reader page layer keeps, one of each kind.
 */
public enum ControlType {
    TEXT_EDITOR,
    PICTURE_EDITOR,
    FILL_EDITOR,
    SIGNATURE_CONTROL,
    ANNOTATIONFRAME,
    ANNOTATIONSHAPE_CONTROL,
    SELECTION,
    SEARCH,
    BATTERYANDTIMETIPS
}
