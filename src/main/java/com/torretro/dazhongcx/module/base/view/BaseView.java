/*
 * Empty marker type that presenters require of their views.
 */
package com.torretro.dazhongcx.module.base.view;

public interface BaseView {
}
