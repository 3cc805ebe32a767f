/*
 * Declares an empty class with no fields or methods.
 */
package com.galrivia.chengyucidian.tools;

public class PackInfo {
}
