/*
 * Builds one-shot asynchronous steps that can be chained, combined and given callbacks. A subclass
 * supplies process, which must end by calling resolve with a value or accept with an error.
 * execute copies the current success, error and finally callbacks into a Callbacks handler, and
 * dispatchInput then runs process either inline or on the set executor. resolve and accept act
 * only while the state is PENDING, so the first outcome wins and later ones are ignored until
 * reset. Composition through then, allOf and the wrapper subclasses works by installing a
 * PromiseHandler on inner chains that forwards their outcome to the outer chain.
 */
package unnamed;

import java.util.Collection;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class AsyncChain<IN, OUT> implements PromiseHandler<OUT> {
    /**
     * How many times accept re-runs process with the last input instead of rejecting; retry sets
     * it, each retry takes one off, and reset does not restore it.
     */
    public int retries;

    /**
     * Every member gets the same input. The result array holds each member's value at that
     * member's index, and an error from any member rejects the whole.
     */
    public static <I> AsyncChain<I, Object[]> allOf(final AsyncChain<I, ?>... promises) {
        return new AllPromise<>(promises);
    }

    /**
     * Sets the executor on db itself and returns that same object, not a wrapper.
     */
    public static <I, O> AsyncChain<I, O> executeVia(Executor executor, AsyncChain<I, O> db) {
        return self(db.setExecutor(executor));
    }

    public static <I> AsyncChain<I, Object[]> allOnExecutor(Executor executor, AsyncChain<I, ?>... promises) {
        return allOf(withExecutorEach(executor, promises));
    }

    /**
     * The returned chain resolves with null once cb or eb has run, because the finalizer installed
     * by withCallbacks resolves it. An error in the members therefore does not reject the returned
     * chain.
     */
    public static <I> AsyncChain<I, Object> allWithCallbacks(SuccessCallback<Object[]> cb, ErrorCallback eb, AsyncChain<I, ? extends Object>... promises) {
        return (new AllPromise(promises)).withCallbacks(cb, eb);
    }

    /**
     * Each chain has its executor set in place, so the returned array holds the same objects that
     * were passed in.
     */
    public static <I> AsyncChain<I, Object>[] withExecutorEach(final Executor executor, AsyncChain<I, ?>... promises) {
        Collection <AsyncChain<I, Object>> decorated = CollectionUtils.map(promises, new Mapper<AsyncChain<I, Object>, AsyncChain<I, ?>>() {
            public AsyncChain<I, Object> convert(AsyncChain<I, ?> db) {
                return (AsyncChain<I, Object>) db.setExecutor(executor);
            }
        });
        return (AsyncChain<I, Object>[]) decorated.toArray(new AsyncChain[decorated.size()]);
    }

    /**
     * The JobTask hands the job to the default executor through dispatch and reports the job's
     * outcome once it ends.
     */
    public static CompletionCallback fromTask(ThrowingRunnable job) {
        return new JobTask(job);
    }

    /**
     * Same as runOnScheduler, which runs the job on AsyncExecutors.DEFAULT.
     */
    public static void dispatch(Runnable job) {
        runOnScheduler(job);
    }

    public static void runOnScheduler(Runnable job) {
        AsyncExecutors.DEFAULT.execute(job);
    }

    /**
     * Resolves with its input unchanged, so it works as a pass-through step inside then.
     */
    public static <T> AsyncChain<T, T> identity() {
        return new AsyncChain<T, T>() {
            public void process(T input) {
                this.resolve(input);
            }
        };
    }

    /**
     * Ignores whatever input it is run with and always resolves with value.
     */
    public static <OUT> AsyncChain<Object, OUT> just(OUT value) {
        return new ValuePromise(value);
    }

    /**
     * The progress argument is ignored; every run resolves with the captured value.
     */
    public static <OUT> ProgressTask<OUT> consumerOf(final OUT value) {
        return new ProgressTask<OUT>() {
            public void process(Object progress) {
                this.resolve(value);
            }
        };
    }

    /**
     * Completes with null whatever input it receives.
     */
    public static CompletionCallback createCompleter() {
        return new CompletionCallback() {
            public void process(Object input) {
                this.complete();
            }
        };
    }

    /**
     * Returns the same instance, not a copy, so any callback set on the result is set on the
     * argument too.
     */
    public static <I, O> AsyncChain<I, O> self(AsyncChain<I, O> inj) {
        return inj;
    }

    public static <I, O> AsyncChain<I, O> first(AsyncChain<I, O> inj) {
        return self(inj);
    }

    @SafeVarargs
    public static <I> AsyncChain<I, Object[]> all(final AsyncChain<I, ?>... promises) {
        return allOf(promises);
    }

    // The callers' other names for the steps below: the chain itself, as a task, run with an
    // input or on an executor, its success, error and final handlers, and starting it.
    public AsyncChain<IN, OUT> toChain() {
        return this;
    }

    public CompletionCallback asCallback() {
        return toTask();
    }

    public CompletionCallback build() {
        return toTask();
    }

    public void executeWith(IN input) {
        execute(input);
    }

    public void show() {
        start();
    }

    public AsyncChain<IN, OUT> runOn(Executor executor) {
        return setExecutor(executor);
    }

    /**
     * Like addSuccessCallback, this replaces the single success handler slot rather than adding a
     * second handler.
     */
    public AsyncChain<IN, OUT> thenAccept(SuccessCallback<? super OUT> successHandler) {
        return setSuccessHandler(successHandler);
    }

    public AsyncChain<IN, OUT> addSuccessCallback(SuccessCallback<? super OUT> successHandler) {
        return setSuccessHandler(successHandler);
    }

    /** Runs the runnable once the chain has succeeded. */
    public AsyncChain<IN, OUT> thenRun(final Runnable runnable) {
        // Replaces any success handler set earlier, and the resolved value is dropped.
        return setSuccessHandler(new SuccessCallback<OUT>() {
            @Override
            public void onSuccess(OUT value) {
                runnable.run();
            }
        });
    }

    public AsyncChain<IN, OUT> onComplete(Runnable runnable) {
        return thenRun(runnable);
    }

    public AsyncChain<IN, OUT> doFinally(Runnable finalizer) {
        return setFinalizer(finalizer);
    }

    public AsyncChain<IN, OUT> onError(Executor executor, ErrorCallback errorHandler) {
        return onErrorOn(executor, errorHandler);
    }

    /**
     * Receives the single outcome. It is cleared once called, and execute, then and AllPromise
     * each overwrite it with their own handler.
     */
    public PromiseHandler<OUT> handler;
    /**
     * The last input given to dispatchInput, kept so that a retry can re-run process with it.
     */
    public IN input;
    public ErrorCallback errorHandler;
    /**
     * Guarded by this object's lock. It leaves PENDING on the first resolve, or on an accept with
     * no retries left.
     */
    private PromiseState state;
    /**
     * The three callback fields are read only by execute, which copies them into a Callbacks.
     * Changing them afterwards does not affect a run already started.
     */
    public SuccessCallback<? super OUT> successHandler;
    public Runnable finalizer;
    /**
     * When null, process runs on the caller's thread inside dispatchInput.
     */
    public Executor executor;
    /**
     * The FallbackPromise resolves with defaultValue whenever this chain fails, so errors never
     * reach the returned chain.
     */
    public AsyncChain<IN, OUT> onErrorReturn(final OUT defaultValue) {
        final AsyncChain<IN, OUT> source = this;
        return new FallbackPromise(source, source, defaultValue);
    }

    /**
     * Resolves true on success and false on error, through mapBoolean(false).
     */
    public AsyncChain<IN, Boolean> asBoolean() {
        return this.mapBoolean(false);
    }

    /**
     * Success resolves with !fallback and an error with fallback. For example, fallback true gives
     * false on success and true on error.
     */
    public AsyncChain<IN, Boolean> mapBoolean(final boolean fallback) {
        final AsyncChain<IN, OUT> source = this;
        return (AsyncChain) new BooleanPromise(source, source, fallback);
    }

    public AsyncChain<IN, OUT> setExecutor(Executor executor) {
        this.executor = executor;
        return this;
    }

    public AsyncChain(){
        state = PromiseState.PENDING;
        retries = 0;
    }

    /**
     * Each run sets cb and eb on this chain itself, where a null leaves the earlier handler in
     * place. It then adds a finalizer that resolves the outer chain with null and executes this
     * chain with the outer input.
     */
    public AsyncChain<IN, Object> withCallbacks(final SuccessCallback<OUT> cb, final ErrorCallback eb) {
        final AsyncChain<IN, OUT> source = this;
        return new AsyncChain<IN, Object>(){
            public void process(IN input) {
                AsyncChain<IN, OUT> chain = AsyncChain.self(source);
                if(cb != null) {
                    chain.setSuccessHandler(cb);
                }

                if(eb != null) {
                    chain.setErrorHandler(eb);
                }

                chain.setFinalizer(new Runnable() {
                    public void run() {
                        resolve(null);
                    }
                }).execute(input);
            }
        };
    }

    /**
     * With retry(2), the first two failures re-run process with the same input and the third one
     * rejects.
     */
    public AsyncChain<IN, OUT> retry(int retryCount) {
        this.retries = retryCount;
        return this;
    }

    public void setHandler(PromiseHandler<OUT> pm) {
        this.handler = pm;
    }

    /**
     * Runs the chain with a null input.
     */
    public void start() {
        this.execute(null);
    }

    public void execute() {
        start();
    }

    /**
     * Installs a fresh Callbacks built from the current callback fields, replacing whatever
     * handler was set, and then runs process.
     */
    public void execute(IN input) {
        this.setHandler(new Callbacks(this.successHandler, this.errorHandler, this.finalizer));
        this.dispatchInput(input);
    }


    /**
     * Running the returned chain wires source's resolve to dispatch next with that value, and
     * next's resolve to resolve the returned chain. An error in source is routed through
     * next.accept before it reaches the returned chain.
     */
    public <O> AsyncChain<IN, O> then(final AsyncChain<? super OUT, O> next) {
        final AsyncChain<IN, OUT> source = this;
        return new AsyncChain<IN, O>() {
            public void process(IN input) {
                final AsyncChain<IN, O> chain = this;
                next.setHandler(new PromiseHandler<O>() {
                    public void accept(Object err, String msg) {
                        chain.accept(err, msg);
                    }

                    public void resolve(O value) {
                        chain.resolve(value);
                        next.setHandler(null);
                    }
                });
                source.setHandler(new PromiseHandler<OUT>() {
                    public void accept(Object err, String msg) {
                        next.accept(err, msg);
                    }

                    public void resolve(OUT value) {
                        next.dispatchInput(value);
                        source.setHandler(null);
                    }
                });
                source.dispatchInput(input);
            }
        };
    }

    /**
     * This chain's value becomes the shared input of every member, and the array of their values
     * becomes the result.
     */
    public AsyncChain<IN, Object[]> thenAll(final AsyncChain<? super OUT, ?>... promises) {
        return this.then(new AllPromise(promises));
    }

    public <O> AsyncChain<IN, O> thenOn(Executor executor, AsyncChain<? super OUT, O> db) {
        return this.then(db.setExecutor(executor));
    }

    /**
     * Sets the executor on each given chain in place before they are combined.
     */
    public AsyncChain<IN, Object[]> thenAllOn(Executor executor, AsyncChain<? super OUT, ?>... promises) {
        AsyncChain[] decorated = withExecutorEach(executor, (AsyncChain[]) promises);
        return this.then(new AllPromise(decorated));
    }

    public AsyncChain<IN, Object> thenWithCallbacks(SuccessCallback<Object[]> cb, ErrorCallback eb, AsyncChain<? super OUT, ?>... promises) {
        return this.then((new AllPromise(promises)).withCallbacks(cb, eb));
    }

    /**
     * The input is stored before running, for retries. With an executor set, process runs later on
     * it and this call returns at once.
     */
    public void dispatchInput(final IN input) {
        this.input = input;
        if (executor == null) {
            process(input);
        } else {
            executor.execute(new Runnable() {
                public void run() {
                    process(input);
                }
            });
        }
    }

    /**
     * Under the lock, this decides between a retry and a rejection, so concurrent outcomes are
     * counted once; the handler is called outside the lock. With retries 1, the first failure sets
     * retries to 0 and re-dispatches, and the second failure rejects and notifies the handler.
     */
    public final void accept(Object err, String msg) {
        boolean retry;
        synchronized(this) {
            if (this.state != PromiseState.PENDING) {
                return;
            }
            retry = this.retries > 0;
            if (retry) {
                --this.retries;
            } else {
                this.state = PromiseState.REJECTED;
            }
        }
        if (retry) {
            this.dispatchInput(this.input);
            return;
        }
        // The handler is taken and cleared before it is called, so it is notified at most once.
        PromiseHandler<OUT> handler = this.handler;
        this.handler = null;
        if (handler != null) {
            handler.accept(err, msg);
        }
    }

    /**
     * Only the first outcome from PENDING counts. If no handler is set, the value is dropped while
     * the state still becomes RESOLVED.
     */
    public void resolve(OUT output) {
        synchronized(this) {
            if (this.state != PromiseState.PENDING) {
                return;
            }
            this.state = PromiseState.RESOLVED;
        }
        PromiseHandler<OUT> handler = this.handler;
        if(handler != null) {
            this.handler = null;
            handler.resolve(output);
        }
    }

    /**
     * complete, finish, onSuccess, onFailure and onError are other names for resolve and accept;
     * the forms without an argument resolve with null.
     */
    public void complete(OUT output) {
        resolve(output);
    }

    public void complete() {
        resolve(null);
    }

    public void finish() {
        resolve(null);
    }

    public void onFailure(Object err, String msg) {
        accept(err, msg);
    }

    public void onSuccess(OUT value) {
        resolve(value);
    }

    public void onError(Object err, String msg) {
        accept(err, msg);
    }

    /**
     * Must end, at once or later, in resolve or accept; otherwise no handler ever runs.
     */
    public abstract void process(IN value);

    /**
     * Each run of the task sets callbacks on this chain itself and executes it with a null input.
     * It then passes the value to the task's resolve, or the error to the task's accept.
     */
    public ProgressTask<OUT> toConsumer() {
        final AsyncChain<IN, OUT> source = this;
        return new ProgressTask<OUT>() {
            public void process(Object progress) {
                ProgressTask<OUT> task = this;
                AsyncChain<IN, OUT> promise = AsyncChain.self(source);
                promise.setSuccessHandler(new ResultRelay<>(task, true))
                        .setErrorHandler(new ErrorCallback() {
                            public void accept(Object input, String message) {
                                task.accept(input, message);
                            }
                        })
                        .execute(null);
            }
        };
    }

    /**
     * Works like toConsumer, but the ResultRelay resolves the task with null instead of the value.
     */
    public CompletionCallback toTask() {
        final AsyncChain<IN, OUT> source = this;
        return new CompletionCallback() {
            public void process(Object progress) {
                CompletionCallback task = this;
                AsyncChain<IN, OUT> promise = AsyncChain.self(source);
                promise.setSuccessHandler(new ResultRelay<>(task, false))
                        .setErrorHandler(new ErrorCallback() {
                            public void accept(Object input, String message) {
                                task.accept(input, message);
                            }
                        })
                        .execute(null);
            }
        };
    }

    /**
     * The class argument only fixes the type parameter. The cast is unchecked, so a value of the
     * wrong type fails only where it is later used.
     */
    public <O> AsyncChain<IN, O> cast(Class<O> conv) {
        return this.then(new AsyncChain<OUT, O>() {
            public void process(OUT input) {
                this.resolve((O) input);
            }
        });
    }

    /**
     * The returned chain blocks the thread running it for the given time, and only then runs this
     * chain.
     */
    public AsyncChain<IN, OUT> delay(long time, TimeUnit unit){
        final AsyncChain<IN, OUT> source = this;
        return new DelayPromise(source, unit, time, source);
    }

    /**
     * Gives dt this chain's current handler, so dt's outcome goes where this chain's outcome would
     * have gone. A null dt does nothing.
     */
    public <T> void forwardTo(AsyncChain<T, OUT> dt, T input) {
        if(dt != null) {
            dt.setHandler(this.handler);
            dt.dispatchInput(input);
        }
    }

    public <O> AsyncChain<IN, O> toVoid() {
        final AsyncChain<IN, OUT> source = this;
        return new VoidPromise(source, source);
    }

    /**
     * The finalizer runs after the success or the error callback, whichever applies.
     */
    public AsyncChain<IN, OUT> setFinalizer(Runnable finalizer) {
        this.finalizer = finalizer;
        return this;
    }

    /**
     * The finalizer only submits command to executor, so command may run after the chain's outcome
     * has been delivered.
     */
    public AsyncChain<IN, OUT> finallyOn(final Executor executor, final Runnable command) {
        return this.setFinalizer(new Runnable() {
            public void run() {
                executor.execute(command);
            }
        });
    }

    public AsyncChain<IN, OUT> setErrorHandler(ErrorCallback errorHandler) {
        this.errorHandler = errorHandler;
        return this;
    }

    /**
     * The error callback only submits eb to executor; eb runs later on that executor.
     */
    public AsyncChain<IN, OUT> onErrorOn(final Executor executor, final ErrorCallback eb) {
        return this.setErrorHandler(new ErrorCallback() {
            public void accept(Object err, final String msg) {
                executor.execute(new Runnable() {
                    public void run() {
                        eb.accept(err, msg);
                    }
                });
            }
        });
    }

    public AsyncChain<IN, OUT> setSuccessHandler(SuccessCallback<? super OUT> successHandler) {
        this.successHandler = successHandler;
        return this;
    }
    /**
     * The success callback only submits cb with the result to executor.
     */
    public AsyncChain<IN, OUT> onSuccessOn(final Executor executor, final SuccessCallback<? super OUT> cb) {
        return this.setSuccessHandler(new SuccessCallback<OUT>() {
            public void onSuccess(final OUT result) {
                executor.execute(new Runnable() {
                    public void run() {
                        cb.onSuccess(result);
                    }
                });
            }
        });
    }

    /**
     * Reopens the chain so it can take another outcome. Retries, handlers and callbacks are left
     * as they are.
     */
    public void reset() {
        synchronized(this) {
            state = PromiseState.PENDING;
        }
    }

    /**
     * Runs every member with the same input. It resolves with their values in member order once
     * all have resolved, and the first error from a member rejects it.
     */
    public static class AllPromise<I> extends AsyncChain<I, Object[]> {
        public final AsyncChain<? super I, ?>[] promises;

        public AllPromise(AsyncChain<? super I, ?>[] promises){
            this.promises = promises;
        }

        /**
         * Each member's handler is cleared before the combined result is delivered.
         */
        public void resolve(Object[] output) {
            int i = 0;
            for(int length = this.promises.length; i < length; ++i) {
                AsyncChain<? super I, ?> db = this.promises[i];
                db.setHandler((PromiseHandler)null);
            }
            super.resolve(output);
        }

        public void process(I input) {
            final int count = this.promises.length;
            final Object[] results = new Object[count];
            // Atomic because members may resolve on different executors. With 3 members, the
            // resolve that brings it to 3 resolves the whole. With no members the whole resolves
            // at once with the empty array.
            final AtomicInteger counter = new AtomicInteger(0);
            if (count == 0) {
                this.resolve(results);
            }
            for (int i=0; i<count; i++) {
                // Members are started with dispatchInput rather than execute, so their own
                // success, error and finally callbacks are not called.
                AsyncChain db = this.promises[i];
                final int index = i;
                db.setHandler(new PromiseHandler(){
                    public void accept(Object input, String message) {
                        AllPromise.this.accept(input, message);
                    }

                    public void resolve(Object output) {
                        results[index] = output;
                        if (counter.incrementAndGet() == count) {
                            AllPromise.this.resolve(results);
                        }

                    }
                });
                // The reset lets members that resolved in an earlier run take a new outcome.
                db.reset();
                db.dispatchInput(input);
            }
        }
    }

    public static class ValuePromise<I, O> extends AsyncChain<I, O> {
        public final O value;

        public ValuePromise(O value) {
            this.value = value;
        }

        public void process(I input) {
            this.resolve(this.value);
        }
    }

    /**
     * Calls the success or the error callback, then the finalizer. All three are dropped
     * afterwards, so a second call does nothing.
     */
    public static class Callbacks<T> implements PromiseHandler<T> {
        public SuccessCallback<? super T> onSuccess;
        public ErrorCallback onError;
        public Runnable onFinally;

        public Callbacks(SuccessCallback<? super T> onSuccess, ErrorCallback onError, Runnable onFinally) {
            this.onSuccess = onSuccess;
            this.onError = onError;
            this.onFinally = onFinally;
        }

        public void accept(Object err, String msg){
            if(this.onError != null) {
                this.onError.accept(err, msg);
            }

            if(this.onFinally != null) {
                this.onFinally.run();
            }

            this.onSuccess = null;
            this.onError = null;
            this.onFinally = null;
        }

        public void resolve(T value) {
            if(onSuccess != null) {
                this.onSuccess.onSuccess(value);
            }

            if(onFinally != null) {
                this.onFinally.run();
            }

            onSuccess = null;
            onError = null;
            onFinally = null;
        }
    }

    /**
     * With passValue false, the target is resolved with null instead of the value.
     */
    public static class ResultRelay<IN, OUT> implements SuccessCallback<OUT> {
        public final boolean passValue;
        public AsyncChain<IN, OUT> target;

        public ResultRelay(AsyncChain<IN, OUT> target, boolean passValue) {
            this.target = target;
            this.passValue = passValue;
        }

        public void onSuccess(OUT value) {
            this.target.resolve(this.passValue ? value : null);
            this.target = null;
        }
    }
}
