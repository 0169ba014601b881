package com.open.tplibrary.factory;

import com.open.tplibrary.presenter.Presenter;

/**
 * Interface representing a factory for creating a {@link Presenter} object.
 *
 */

public interface PresenterFactory<P extends Presenter> {

    /**
     * Create a new instance of a {@link Presenter} object.
     *
     * @return a new presenter
     */
    P createPresenter();
}
