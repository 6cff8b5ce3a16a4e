/*
 * Declares an empty class with no fields or methods.
 */
package com.ixlavik.gymboree.tertiary.model_component;

public class ReadingAlbumList {

}
