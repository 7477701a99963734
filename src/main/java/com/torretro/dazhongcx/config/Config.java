/*
 * An empty class with no fields or methods, so it carries no state.
 */
package com.torretro.dazhongcx.config;

public class Config {

}
