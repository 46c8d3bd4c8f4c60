/*
 * Chainable sequence of items in which each operator wraps this pipeline in a new one; most
 * operators return the same pipeline for a null argument, while map rejects it. Items reach a
 * consumer only when a terminal call such as toList or firstOrNull subscribes an ItemCallback.
 * subscribed is a synchronized flag that subscribe sets and cancel clears, and firstOrNull's
 * observer uses cancel to stop its source after the first item.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public abstract class Pipeline<T> {

    public boolean subscribed;

    /**
     * This base implementation only records the subscription and delivers nothing to observer.
     */
    public void subscribe(ItemCallback<T> observer) {
        synchronized (this) {
            this.subscribed = true;
        }
    }

    public boolean isSubscribed() {
        synchronized (this) {
            return subscribed;
        }
    }

    public void cancel() {
        synchronized (this) {
            this.subscribed = false;
        }
    }

    public Pipeline<T> sortedBy(Mapper<Comparable, T> keyFactory) {
        if (keyFactory == null) {
            return this;
        }
        // Null items and null keys are ordered last by both sortedWith and this comparator.
        return sortedWith(keyFactory, Pipeline.<Comparable>nullsLastComparator());
    }

    public <V> Pipeline<T> sortedWith(final Mapper<V, T> keyFactory, final Comparator<? super V> comparator) {
        if (keyFactory == null) {
            return this;
        }
        return sorted(new Comparator<T>() {
            @Override
            public int compare(T lhs, T rhs) {
                // Keys stay null for null items, so those sort after all others; for example keys
                // [3, null, 1] sort as [1, 3, null].
                V lhsValue = null;
                V rhsValue = null;
                if (lhs != null) {
                    lhsValue = keyFactory.convert(lhs);
                }
                if (rhs != null) {
                    rhsValue = keyFactory.convert(rhs);
                }
                if (lhsValue == null) {
                    // Two null keys compare equal.
                    return rhsValue != null ? 1 : 0;
                } else if (rhsValue == null) {
                    return -1;
                }
                return comparator.compare(lhsValue, rhsValue);
            }
        });
    }

    public Pipeline<T> filter(Predicate<T> predicate) {
        if (predicate == null) {
            return this;
        }
        return new FilteredPipeline<>(this, predicate);
    }

    public Pipeline<T> filterIf(boolean condition, Predicate<T> predicate) {
        // Lets callers apply a filter conditionally without breaking the chain.
        if (!condition) {
            return this;
        }
        if (predicate == null) {
            return this;
        }
        return new FilteredPipeline<>(this, predicate);
    }

    public Pipeline<T> filterNonNull() {
        return new FilteredPipeline<>(this, new Predicate<T>() {
            @Override
            public boolean test(T value) {
                return value != null;
            }
        });
    }

    public Pipeline<T> cache() {
        return new CachedPipeline<>(this);
    }

    public Pipeline<T> sorted(final Comparator<T> comparator) {
        if (comparator == null) {
            return this;
        }
        return new SortedPipeline<>(this, comparator);
    }

    /**
     * result is returned as soon as subscribe returns, so only items delivered during that call
     * appear.
     */
    public List<T> toList() {
        final List<T> result = new ArrayList<>();
        subscribe(new ItemCallback<T>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(T value) {
                result.add(value);
            }
        });
        return result;
    }

    public Pipeline<T> skip(int count) {
        return new SkipPipeline<>(this, count);
    }

    public Pipeline<T> limit(int count) {
        return new LimitPipeline<>(this, count);
    }

    public Pipeline<T> distinct() {
        return new DistinctPipeline<>(this);
    }

    public <K> Pipeline<T> distinctBy(Mapper<K, T> keyFactory) {
        if (keyFactory == null) {
            return distinct();
        }
        return new DistinctByPipeline<>(this, keyFactory);
    }

    public T firstOrNull() {
        // replaceValues false keeps the first non-null item and cancels the source; no completion
        // callback is given.
        BlockingValueObserver<T> observer = new BlockingValueObserver<>(this, false, null);
        subscribe(observer);
        // Returns null when nothing was delivered during subscribe.
        return observer.getValue();
    }

    public Pipeline<T> peek(SuccessCallback<T> peek) {
        if (peek == null) {
            return this;
        }
        return new PeekPipeline<>(this, peek);
    }

    public <OUT> Pipeline<OUT> map(Mapper<OUT, T> mapFunction) {
        // Unlike the other operators, a null function is rejected with a NullPointerException
        // instead of returning this.
        Objects.requireNonNull(mapFunction, "transform function must not be null");
        return new MappedPipeline<>(this, mapFunction);
    }

    public static <V extends Comparable> Comparator<V> nullsLastComparator() {
        return new Comparator<V>() {
            @Override
            public int compare(V lhs, V rhs) {
                if (lhs == null) {
                    return 1;
                }
                if (rhs == null) {
                    return -1;
                }
                return lhs.compareTo(rhs);
            }
        };
    }

    public static class BlockingValueObserver<Type> implements ItemCallback<Type> {

        public final Object[] holder;
        /**
         * true keeps the latest item seen; false keeps the first non-null item and cancels the
         * source on every onNext.
         */
        public final boolean replaceValues;
        public SuccessCallback<Type> callback;
        public Pipeline<Type> source;

        public BlockingValueObserver(
                Pipeline<Type> source,
                boolean replaceValues,
                SuccessCallback<Type> callback) {
            this.holder = new Object[1];
            this.replaceValues = replaceValues;
            this.source = source;
            this.callback = callback;
        }

        @Override
        public synchronized void onCompleted() {
            // Dropping source stops later onNext calls from cancelling a finished pipeline.
            source = null;
            if (callback != null) {
                callback.onSuccess(getValue());
                // Cleared so the callback fires at most once, even if onCompleted is called again.
                callback = null;
            }
        }

        @SuppressWarnings("unchecked")
        public Type getValue() {
            return (Type) holder[0];
        }

        @Override
        public synchronized void onNext(Type item) {
            if (replaceValues) {
                holder[0] = item;
            } else {
                if (holder[0] == null) {
                    holder[0] = item;
                }
                if (source != null) {
                    source.cancel();
                }
            }
        }
    }
}
