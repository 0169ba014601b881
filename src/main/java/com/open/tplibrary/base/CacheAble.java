package com.open.tplibrary.base;

/**
 * Answers of a request kept on the device, so that a screen can show the last answer before
 * (or instead of) the network's.
 */
public interface CacheAble {

    /**
     * Chosen per request; in MPresenter a null type means nothing is cached at all.
     */
    enum CacheType {
        /** The cached answer is shown first, then the network's. */
        Before,
        /** The cached answer is shown only when the network fails. */
        Failed
    }
}
