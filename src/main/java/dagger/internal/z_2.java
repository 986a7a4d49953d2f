package dagger.internal;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * {@link Factory} implementation that supports a {@link Set} of
 * individual values and {@link Collection}s of values from {@link Provider}
 * instances.
 */
@Instrumented
public final class z_2<T> implements Factory<Set<T>> {
  /**
   * A single shared factory serves every element type; this is possible only because the empty set
   * holds no element that could be read as the wrong type.
   */
  private static final Factory<Set<Object>> c =
      InstanceFactory.a(Collections.emptySet());

  /** Returns a new {@link b}. */
  public static <T> b<T> a(int individualProviderSize, int collectionProviderSize) {
    return new b<>(individualProviderSize, collectionProviderSize);
  }

  /** Returns a {@link Factory} whose {@link #get} method returns an empty set */
  public static <T> Factory<Set<T>> b() {
    // Unchecked cast through the raw type; the empty shared set is what makes it hold for any T.
    return (Factory<Set<T>>) (Factory) c;
  }

  private final List<Provider<T>> a;
  private final List<Provider<Collection<T>>> b;

  private z_2(
      List<Provider<T>> individualProviders,
      List<Provider<Collection<T>>> collectionProviders) {
    // The lists are kept by reference, not copied, so a provider added to the builder after e()
    // also reaches this factory.
    this.a = individualProviders;
    this.b = collectionProviders;
  }

  @Override
  public Set<T> get() {
    // Each individual provider counts as one element toward the initial capacity.
    int size = a.size();
    List<Collection<T>> providedCollections =
        new ArrayList<>(b.size());
    // Collection providers are called once here and their results kept, so the capacity covers
    // every element before the set is built; e.g. two individual providers plus collections of 3
    // and 4 give 9. Duplicates merge in the set, so this is an upper bound.
    for (Provider<Collection<T>> collectionProvider : b) {
      Collection<T> providedCollection = collectionProvider.get();
      size += providedCollection.size();
      providedCollections.add(providedCollection);
    }

    Set<T> result = DaggerCollections.c(size);
    for (Provider<T> provider : a) {
      result.add(Preconditions.b(provider.get()));
    }
    for (Collection<T> providedCollection : providedCollections) {
      for (T element : providedCollection) {
        result.add(Preconditions.b(element));
      }
    }
    // Callers get a read-only view and cannot change the result.
    return Collections.unmodifiableSet(result);
  }

  /** Builder for {@link z_2}. */
  @Instrumented
  public static final class b<T> {
    private final List<Provider<T>> a;
    private final List<Provider<Collection<T>>> b;

    private b(int individualProviderSize, int collectionProviderSize) {
      a = DaggerCollections.e(individualProviderSize);
      b = DaggerCollections.e(collectionProviderSize);
    }

    /** Adds a {@link Collection} of values to be contributed to the {@link Set}. */
    public b<T> a(
        Provider<? extends Collection<? extends T>> collectionProvider) {
      // This cast is safe because the we only ever read T out of the providers.
      @SuppressWarnings("unchecked")
      Provider<Collection<T>> localCollectionProvider =
          (Provider<Collection<T>>) collectionProvider;
      b.add(localCollectionProvider);
      return this;
    }

    /** See {@link #a(Provider)}. */
    @Deprecated
    public b<T> b(
        javax.inject.Provider<? extends Collection<? extends T>> collectionProvider) {
      return a(Providers.a(collectionProvider));
    }

    /** Adds an individual value to be contributed to the {@link Set}. */
    public b<T> c(Provider<? extends T> individualProvider) {
      // This cast is safe because the we only ever read T out of the providers.
      @SuppressWarnings("unchecked")
      Provider<T> localIndividualProvider = (Provider<T>) individualProvider;
      a.add(localIndividualProvider);
      return this;
    }

    /** See {@link #c(Provider)}. */
    @Deprecated
    public b<T> d(
        javax.inject.Provider<? extends T> individualProvider) {
      return c(Providers.a(individualProvider));
    }

    /** Creates the factory from the providers added so far. */
    public z_2<T> e() {
      // The builder hands over its own lists, so further adds on this builder change the built
      // factory.
      return new z_2<>(a, b);
    }
  }
}
