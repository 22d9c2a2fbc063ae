package pagemodule;

/**
 * Creates a module from its class through the class's no-argument constructor.
 */
public final class ModuleFactory {

    private ModuleFactory() {
    }

    public static <T extends PageModule> T create(Class<T> moduleClass) {
        try {
            return moduleClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create module " + moduleClass.getName(), e);
        }
    }
}
