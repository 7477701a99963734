/*
 * Abstraction that hands out an Android Context on request.
 */
package com.ixdevan.module.base.context;

import android.content.Context;

/**
 * Context Provider Interface
 */
public interface ContextProvider {
    Context getContext();
}
