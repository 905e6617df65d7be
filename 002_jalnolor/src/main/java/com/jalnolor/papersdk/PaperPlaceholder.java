/*
 * Declares an empty public class with no fields or methods.
 */
package com.jalnolor.papersdk;

public class PaperPlaceholder {
}
