package unnamed;

public interface ClassResolver {

    ClassInfo resolve(Class<?> cls);

    boolean isSupported(Class<?> cls);
}
