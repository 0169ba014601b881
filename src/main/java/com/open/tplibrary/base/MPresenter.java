/*
 * Keeps requests registered by integer id and runs them on demand. restartableFirst stores a
 * factory, and start(id) calls it and records the live Subscription in running. Each answer or
 * error passes through doInView, which runs it now or queues it in waiting until takeView hands
 * back a view. Requests work on the io scheduler and deliver on the main thread. An optional cache
 * stores each successful OpenResponse as JSON in SharedPreferences under the presenter class and
 * id, and replays it before the request or after a failure. onDestroy cancels every request still
 * in running and drops queued actions.
 */
package com.open.tplibrary.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.presenter.Presenter;
import com.open.tplibrary.rx.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Action2;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

/**
 * A presenter whose requests are registered under an id with restartableFirst and run by
 * start(id): off the main thread, with the answer handed to the view on the main thread once the
 * view is there.
 */
public class MPresenter<View> extends Presenter<View> {

    /**
     * SharedPreferences file shared by every presenter that caches; entries are kept apart by the
     * key from cacheKey.
     */
    private static final String CACHE_NAME = "net_cache";

    /**
     * One factory per id; registering again under the same id replaces the earlier one.
     */
    private final Map<Integer, Func0<Subscription>> restartables = new HashMap<>();
    /**
     * Subscription of each request still waiting for an answer, so start and stop can cancel it;
     * the callbacks remove the entry once an answer or error arrives.
     */
    private final Map<Integer, Subscription> running = new HashMap<>();
    /**
     * View actions that arrived while no view was attached, kept in arrival order.
     */
    private final List<Action1<View>> waiting = new ArrayList<>();

    protected <T> void restartableFirst(int id, final Func0<Observable<T>> observableFactory,
                                        final Action2<View, ? super T> onNext, final Action2<View, Throwable> onError) {
        // No cache type and no cache callback, so neither cache branch below ever runs for this
        // request.
        restartableFirst(id, observableFactory, onNext, onError, null, null);
    }

    /**
     * With a cache type, the last successful answer is kept on the device and handed to onCache
     * before the request runs (Before) or when it fails (Failed).
     */
    protected <T> void restartableFirst(final int id, final Func0<Observable<T>> observableFactory,
                                        final Action2<View, ? super T> onNext, final Action2<View, Throwable> onError,
                                        final CacheAble.CacheType cacheType, final Action2<View, OpenResponse> onCache) {
        restartables.put(id, new Func0<Subscription>() {
            @Override
            public Subscription call() {
                // Read once each time the request starts, so the Failed case replays the answer
                // cached before this run, not one written during it; with either argument null
                // nothing is read and cached stays null.
                final OpenResponse cached = cacheType != null && onCache != null ? readCache(id) : null;
                if (cacheType == CacheAble.CacheType.Before) {
                    if (cached != null) {
                        doInView(new Action1<View>() {
                            @Override
                            public void call(View view) {
                                onCache.call(view, cached);
                            }
                        });
                    }
                }
                // Work runs on the io scheduler and the callbacks on the main thread, so when
                // start is called on the main thread its running.put happens before either
                // callback can remove the entry.
                return observableFactory.call()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<T>() {
                            @Override
                            public void call(final T t) {
                                // Taken out before delivering so a later stop(id) has nothing left
                                // to cancel.
                                running.remove(id);
                                // Only a successful OpenResponse is stored, and the store happens
                                // whether or not onCache is set; other answers still reach onNext.
                                if (cacheType != null && t instanceof OpenResponse && ((OpenResponse) t).isSuccessful()) {
                                    writeCache(id, (OpenResponse) t);
                                }
                                doInView(new Action1<View>() {
                                    @Override
                                    public void call(View view) {
                                        onNext.call(view, t);
                                    }
                                });
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(final Throwable throwable) {
                                running.remove(id);
                                doInView(new Action1<View>() {
                                    @Override
                                    public void call(View view) {
                                        // Cached data goes to the view before the error, so the
                                        // view can show it and then report the failure.
                                        if (cacheType == CacheAble.CacheType.Failed && cached != null) {
                                            onCache.call(view, cached);
                                        }
                                        onError.call(view, throwable);
                                    }
                                });
                            }
                        });
            }
        });
    }

    /**
     * Runs the request registered under id, stopping a run of it that has not answered yet.
     */
    public void start(int id) {
        Func0<Subscription> restartable = restartables.get(id);
        if (restartable == null) {
            // Starting an unregistered id is reported with the presenter's class name and the id.
            throw new IllegalStateException(getClass().getSimpleName() + ": no request registered under id " + id);
        }
        // Cancels an earlier run of the same id, whose late answer would otherwise also reach the
        // view.
        stop(id);
        running.put(id, restartable.call());
    }

    public void stop(int id) {
        Subscription subscription = running.remove(id);
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /**
     * Runs the action with the view now, or as soon as the view is taken again.
     */
    public void doInView(Action1<View> action) {
        View view = getView();
        if (view != null) {
            action.call(view);
        } else {
            // Queued actions run in order on the next takeView.
            waiting.add(action);
        }
    }

    @Override
    public void takeView(View view) {
        super.takeView(view);
        // The queue is copied and emptied first because an action may call doInView again, which
        // would change the list while it is walked.
        List<Action1<View>> actions = new ArrayList<>(waiting);
        waiting.clear();
        for (Action1<View> action : actions) {
            // If an action detaches the view, the remaining actions go back into the queue instead
            // of being called with null.
            if (getView() == null) {
                waiting.add(action);
            } else {
                action.call(getView());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request still in flight so none answers into a destroyed presenter.
        for (Subscription subscription : running.values()) {
            subscription.unsubscribe();
        }
        running.clear();
        waiting.clear();
    }

    private SharedPreferences cache() {
        return BaseApplication.getInstance().getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE);
    }

    private String cacheKey(int id) {
        // Class name plus id, e.g. a presenter class p.NoticePresenter with id 3 uses
        // "p.NoticePresenter_3", so presenter classes sharing an id keep separate entries.
        return getClass().getName() + "_" + id;
    }

    private OpenResponse readCache(int id) {
        String json = cache().getString(cacheKey(id), null);
        // A missing entry gives null, which turns off both cache branches.
        return json == null ? null : new Gson().fromJson(json, OpenResponse.class);
    }

    private void writeCache(int id, OpenResponse response) {
        cache().edit().putString(cacheKey(id), new Gson().toJson(response)).apply();
    }
}
