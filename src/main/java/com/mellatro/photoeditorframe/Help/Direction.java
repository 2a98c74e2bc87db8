/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.mellatro.photoeditorframe.Help;

public class Direction {
}
