/*
 * Empty abstract class with no members, usable only as a base type to subclass.
 */
package com.cyvotia.app351319.ui;

public abstract class OnSizeChangeListener {

}
