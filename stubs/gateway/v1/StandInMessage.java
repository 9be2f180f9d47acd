// Stand-in: the base of the Unity Ads gateway protobuf messages (the generated *OuterClass classes
// are not served), for the DSL classes in gateway.v1 and unnamed. A message is an immutable set of
// field values, equal to another of its type with the same values; its Builder holds the values
// set on it, and build() copies them, so later edits don't change a message already built.
package gateway.v1;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public abstract class StandInMessage {
    private final Map<String, Object> fields;

    protected StandInMessage(Map<String, Object> fields) {
        this.fields = Collections.unmodifiableMap(new HashMap<>(fields));
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && fields.equals(((StandInMessage) o).fields);
    }

    @Override
    public int hashCode() {
        return fields.hashCode();
    }

    public abstract static class Builder<B extends Builder<B>> {
        protected final Map<String, Object> fields = new HashMap<>();

        /** As protobuf setters do, a null value is refused. */
        @SuppressWarnings("unchecked")
        protected B set(String name, Object value) {
            fields.put(name, Objects.requireNonNull(value, name));
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        protected <T> T get(String name, T unset) {
            Object value = fields.get(name);
            return value == null ? unset : (T) value;
        }
    }
}
