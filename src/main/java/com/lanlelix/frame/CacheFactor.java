/*
 * Declares an empty public class with no members or behavior.
 */
package com.lanlelix.frame;

public class CacheFactor {
}
