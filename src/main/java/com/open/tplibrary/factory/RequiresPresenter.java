package com.open.tplibrary.factory;

import com.open.tplibrary.presenter.Presenter;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Declares the {@link Presenter} type a component requires.
 */

@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface RequiresPresenter {

    /**
     * A type of {@link Presenter} that this component depends on and will create.
     */
    Class<? extends Presenter> value();
}
