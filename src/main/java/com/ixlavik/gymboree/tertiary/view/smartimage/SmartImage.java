package com.ixlavik.gymboree.tertiary.view.smartimage;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A base interface for recognising SmartImages.
 */
public interface SmartImage {
  
  /**
   * Retrieve the image that this object represents.
   * @param context A context for performing IO.
   * @return The image that this object represents, or null if none could be retrieved or an 
   * error occured.
   */
  Bitmap getBitmap(Context context);
}
