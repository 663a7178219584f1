/*
 * Singleton hub that passes string events to observers. It keeps one ChangeNotifier per WatchKey
 * in a static map and creates each one on first use. Every registration is also recorded under an
 * owner object, so unregisterObservers can detach everything that owner added in one call. Notify
 * methods send their string to whatever observers the key's notifier holds.
 */
package com.android.core.utils;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.concurrent.ConcurrentHashMap;

public class WPWatcherManager {
  private static final Map<WatchKey, ChangeNotifier> observables = new ConcurrentHashMap<WatchKey, ChangeNotifier>();
  private static final Map<Object, List<Pair<WatchKey, Observer>>> observersByOwner = new ConcurrentHashMap<Object, List<Pair<WatchKey, Observer>>>();
  private static WPWatcherManager instance = new WPWatcherManager();

  public static WPWatcherManager getInstance() {
    return instance;
  }

  /**
   * synchronized so the check and the put cannot race, leaving a single notifier per key. A notify
   * call made before any registration also creates one.
   */
  private synchronized ChangeNotifier getObservable(WatchKey key) {
    if (observables.get(key) == null) {
      observables.put(key, new ChangeNotifier());
    }
    return observables.get(key);
  }

  private WPWatcherManager() {

  }

  private void registerObserver(Object owner, Observer observer, WatchKey key) {
    if (!observersByOwner.containsKey(owner)) {
      observersByOwner.put(owner, new ArrayList<Pair<WatchKey, Observer>>());
    }

    // The owner list keeps the key alongside each observer, so unregisterObservers can find which
    // notifier to remove it from.
    observersByOwner.get(owner).add(new Pair<WatchKey, Observer>(key, observer));
    getObservable(key).addObserver(observer);
  }

  public void unregisterObservers(Object owner) {
    if (observersByOwner.containsKey(owner)) {
      Logger.debug(owner + "清理观察者");
      for (int index = 0; index < observersByOwner.get(owner).size(); ++ index) {
        Pair<WatchKey, Observer> registration = observersByOwner.get(owner).get(index);
        getObservable(registration.first).deleteObserver(registration.second);
      }

      // Once the owner's entry is dropped, a later unregister for the same owner does nothing.
      observersByOwner.remove(owner);
    }
  }

  private enum WatchKey {
    weixinAuth,
    capturePreviewDelete,
    puzzlePagerScroll,
  }

  public void addCapturePreviewDeleteObserver(Object owner, Observer observer) {
    this.registerObserver(owner, observer, WatchKey.capturePreviewDelete);
  }

  public void notifyCapturePreviewDelete(String data) {
    getObservable(WatchKey.capturePreviewDelete).notifyChanged(data);
  }
  public void addPuzzlePagerScrollObserver(Object owner, Observer observer) {
    this.registerObserver(owner, observer, WatchKey.puzzlePagerScroll);
  }

  public void notifyPuzzlePagerScroll(String data) {
    getObservable(WatchKey.puzzlePagerScroll).notifyChanged(data);
  }

}
