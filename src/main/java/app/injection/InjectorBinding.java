/*
 * Describes an injection binding by its dependencies, parent binding and target class.
 */
package app.injection;

import app.injection.Dependency;

public interface InjectorBinding {
    Dependency[] getDependencies();

    InjectorBinding getParent();

    Class<?> getTargetClass();
}
