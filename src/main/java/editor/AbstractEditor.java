package editor;

/**
 * Base of the document editors that a document hands out (annotations, text).
 */
public abstract class AbstractEditor {
}
