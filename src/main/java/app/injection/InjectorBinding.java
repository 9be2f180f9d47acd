package app.injection;

import dependency.Dependency;

/**
 * Binding for one target class, with its dependencies and parent binding.
 */
public interface InjectorBinding {
    Dependency[] getDependencies();

    InjectorBinding getParent();

    Class<?> getTargetClass();
}
