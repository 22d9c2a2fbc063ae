package app.tracing;

/** Named tag with a numeric id. Create an instance via {@link PerfMark#createTag}. */
public final class Tag {

    final String name;

    final long id;

    /**
     * The constructor is package-private, so tags are created only inside this package.
     */
    Tag(String name, long id) {
        this.name = name;
        this.id = id;
    }
}
