// Stand-in written for this project for the Benih library's BenihScheduler (id.zelory:benih):
// no version of Benih is served, so this keeps only what the presenters call.
package id.zelory.benih.util;

import rx.Observable;
import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Moves an Observable's work to a background scheduler and its results to the main thread.
 */
public class BenihScheduler<T> {
    private static final BenihScheduler<?> INSTANCE = new BenihScheduler<Object>();

    @SuppressWarnings("unchecked")
    public static <T> BenihScheduler<T> pluck() {
        return (BenihScheduler<T>) INSTANCE;
    }

    /** Subscribes on the scheduler of the type and observes on Android's main thread. */
    public <T> Observable.Transformer<T, T> applySchedulers(Type type) {
        final Scheduler scheduler;
        switch (type) {
            case COMPUTATION:
                scheduler = Schedulers.computation();
                break;
            case NEW_THREAD:
                scheduler = Schedulers.newThread();
                break;
            default:
                scheduler = Schedulers.io();
                break;
        }
        return observable -> observable.subscribeOn(scheduler).observeOn(AndroidSchedulers.mainThread());
    }

    public enum Type {
        IO, COMPUTATION, NEW_THREAD
    }
}
