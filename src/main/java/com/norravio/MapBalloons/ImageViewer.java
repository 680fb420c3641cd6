/*
 * Declares an empty class with no fields or methods.
 */
package com.norravio.MapBalloons;

public class ImageViewer{
}
