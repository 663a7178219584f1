/*
 * Lets same-package code raise an Observable notification in one call, because setChanged is
 * protected.
 */
package com.android.core.utils;

import java.util.Observable;

/**
 * 调用{@link Observable#setChanged()}是protected所以需要被子类调用
 */
class ChangeNotifier extends Observable {

    void notifyChanged(Object arg) {
        setChanged();
        notifyObservers(arg);
    }
}
