/*
 * Creates presenters from a class that a view names in its RequiresPresenter annotation.
 * fromViewClass reads that annotation from the view class and wraps the named class in a factory,
 * returning null when there is no annotation. Each createPresenter call then builds a new instance
 * through the class's no-argument constructor.
 */
package com.open.tplibrary.factory;

import com.open.tplibrary.presenter.Presenter;

/**
 * Makes the presenter that a view class names with {@link RequiresPresenter}.
 */
public class ReflectionPresenterFactory<P extends Presenter> implements PresenterFactory<P> {

    private final Class<P> presenterClass;

    public ReflectionPresenterFactory(Class<P> presenterClass) {
        this.presenterClass = presenterClass;
    }

    /**
     * Returns null when the view class names no presenter.
     */
    public static <P extends Presenter> ReflectionPresenterFactory<P> fromViewClass(Class<?> viewClass) {
        RequiresPresenter annotation = viewClass.getAnnotation(RequiresPresenter.class);
        @SuppressWarnings("unchecked")
        Class<P> presenterClass = annotation == null ? null : (Class<P>) annotation.value();
        return presenterClass == null ? null : new ReflectionPresenterFactory<>(presenterClass);
    }

    @Override
    public P createPresenter() {
        try {
            // Class.newInstance needs an accessible no-argument constructor. Any failure,
            // including an exception that constructor throws, comes out wrapped in a
            // RuntimeException.
            return presenterClass.newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
