/*
 * Declares an empty public class with no fields or methods.
 */
package com.norravio.parser_v02;

public class DisruptionEventOverlay {
}
