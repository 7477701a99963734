package com.ixdevan.module.base;

/**
 * MVP中的View
 */
public interface MvpView {
}
