package app.injection;

/**
 * One dependency of an {@link InjectorBinding}: something its target class needs injected.
 */
public interface Dependency {
}
