package datacenter;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public final class ImmutableSets {
  /** Returns an unmodifiable set of the given elements; null elements are rejected. */
  public static Set copyToUnmodifiableSet(Collection c) {
    Set temp = new HashSet(c.size());
    for (Object x : c) {
        // Throws on the first null before any set is returned. Duplicates collapse into one
        // element.
        Objects.requireNonNull(x);
        temp.add(x);
    }
    Set<Object> objects = Collections.unmodifiableSet(temp);
    return objects;
  }
}
