/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.dornelia.residence.view.home.hotwater;

public class BlueboothBean {
}
