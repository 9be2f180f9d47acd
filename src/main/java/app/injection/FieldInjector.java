package app.injection;

/**
 * Marks a class of static setters that DaggerAppComponent calls to fill the injected fields of
 * one target type.
 */
public interface FieldInjector<T> {
}
