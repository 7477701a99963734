/*
 * An empty class with no fields or methods, so it carries no state.
 */
package com.torretro.dazhongcx.base;

public class User {

}
